/*
 * Converts the server's activity-list reply into ActiveBean objects and delivers them through
 * notifyDataChanged, or reports a failure through notifyErrorHappened. Transport failures arrive
 * in disposeVolleyError and carry the net_error string. Replies that did arrive go through
 * disposeResponse, where a null reply, a non-zero code and a malformed body each map to their own
 * error code.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ActiveBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetActivityListRequest extends NetworkHelper<ArrayList<ActiveBean>> {

	public GetActivityListRequest(Context mContext) {
		super(mContext);
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if (response != null) {
			try {
				int code = response.getInt("code");
				String msg = "";
				// msg is optional; when it is absent, an error with a non-zero code carries an
				// empty message.
				if (response.has("msg")) {
					msg = response.getString("msg");
				}
				if (code == 0) {
					JSONArray array = response.getJSONArray("data");
					ArrayList<ActiveBean> list = new ArrayList<ActiveBean>();
					// Entries keep server order, and an empty data array still notifies with an
					// empty list rather than an error.
					if (array != null && array.length() != 0) {
						for(int i = 0; i < array.length(); i++){
							ActiveBean bean = new ActiveBean();
							JSONObject result = array.getJSONObject(i);
							// Each entry needs all six keys; one missing key throws JSONException,
							// the whole list is dropped and RESPONSE_FORMAT_ERROR is reported
							// instead.
							bean.setActivityname(result.getString("activityname"));
							bean.setEndtime(result.getString("endtime"));
							bean.setId(result.getInt("id"));
							bean.setRemark(result.getString("remark"));
							bean.setResourceurl(result.getString("resourceurl"));
							bean.setStarttime(result.getString("starttime"));
							list.add(bean);
						}
					}
					notifyDataChanged(list);
				} else {
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
			}
		} else {
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
		}
	}

}
