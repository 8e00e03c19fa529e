/*
 * Turns a server reply carrying code and msg into a ResultCodeBean. Code 0 is delivered through
 * notifyDataChanged; any other code is reported through notifyErrorHappened with the server's own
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

public class SubmitCommentsRequest extends NetworkHelper<ResultCodeBean> {

	public SubmitCommentsRequest(Context context) {
		super(context);
	}
	
	@Override
	protected void disposeResponse(JSONObject response) {

		// A null reply, a missing code or msg, and a Volley failure each map to a fixed code from
		// SystemParams, which keeps them apart from codes the server sends.
		if (response != null) {

			try {
				int code = response.getInt("code");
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

		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.response_error));

	}
}
