/*
 * A plain holder with no validation: status stores any int, and detailTime is kept as one string
 * rather than split into start and end.
 */
package com.norvino.xcbteacher.mvp.studentmanager.mode.bean;

/**
 * 学员某次约课中的一个学时段："detail_time"（如 08:00-09:00）及其状态（0 已完成，2 缺勤）
 */
public class StudentTimeDetailBean {
    private String detailTime;
    private int status;

    public String getDetailTime() {
        return detailTime;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
