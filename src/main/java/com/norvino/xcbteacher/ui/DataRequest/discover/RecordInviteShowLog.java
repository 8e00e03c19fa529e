/*
 * Handles the reply to logging when invites were shown, reducing it to the code and msg in a
 * ResultCodeBean. A zero code is success. Non-zero codes, unreadable fields and a null response
 * are reported as errors, with the server code or a SystemParams constant.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordInviteShowLog extends NetworkHelper<ResultCodeBean> {

	public RecordInviteShowLog(Context context) {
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
