/*
 * Handles the reply to a request that unbinds a student, wrapping the server's code and msg in a
 * ResultCodeBean. Only code 0 delivers the bean; other codes, network failures, a null body and
 * malformed JSON all go to notifyErrorHappened.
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

/** 解绑学员请求 */
public class UnbindStudentRequest extends NetworkHelper<ResultCodeBean>{

	public UnbindStudentRequest(Context context) {
		super(context);
	}
	
	@Override
	protected void disposeVolleyError(VolleyError error) {
		// Timeouts, connection errors and HTTP errors are not told apart here; all report
		// RESPONSE_ERROR with net_error.
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));

	}

	@Override
	protected void disposeResponse(JSONObject jsonObj) {
		if(jsonObj != null){
			try {
				int code = jsonObj.getInt("code");
				String msg = jsonObj.getString("msg");
				
				ResultCodeBean resultBean = new ResultCodeBean();
				resultBean.setCode(code);
				resultBean.setMsg(msg);
				// The bean is filled before this check, but on failure listeners get only the code
				// and msg, never the bean.
				if(code == 0){
					notifyDataChanged(resultBean);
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
