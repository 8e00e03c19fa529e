/*
 * Handles the reply to recommending students, keeping only the server's code and msg in a
 * ResultCodeBean. Code 0 reports the bean as data. Any other code, malformed JSON or a null body
 * reports an error with either the server's code or a SystemParams constant.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendStudentRequest extends NetworkHelper<ResultCodeBean> {

	public RecommendStudentRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeResponse(JSONObject jsonObject) {
		if (jsonObject != null) {
            try {
                // 解析数据
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                ResultCodeBean bean = new ResultCodeBean();
				bean.setCode(code);
                bean.setMsg(msg);
                // The bean is built before this check, but only a code of 0 delivers it; for any
                // other code only the code and the message are reported.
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
