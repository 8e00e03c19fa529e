/*
 * Parses the version-check reply into a CheckVersionInfoBean. The code and msg are copied into the
 * bean first. Only code 0 also reads content, version, isforce and downloadurl and delivers the
 * bean. Any other code is reported as an error with the server's code and msg. Bad JSON, a null
 * reply and a Volley failure each map to their own SystemParams error code.
 */
package com.norvino.xcbteacher.mvp.main.model.datasource;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.main.model.bean.CheckVersionInfoBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionRequest extends NetworkHelper<CheckVersionInfoBean> {

    public GetVersionRequest(Context context) {

        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError volleyError) {
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {

        if (response != null) {
            int code;
            try {
                code = response.getInt("code");
                // Here msg is required: a reply without it fails as a format error even when the
                // code is non-zero.
                String msg = response.getString("msg");
                CheckVersionInfoBean bean = new CheckVersionInfoBean();
                bean.setCode(code);
                bean.setMsg(msg);
                if (code == 0) {
                    JSONObject dataJson = response.getJSONObject("data");
                    bean.setContent(dataJson.getString("content"));
                    bean.setVersion(dataJson.getString("version"));
                    // isforce is read as an int, so a string or boolean value fails the whole
                    // reply as a format error.
                    bean.setIsForce(dataJson.getInt("isforce"));
                    bean.setDownloadurl(dataJson.getString("downloadurl"));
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
