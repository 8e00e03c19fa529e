/*
 * Turns a pending-teaching response into a CoachRecordBeanList with the same three-level shape
 * that AllTeacheRecordRequest produces: teaching days, the students of each day, and each
 * student's lesson slots. NetworkHelper calls disposeResponse with the JSON body. It walks the
 * data array with nested loops and calls notifyDataChanged only after every level has parsed. A
 * nonzero code, a null body and any JSONException each go to notifyErrorHappened instead, and
 * transport errors stay with NetworkHelper because disposeVolleyError is not overridden.
 */
package com.norvino.xcbteacher.mvp.me.mode.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.me.mode.bean.CoachRecordBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.CoachRecordBeanList;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionForStudentInfoBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionTimeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitTeachRecordRequest extends NetworkHelper<CoachRecordBeanList>{
    /**
     * Constructor
     *
     * @param context
     */
    public WaitTeachRecordRequest(Context context) {
        super(context);
    }

    /**
     * Every key is read with org.json's throwing getters, so one absent field anywhere sends the
     * whole response to the format-error branch; a student without student_name is one example.
     */
    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                CoachRecordBeanList resultResp = new CoachRecordBeanList();
                resultResp.setCode(code);
                resultResp.setMsg(msg);
                if (code == 0) {
                    // data must be a JSON array; an object or a string under that key throws and
                    // is reported as a format error.
                    JSONArray jsonArray = response.getJSONArray("data");
                    int arrayLen =jsonArray.length();
                    ArrayList<CoachRecordBean> beans = new ArrayList<CoachRecordBean>();
                    // Days keep server order: three entries in data give three CoachRecordBean
                    // objects, and an empty data array still sends an empty list to
                    // notifyDataChanged.
                    for (int i=0;i<arrayLen;i++){
                        CoachRecordBean bean = new CoachRecordBean();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        bean.setDate(jsonObject.getString("teach_date"));
                        bean.setWeekDay(jsonObject.getString("teach_week"));

                        ArrayList<LessionForStudentInfoBean> studentLessionInfoBeans = new ArrayList<LessionForStudentInfoBean>();
                        JSONArray arrayOfStudent = jsonObject.getJSONArray("teach_info");
                        int studentCount = arrayOfStudent.length();
                        // Student fields map one to one, with the class text read from the key
                        // studyt_class; getInt accepts numeric strings, so "5" for study_lessions
                        // becomes 5.
                        for (int j=0;j<studentCount;j++){
                            LessionForStudentInfoBean infoBean = new LessionForStudentInfoBean();
                            JSONObject student = arrayOfStudent.getJSONObject(j);
                            infoBean.setStudentImage(student.getString("student_image"));
                            infoBean.setStudentName(student.getString("student_name"));
                            infoBean.setStudentClass(student.getString("studyt_class"));
                            infoBean.setStudentId(student.getInt("student_id"));
                            infoBean.setStudiedlessions(student.getInt("study_lessions"));
                            infoBean.setSubject(student.getInt("study_subject"));

                            JSONArray lessionTimesJsonArr = student.getJSONArray("lessions_detail");
                            ArrayList<LessionTimeBean> times = new ArrayList<LessionTimeBean>();
                            if (lessionTimesJsonArr!=null){
                                int timeCount = lessionTimesJsonArr.length();
                                // Builds the lesson slots for this student; an empty
                                // lessions_detail array leaves the student with an empty times
                                // list rather than null.
                                for (int x=0;x<timeCount;x++){
                                    JSONObject time = lessionTimesJsonArr.getJSONObject(x);
                                    LessionTimeBean timeBean = new LessionTimeBean();
                                    timeBean.setStartTime(time.getString("start_time"));
                                    timeBean.setEndTime(time.getString("end_time"));
                                    timeBean.setLessionStatus(time.getInt("lession_state"));
                                    timeBean.setLessionId(time.getInt("lession_id"));
                                    times.add(timeBean);
                                }
                            }
                            infoBean.setTimeBeans(times);
                            studentLessionInfoBeans.add(infoBean);
                        }
                        bean.setStudentInfoBeans(studentLessionInfoBeans);
                        beans.add(bean);
                    }
                    resultResp.setBeans(beans);
                    // Reached only after every day, student and slot has parsed.
                    notifyDataChanged(resultResp);
                } else {
                    notifyErrorHappened(code, msg);
                }
            } catch (JSONException e) {
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }
        } else {
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }
}
