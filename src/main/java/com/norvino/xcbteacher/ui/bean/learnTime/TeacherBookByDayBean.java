/*
 * Holds one day's booking reply for a teacher: a lessionunit number and a list of
 * StuAppointInterval entries, on top of whatever ResultCodeBean carries.
 */
package com.norvino.xcbteacher.ui.bean.learnTime;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.StuAppointInterval;

import java.util.ArrayList;

public class TeacherBookByDayBean extends ResultCodeBean {
    private int lessionunit;
    /**
     * Starts as an empty list, so the getter returns null only after setAppointIntervalList is
     * given null.
     */
    private ArrayList<StuAppointInterval> appointIntervalList = new ArrayList<StuAppointInterval>();

    public int getLessionunit() {
        return lessionunit;
    }

    public void setLessionunit(int lessionunit) {
        this.lessionunit = lessionunit;
    }

    public ArrayList<StuAppointInterval> getAppointIntervalList() {
        return appointIntervalList;
    }

    public void setAppointIntervalList(ArrayList<StuAppointInterval> appointIntervalList) {
        this.appointIntervalList = appointIntervalList;
    }
}
