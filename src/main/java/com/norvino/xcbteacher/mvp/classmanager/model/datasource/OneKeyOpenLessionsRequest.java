/*
 * Turns the server reply to the one-key open request into a ResultCodeBean. A code of 0 goes to
 * notifyDataChanged. Any other code, a malformed body or a null reply goes to notifyErrorHappened.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键开课Request
 */
public class OneKeyOpenLessionsRequest extends NetworkHelper<ResultCodeBean> {

    public OneKeyOpenLessionsRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (null != response) {
            try {
                // Both "code" and "msg" must be present, because getInt and getString throw
                // JSONException otherwise, which lands in the format-error branch below.
                int code = response.getInt("code");
                String msg = response.getString("msg");

                ResultCodeBean resultCodeBean = new ResultCodeBean();
                resultCodeBean.setCode(code);
                resultCodeBean.setMsg(msg);

                // Only code 0 counts as success. A code of 3, for example, passes 3 and the
                // server's msg straight to the error callback, and the bean built above is not
                // delivered.
                if (code == 0) {
                    notifyDataChanged(resultCodeBean);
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
