/*
 * Maps the reply to an ad log call onto a ResultCodeBean and reports it to the NetworkHelper base.
 * disposeVolleyError covers a transport failure, and disposeResponse covers a received reply.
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
 * 广告日志请求
 */
public class AdLogRequest extends NetworkHelper<ResultCodeBean> {

    public AdLogRequest(Context context) {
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
                // A missing or non-numeric "code" makes getInt throw, so the reply is reported as
                // RESPONSE_FORMAT_ERROR rather than as a server error.
                int code = response.getInt("code");
                String msg = response.getString("msg");
                ResultCodeBean bean = new ResultCodeBean();
                bean.setCode(code);
                bean.setMsg(msg);
                if (bean.getCode() == 0) {
                    notifyDataChanged(bean);
                } else {
                    // Non-zero codes are forwarded unchanged, so the caller sees the server's own
                    // code and msg rather than a SystemParams constant.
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
