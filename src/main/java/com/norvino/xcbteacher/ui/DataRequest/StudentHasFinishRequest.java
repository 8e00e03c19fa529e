/*
 * On a code 0 reply, turns the data field into a StudentRecord list with
 * RequestCommon.getStudentRecordListByJson and stores it in recordhasdonelist. Only after that
 * does it send the code/msg bean to notifyDataChanged, so callers can read the list through
 * getRecordhasdonelist once notified. Error outcomes go to notifyErrorHappened and leave the
 * stored list as it was.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentHasFinishRequest extends NetworkHelper<ResultCodeBean>{
	/**
	 * Null until the first code 0 reply, because the field has no initializer. Each success
	 * replaces the reference with the list that getStudentRecordListByJson returns.
	 */
	private ArrayList<StudentRecord> recordhasdonelist;
		
	

	public ArrayList<StudentRecord> getRecordhasdonelist() {
		return recordhasdonelist;
	}
	public void setRecordhasdonelist(ArrayList<StudentRecord> recordhasdonelist) {
		this.recordhasdonelist = recordhasdonelist;
	}

	public StudentHasFinishRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext()
				.getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if (response != null) {
			try {
				int code = response.getInt("code");
				String msg = response.getString("msg");
				ResultCodeBean bean = new ResultCodeBean();
			
				bean.setCode(code);
				bean.setMsg(msg);
				if (code == 0) {
					// data is read only on success, so error replies need not carry it.
					String str = response.getString("data");
					recordhasdonelist = RequestCommon.getStudentRecordListByJson(str);
					
					notifyDataChanged(bean);
				} else {
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR,
						"Response format error");
			}
		} else {
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL,
					"Response is null!");
		}
	}

}
