/*
 * Adds a list of InVitedTeacherBean entries to the fields of ResultCodeBean.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class InvitedTeacherListBean  extends ResultCodeBean{

    /**
     * Starts as an empty list, so getList returns null only after setList(null).
     */
    private ArrayList<InVitedTeacherBean> list = new ArrayList<InVitedTeacherBean>();

    public ArrayList<InVitedTeacherBean> getList() {
        return list;
    }

    public void setList(ArrayList<InVitedTeacherBean> list) {
        this.list = list;
    }
}
