/*
 * A plain mutable holder with no logic. type tells the rows apart, bookTime and personCount
 * describe a time slot, and studentInfo describes a student; nothing checks that only the matching
 * fields are set.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

/**
 * 预约详情列表的一行：时段标题行或学员行
 */
public class BookDetailUIbean {

    private int type;

    private String bookTime;

    private int personCount;

    private BookedStudentInfoBeanForTime studentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public BookedStudentInfoBeanForTime getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(BookedStudentInfoBeanForTime studentInfo) {
        this.studentInfo = studentInfo;
    }
}
