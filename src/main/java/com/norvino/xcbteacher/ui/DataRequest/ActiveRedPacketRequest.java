/*
 * Parses the reply to a red-packet activation call into a ResultCodeBean and reports it to the
 * NetworkHelper base: as data when the server's code is 0, and as an error otherwise.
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
 * 【模块】激活红包
 *
 */
public class ActiveRedPacketRequest extends NetworkHelper<ResultCodeBean> {

    public ActiveRedPacketRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Any transport failure maps to RESPONSE_ERROR with the localized net_error text, so
        // callers cannot tell the kind of VolleyError from this result.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                // Both "code" and "msg" must be present; otherwise getInt or getString throws and
                // the reply is reported as RESPONSE_FORMAT_ERROR.
                int code = response.getInt("code");
                String msg = response.getString("msg");
                ResultCodeBean bean = new ResultCodeBean();
                bean.setCode(code);
                bean.setMsg(msg);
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
