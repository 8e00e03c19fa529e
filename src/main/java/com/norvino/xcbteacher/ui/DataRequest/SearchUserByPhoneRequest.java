/*
 * Turns the JSON reply of a user lookup into a list of OwnerEntity objects and hands it to
 * NetworkHelper's notifyDataChanged. Every failure goes to notifyErrorHappened instead, with a
 * code that tells failure kinds apart. Network failures reported by Volley arrive through
 * disposeVolleyError. Parsed replies arrive through disposeResponse.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.OwnerEntity;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type argument fixes what notifyDataChanged receives: one ArrayList with one OwnerEntity per
 * element of the reply's "data" array.
 */
public class SearchUserByPhoneRequest extends NetworkHelper<ArrayList<OwnerEntity>> {

    public SearchUserByPhoneRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Every Volley failure collapses into the same code and localized network-error text, so
        // the error's own details never reach listeners.
        this.notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext()
                .getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                // Both getInt and getString throw JSONException when the key is missing. So a
                // reply lacking "code" or "msg", even a successful one, ends in the format-error
                // branch.
                int code = response.getInt("code");
                String msg = response.getString("msg");
                // Only code 0 counts as success; any other value is treated as a server-side
                // error.
                if (code == 0) {
                    ArrayList<OwnerEntity> list = null;
                    list = new ArrayList<OwnerEntity>();
                    OwnerEntity e = null;
                    JSONArray jarr = response.getJSONArray("data");
                    // An empty "data" array skips the loop, and an empty, non-null list is still
                    // delivered as a success.
                    if ((jarr != null) && (jarr.length() != 0)) {
                        for (int i = 0; i < jarr.length(); i++) {
                            e = new OwnerEntity();
                            JSONObject obj = (JSONObject) jarr.get(i);
                            // Each of these keys is required. One missing key in any element
                            // discards the whole list and reports a format error. getString also
                            // turns numeric values into text.
                            e.setIdcard(obj.getString("idcard"));
                            e.setSex(obj.getString("sex"));
                            e.setLoginuser(obj.getString("loginuser"));
                            e.setTeachremark(obj.getString("teachremark"));
                            e.setId(obj.getString("id"));
                            e.setCorpcode(obj.getString("corpcode"));
                            e.setGroup(obj.getString("group"));
                            e.setPeopleremark(obj.getString("peopleremark"));
                            e.setEntrytime(obj.getString("entrytime"));
                            e.setRecordstatus(obj.getString("recordstatus"));
                            e.setCorpname(obj.getString("corpname"));
                            // The JSON key "net" maps to the net address field; the other keys
                            // match their setter names.
                            e.setNetAddress(obj.getString("net"));
                            e.setStatus(obj.getString("status"));
                            e.setLessiontime(obj.getString("lessiontime"));
                            e.setCreateuser(obj.getString("createuser"));
                            e.setPhone(obj.getString("phone"));
                            e.setJob(obj.getString("job"));
                            e.setBirthday(obj.getString("birthday"));
                            e.setModifytime(obj.getString("modifytime"));
                            e.setModifyuser(obj.getString("modifyuser"));
                            e.setCertificatenumber(obj.getString("certificatenumber"));
                            e.setCertificaterange(obj.getString("certificaterange"));
                            e.setName(obj.getString("name"));
                            e.setResidence(obj.getString("residence"));
                            e.setAge(obj.getString("age"));
                            e.setHeadimageurl(obj.getString("headimageurl"));
                            e.setCertificateend(obj.getString("certificateend"));
                            e.setCar(obj.getString("car"));
                            e.setExamcourse(obj.getString("examcourse"));
                            e.setCertificatebegin(obj.getString("certificatebegin"));
                            e.setCreatetime(obj.getString("createtime"));
                            list.add(e);
                        }
                    }
                    this.notifyDataChanged(list);
                } else {
                    // The server's own code and message are passed through unchanged.
                    this.notifyErrorHappened(code, msg);
                }
            } catch (JSONException e1) {
                this.notifyErrorHappened(
                        SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }
        } else {
            // A null response gets its own code, separate from format errors.
            this.notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }
}
