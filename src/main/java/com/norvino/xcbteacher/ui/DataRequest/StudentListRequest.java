/*
 * Builds the student roster from a successful reply. Each object in the data array becomes a
 * StudentInfo with a one-letter index key taken from the pinyin of its name. The finished list is
 * sorted by StudentInfo's natural order and kept in studentlist, which callers read through
 * getStudentlist once notifyDataChanged fires. A nonzero code, a null reply, a network failure, or
 * a missing code, msg or data field goes to notifyErrorHappened.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.StudentInfo;
import com.norvino.xcbteacher.util.ChineseToPinyinHelper;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentListRequest extends NetworkHelper<ResultCodeBean>{
	/**
	 * Null until the first code 0 reply; after that it holds the list built by the most recent
	 * success.
	 */
	private  ArrayList<StudentInfo> studentlist;
		
	

	public ArrayList<StudentInfo> getStudentlist() {
		return studentlist;
	}
	public void setStudentlist(ArrayList<StudentInfo> studentlist) {
		this.studentlist = studentlist;
	}

	public StudentListRequest(Context context) {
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
					String str = response.getString("data");
					try{
						// A fresh list is created before parsing. If parsing fails partway, the
						// list holds only the students read so far; the catch below logs the
						// error, and notifyDataChanged still runs with that partial, unsorted
						// list.
						studentlist = new ArrayList<StudentInfo>();
						JSONArray array = new JSONArray(str);
						for(int i=0;i<array.length();i++){
							JSONObject obj = (JSONObject) array.get(i);
							StudentInfo si = new StudentInfo();
							String name = obj.getString("name");
							String fl;
							// The first pinyin character, uppercased, becomes the index letter
							// when it is A to Z; for example, a pinyin of "li" gives "L". Any
							// other character maps to "#". An empty pinyin string makes substring
							// throw, which ends the loop through the inner catch.
							String spell = ChineseToPinyinHelper.getPinYin(
									name).substring(0, 1).toUpperCase();
							if (spell.matches("[A-Z]")) {
								fl= spell;
							} else {
								fl = "#";
							}
		
							si.setFirstletter(fl);
							si.setName(name);
							si.setBirthday(obj.getString("birthday"));
							String classid = obj.getString("classid");
							int classid1;
							// An empty classid and a non-integer classid both become 0, while "12"
							// becomes 12.
							if(classid.length()==0){
								classid1 = 0;
							}
							else{
								try {
									classid1 = Integer.parseInt(classid);
								} catch (NumberFormatException nfe) {
									classid1 = 0;
								}
							}
							si.setClassid(classid1);
							si.setClassname(obj.getString("classname"));
							// getInt throws if the field is missing or not numeric. That exception
							// is caught by the inner catch, not by the outer JSONException
							// handler.
							si.setCorpcode(obj.getInt("corpcode"));
							si.setCorpname(obj.getString("corpname"));
							si.setIdcard(obj.getString("idcard"));
							si.setPersonid(obj.getInt("personid"));
							si.setPhone(obj.getString("phone"));
							si.setProcessid(obj.getInt("processid"));
							si.setStudystatus_display(obj.getString("studystatus_display"));
							si.setSex(obj.getInt("sex"));
							si.setAge(obj.getString("age"));
							si.setRegistdate(obj.getString("registdate"));
							si.setCoursenum(obj.getString("coursenum"));
							si.setCoursetime(obj.getString("coursetime"));
							si.setResidence(obj.getString("residence"));
							si.setStudystatus(obj.getInt("studystatus"));
							si.setCertificaterequest(obj.getString("certificaterequest"));
							si.setTuitionfeestatus_display(obj.getString("tuitionfeestatus_display"));
							si.setRemark(obj.getString("remark"));
							si.setHeadimageurl(obj.getString("headimageurl"));
							studentlist.add(si);
						
						}
						Collections.sort(studentlist);
					}catch (Exception e){
						LogUtil.d(e.getMessage());
					}
					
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
