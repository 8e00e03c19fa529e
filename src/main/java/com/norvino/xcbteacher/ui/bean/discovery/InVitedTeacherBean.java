/*
 * Holds a teacher shown in the invite screens: name, head image address, numeric id, group level
 * and a first letter for grouping by initial.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import java.io.Serializable;

/**
 * 受邀/可邀请的教练：id 在可邀请列表里是教练 id，在邀请列表里是邀请 id
 */
public class InVitedTeacherBean implements Serializable {

    private String name;
    private String headerUrl;
    private int id;
    /**
     * Level as an int, which reads as 0 when unset. No range is defined here.
     */
    private int groupLevel;
    /**
     * Unlike StudentInfo, this class is not Comparable, so sorting by firstLetter needs an
     * external Comparator that also handles null.
     */
    private String firstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
