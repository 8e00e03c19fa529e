/*
 * Reduces the reply to a push-unregistration call to its code and msg. It delivers a
 * ResultCodeBean only when code is 0 and otherwise reports an error code and message through
 * notifyErrorHappened.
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

public class PushUnRegisterRequest extends NetworkHelper<ResultCodeBean> {

	public PushUnRegisterRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeVolleyError(VolleyError e) {
		// The VolleyError's own details are dropped, and every transport failure is reported as
		// RESPONSE_ERROR with the localized net_error string.
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if (response == null) {
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
			return;
		}

		try {
			int code = response.getInt("code");
			// "msg" must be present, because a missing key raises JSONException and becomes
			// RESPONSE_FORMAT_ERROR whatever the code is.
			String msg = response.getString("msg");
			ResultCodeBean codeBean = new ResultCodeBean();
			codeBean.setCode(code);
			codeBean.setMsg(msg);
			
			if (0 == code) {
				notifyDataChanged(codeBean);
			} else {
				notifyErrorHappened(code, msg);
			}
		} catch (JSONException e) {
			notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
		}
	}
	
}
