/*
 * Turns each entry of the reply's data array into an AccountDetailBean and delivers the list, in
 * server order, through notifyDataChanged. Failures go to notifyErrorHappened with the network,
 * null, server-code or format error code.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.AccountDetailBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetIncomeDetailListRequest extends NetworkHelper<ArrayList<AccountDetailBean>>{

	public GetIncomeDetailListRequest(Context mContext) {
		super(mContext);
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
		
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if(response != null){
			try {
				int code = response.getInt("code");
				String msg = "";
				if(response.has("msg")){
					msg = response.getString("msg");
				}
				if(code == 0){
					JSONArray dataArray = response.getJSONArray("data");
					ArrayList<AccountDetailBean> result = new ArrayList<AccountDetailBean>();
					// An empty array yields an empty list, not an error.
					if (dataArray != null && dataArray.length() != 0) {
						for(int i = 0; i < dataArray.length(); i++){
							AccountDetailBean accountDetailBean = new AccountDetailBean();
							JSONObject tmpAccountDetail = dataArray.getJSONObject(i);
							// Types are enforced per key: commid, comm_type and comm_status
							// through getInt, and commission through getDouble. A value like "abc"
							// in any of them throws, and the reply becomes RESPONSE_FORMAT_ERROR.
							accountDetailBean.setCommid(tmpAccountDetail.getInt("commid"));
							// The JSON keys use underscores (create_time, comm_type, comm_status)
							// while the setters use camel case; renaming either side must keep
							// this mapping.
							accountDetailBean.setCreateTime(tmpAccountDetail.getString("create_time"));
							accountDetailBean.setCommType(tmpAccountDetail.getInt("comm_type"));
							accountDetailBean.setCommStatus(tmpAccountDetail.getInt("comm_status"));
							accountDetailBean.setCommission(tmpAccountDetail.getDouble("commission"));
							result.add(accountDetailBean);
						}
					}
					notifyDataChanged(result);
				} else{
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
			}
		} else{
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
		}
		
	}

}
