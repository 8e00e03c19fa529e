/*
 * Parses the server's reply into AdActivityBean objects carrying title, resourceurl, id and
 * detailhtmlurl, and delivers the list through notifyDataChanged. A network failure, a null reply,
 * a non-zero code and malformed JSON each go to notifyErrorHappened with their own code.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.AdActivityBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAdActivityRequest extends NetworkHelper<ArrayList<AdActivityBean>>{

	public GetAdActivityRequest(Context mContext) {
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
				if (response.has("msg")) {
					msg = response.getString("msg");
				}
				// Only code 0 is success; any other code, e.g. 2, is forwarded unchanged with the
				// optional msg, which defaults to an empty string.
				if (code == 0) {
					JSONArray array = response.getJSONArray("data");
					ArrayList<AdActivityBean> list = new ArrayList<AdActivityBean>();
					// Entries are added in server order, and an empty array yields an empty list
					// rather than an error.
					if (array != null && array.length() != 0) {
						for(int i = 0; i < array.length(); i++){
							AdActivityBean bean = new AdActivityBean();
							JSONObject result = array.getJSONObject(i);
							// All four keys are required in every entry; a missing one aborts the
							// parse and reports RESPONSE_FORMAT_ERROR instead of delivering a
							// partial list.
							bean.setTitle(result.getString("title"));
							bean.setResourceurl(result.getString("resourceurl"));
							bean.setId(result.getInt("id"));
							bean.setDetailhtmlurl(result.getString("detailhtmlurl"));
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
