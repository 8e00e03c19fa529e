/*
 * Handles the reply to a student-comment submission, which carries only a code and a message.
 * disposeResponse wraps both in a ResultCodeBean and passes it to notifyDataChanged when the code
 * is 0. Otherwise it forwards the server's code and message to notifyErrorHappened, and a null
 * body or a missing key becomes a fixed error code.
 */
package com.norvino.xcbteacher.mvp.me.mode.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentStudentRequest extends NetworkHelper<ResultCodeBean> {
    /**
     * Constructor
     *
     * @param context
     */
    public CommentStudentRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                ResultCodeBean resultResp = new ResultCodeBean();
                resultResp.setCode(code);
                resultResp.setMsg(msg);
                // Only 0 counts as success; any other value, including a negative one, is reported
                // as a server error.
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
