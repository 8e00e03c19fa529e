/*
 * On a code 0 reply, converts the data field into a StudentRecord list with
 * RequestCommon.getStudentRecordListByJson and stores it in studentrecordList. It then calls
 * notifyDataChanged with the code/msg bean, so listeners can fetch the list from
 * getStudentrecordList. Every other outcome goes to notifyErrorHappened and leaves the stored list
 * unchanged.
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

public class StudentRecordRequest extends NetworkHelper<ResultCodeBean> {
	/**
	 * Null before the first successful reply; setStudentrecordList lets a caller replace it
	 * directly.
	 */
	private ArrayList<StudentRecord> studentrecordList;

	public ArrayList<StudentRecord> getStudentrecordList() {
		return studentrecordList;
	}
	public void setStudentrecordList(ArrayList<StudentRecord> studentrecordList) {
		this.studentrecordList = studentrecordList;
	}

	public StudentRecordRequest(Context context) {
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
					String strData = response.getString("data");
					// The list is assigned before notifyDataChanged, so a listener that reads the
					// getter during the notification gets the new list.
					studentrecordList = RequestCommon.getStudentRecordListByJson(strData);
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
