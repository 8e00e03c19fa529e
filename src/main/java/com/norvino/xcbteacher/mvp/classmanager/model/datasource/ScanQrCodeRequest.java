/*
 * Handles the reply to a scan-to-sign-in request. The server's code and msg become a
 * ResultCodeBean that is passed on only when code is 0. Otherwise the server code and msg, or a
 * local format or null error code, go to notifyErrorHappened.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码签到
 */
public class ScanQrCodeRequest extends NetworkHelper<ResultCodeBean> {
    public ScanQrCodeRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (null != response) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");

                ResultCodeBean resultCodeBean = new ResultCodeBean();
                resultCodeBean.setCode(code);
                resultCodeBean.setMsg(msg);

                // Non-zero codes are passed through unchanged, so the listener sees the server's
                // own code and message.
                if (code == 0) {
                    notifyDataChanged(resultCodeBean);
                } else {
                    notifyErrorHappened(code, msg);
                }
            } catch (JSONException e) {
                // Parse failures replace the server code with RESPONSE_FORMAT_ERROR and a fixed
                // English message.
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }
        } else {
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }
}
