/*
 * Handles the reply to a cancel-by-booking-id call, reading only its code and message. Code 0
 * passes a ResultCodeBean to notifyDataChanged, and any other code goes to notifyErrorHappened
 * with the server message. A null or malformed reply gets a fixed SystemParams error code.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelLessionByBookIdRequest extends NetworkHelper<ResultCodeBean> {

    public CancelLessionByBookIdRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                // The bean holds nothing but code and msg, so on success it carries no data beyond
                // code 0 and the server message.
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
