/*
 * A response holder that pairs the selected date string with that day's lesson list, on top of the
 * result-code fields; the list reference is stored and returned as it is, and stays null until it
 * is set.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

/**
 * 一天的课时信息
 */
public class LessionInfoListForDayBean extends ResultCodeBean {

    private String selectDate;

    private ArrayList<LessionInfoBean> lessionInfoList;

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public ArrayList<LessionInfoBean> getLessionInfoList() {
        return lessionInfoList;
    }

    public void setLessionInfoList(ArrayList<LessionInfoBean> lessionInfoList) {
        this.lessionInfoList = lessionInfoList;
    }
}
