/*
 * Groups one date with its day-level isbook and isfull flags and a list of StuAppointInterval
 * entries.
 */
package com.norvino.xcbteacher.ui.bean;

import java.util.ArrayList;

public class StudentAppointBean {
    /**
     * Null until setIntervallist runs, and the getter returns the stored list, not a copy. The day
     * flags are set separately and are not computed from the intervals, so the two can disagree.
     */
    private ArrayList<StuAppointInterval> intervallist ;
    private String date ;
    private int isbook ;
    private int isfull ;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsbook() {
        return isbook;
    }

    public void setIsbook(int isbook) {
        this.isbook = isbook;
    }

    public int getIsfull() {
        return isfull;
    }

    public void setIsfull(int isfull) {
        this.isfull = isfull;
    }

    public ArrayList<StuAppointInterval> getIntervallist() {
        return intervallist;
    }

    public void setIntervallist(ArrayList<StuAppointInterval> intervallist) {
        this.intervallist = intervallist;
    }
}
