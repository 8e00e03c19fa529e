/*
 * Extends ResultCodeBean with two ints, so a handler gets the result code plus the request's
 * disband id and type; both stay 0 when unset.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

/**
 * 处理解散申请的结果，带回请求里的申请 id 和处理类型
 */
public class ResultDisbandmentApplyTeacherBean extends ResultCodeBean {

    private int disbandId;
    private int type;

    public int getDisbandId() {
        return disbandId;
    }

    public void setDisbandId(int disbandId) {
        this.disbandId = disbandId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
