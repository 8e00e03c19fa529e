/*
 * Parses the reply to a request that clears all activities, reading only the integer code and the
 * msg string into a ResultCodeBean. Code 0 passes that bean to notifyDataChanged. A non-zero code,
 * a missing or wrongly typed field (JSONException) or a null response each goes to
 * notifyErrorHappened, with either the server's code or a SystemParams error constant.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清空所有活动请求
 *
 */
public class RemoveAllActivityRequest extends NetworkHelper<ResultCodeBean> {
    public RemoveAllActivityRequest(Context context){
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                ResultCodeBean resultCodeBean=new ResultCodeBean();
                resultCodeBean.setCode(code);
                resultCodeBean.setMsg(msg);
                // Only code 0 counts as success. For example, code 1 with its msg sends (1, msg)
                // to the error path, and the bean built above is not delivered.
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
