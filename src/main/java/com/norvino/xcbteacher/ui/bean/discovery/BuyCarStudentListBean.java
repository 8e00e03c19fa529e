/*
 * Adds a list of TaskStudentBean entries, three int counts and a remark string to the fields of
 * ResultCodeBean. The ints read 0 and remark reads null until set.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class BuyCarStudentListBean extends ResultCodeBean {

    /**
     * Starts empty; getList returns this same ArrayList rather than a copy, so caller edits show
     * in the bean, and setList(null) makes getList return null.
     */
    private ArrayList<TaskStudentBean> list  = new ArrayList<TaskStudentBean>();
    private int verifyNum;
    private int exchangeNum;
    private int price;
    private String remark;

    public ArrayList<TaskStudentBean> getList() {
        return list;
    }

    public void setList(ArrayList<TaskStudentBean> list) {
        this.list = list;
    }

    public int getVerifyNum() {
        return verifyNum;
    }

    public void setVerifyNum(int verifyNum) {
        this.verifyNum = verifyNum;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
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
