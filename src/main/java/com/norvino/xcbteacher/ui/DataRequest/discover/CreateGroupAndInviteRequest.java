/*
 * Wraps the reply to creating a group and sending invitations in a ResultCodeBean. Code 0 delivers
 * the bean through notifyDataChanged, and other codes pass the server's code and msg to
 * notifyErrorHappened. A null body or JSON without code or msg maps to SystemParams codes.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupAndInviteRequest extends NetworkHelper<ResultCodeBean>{

	public CreateGroupAndInviteRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeResponse(JSONObject jsonObj) {
		if(jsonObj != null){
			try {
				int code = jsonObj.getInt("code");
				String msg = jsonObj.getString("msg");
				ResultCodeBean resultBean = new ResultCodeBean();
				resultBean.setCode(code);
				resultBean.setMsg(msg);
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
