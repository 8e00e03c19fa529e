/*
 * Handles the reply to saving a driving tip to favourites. On code 0 it stores the id from
 * data.favoritiyid in this instance and then reports a ResultCodeBean; otherwise it reports an
 * error. The stored id is read through getFavorityid.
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

/**
 * 收藏练车小贴士
 */
public class AddCollectDrivingTabloidRequest extends NetworkHelper<ResultCodeBean> {

    /**
     * Holds -1 until a successful reply or a setFavorityid call changes it; failed replies leave
     * the last value in place.
     */
    private int favorityid = -1;

    public AddCollectDrivingTabloidRequest(Context context) {
        super(context);
    }

    public int getFavorityid() {
        return favorityid;
    }

    public void setFavorityid(int favorityid) {
        this.favorityid = favorityid;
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
                String msg = response.getString("msg");
                ResultCodeBean bean = new ResultCodeBean();
                bean.setCode(code);
                bean.setMsg(msg);
                if (bean.getCode() == 0) {
                    // The id is stored before notifyDataChanged, so it is already set when the
                    // base is told of success. If "data" or "favoritiyid" is missing, the reply is
                    // reported as a format error even though its code was 0.
                    setFavorityid(response.getJSONObject("data").getInt("favoritiyid"));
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
