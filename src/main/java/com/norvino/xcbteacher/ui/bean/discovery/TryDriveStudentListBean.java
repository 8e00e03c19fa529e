/*
 * Extends ResultCodeBean with a list of TaskStudentBean rows, a finish count, a price and a
 * remark.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class TryDriveStudentListBean extends ResultCodeBean {

    /**
     * Starts as an empty list, so getList returns null only after setList(null).
     */
    private ArrayList<TaskStudentBean> list = new ArrayList<TaskStudentBean>();
    private int finishNum;
    /**
     * An int, while the money fields in TaskDetailBean are strings; no unit is defined here.
     */
    private int price;
    private String remark;

    public ArrayList<TaskStudentBean> getList() {
        return list;
    }

    public void setList(ArrayList<TaskStudentBean> list) {
        this.list = list;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
