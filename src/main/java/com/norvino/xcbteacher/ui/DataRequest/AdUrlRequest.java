/*
 * Reads the ad package path from a JSON reply into an AdUrlbean and reports it through the
 * NetworkHelper base. Unlike the other requests here, it never reads a "code" field and judges
 * success only by the presence of "package".
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.AdUrlbean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告
 */
public class AdUrlRequest extends NetworkHelper<AdUrlbean> {

    public AdUrlRequest(Context context) {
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
                AdUrlbean bean = new AdUrlbean();
                // A reply without a "package" key, such as {"code":0}, is reported as
                // RESPONSE_ERROR with a fixed message, the same code used for network failures.
                if (response.has("package")) {
                    bean.setPackagePath(response.getString("package"));
                    notifyDataChanged(bean);
                } else {
                    notifyErrorHappened(SystemParams.RESPONSE_ERROR, "没有广告包信息");
                }
            } catch (JSONException e) {
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }
        } else {
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }

}
