/*
 * Adds a list of TaskGroupProfitBean entries to the fields of ResultCodeBean.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class TaskGroupProfitListBean extends ResultCodeBean {
    /**
     * Starts as an empty list, so getList returns null only after setList(null).
     */
    private ArrayList<TaskGroupProfitBean> list = new ArrayList<TaskGroupProfitBean>();

    public ArrayList<TaskGroupProfitBean> getList() {
        return list;
    }

    public void setList(ArrayList<TaskGroupProfitBean> list) {
        this.list = list;
    }
}
