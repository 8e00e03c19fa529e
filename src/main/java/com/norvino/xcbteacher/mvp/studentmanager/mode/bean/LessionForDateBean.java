/*
 * Holds one booked date in a student's training schedule: the booking id, the date text and that
 * day's time-slot details, filled by TrainingRequest from one "appointments" entry.
 */
package com.norvino.xcbteacher.mvp.studentmanager.mode.bean;

import java.util.ArrayList;

public class LessionForDateBean {
    /**
     * Filled from the entry's "id" field.
     */
    private int BookId;
    private String date;
    private ArrayList<StudentTimeDetailBean> studentTimeDetailBeans;

    public int getBookId() {
        return BookId;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<StudentTimeDetailBean> getStudentTimeDetailBeans() {
        return studentTimeDetailBeans;
    }

    public void setStudentTimeDetailBeans(ArrayList<StudentTimeDetailBean> studentTimeDetailBeans) {
        this.studentTimeDetailBeans = studentTimeDetailBeans;
    }
}
