/*
 * Adds a list of TaskItemBean entries to the fields of ResultCodeBean.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class TaskItemListBean extends ResultCodeBean {
    /**
     * Starts empty, and getTaskItemBeenList returns this same instance rather than a copy, so
     * caller edits show in the bean.
     */
    private ArrayList<TaskItemBean> taskItemBeenList = new ArrayList<TaskItemBean>();

    public ArrayList<TaskItemBean> getTaskItemBeenList() {
        return taskItemBeenList;
    }

    public void setTaskItemBeenList(ArrayList<TaskItemBean> taskItemBeenList) {
        this.taskItemBeenList = taskItemBeenList;
    }
}
