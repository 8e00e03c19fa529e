/*
 * Turns the feedback endpoint's JSON reply into a ResultCodeBean and reports it through the
 * NetworkHelper callbacks. A reply with code 0 goes to notifyDataChanged. A nonzero code, an
 * unreadable body or a null response goes to notifyErrorHappened, and so does a Volley transport
 * failure, which carries the localized network-error text.
 */
package com.norvino.xcbteacher.ui.DataRequest.userinfo;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackRequest extends NetworkHelper<ResultCodeBean> {

	public FeedBackRequest(Context context) {
		super(context);
	}

	@Override
	// 7.解析错误
	protected void disposeVolleyError(VolleyError error) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext()
				.getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		// 5. 获取数据,更新UI，解析response以及调用notifyDataChange
		// 6. 发生错误时，调用notifyErrorHapped(errorCode, errorReason)
		if (response != null) {
			try {
				// getInt and getString throw JSONException when "code" or "msg" is missing or of
				// the wrong type, so such a reply ends in the RESPONSE_FORMAT_ERROR branch below.
				int code = response.getInt("code");
				String reason = response.getString("msg");
				ResultCodeBean data = new ResultCodeBean();
				data.setCode(code);
				data.setMsg(reason);
				// A nonzero server code is passed through as the error code. For example,
				// {"code":3,"msg":"x"} leads to notifyErrorHappened(3, "x"), and the bean built
				// above is then not delivered.
				if (code == 0) {
					notifyDataChanged(data);
				} else {
					notifyErrorHappened(code, reason);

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
