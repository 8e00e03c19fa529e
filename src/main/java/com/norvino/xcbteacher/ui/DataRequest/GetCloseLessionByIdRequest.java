/*
 * Converts the reply's data array into CloseLessionBean objects holding lessiondate, fmtime,
 * totime, closeid and modifytime, and delivers the list through notifyDataChanged. Null replies,
 * non-zero codes and malformed JSON go to notifyErrorHappened.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.CloseLessionBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCloseLessionByIdRequest extends NetworkHelper<ArrayList<CloseLessionBean>>{

	public GetCloseLessionByIdRequest(Context mContext) {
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
				// msg stays empty unless the reply has it, and any code other than 0 is passed on
				// as the error code.
				if (code == 0) {
					JSONArray array = response.getJSONArray("data");
					ArrayList<CloseLessionBean> list = new ArrayList<CloseLessionBean>();
					if (array != null && array.length() != 0) {
						// The array is walked from the last index down, so the delivered list
						// reverses server order: data [a, b, c] becomes [c, b, a].
						for(int i = array.length()-1; i >= 0; i--){
							CloseLessionBean bean = new CloseLessionBean();
							JSONObject result = array.getJSONObject(i);
							// All five values are read as strings and all are required; one
							// missing key in any entry discards the whole list with
							// RESPONSE_FORMAT_ERROR.
							bean.setLessiondate(result.getString("lessiondate"));
							bean.setFmtime(result.getString("fmtime"));
							bean.setTotime(result.getString("totime"));
							bean.setCloseid(result.getString("closeid"));
							bean.setModifytime(result.getString("modifytime"));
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
