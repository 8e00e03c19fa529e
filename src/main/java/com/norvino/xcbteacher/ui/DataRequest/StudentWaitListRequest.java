/*
 * On a code 0 reply, parses the data field into a StudentRecord list with
 * RequestCommon.getStudentRecordListByJson, stores it in studentwaitlessionrecordList, and then
 * calls notifyDataChanged with the code/msg bean. Callers read the list through
 * getStudentrecordList after that notification. Server error codes, a null reply, missing fields
 * and network failures go to notifyErrorHappened and leave the list as it was.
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

public class StudentWaitListRequest extends NetworkHelper<ResultCodeBean> {
	/**
	 * Null until the first code 0 reply or a call to the setter.
	 */
	private ArrayList<StudentRecord> studentwaitlessionrecordList;

	public ArrayList<StudentRecord> getStudentrecordList() {
		return studentwaitlessionrecordList;
	}

	/**
	 * Whatever is set here is overwritten by the next successful reply.
	 */
	public void setStudentrecordList(
			ArrayList<StudentRecord> studentwaitlessionrecordList) {
		this.studentwaitlessionrecordList = studentwaitlessionrecordList;
	}

	public StudentWaitListRequest(Context context) {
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
					// data is read only when code is 0, so an error reply without it is still
					// reported with the server's own code.
					String strData = response.getString("data");
					// Assigning a new reference means a list fetched earlier from the getter keeps
					// its previous contents.
					studentwaitlessionrecordList = RequestCommon
							.getStudentRecordListByJson(strData);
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
