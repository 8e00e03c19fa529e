/*
 * Interprets the reply to a status-only request: only code and msg are read, and any data in the
 * response is ignored. Code 0 sends a ResultCodeBean with both values to notifyDataChanged; other
 * codes go to notifyErrorHappened with the server's message.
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

public class ModifyPhoneByUserIdRequest extends NetworkHelper<ResultCodeBean> {

	public ModifyPhoneByUserIdRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeVolleyError(VolleyError volleyError) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		// A null response gets RESPONSE_IS_NULL, while a missing code or msg throws JSONException
		// and gets RESPONSE_FORMAT_ERROR.
		if (response != null) {
			try {
				int code = response.getInt("code");
				String msg = response.getString("msg");
				ResultCodeBean bean = new ResultCodeBean();
				bean.setCode(code);
				bean.setMsg(msg);
				if (code == 0) {
					notifyDataChanged(bean);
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
