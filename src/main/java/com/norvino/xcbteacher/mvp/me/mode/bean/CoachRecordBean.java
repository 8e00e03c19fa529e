/*
 * A holder for one day of teaching records: date and weekday strings plus the students seen that
 * day, each carrying their own time slots. Unlike the response beans, it carries no result code.
 */
package com.norvino.xcbteacher.mvp.me.mode.bean;

import java.util.ArrayList;

/**
 * 教学记录：一天及当天的学员
 */
public class CoachRecordBean {
    private String date;
    private String weekDay;
    private ArrayList<LessionForStudentInfoBean> studentInfoBeans;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public ArrayList<LessionForStudentInfoBean> getStudentInfoBeans() {
        return studentInfoBeans;
    }

    public void setStudentInfoBeans(ArrayList<LessionForStudentInfoBean> studentInfoBeans) {
        this.studentInfoBeans = studentInfoBeans;
    }
}
