/*
 * Reads the comment text already written for a lesson from a server reply into a
 * CommentContentBean. On code 0, disposeResponse takes comment_content from the data object and
 * delivers the bean through notifyDataChanged. Otherwise the server's code, the null-body code or
 * the format-error code goes to notifyErrorHappened.
 */
package com.norvino.xcbteacher.mvp.me.mode.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.me.mode.bean.CommentContentBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentedContentByLessionIdRequest extends NetworkHelper<CommentContentBean>  {
    /**
     * Constructor
     *
     * @param context
     */
    public CommentedContentByLessionIdRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                CommentContentBean resultResp = new CommentContentBean();
                resultResp.setCode(code);
                resultResp.setMsg(msg);
                if (code == 0) {
                    // data has to be an object holding comment_content. getString turns a numeric
                    // value into text, and a missing key throws into the format-error branch.
                    JSONObject dataObj = response.getJSONObject("data");
                    String commentContent = dataObj.getString("comment_content");
                    resultResp.setContent(commentContent);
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
