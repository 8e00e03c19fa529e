/*
 * A Serializable holder for one lesson slot of a student: start and end times as strings, a status
 * code and the lesson id.
 */
package com.norvino.xcbteacher.mvp.me.mode.bean;

import java.io.Serializable;

/**
 * 教学记录中某个学员的一节课（时间段）
 */
public class LessionTimeBean implements Serializable {
    private String startTime;
    private String endTime;
    /**
     * Only 0, 1 and 2 are given a meaning in the field note; the setter accepts any int.
     */
    private int lessionStatus;//0 点评 1 已点评 2 缺勤
    private int lessionId;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getLessionStatus() {
        return lessionStatus;
    }

    public void setLessionStatus(int lessionStatus) {
        this.lessionStatus = lessionStatus;
    }

    public int getLessionId() {
        return lessionId;
    }

    public void setLessionId(int lessionId) {
        this.lessionId = lessionId;
    }
}
