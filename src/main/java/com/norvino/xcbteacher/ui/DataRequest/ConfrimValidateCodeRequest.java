/*
 * Reports the outcome of a verification-code check to the NetworkHelper base as a ResultCodeBean.
 * disposeVolleyError handles failed requests and disposeResponse parses replies, each ending in
 * one notify call.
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

/**
 * 【模块】验证码校验
 *
 */
public class ConfrimValidateCodeRequest extends NetworkHelper<ResultCodeBean> {

    public ConfrimValidateCodeRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                // The reply must carry both "code" and "msg"; if either is missing, getInt or
                // getString throws and the catch reports RESPONSE_FORMAT_ERROR.
                int code = response.getInt("code");
                String msg = response.getString("msg");
                ResultCodeBean bean = new ResultCodeBean();
                bean.setCode(code);
                bean.setMsg(msg);
                if (bean.getCode() == 0) {

                    notifyDataChanged(bean);
                } else {
                    // Non-zero codes reach the caller unchanged, together with the server's msg.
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
