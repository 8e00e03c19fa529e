/*
 * Holds one student who booked the coach on a given day: id, name, phone, head image, sex and the
 * list of booked time slots (TimeDetail). The list is stored and returned by reference, so the
 * caller and this object share it.
 */
package com.norvino.xcbteacher.ui.bean;

import java.util.ArrayList;

/**
 * 某天预约了教练的学员及其预约时段
 */
public class OrderDetailBean {
    private String studentid;
    private String name;
    private String phone;
    private String headimageurl;
    /**
     * Sex as an int code. Its values are not defined in this class, and it reads as 0 when unset.
     */
    private int sex;
    /**
     * Stays null until the setter is called, so readers must check before iterating.
     */
    private ArrayList<TimeDetail> timeIntervallist;

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadimageurl() {
        return headimageurl;
    }

    public void setHeadimageurl(String headimageurl) {
        this.headimageurl = headimageurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public ArrayList<TimeDetail> getTimeIntervallist() {
        return timeIntervallist;
    }

    public void setTimeIntervallist(ArrayList<TimeDetail> timeIntervallist) {
        this.timeIntervallist = timeIntervallist;
    }
}
