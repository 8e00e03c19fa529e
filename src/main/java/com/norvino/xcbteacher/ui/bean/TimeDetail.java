/*
 * Mutable holder for one time entry: fmtime and totime strings, an id string and an int iscancel
 * flag, each read and written only through its own getter and setter. Nothing checks the values,
 * so the strings stay null and iscancel stays 0 until a setter runs.
 */
package com.norvino.xcbteacher.ui.bean;

public class TimeDetail {

    private String fmtime;
    private String timedetailid;
    private int iscancel;
    private String totime;

    public String getFmtime() {
        return fmtime;
    }

    public void setFmtime(String fmtime) {
        this.fmtime = fmtime;
    }

    public String getTimedetailid() {
        return timedetailid;
    }

    public void setTimedetailid(String timedetailid) {
        this.timedetailid = timedetailid;
    }

    public int getIscancel() {
        return iscancel;
    }

    public void setIscancel(int iscancel) {
        this.iscancel = iscancel;
    }

    public String getTotime() {
        return totime;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }
}
