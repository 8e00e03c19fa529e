/*
 * Plain holder for one activity: id, name, start and end time, remark and resource URL, with
 * getters and setters and no checks.
 */
package com.norvino.xcbteacher.ui.bean;

/**
 * 活动
 */
public class ActiveBean {
    private int id;
    private String activityname;
    /**
     * Start and end times are stored as strings exactly as given, with no parsing.
     */
    private String starttime;
    private String endtime;
    /**
     * 介绍和时间，以"/r"隔开
     */
    private String remark;
    private String resourceurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResourceurl() {
        return resourceurl;
    }

    public void setResourceurl(String resourceurl) {
        this.resourceurl = resourceurl;
    }
}
