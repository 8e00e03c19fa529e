/*
 * Handles the reply to a close-lessons call, reading only its code and message. Code 0 becomes a
 * ResultCodeBean for notifyDataChanged, and other codes go to notifyErrorHappened with the server
 * message. A null or malformed reply maps to a SystemParams error code.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseLessionsRequest extends NetworkHelper<ResultCodeBean> {

    public CloseLessionsRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                // Both keys are required: a reply lacking msg is reported as a format error even
                // when code is 0.
                int code = response.getInt("code");
                String msg = response.getString("msg");
                ResultCodeBean needFeeBean = new ResultCodeBean();
                needFeeBean.setCode(code);
                needFeeBean.setMsg(msg);
                if (code == 0) {
                    notifyDataChanged(needFeeBean);
                } else {
                    notifyErrorHappened(code, msg);
                }
            } catch (JSONException e) {
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR,
                        "Response format error");
            }
        } else {
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }
}
