/*
 * A response holder that adds a subject string and a student list to the result-code fields of
 * ResultCodeBean; the getter returns the stored list itself, so changes callers make to it affect
 * this bean.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

/**
 * 可邀约的学员列表，以及教练所教的科目
 */
public class InvitedStudentInfoListBean extends ResultCodeBean {

    private String teachSubject;

    private ArrayList<StudentInfoBean> mStudentBeanList;

    public String getTeachSubject() {
        return teachSubject;
    }

    public void setTeachSubject(String teachSubject) {
        this.teachSubject = teachSubject;
    }

    public ArrayList<StudentInfoBean> getmStudentBeanList() {
        return mStudentBeanList;
    }

    public void setmStudentBeanList(ArrayList<StudentInfoBean> mStudentBeanList) {
        this.mStudentBeanList = mStudentBeanList;
    }
}
