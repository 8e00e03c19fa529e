/*
 * Turns the server's list of recipients, each with a get time, avatar URL, id, amount and
 * nickname, into RedReceiverBean objects and delivers the list through notifyDataChanged. Success
 * requires code 0; other codes, malformed JSON and a null response are reported through
 * notifyErrorHappened with the server code or a SystemParams constant.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.RedReceiverBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserReceiverListRequest extends NetworkHelper<ArrayList<RedReceiverBean>> {

	public GetUserReceiverListRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeVolleyError(VolleyError volleyError) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if (response != null) {
			try {
				int code = response.getInt("code");
				// msg is optional and defaults to empty, so a missing msg is not a format error.
				String msg = "";
				if (response.has("msg")) {
					msg = response.getString("msg");
				}
				if (code == 0) {
					JSONArray jsonArray = response.getJSONArray("data");
					ArrayList<RedReceiverBean> redReceiverBeans = new ArrayList<RedReceiverBean>();
					if(jsonArray == null || jsonArray.length() == 0){
						// An empty data array counts as success and yields an empty list, not an
						// error.
						notifyDataChanged(redReceiverBeans);
						return;
					}
					for(int i = 0; i < jsonArray.length(); i++){
						RedReceiverBean redReceiverBean = new RedReceiverBean();
						// Each item must carry all five keys; id is read as an int while money
						// stays a string, and one bad item fails the whole response as a format
						// error.
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						redReceiverBean.setGetTime(jsonObject.getString("gettime"));
						redReceiverBean.setHeadimgurl(jsonObject.getString("headimgurl"));
						redReceiverBean.setId(jsonObject.getInt("id"));
						redReceiverBean.setMoney(jsonObject.getString("money"));
						redReceiverBean.setNickname(jsonObject.getString("nickname"));

						redReceiverBeans.add(redReceiverBean);
					}
					notifyDataChanged(redReceiverBeans);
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
