/*
 * Result of LessionStudentDetailRequst: the reply code and message plus the students of a lesson,
 * each with only image, phone and name set.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class LessionStudentListBean extends ResultCodeBean {

    private ArrayList<StudentInfoBean> studentInfoList;

    public ArrayList<StudentInfoBean> getStudentInfoList() {
        return studentInfoList;
    }

    public void setStudentInfoList(ArrayList<StudentInfoBean> studentInfoList) {
        this.studentInfoList = studentInfoList;
    }
}
