/*
 * Parses the reply to a student detail query into a ResultCodeBean that carries the raw data field
 * as a string, besides code and msg, for the caller to decode. Only code 0 is passed to
 * notifyDataChanged; everything else goes to notifyErrorHappened.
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

public class StudentDetailRequest extends NetworkHelper<ResultCodeBean> {
	public StudentDetailRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext()
				.getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if (response != null) {
			try {
				int code = response.getInt("code");
				String msg = response.getString("msg");
				// data is read before code is checked. A reply without a data field therefore ends
				// in the catch below as RESPONSE_FORMAT_ERROR, even when its code is nonzero, and
				// the server's own code is not reported.
				String data = response.getString("data");
				ResultCodeBean bean = new ResultCodeBean();
			
				bean.setCode(code);
				bean.setMsg(msg);
				// getString returns the value as text, so a nested object or array arrives as its
				// JSON text.
				bean.setData(data);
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
