/*
 * Holds one profit row: teacherName, headerUrl and a contribution string, plus an int groupLevel
 * that reads 0 until set.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

public class TaskGroupProfitBean {

    private String teacherName;
    private String headerUrl;
    /**
     * contribution is text, so sorting or summing rows by it needs a parse first.
     */
    private String contribution;
    private int groupLevel;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }
}
