/*
 * Parses the unread-count response into the systemCount and schoolCount fields and notifies
 * listeners with a ResultCodeBean holding code and msg. A network failure, a null response,
 * malformed JSON and a non-zero code each go to notifyErrorHappened with their own error code.
 * Callers read the getters after notifyDataChanged; the counts are 0 until a successful response
 * and keep their old values after a failed one.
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
 * 【模块】获取未读消息条数：系统消息和驾校消息的条数存在本请求上
 */
public class GetUnreadCountRequest extends NetworkHelper<ResultCodeBean> {

    /**
     * 欢乐教练（系统）未读条数
     */
    private int systemCount;
    /**
     * 驾校未读条数
     */
    private int schoolCount;

    public GetUnreadCountRequest(Context context) {
        super(context);
    }

    public int getSystemCount() {
        return systemCount;
    }

    public int getSchoolCount() {
        return schoolCount;
    }

    /**
     * Any Volley failure is reported as RESPONSE_ERROR with the net_error string; the VolleyError
     * itself is not inspected.
     */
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
                // Code 0 means success. The counts are set before notifyDataChanged, so a listener
                // reading the getters sees the new values. A missing code, msg, data, system or
                // school key throws JSONException and becomes RESPONSE_FORMAT_ERROR.
                if (code == 0) {
                    JSONObject data = response.getJSONObject("data");
                    systemCount = data.getInt("system");
                    schoolCount = data.getInt("school");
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
