/*
 * Holds a schedule calendar result on top of the code and message from ResultCodeBean. It carries
 * the selected date, a total bookable head count, the lesson periods set for the day and the
 * periods whose switch is on.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class ScheduleCalenderInfoBean extends ResultCodeBean {

    private String selectDate;

    private int canBookTotalCount; //一共可约的人数

    private ArrayList<LessionInfoBean> lessionInfoList;  //老师设置的课时列表

    /**
     * A plain list of strings with no status or count, unlike the LessionInfoBean entries in
     * lessionInfoList.
     */
    private ArrayList<String> switchBeanList;  //老师明天开启了哪几个课时的开关

    public ArrayList<LessionInfoBean> getLessionInfoList() {
        return lessionInfoList;
    }

    public int getCanBookTotalCount() {
        return canBookTotalCount;
    }

    public void setCanBookTotalCount(int canBookTotalCount) {
        this.canBookTotalCount = canBookTotalCount;
    }

    public void setLessionInfoList(ArrayList<LessionInfoBean> lessionInfoList) {
        this.lessionInfoList = lessionInfoList;
    }

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public ArrayList<String> getSwitchBeanList() {
        return switchBeanList;
    }

    public void setSwitchBeanList(ArrayList<String> switchBeanList) {
        this.switchBeanList = switchBeanList;
    }
}
