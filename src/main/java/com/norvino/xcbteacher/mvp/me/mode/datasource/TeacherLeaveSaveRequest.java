/*
 * Handles the server's reply to a teacher leave request and keeps its code, message and data text
 * in a ResultCodeBean. disposeVolleyError reports a network failure with the net_error resource
 * string. disposeResponse passes the bean to notifyDataChanged on code 0 and otherwise forwards
 * the server's code and message to notifyErrorHappened.
 */
package com.norvino.xcbteacher.mvp.me.mode.datasource;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师请假申请
 */
public class TeacherLeaveSaveRequest extends NetworkHelper<ResultCodeBean>{

    /**
     * Constructor
     *
     * @param context
     */
   public TeacherLeaveSaveRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        notifyErrorHappened(SystemParams.RESPONSE_ERROR,
                getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                // data is read before the code is checked. A reply without a data key is therefore
                // reported as a format error even when its code is nonzero, instead of with the
                // server's own code and message.
                String data = response.getString("data");
                ResultCodeBean resultResp = new ResultCodeBean();
                resultResp.setCode(code);
                resultResp.setMsg(msg);
                resultResp.setData(data);
                if (code == 0) {
                    notifyDataChanged(resultResp);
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
