/*
 * Gathers an int level and three nested beans: TaskGroupByFreeMan, TaskGroupOneTwoBean and
 * TaskGroupThreeMemberBean, on top of the fields of ResultCodeBean. Nothing in this class ties
 * level to which nested bean is filled.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

public class TaskGroupByLevelBean extends ResultCodeBean {
    /**
     * Only level has an explicit default; the three nested beans have no initializer and stay null
     * until set, so each must be null-checked before use.
     */
    private int level = 0;
    private TaskGroupByFreeMan freeMan;
    private TaskGroupOneTwoBean oneTwoBean;
    private TaskGroupThreeMemberBean threeMemberBean;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public TaskGroupByFreeMan getFreeMan() {
        return freeMan;
    }

    public void setFreeMan(TaskGroupByFreeMan freeMan) {
        this.freeMan = freeMan;
    }

    public TaskGroupOneTwoBean getOneTwoBean() {
        return oneTwoBean;
    }

    public void setOneTwoBean(TaskGroupOneTwoBean oneTwoBean) {
        this.oneTwoBean = oneTwoBean;
    }

    public TaskGroupThreeMemberBean getThreeMemberBean() {
        return threeMemberBean;
    }

    public void setThreeMemberBean(TaskGroupThreeMemberBean threeMemberBean) {
        this.threeMemberBean = threeMemberBean;
    }
}
