/*
 * Reads a server reply that carries only code and msg into a ResultCodeBean. The bean is delivered
 * through notifyDataChanged when code is 0; otherwise notifyErrorHappened reports the server's own
 * code and message.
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

public class CloseLessionByTimeRequest extends NetworkHelper<ResultCodeBean> {

	public CloseLessionByTimeRequest(Context context) {
		super(context);
	}
	
	@Override
	protected void disposeResponse(JSONObject response) {

		if (response != null) {

			try {
				int code = response.getInt("code");
				// msg is required, so a reply without it becomes a format error even when code is
				// 0.
				String msg = response.getString("msg");
				
				ResultCodeBean ResultCodeBean=new ResultCodeBean();
				ResultCodeBean.setCode(code);
				ResultCodeBean.setMsg(msg);

				if (code == 0) {
					notifyDataChanged(ResultCodeBean);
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

	@Override
	protected void disposeVolleyError(VolleyError error) {

		// Volley failures are reported with a fixed code and a localized string resource rather
		// than the error's own details.
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.response_error));
	}
}
