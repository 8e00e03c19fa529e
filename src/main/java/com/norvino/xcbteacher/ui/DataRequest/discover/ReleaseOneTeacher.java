/*
 * Reduces a reply to its code and msg in a ResultCodeBean, reporting code 0 as data and anything
 * else as an error. Unlike GroupManagementForRealseTeacherRequest, it takes no member id, so its
 * result does not say who was affected. Malformed JSON and a null body map to SystemParams error
 * codes.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseOneTeacher extends NetworkHelper<ResultCodeBean> {

    public ReleaseOneTeacher (Context context) {
        super(context);
    }

	@Override
	protected void disposeResponse(JSONObject jsonObject) {
		if (jsonObject != null) {
            try {
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                ResultCodeBean bean = new ResultCodeBean();
				bean.setCode(code);
                bean.setMsg(msg);
                // Only a code of exactly 0 counts as success; for example a code of 1 is passed on
                // unchanged, together with the server's msg.
                if (code == 0) {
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
