/*
 * Parses the reply to removing one group member. The member id supplied at construction is copied
 * into a ResultReleasebyTeachIdBean together with the server's code and msg. Code 0 reports the
 * bean as data. Any other code, a missing or mistyped field, or a null body goes to the error path
 * instead, carrying either the server code or a SystemParams error constant.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.ResultReleasebyTeachIdBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupManagementForRealseTeacherRequest extends NetworkHelper<ResultReleasebyTeachIdBean> {
	
	/**
	 * Comes from the constructor rather than from the reply, so callers learn which member the
	 * result belongs to.
	 */
	private int mMemberId;
	
    public GroupManagementForRealseTeacherRequest (Context context, int memberId) {
        super(context);
        mMemberId = memberId;
    }

	@Override
	protected void disposeResponse(JSONObject jsonObject) {
		if (jsonObject != null) {
            try {
                // 解析数据
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                ResultReleasebyTeachIdBean bean = new ResultReleasebyTeachIdBean();
                bean.setMemberid(mMemberId);
                bean.setCode(code);
                bean.setMsg(msg);
                if (code == 0) {
                	notifyDataChanged(bean);
                } else {
                	notifyErrorHappened(code, msg);
                }
            } catch (JSONException e) {
            	// Reached when getInt or getString throws, for example when code is missing or is
            	// not a number.
            	notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }
        } else {
        	notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
	}
	
	

}
