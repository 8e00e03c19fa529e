/*
 * Turns the server's unread-message flag into an ISNOReadMsgBean carrying code, msg and a boolean.
 * Code 0 delivers the bean through notifyDataChanged, a non-zero code passes code and msg to
 * notifyErrorHappened, and network, null and format problems use their own SystemParams codes.
 */
package com.norvino.xcbteacher.ui.DataRequest.messagelist;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ISNOReadMsgBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【模块】是否有未读消息
 */
public class IsNoReadMsgRequest extends NetworkHelper<ISNOReadMsgBean> {

    public IsNoReadMsgRequest(Context context) {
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
                ISNOReadMsgBean bean = new ISNOReadMsgBean();
                bean.setCode(code);
                bean.setMsg(msg);
                if (code == 0) {
                    // noRead is true only when isnoread equals 1; any other integer, such as 0 or
                    // 2, gives false. A missing data object or a non-integer isnoread gives a
                    // format error.
                    bean.setNoRead(response.getJSONObject("data").getInt("isnoread") == 1);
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
