/*
 * Serializable row for one group member, holding a name, avatar URL, member id, contribution text
 * and an index letter; plain accessors only.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import java.io.Serializable;

/**
 * 小组成员
 */
public class TaskGroupNumberBean implements Serializable {

    private String name;
    private String headerImgUrl;
    private int memberId;
    private String contribution;
    /**
     * Not derived from name here, so a caller must set it. StringUtil.getFirstLetter is one
     * source: it returns a single uppercase A–Z letter or "#".
     */
    private String firstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
