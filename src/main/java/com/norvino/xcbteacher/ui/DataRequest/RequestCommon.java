/*
 * Turns a JSON array of student lesson records into StudentRecord objects, each holding
 * TimeInterval entries that in turn hold CommentTeacher lists. getStudentRecordListByJson is a
 * static helper with no shared state. It never throws: it logs any failure and returns the records
 * built so far.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import com.norvino.xcbteacher.ui.bean.CommentTeacher;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.ui.bean.TimeInterval;
import com.norvino.xcbteacher.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestCommon {

	/**
	 * 解析学生上课记录列表
	 */
	public static ArrayList<StudentRecord> getStudentRecordListByJson(String json) {
		ArrayList<StudentRecord> students = new ArrayList<StudentRecord>();

		// Catching Exception stops the parse at the first bad record but keeps the earlier ones.
		// For example, if the third of five records lacks "teachername", the first two are
		// returned. Input that does not parse as an array gives an empty list.
		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {

				JSONObject obj = (JSONObject) arr.get(i);
				StudentRecord s = new StudentRecord();

				ArrayList<TimeInterval> timelist = new ArrayList<TimeInterval>();
				// A record without a "timedetails" key is skipped entirely, because all of its
				// fields are read inside this branch.
				if (obj.has("timedetails")) {

					// getString returns an array value as its JSON text, so the value may be a
					// nested array or a string holding one. Either form is re-parsed below.
					String items = obj.getString("timedetails");

					// An empty string keeps the record with an empty timelist. The text "[]" has
					// length 2, so it passes this test, reaches the continue below and drops the
					// record.
					if (items.length() > 0) {
						JSONArray arrTime = new JSONArray(items);

						if (arrTime.length() <= 0) {
							continue;
						}

						for (int j = 0; j < arrTime.length(); j++) {
							JSONObject objTimeInterval = (JSONObject) arrTime.get(j);

							TimeInterval timeInterval = new TimeInterval();
							timeInterval.setFmtime(objTimeInterval.getString("fmtime"));
							timeInterval.setTotime(objTimeInterval.getString("totime"));
							timeInterval.setHascommnet(objTimeInterval.getInt("hascomment"));
							timeInterval.setHasevaluation(objTimeInterval.getInt("hasevaluation"));
							timeInterval.setId(objTimeInterval.getString("id"));
							timeInterval.setStatus(objTimeInterval.getInt("status"));

							ArrayList<CommentTeacher> commentlist = new ArrayList<CommentTeacher>();
							// "comments" is optional for each interval; without it the interval
							// gets an empty list.
							if (objTimeInterval.has("comments")) {
								String str_comments = objTimeInterval.getString("comments");
								JSONArray arr_comments = new JSONArray(str_comments);

								for (int k = 0; k < arr_comments.length(); k++) {
									JSONObject obj_comment = (JSONObject) arr_comments.get(k);
									CommentTeacher comment = new CommentTeacher();

									comment.setKeytrain(obj_comment.getString("keys"));
									comment.setRemark(obj_comment.getString("remark"));
									commentlist.add(comment);
								}
							}
							timeInterval.setCommentTeacherlist(commentlist);

							timelist.add(timeInterval);
						}
					}

					s.setTimedetails(timelist);
					s.setId(obj.getString("id"));
					s.setLessiondate(obj.getString("lessiondate"));
					s.setStatus(obj.getString("status"));
					s.setStatus_display(obj.getString("status_display"));

					s.setTeachername(obj.getString("teachername"));
					s.setTeacherid(obj.getString("teacherid"));

					s.setTeachergender(obj.getString("teachergender"));
					s.setStudentgender(obj.getString("studentgender"));

					s.setProcessid(obj.getString("processid"));
					s.setStudentname(obj.getString("studentname"));
					s.setStudentheadimageurl(obj.getString("studentheadimageurl"));
					s.setTeacherheadimageurl(obj.getString("teacherheadimageurl"));

					s.setStudentclassname(obj.getString("studentclassname"));
					s.setKm3study(obj.getInt("km3study"));
					s.setKm3total(obj.getInt("km3total"));

					s.setKm2total(obj.getInt("km2total"));
					s.setKm2study(obj.getInt("km2study"));
					s.setStudentphone(obj.getString("studentphone"));
					students.add(s);
				}
			}
		} catch (Exception e) {
			LogUtil.d(e.getMessage());
		}
		return students;
	}
}
