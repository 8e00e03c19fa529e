/*
 * Carries the StudyItem list that StudyItemsRequest builds, along with the code and message
 * inherited from ResultCodeBean.
 */
package com.norvino.xcbteacher.mvp.me.mode.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class LessionItemBean extends ResultCodeBean {
    private  ArrayList<StudyItem> items;

    public ArrayList<StudyItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<StudyItem> items) {
        this.items = items;
    }
}
