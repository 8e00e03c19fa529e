/*
 * Holds the counters and income shown on the user's own page; MeInfoRequest fills it from the data
 * object of a successful response.
 */
package com.norvino.xcbteacher.mvp.me.mode.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

/**
 * 我
 */
public class MeInfoBean extends ResultCodeBean{
    private int retPacketCount;//红包数
    private int unReadMsgCount;//新信息总数
    /**
     * Kept as text rather than a number, because MeInfoRequest reads it with getString; a numeric
     * 12.5 in the response arrives here as the string "12.5".
     */
    private String profit;//总收入
    private int waitCommentCount;//待评论数

    public int getWaitCommentCount() {
        return waitCommentCount;
    }

    public void setWaitCommentCount(int waitCommentCount) {
        this.waitCommentCount = waitCommentCount;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public int getRetPacketCount() {
        return retPacketCount;
    }

    public void setRetPacketCount(int retPacketCount) {
        this.retPacketCount = retPacketCount;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }
}
