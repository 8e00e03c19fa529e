/*
 * Wraps the server's code, msg and data into one ResultCodeBean, with data kept as a string, and
 * delivers it only when code is 0.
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

public class GetCanAccountMoneyRequest extends NetworkHelper<ResultCodeBean> {

	public GetCanAccountMoneyRequest(Context mContext) {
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
				// code, msg and data are all required before the code is checked, so an error
				// reply that lacks data is reported as RESPONSE_FORMAT_ERROR rather than with the
				// server's own code.
				String msg = response.getString("msg");
				// getString coerces a non-string value to text, e.g. a numeric 12.5 arrives as
				// "12.5".
				String data = response.getString("data");
				ResultCodeBean bean = new ResultCodeBean();
				bean.setCode(code);
				bean.setMsg(msg);
				bean.setData(data);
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
