/*
 * Converts the reply to an Alipay binding call into a ResultCodeBean and passes it to the
 * NetworkHelper base, as data for code 0 or as an error for any other outcome.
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
 * 【模块】绑定支付宝
 *
 */
public class BindAlipayRequest extends NetworkHelper<ResultCodeBean> {

    public BindAlipayRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Network failures ignore the VolleyError's details and report RESPONSE_ERROR with the
        // localized net_error string, so the caller gets one generic message.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                ResultCodeBean bean = new ResultCodeBean();
                bean.setCode(code);
                bean.setMsg(msg);
                // A reply such as {"code":0,"msg":"ok"} succeeds, while {"code":2,"msg":"x"} is
                // reported as error 2 with the text "x".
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
