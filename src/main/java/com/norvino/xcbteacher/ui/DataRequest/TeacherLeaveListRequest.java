/*
 * Parses the teacher leave-list response into a list of TeacherLeave objects plus one summary
 * string. disposeResponse reads code and msg; on code 0 it stores data.leave_summary, builds one
 * TeacherLeave per entry of data.leaves and hands the list to notifyDataChanged. Any other code is
 * reported with the server's own code and msg, and network, null and format failures map to
 * SystemParams codes.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.TeacherLeave;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherLeaveListRequest extends NetworkHelper<ArrayList<TeacherLeave>>{

	/**
	 * Not part of the delivered list, so callers read it through getLeaveSummary; it starts empty
	 * and keeps the last successful value.
	 */
	private String leaveSummary = "";

	public String getLeaveSummary() {
		return leaveSummary;
	}

	public void setLeaveSummary(String leaveSummary) {
		this.leaveSummary = leaveSummary;
	}

	public TeacherLeaveListRequest(Context context) {
		super(context);
	}
	
	@Override
	protected void disposeVolleyError(VolleyError error) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));

	}

	@Override
	protected void disposeResponse(JSONObject jsonObj) {
		if(jsonObj != null){
			try {
				int code = jsonObj.getInt("code");
				String msg = jsonObj.getString("msg");
				if(code == 0){
					JSONObject data = jsonObj.getJSONObject("data");
					// Written before the leaves are parsed, so if a later entry throws, the
					// summary is already updated even though an error is reported.
					setLeaveSummary(data.getString("leave_summary"));
					ArrayList<TeacherLeave> lists = new ArrayList<TeacherLeave>();
					JSONArray array = data.getJSONArray("leaves");
					if (array != null && array.length() != 0) {
						int len = array.length();
						for(int i=0; i< len; i++){
							JSONObject jsonobj = array.getJSONObject(i);
							TeacherLeave leave = new TeacherLeave();
							leave.setReason(jsonobj.getString("reason"));
							leave.setStatus(jsonobj.getInt("status"));
							leave.setId(jsonobj.getInt("id"));
							leave.setLeaveenddate(jsonobj.getString("leaveenddate"));
							leave.setLeavestartdate(jsonobj.getString("leavestartdate"));
							leave.setTeachername(jsonobj.getString("teachername"));
							leave.setStatus_display(jsonobj.getString("status_display"));
							lists.add(leave);
						}
					}
					// An empty leaves array still reaches this call and delivers an empty list
					// rather than an error.
					notifyDataChanged(lists);
				}else{
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				// One leave entry missing any field sends the whole response here, so no partial
				// list is delivered.
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
			}
		}else{
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
		}

	}

}
