/*
 * Holds an invited-teacher list, an h5Url string and an InvitedNum count; the list starts empty,
 * h5Url null and the count 0.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import java.util.ArrayList;

public class TaskGroupByFreeMan {
    private ArrayList<InVitedTeacherBean> teacherList = new ArrayList<InVitedTeacherBean>();
    private String h5Url;
    private int InvitedNum;

    public ArrayList<InVitedTeacherBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(ArrayList<InVitedTeacherBean> teacherList) {
        this.teacherList = teacherList;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getInvitedNum() {
        return InvitedNum;
    }

    /**
     * The field InvitedNum and the parameter invitedNum differ only in case, so the plain
     * assignment reaches the field without this.
     */
    public void setInvitedNum(int invitedNum) {
        InvitedNum = invitedNum;
    }
}
