/*
 * Sends a mark-as-read call and reports only the outcome. On code 0 a ResultCodeBean with code and
 * msg goes to notifyDataChanged and no data object is read. Other codes, network errors, null
 * responses and malformed JSON go to notifyErrorHappened.
 */
package com.norvino.xcbteacher.ui.DataRequest.messagelist;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【模块】把一类消息设为已读
 */
public class SetReadFlagRequest extends NetworkHelper<ResultCodeBean> {

    public SetReadFlagRequest(Context context) {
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
                int code = response.getInt("code");
                String msg = response.getString("msg");
                ResultCodeBean bean = new ResultCodeBean();
                bean.setCode(code);
                bean.setMsg(msg);
                // msg is read before the code check, so a successful response without msg still
                // ends as RESPONSE_FORMAT_ERROR.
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
