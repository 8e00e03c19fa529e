/*
 * Serializable holder for one member listed in a disband request. Besides the request id, it
 * carries the member's name, avatar URL, member id and contribution text. It has plain getters and
 * setters with no checks, so unset strings stay null and unset ints stay 0.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import java.io.Serializable;

/**
 * 申请解散的成员小组：id 是解散申请的 id
 */
public class InvitedDisbandNumberBean implements Serializable {

    private int id;
    private String name;
    private String headerImgUrl;
    /**
     * Separate from id, so code that acts on the member rather than the request must read this
     * field.
     */
    private int memberId;
    private String contribution;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
}
