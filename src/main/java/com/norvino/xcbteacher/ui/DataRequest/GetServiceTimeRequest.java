/*
 * Fetches the server's current time. On success the "now" value inside "data" is stored in the
 * servicetime field, and a ResultCodeBean with only code and msg is delivered, so callers read the
 * time through getServicetime. Failures go through notifyErrorHappened.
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

public class GetServiceTimeRequest  extends NetworkHelper<ResultCodeBean> {
    public GetServiceTimeRequest(Context context) {
        super(context);
    }

    /**
     * Starts empty and keeps its last value when a later reply fails.
     */
    private String servicetime = "";

    @Override
    protected void disposeVolleyError(VolleyError error) {
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");

                // "msg" is required here; a missing one turns even a successful reply into
                // RESPONSE_FORMAT_ERROR.
                String msg = response.getString("msg");
                ResultCodeBean resultBean = new ResultCodeBean();
                resultBean.setCode(code);
                resultBean.setMsg(msg);
                if (code == 0) {
                    JSONObject object = response.getJSONObject("data");
                    // The time is stored before notifyDataChanged is called, so a listener
                    // reacting to that call can already read it with getServicetime.
                    setServicetime(object.getString("now"));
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

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }
}
