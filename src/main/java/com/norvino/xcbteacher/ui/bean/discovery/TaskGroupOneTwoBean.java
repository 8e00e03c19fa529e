/*
 * Holds one task group's details: names, URLs and reward texts as strings, three profit sums as
 * doubles, group ids and an isApplyDisband flag as ints, and two member lists. Every field sits
 * behind a plain getter and setter with no checks or derived values, so nothing here keeps the
 * sums, lists and ids consistent with each other.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import java.util.ArrayList;

public class TaskGroupOneTwoBean {
    private String teacherName;
    private String h5Url;
    private String parentGroup;
    private String tryDriveReward;
    private String buyCarReward;
    private String headerUrl;
    /**
     * profitSum, tryDriveProfiteSum and activityProfitSum are binary doubles, so sums built from
     * them are not exact decimals: 0.1 + 0.2 gives 0.30000000000000004, which shows if a caller
     * prints or compares them without rounding.
     */
    private double profitSum;
    /**
     * myContribution, like tryDriveReward and buyCarReward, is a String, so using it as a number
     * needs a parse that fails on non-numeric text.
     */
    private String myContribution;
    /**
     * groupId and createdGroupId are separate ints, each 0 until set; this class never copies one
     * into the other.
     */
    private int groupId;
    private int isApplyDisband;
    private double tryDriveProfiteSum;
    private double activityProfitSum;
    /**
     * Both lists start empty and their getters return the same instances, so a caller that adds to
     * a returned list changes this bean; a setter swaps the reference and can store null.
     */
    private ArrayList<InvitedDisbandNumberBean> invitedDisbandNumberList = new ArrayList<InvitedDisbandNumberBean>();
    private ArrayList<TaskGroupNumberBean> taskGroupNumberlist = new ArrayList<TaskGroupNumberBean>();
    private int createdGroupId;

    public ArrayList<InvitedDisbandNumberBean> getInvitedDisbandNumberList() {
        return invitedDisbandNumberList;
    }

    public void setInvitedDisbandNumberList(ArrayList<InvitedDisbandNumberBean> invitedDisbandNumberList) {
        this.invitedDisbandNumberList = invitedDisbandNumberList;
    }

    public ArrayList<TaskGroupNumberBean> getTaskGroupNumberlist() {
        return taskGroupNumberlist;
    }

    public void setTaskGroupNumberlist(ArrayList<TaskGroupNumberBean> taskGroupNumberlist) {
        this.taskGroupNumberlist = taskGroupNumberlist;
    }

    public double getTryDriveProfiteSum() {
        return tryDriveProfiteSum;
    }

    public void setTryDriveProfiteSum(double tryDriveProfiteSum) {
        this.tryDriveProfiteSum = tryDriveProfiteSum;
    }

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

    public String getParentGroup() {
        return parentGroup;
    }

    public void setParentGroup(String parentGroup) {
        this.parentGroup = parentGroup;
    }

    public double getProfitSum() {
        return profitSum;
    }

    public void setProfitSum(double profitSum) {
        this.profitSum = profitSum;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public double getActivityProfitSum() {
        return activityProfitSum;
    }

    public void setActivityProfitSum(double activityProfitSum) {
        this.activityProfitSum = activityProfitSum;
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

    public int getCreatedGroupId() {
        return createdGroupId;
    }

    public void setCreatedGroupId(int createdGroupId) {
        this.createdGroupId = createdGroupId;
    }

    public int getIsApplyDisband() {
        return isApplyDisband;
    }

    public void setIsApplyDisband(int isApplyDisband) {
        this.isApplyDisband = isApplyDisband;
    }
}
