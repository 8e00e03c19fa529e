/*
 * Turns the JSON reply of a user lookup into one OwnerEntity and reports the outcome through the
 * NetworkHelper notify methods. disposeResponse handles a parsed reply: code 0 fills the entity
 * from "data" and passes it to notifyDataChanged, while any other code, a malformed body or a null
 * body goes to notifyErrorHappened with a code from SystemParams. disposeVolleyError covers
 * transport failures, which carry no server message, so a localized network-error text is reported
 * instead.
 */
package com.norvino.xcbteacher.ui.DataRequest.userinfo;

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
    protected void disposeResponse(JSONObject response) {
        // A null body is reported as RESPONSE_IS_NULL and is never parsed.
        if (null != response) {
            try {
                int code = response.getInt("code");
                // msg is read before code is checked, so a reply without "msg" ends up as a format
                // error even when code is 0.
                String msg = response.getString("msg");
                // Only code 0 counts as success; any other value is passed on unchanged with the
                // server's msg.
                if (0 == code) {
                    // Each getString below throws when its key is absent, so one missing field
                    // turns the whole reply into a format error and no partly filled entity is
                    // delivered.
                    JSONObject jsonData = response.getJSONObject("data");
                    OwnerEntity owner = new OwnerEntity();
                    owner.setIdcard(jsonData.getString("idcard"));
                    owner.setSex(jsonData.getString("sex"));
                    owner.setLoginuser(jsonData.getString("loginuser"));
                    owner.setTeachremark(jsonData.getString("teachremark"));
                    owner.setId(jsonData.getString("id"));
                    owner.setCorpcode(jsonData.getString("corpcode"));
                    owner.setPeopleremark(jsonData.getString("peopleremark"));
                    owner.setEntrytime(jsonData.getString("entrytime"));
                    owner.setRecordstatus(jsonData.getString("recordstatus"));
                    owner.setCorpname(jsonData.getString("corpname"));
                    // The JSON key "net" feeds the net address property; the key and the setter
                    // name differ.
                    owner.setNetAddress(jsonData.getString("net"));
                    owner.setStatus(jsonData.getString("status"));
                    owner.setLessiontime(jsonData.getString("lessiontime"));
                    owner.setCreateuser(jsonData.getString("createuser"));


                    owner.setPhone(jsonData.getString("phone"));
                    owner.setJob(jsonData.getString("job"));
                    owner.setBirthday(jsonData.getString("birthday"));
                    owner.setModifytime(jsonData.getString("modifytime"));
                    owner.setModifyuser(jsonData.getString("modifyuser"));

                    owner.setCertificatenumber(jsonData.getString("certificatenumber"));
                    owner.setCertificaterange(jsonData.getString("certificaterange"));
                    owner.setName(jsonData.getString("name"));
                    owner.setResidence(jsonData.getString("residence"));
                    owner.setAge(jsonData.getString("age"));

                    owner.setHeadimageurl(jsonData.getString("headimageurl"));
                    owner.setCertificateend(jsonData.getString("certificateend"));
                    owner.setCar(jsonData.getString("car"));
                    owner.setExamcourse(jsonData.getString("examcourse"));
                    owner.setCertificatebegin(jsonData.getString("certificatebegin"));
                    owner.setCreatetime(jsonData.getString("createtime"));

                    // Listeners get the entity only after every field above has been set.
                    notifyDataChanged(owner);
                } else {
                    notifyErrorHappened(code, msg);
                }
            } catch (JSONException e) {
                // Any JSONException raised by a get call above ends here, whether it came from
                // code, msg, data or a single field.
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR,
                        "Response format error");
            }
        } else {
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL,
                    "Response is null!");
        }
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // A transport failure has no server code or message, so it is reported as RESPONSE_ERROR
        // with the app's network-error string.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR,
                getContext().getResources().getString(R.string.net_error_text));
    }
}
