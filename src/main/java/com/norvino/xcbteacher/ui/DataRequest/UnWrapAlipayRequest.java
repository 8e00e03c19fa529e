/*
 * Turns the reply to an Alipay unbinding request into a ResultCodeBean holding the server's code
 * and msg. Code 0 delivers the bean through notifyDataChanged, and any other code goes to
 * notifyErrorHappened unchanged. Network failures, a null body and JSON without code or msg become
 * SystemParams error codes.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UnWrapAlipayRequest extends NetworkHelper<ResultCodeBean>{

	public UnWrapAlipayRequest(Context context) {
		super(context);
	}
	
	@Override
	protected void disposeVolleyError(VolleyError error) {
		// The VolleyError is not inspected; every network failure gets the same localized
		// net_error text.
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));

	}

	@Override
	protected void disposeResponse(JSONObject jsonObj) {
		if(jsonObj != null){
			try {
				int code = jsonObj.getInt("code");
				String msg = jsonObj.getString("msg");
				ResultCodeBean result = new ResultCodeBean();
				result.setCode(code);
				result.setMsg(msg);
				if(code == 0){
					notifyDataChanged(result);
				}else{
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
			}
		}else{
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
		}

	}

}
