/*
 * Serializable record that joins student fields, teacher fields, a lesson date, status text and a
 * list of TimeInterval entries, all exposed through getters and setters. Field declarations are
 * spread among the accessors, which Java allows because instance fields are visible to every
 * method wherever they are declared. The ids and processid are Strings, while the four km counts
 * are ints that default to 0.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java computes one from the class's members. Adding, removing
 * or retyping a field therefore makes instances serialized earlier fail to load with
 * InvalidClassException.
 */
public class StudentRecord implements Serializable {
    /**
     * The id is a String, so compare ids with equals; it is null until set.
     */
    private String id;
    private String lessiondate;
    private String studentname;
    private String processid;
    private String studentgender;
    private String studentheadimageurl;
    /**
     * Totals and studied counts are stored as given, and nothing keeps study at or below total. In
     * int division, km2study 12 over km2total 20 gives 0, so cast to double first to get 0.6. A
     * total of 0 makes int division throw ArithmeticException.
     */
    private int km2total;
    private int km2study;
    private int km3total;
    private int km3study;
    private String teacherheadimageurl;
    /**
     * Serializing a record whose list holds entries also writes each TimeInterval. This throws
     * NotSerializableException unless that class is serializable too.
     */
    private ArrayList<TimeInterval> timedetails;
    private String studentclassname;
    private String studentphone;

    public String getStudentclassname() {
        return studentclassname;
    }

    public void setStudentclassname(String studentclassname) {
        this.studentclassname = studentclassname;
    }

    public String getStudentphone() {
        return studentphone;
    }

    public void setStudentphone(String studentphone) {
        this.studentphone = studentphone;
    }

    public int getKm2total() {
        return km2total;
    }

    public void setKm2total(int km2total) {
        this.km2total = km2total;
    }

    public int getKm2study() {
        return km2study;
    }

    public void setKm2study(int km2study) {
        this.km2study = km2study;
    }

    public int getKm3total() {
        return km3total;
    }

    public void setKm3total(int km3total) {
        this.km3total = km3total;
    }

    public int getKm3study() {
        return km3study;
    }

    public void setKm3study(int km3study) {
        this.km3study = km3study;
    }

    /**
     * status and status_display are separate Strings, and setting one does not update the other.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String teachername;

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * record.
     */
    public ArrayList<TimeInterval> getTimedetails() {
        return timedetails;
    }

    public void setTimedetails(ArrayList<TimeInterval> timedetails) {
        this.timedetails = timedetails;
    }

    public String getTeachergender() {
        return teachergender;
    }

    public void setTeachergender(String teachergender) {
        this.teachergender = teachergender;
    }

    private String teachergender;
    private String teacherid; // 教练id

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    /**
     * The accessor names keep the underscore, so any name-based property lookup sees the property
     * as status_display.
     */
    public String getStatus_display() {
        return status_display;
    }

    public void setStatus_display(String status_display) {
        this.status_display = status_display;
    }

    private String status_display;


    public String getLessiondate() {
        return lessiondate;
    }

    public void setLessiondate(String lessiondate) {
        this.lessiondate = lessiondate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentname() {
        return studentname;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public String getProcessid() {
        return processid;
    }

    public void setProcessid(String processid) {
        this.processid = processid;
    }

    public String getStudentgender() {
        return studentgender;
    }

    public void setStudentgender(String studentgender) {
        this.studentgender = studentgender;
    }

    public String getStudentheadimageurl() {
        return studentheadimageurl;
    }

    public void setStudentheadimageurl(String studentheadimageurl) {
        this.studentheadimageurl = studentheadimageurl;
    }

    /**
     * Teacher and student image URLs are independent Strings that are stored unchecked and are
     * null until set.
     */
    public String getTeacherheadimageurl() {
        return teacherheadimageurl;
    }

    public void setTeacherheadimageurl(String teacherheadimageurl) {
        this.teacherheadimageurl = teacherheadimageurl;
    }
}
