/*
 * Reads the reply to a library read-amount update into a ResultCodeBean of code and msg, and
 * passes it to notifyDataChanged only when code is 0. Server error codes, a null reply, a reply
 * whose code or msg is missing, and network failures all go to notifyErrorHappened instead.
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

public class SetLibraryReadAmountRequest extends NetworkHelper<ResultCodeBean> {

	public SetLibraryReadAmountRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {
		// Every Volley failure maps to RESPONSE_ERROR with the net_error resource text, whatever
		// its cause.
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext()
				.getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if (response != null) {
			try {
				int code = response.getInt("code");
				String msg = response.getString("msg");
				ResultCodeBean bean = new ResultCodeBean();
			
				bean.setCode(code);
				bean.setMsg(msg);
				// For example, a reply with code 3 and msg "busy" is reported as error 3 with
				// message "busy", and no bean is delivered.
				if (code == 0) {
					notifyDataChanged(bean);
				} else {
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR,
						"Response format error");
			}
		} else {
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL,
					"Response is null!");
		}
	}

}
