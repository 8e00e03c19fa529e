/*
 * Handles the reply to accepting or deleting an application and returns a ResultAcceptInvitedBean
 * that echoes the invited id given at construction. Network errors are left to the inherited
 * NetworkHelper handling, since disposeVolleyError is not overridden here.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.ResultAcceptInvitedBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptAnddeleteApplyRequest extends NetworkHelper<ResultAcceptInvitedBean>{
	
	/**
	 * Copied into every result so the receiver can match the reply to an item; the response body
	 * is not read for an id.
	 */
	private int mInvitedId;
	
	public AcceptAnddeleteApplyRequest(Context context, int invitedId) {
		super(context);
		mInvitedId = invitedId;
	}

	@Override
	protected void disposeResponse(JSONObject jsonObj) {
		if(jsonObj != null){
			try {
				int code = jsonObj.getInt("code");
				String msg = jsonObj.getString("msg");
				ResultAcceptInvitedBean resultBean = new ResultAcceptInvitedBean();
				resultBean.setCode(code);
				resultBean.setMsg(msg);
				resultBean.setInvitedId(mInvitedId);
				if(code == 0){
					notifyDataChanged(resultBean);
				}else{
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
			}
		}else{
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
		}
	}

}
