/*
 * Loads the figures for the user's own page into a MeInfoBean: income as text, plus the counts of
 * red packets, new messages and items waiting for a comment. disposeVolleyError turns a transport
 * failure into RESPONSE_ERROR with the net_error resource text. disposeResponse delivers a
 * complete code-0 reply through notifyDataChanged and reports every other case through
 * notifyErrorHappened.
 */
package com.norvino.xcbteacher.mvp.me.mode.datasource;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.me.mode.bean.MeInfoBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 */
public class MeInfoRequest extends NetworkHelper<MeInfoBean> {
    /**
     * Constructor
     *
     * @param context
     */
    public MeInfoRequest(Context context) {
        super(context);
    }

    /**
     * Ignores the details of the VolleyError so the user sees one localized message; it relies on
     * getContext to reach the app resources.
     */
    @Override
    protected void disposeVolleyError(VolleyError error) {
        notifyErrorHappened(SystemParams.RESPONSE_ERROR,
                getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                MeInfoBean resultResp = new MeInfoBean();
                resultResp.setCode(code);
                resultResp.setMsg(msg);
                if (code == 0) {
                    JSONObject data = response.getJSONObject("data");
                    resultResp.setProfit(data.getString("profit"));
                    // Server keys differ from the bean names: red_packet fills the red-packet
                    // count, new_message the unread count, and wait_comment the
                    // waiting-for-comment count.
                    resultResp.setRetPacketCount(data.getInt("red_packet"));
                    resultResp.setUnReadMsgCount(data.getInt("new_message"));
                    resultResp.setWaitCommentCount(data.getInt("wait_comment"));
                    notifyDataChanged(resultResp);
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
