/*
 * Handles the reply to disbanding a task group and returns a ResultDisbandmentApplyTeacherBean
 * that carries the disband id and type passed to the constructor. The server supplies only code
 * and msg, and network errors follow NetworkHelper's inherited handling.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.ResultDisbandmentApplyTeacherBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DisbandTaskGroupRequest extends NetworkHelper<ResultDisbandmentApplyTeacherBean>{

	/**
	 * Both values are echoed unchanged into the result so the receiver knows which group and which
	 * kind of action the reply belongs to.
	 */
	private int mType;
	private int mDisbandId;
	
	public DisbandTaskGroupRequest(Context context, int disbandId, int type) {
		super(context);
		
		mDisbandId = disbandId;
		mType = type;
	}

	@Override
	protected void disposeResponse(JSONObject jsonObj) {

		if(jsonObj != null){
			try {
				int code = jsonObj.getInt("code");
				String msg = jsonObj.getString("msg");
				ResultDisbandmentApplyTeacherBean resultBean = new ResultDisbandmentApplyTeacherBean();
				resultBean.setDisbandId(mDisbandId);
				resultBean.setType(mType);
				resultBean.setCode(code);
				resultBean.setMsg(msg);
				// The ids reach listeners only on success; an error report carries only code and
				// msg.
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
