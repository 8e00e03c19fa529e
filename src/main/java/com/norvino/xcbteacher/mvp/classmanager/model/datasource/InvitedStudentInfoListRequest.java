/*
 * Parses the invited-student list reply into an InvitedStudentInfoListBean. On code 0 it reads
 * teach_subject from data, then turns each student_info element into a StudentInfoBean in array
 * order. The bean goes to notifyDataChanged in a single call after the loop. Other codes are
 * forwarded with the server message, and a null or malformed reply gets a SystemParams error code.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.InvitedStudentInfoListBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.StudentInfoBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitedStudentInfoListRequest extends NetworkHelper<InvitedStudentInfoListBean> {
    public InvitedStudentInfoListRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                InvitedStudentInfoListBean bean = new InvitedStudentInfoListBean();
                bean.setCode(code);
                bean.setMsg(msg);
                if (code == 0) {
                    JSONObject object = response.getJSONObject("data");
                    bean.setTeachSubject(object.getString("teach_subject"));
                    ArrayList<StudentInfoBean> studentInfoBeanList = new ArrayList<>();
                    // An empty student_info array still yields an empty list on the bean, so a
                    // success result always carries a list.
                    JSONArray array = object.getJSONArray("student_info");
                    if (array != null && array.length() > 0) {
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject proObj = array.getJSONObject(i);
                            StudentInfoBean studentInfoBean = new StudentInfoBean();
                            studentInfoBean.setHeaderImage(proObj.getString("student_image"));
                            studentInfoBean.setPhoneNumber(proObj.getString("student_phone"));
                            studentInfoBean.setStudentName(proObj.getString("student_name"));

                            // All five student keys are required: one missing or non-numeric
                            // study_lessions or study_subject makes the whole reply a format
                            // error, not a shorter list.
                            studentInfoBean.setStudiedLession(proObj.getInt("study_lessions"));
                            // Subject is read as an int here, whereas BookDetailForDayRequest
                            // keeps study_subject as a String.
                            studentInfoBean.setSubject(proObj.getInt("study_subject"));
                            studentInfoBeanList.add(studentInfoBean);
                        }

                    }
                    bean.setmStudentBeanList(studentInfoBeanList);
                    notifyDataChanged(bean);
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
