/*
 * Handles the reply to removing a saved driving tip from favourites. It builds a ResultCodeBean
 * from the reply's code and msg and reports it to the NetworkHelper base. No id is read back, and
 * any "data" in the reply is ignored.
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
 * 取消收藏练车小贴士
 */
public class DeleteCollectDrivingTabloidRequest extends NetworkHelper<ResultCodeBean> {

    public DeleteCollectDrivingTabloidRequest(Context context) {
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
                String msg = response.getString("msg");
                ResultCodeBean bean = new ResultCodeBean();
                bean.setCode(code);
                bean.setMsg(msg);
                // Code 0 is the single success value: {"code":0,"msg":"ok"} yields
                // notifyDataChanged, while {"code":1,"msg":"x"} yields notifyErrorHappened(1,
                // "x").
                if (bean.getCode() == 0) {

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
