/*
 * Reports the outcome of an ad-activation log call. A JSON reply becomes a ResultCodeBean passed
 * on by notifyDataChanged when its code is 0, and every other outcome becomes a
 * notifyErrorHappened call with a code and message.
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
 * 广告激活日志请求
 */
public class AdActiveLogRequest extends NetworkHelper<ResultCodeBean> {

    public AdActiveLogRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        // The null check runs before parsing, so a null reply is reported as RESPONSE_IS_NULL
        // rather than failing with a NullPointerException in getInt.
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                ResultCodeBean bean = new ResultCodeBean();
                bean.setCode(code);
                bean.setMsg(msg);
                // Code 0 is the sole success value; any other number, negative ones included, is
                // passed through as the error code.
                if (bean.getCode() == 0) {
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
