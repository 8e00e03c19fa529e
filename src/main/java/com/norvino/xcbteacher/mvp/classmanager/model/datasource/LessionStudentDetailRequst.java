/*
 * Parses the students of a lesson into a LessionStudentListBean and hands it to notifyDataChanged
 * when code is 0. Other codes, a null reply and malformed JSON go to notifyErrorHappened. Here
 * data is itself the student array, whereas the list requests above read data as an object.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionStudentListBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.StudentInfoBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessionStudentDetailRequst extends NetworkHelper<LessionStudentListBean> {
    public LessionStudentDetailRequst(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                LessionStudentListBean bean = new LessionStudentListBean();
                bean.setCode(code);
                bean.setMsg(msg);

                if (code == 0) {
                    // data is read directly as an array; if it is an object instead, getJSONArray
                    // throws and the reply is reported as a format error.
                    JSONArray studentArr = response.getJSONArray("data");
                    ArrayList<StudentInfoBean> studentList = new ArrayList<StudentInfoBean>();
                    // An empty array gives an empty list, which is still set on the bean.
                    if (studentArr != null && studentArr.length() > 0) {

                        int size = studentArr.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject studentObj = studentArr.getJSONObject(i);
                            // Only image, phone and name are read, so studiedLession and subject
                            // keep their int default of 0 on every student.
                            StudentInfoBean student = new StudentInfoBean();
                            student.setHeaderImage(studentObj.getString("student_image"));
                            student.setPhoneNumber(studentObj.getString("student_phone"));
                            student.setStudentName(studentObj.getString("student_name"));
                            studentList.add(student);
                        }
                    }
                    bean.setStudentInfoList(studentList);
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
