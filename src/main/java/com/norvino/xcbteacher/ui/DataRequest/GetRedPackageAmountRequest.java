/*
 * Reads a single value from the server's reply into a ResultCodeBean holding code, msg and data.
 * That bean is delivered through notifyDataChanged when code is 0; otherwise code and msg are
 * reported through notifyErrorHappened.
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

public class GetRedPackageAmountRequest extends NetworkHelper<ResultCodeBean> {
    public GetRedPackageAmountRequest(Context context) {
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

                // Unlike the list requests, "msg" is required here. A reply without it throws and
                // is reported as RESPONSE_FORMAT_ERROR even when code is 0.
                String msg = response.getString("msg");
                ResultCodeBean resultBean = new ResultCodeBean();
                resultBean.setCode(code);
                resultBean.setMsg(msg);
                if (code == 0) {
                    // "data" is kept as a string. On a nonzero code it is never read and the
                    // partly filled bean is discarded.
                    String data = response.getString("data");
                    resultBean.setData(data);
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
