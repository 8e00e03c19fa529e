/*
 * Holds the day-by-day teaching records that the record requests parse, next to the code and
 * message inherited from ResultCodeBean.
 */
package com.norvino.xcbteacher.mvp.me.mode.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class CoachRecordBeanList extends ResultCodeBean {

    private ArrayList<CoachRecordBean> beans;

    public ArrayList<CoachRecordBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<CoachRecordBean> beans) {
        this.beans = beans;
    }
}
