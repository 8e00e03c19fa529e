/*
 * Serializable holder for one recommended student: name, header image URL, an int studentId and
 * firstLetter, each behind a plain getter and setter.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import java.io.Serializable;

public class RecommendStudentBean implements Serializable {
    private String name;
    private String headerImageUrl;
    private int studentId;
    /**
     * Stored as given and not derived from name here, so it matches name only if the caller sets
     * both in step.
     */
    private String firstLetter;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
