/*
 * A Serializable holder for one student in a day's record, so it can be put into an Intent or
 * Bundle; its time-slot elements are Serializable too, so the whole list serializes along with it.
 */
package com.norvino.xcbteacher.mvp.me.mode.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教学记录中某天的一个学员及其课程时间段
 */
public class LessionForStudentInfoBean implements Serializable {
    private String studentImage;
    private String studentName;
    private String studentClass;
    private int studentId;
    private int studiedlessions;
    /**
     * Values outside 1 to 4 are not rejected; the setter stores any int.
     */
    private int subject;//科目 1-4
    /**
     * Stored and returned by reference; each element describes one lesson slot.
     */
    private ArrayList<LessionTimeBean> timeBeans;

    public String getStudentImage() {
        return studentImage;
    }

    public void setStudentImage(String studentImage) {
        this.studentImage = studentImage;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public void setStudentClass(String studentClass) {
        this.studentClass = studentClass;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setStudiedlessions(int studiedlessions) {
        this.studiedlessions = studiedlessions;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public ArrayList<LessionTimeBean> getTimeBeans() {
        return timeBeans;
    }

    public void setTimeBeans(ArrayList<LessionTimeBean> timeBeans) {
        this.timeBeans = timeBeans;
    }
}
