/*
 * Plain row for a student in a task, holding a name, avatar URL, id, status code and index letter.
 * Unlike the group member bean it does not implement Serializable.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

/**
 * 任务里推荐的学员及其状态
 */
public class TaskStudentBean {

    private String name;
    private String headerImageUrl;
    private int id;
    /**
     * An int code whose meanings are not defined here.
     */
    private int status;
    /**
     * Stays null until a caller sets it; it is not computed from name.
     */
    private String firstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
