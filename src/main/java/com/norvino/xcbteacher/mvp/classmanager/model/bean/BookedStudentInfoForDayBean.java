/*
 * Groups the students booked at one time of a day, read from one book_info element: the time text,
 * a booked count and the student list.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BookedStudentInfoForDayBean implements Serializable {

    /**
     * Copied from book_count as sent; nothing checks it against the size of
     * studentInfoforTimeList.
     */
    private int bookCount;

    private String bookTime;

    private ArrayList<BookedStudentInfoBeanForTime> studentInfoforTimeList;

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public ArrayList<BookedStudentInfoBeanForTime> getStudentInfoforTimeList() {
        return studentInfoforTimeList;
    }

    public void setStudentInfoforTimeList(ArrayList<BookedStudentInfoBeanForTime> studentInfoforTimeList) {
        this.studentInfoforTimeList = studentInfoforTimeList;
    }
}
