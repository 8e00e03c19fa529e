/*
 * Parses the reply to the request that reopens a closed lesson into a ResultCodeBean. Code 0 goes
 * to notifyDataChanged and every other outcome goes to notifyErrorHappened.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClosedLessionRequest extends NetworkHelper<ResultCodeBean> {

    public OpenClosedLessionRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (null != response) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");

                // The bean carries only code and msg, and no "data" object is read, so the success
                // path needs nothing beyond those two keys.
                ResultCodeBean resultCodeBean = new ResultCodeBean();
                resultCodeBean.setCode(code);
                resultCodeBean.setMsg(msg);

                if (code == 0) {
                    notifyDataChanged(resultCodeBean);
                } else {
                    notifyErrorHappened(code, msg);
                }
            } catch (JSONException e) {
                // A missing key or a value of the wrong type ends here and is reported with
                // SystemParams.RESPONSE_FORMAT_ERROR instead of a server code.
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }
        } else {
            // A null reply has its own code, RESPONSE_IS_NULL, so listeners can tell it apart from
            // a parse failure.
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }

}
