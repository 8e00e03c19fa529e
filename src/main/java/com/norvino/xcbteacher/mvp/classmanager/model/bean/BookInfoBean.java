/*
 * Holds the parsed day-booking detail reply. On top of the code and message from ResultCodeBean,
 * it carries the selected date, a show-type flag and three lists. BookDetailForDayRequest fills
 * these lists in this order: bookable dates, the students booked at each time, and the state of
 * each period.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class BookInfoBean extends ResultCodeBean {

    private String selectDate;//选中的日期

    /**
     * Read with getInt from show_type; the comment names only the values 0 and 1.
     */
    private int showType;//若想约	0有课时，1我的

    private ArrayList<BookedDateBean> bookedDateList;//已约日期集合

    private ArrayList<BookedStudentInfoForDayBean> studentInfoForDayList;//预约的学生信息集合

    /**
     * When BookDetailForDayRequest fills this list, each entry comes from one period_detail
     * element, and an empty array still gives an empty list rather than null.
     */
    private ArrayList<LessionTimeBean> lessionTimeList;//具体日期开课状态信息集合

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public ArrayList<BookedDateBean> getBookedDateList() {
        return bookedDateList;
    }

    public void setBookedDateList(ArrayList<BookedDateBean> bookedDateList) {
        this.bookedDateList = bookedDateList;
    }

    public ArrayList<BookedStudentInfoForDayBean> getStudentInfoForDayList() {
        return studentInfoForDayList;
    }

    public void setStudentInfoForDayList(ArrayList<BookedStudentInfoForDayBean> studentInfoForDayList) {
        this.studentInfoForDayList = studentInfoForDayList;
    }

    public ArrayList<LessionTimeBean> getLessionTimeList() {
        return lessionTimeList;
    }

    public void setLessionTimeList(ArrayList<LessionTimeBean> lessionTimeList) {
        this.lessionTimeList = lessionTimeList;
    }
}
