/*
 * Parses one page of messages and the unread count for that message type into an OwnerMsgListBean.
 * The parsed page goes to notifyDataChanged, and every failure goes to notifyErrorHappened. A
 * network error, a null response, malformed JSON and a non-zero server code each carry their own
 * error code.
 */
package com.norvino.xcbteacher.ui.DataRequest.messagelist;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.OwnerMessageBean;
import com.norvino.xcbteacher.ui.bean.OwnerMsgListBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【模块】消息列表（一页）及该类消息的未读条数
 */
public class OwnerMsgListRequest extends NetworkHelper<OwnerMsgListBean> {

    public OwnerMsgListRequest(Context context) {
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
                // Unlike the other requests here, the bean is built only on success, so on a
                // non-zero code listeners get just the code and msg.
                if (code == 0) {
                    JSONObject data = response.getJSONObject("data");
                    OwnerMsgListBean bean = new OwnerMsgListBean();
                    // The unread count comes from data, next to the messages array, not from each
                    // message.
                    bean.setUnread(data.getInt("unread"));
                    ArrayList<OwnerMessageBean> messages = new ArrayList<OwnerMessageBean>();
                    JSONArray array = data.getJSONArray("messages");
                    // Every element needs id, content and sendtime. One bad element throws and
                    // fails the whole page with a format error, so no partial list is delivered.
                    // An empty array still delivers a bean with an empty list.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        OwnerMessageBean message = new OwnerMessageBean();
                        message.setId(object.getInt("id"));
                        message.setContent(object.getString("content"));
                        message.setSendtime(object.getString("sendtime"));
                        messages.add(message);
                    }
                    bean.setOwnerMessageBeans(messages);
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
