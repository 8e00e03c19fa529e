/*
 * Parses the teacher login reply into an OwnerEntity that carries the profile and token. The code
 * and msg are set on the bean before the branch. Only code 0 fills the profile from "data" and
 * delivers it. Other codes go to the listener as errors with the server's code and msg. A Volley
 * failure, a null reply and malformed JSON each map to their own SystemParams error code, so the
 * caller's onErrorHappened can tell them apart.
 */
package com.norvino.xcbteacher.mvp.main.model.datasource;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.OwnerEntity;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserByPhoneRequest extends NetworkHelper<OwnerEntity> {

    public SearchUserByPhoneRequest(Context context) {

        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError volleyError) {
        // The Volley error itself is not passed on; the listener gets only the generic localized
        // network message.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {

        if (response != null) {
            int code;
            try {
                code = response.getInt("code");
                // Here msg is required: a login reply without it fails as a format error even when
                // the code is non-zero.
                String msg = response.getString("msg");
                OwnerEntity bean = new OwnerEntity();
                bean.setMsg(msg);
                bean.setCode(code);
                if (code == 0) {
                    // All eleven data fields are required. If any one is missing or has the wrong
                    // type, the whole login fails as a format error and no profile is delivered.
                    JSONObject dataJson = response.getJSONObject("data");
                    bean.setName(dataJson.getString("name"));
                    bean.setAge(dataJson.getInt("age"));
                    bean.setSex(dataJson.getString("sex"));
                    bean.setCorpName(dataJson.getString("corpname"));
                    bean.setCorpcode(dataJson.getInt("corpcode"));
                    bean.setHeaderImageUrl(dataJson.getString("headimageurl"));
                    bean.setId(dataJson.getInt("id"));
                    bean.setIdcard(dataJson.getString("idcard"));
                    bean.setNet(dataJson.getString("net"));
                    bean.setPhone(dataJson.getString("phone"));
                    bean.setToken(dataJson.getString("token"));
                    // The token and profile are only passed to the listener; nothing here stores
                    // them.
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
