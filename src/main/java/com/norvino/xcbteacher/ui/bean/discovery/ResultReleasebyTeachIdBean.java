/*
 * Adds one int, memberid, to the result carried by ResultCodeBean; it stays 0 unless a caller sets
 * it.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

/**
 * 移除成员的结果，带回请求里的成员 id
 */
public class ResultReleasebyTeachIdBean extends ResultCodeBean {

    private int memberid;

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }
}
