/*
 * Adds a list of RecommendStudentBean entries to the fields of ResultCodeBean.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class RecommendStudentListBean extends ResultCodeBean{
    /**
     * Starts as an empty list, so getList returns null only after setList(null).
     */
    private ArrayList<RecommendStudentBean> list = new ArrayList<RecommendStudentBean>();

    public ArrayList<RecommendStudentBean> getList() {
        return list;
    }

    public void setList(ArrayList<RecommendStudentBean> list) {
        this.list = list;
    }
}
