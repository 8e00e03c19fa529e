/*
 * Holds an evaluation summary: the text of the latest evaluation, how many there are and when the
 * last one arrived. count starts at 0 and lasttime stays null until set.
 */
package com.norvino.xcbteacher.ui.bean;

/**
 * 评价摘要：最新一条的内容、总数和时间
 */
public class SystemMsgBean {
    private String content;
    private int count;
    private String lasttime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }
}
