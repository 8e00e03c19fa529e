/*
 * Adds one int invitedId, which reads 0 until set, to the fields of ResultCodeBean.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

public class ResultAcceptInvitedBean extends ResultCodeBean {

    private int invitedId;

    public int getInvitedId() {
        return invitedId;
    }

    public void setInvitedId(int invitedId) {
        this.invitedId = invitedId;
    }
}
