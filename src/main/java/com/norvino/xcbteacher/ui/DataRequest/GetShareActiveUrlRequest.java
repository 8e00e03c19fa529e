/*
 * Requests a share link. On success the "shareurl" string inside "data" is stored in a field, and
 * a ResultCodeBean carrying code and msg is delivered. The link itself is therefore read through
 * getShareurl rather than from the delivered bean.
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

public class GetShareActiveUrlRequest extends NetworkHelper<ResultCodeBean> {
    /**
     * Null until the first successful reply, and unchanged by failed ones.
     */
    private String shareurl;

    public String getShareurl() {
        return shareurl;
    }

    public GetShareActiveUrlRequest(Context context) {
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

                // "msg" must be present; its absence throws and is reported as
                // RESPONSE_FORMAT_ERROR.
                String msg = response.getString("msg");
                ResultCodeBean resultBean = new ResultCodeBean();
                resultBean.setCode(code);
                resultBean.setMsg(msg);
                if (code == 0) {
                    JSONObject object = response.getJSONObject("data");
                    // Assigned before notifyDataChanged, so the value is ready when the listener
                    // is told.
                    shareurl = object.getString("shareurl");
                    notifyDataChanged(resultBean);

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
