/*
 * Adds one flag, noRead, to the inherited code, msg and data result fields. The flag is false
 * unless it is set.
 */
package com.norvino.xcbteacher.ui.bean;

/**
 * 是否有未读消息
 */
public class ISNOReadMsgBean extends ResultCodeBean {
    private boolean noRead;

    public boolean isNoRead() {
        return noRead;
    }

    public void setNoRead(boolean noRead) {
        this.noRead = noRead;
    }
}
