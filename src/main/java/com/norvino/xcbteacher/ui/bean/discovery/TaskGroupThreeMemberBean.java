/*
 * Adds eight task-group fields to those of ResultCodeBean: teacher name, URLs, reward and
 * contribution strings, an int groupId and an int isApplyDisband flag.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

/**
 * All eight field names also appear in TaskGroupOneTwoBean, but the two classes share no type, so
 * a change to one does not carry over to the other.
 */
public class TaskGroupThreeMemberBean extends ResultCodeBean {
    private String teacherName;
    private String h5Url;
    private String tryDriveReward;
    private String buyCarReward;
    private String headerUrl;
    private String myContribution;
    /**
     * groupId and isApplyDisband read 0 and the strings read null until set, so a caller cannot
     * tell an unset int from a real 0 here.
     */
    private int groupId;
    private int isApplyDisband;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getTryDriveReward() {
        return tryDriveReward;
    }

    public void setTryDriveReward(String tryDriveReward) {
        this.tryDriveReward = tryDriveReward;
    }

    public String getBuyCarReward() {
        return buyCarReward;
    }

    public void setBuyCarReward(String buyCarReward) {
        this.buyCarReward = buyCarReward;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getMyContribution() {
        return myContribution;
    }

    public void setMyContribution(String myContribution) {
        this.myContribution = myContribution;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getIsApplyDisband() {
        return isApplyDisband;
    }

    public void setIsApplyDisband(int isApplyDisband) {
        this.isApplyDisband = isApplyDisband;
    }
}
