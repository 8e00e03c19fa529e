package com.uuch.adlibrary.bean;

import java.io.Serializable;

/**
 * Stand-in for the uuch ad dialog library (not served by any registry): one ad of the dialog.
 */
public class AdInfo implements Serializable {
    private String activityId;
    private String activityImg;
    private String title;
    private String url;
    private String activityType;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
