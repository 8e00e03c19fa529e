/*
 * Reads a server reply into a ResultCodeBean holding code, msg and the data value as text. The
 * bean is delivered on code 0, and other codes are reported as errors with the server's message.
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

public class TeacherLeaveSaveRequest extends NetworkHelper<ResultCodeBean> {

	public TeacherLeaveSaveRequest(Context context) {
		super(context);
	}
	
	@Override
	protected void disposeResponse(JSONObject response) {

		if (response != null) {

			try {
				int code = response.getInt("code");
				String msg = response.getString("msg");
				// data is read before code is checked, so a reply without data becomes a format
				// error even when code is non-zero, and the server's msg is not reported.
				String data = response.getString("data");
				
				ResultCodeBean ResultCodeBean=new ResultCodeBean();
				ResultCodeBean.setCode(code);
				ResultCodeBean.setMsg(msg);
                ResultCodeBean.setData(data);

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
