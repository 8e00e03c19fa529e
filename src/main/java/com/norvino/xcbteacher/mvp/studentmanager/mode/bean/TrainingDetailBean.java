/*
 * Holds the parsed reply to the study-progress request: the student's name, avatar URL, studied
 * and total time, and the list of booked dates. The result code and message come from
 * ResultCodeBean, and TrainingRequest fills both parts.
 */
package com.norvino.xcbteacher.mvp.studentmanager.mode.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class TrainingDetailBean extends ResultCodeBean {
    private ArrayList<LessionForDateBean> lessionForDateBeans;
    private String name;
    /**
     * Filled from the "image_url" field of the reply's data object.
     */
    private String HeaderImageUrl;
    /**
     * Read from "study" and "total" as integers; the code shown does not convert their units.
     */
    private int studiedTime;
    private int totalTime;

    /**
     * TrainingRequest always sets this list on success, possibly empty, before the bean reaches a
     * listener.
     */
    public ArrayList<LessionForDateBean> getLessionForDateBeans() {
        return lessionForDateBeans;
    }

    public void setLessionForDateBeans(ArrayList<LessionForDateBean> lessionForDateBeans) {
        this.lessionForDateBeans = lessionForDateBeans;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderImageUrl() {
        return HeaderImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        HeaderImageUrl = headerImageUrl;
    }

    public int getStudiedTime() {
        return studiedTime;
    }

    public void setStudiedTime(int studiedTime) {
        this.studiedTime = studiedTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
