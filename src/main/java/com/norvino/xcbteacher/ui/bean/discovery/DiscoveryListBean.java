/*
 * Adds a list of DiscoverBean entries to the fields of ResultCodeBean.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

public class DiscoveryListBean extends ResultCodeBean {


    /**
     * Package-private with no initializer, so getList returns null until setList runs.
     */
    ArrayList<DiscoverBean> list;

    public ArrayList<DiscoverBean> getList() {
        return list;
    }

    public void setList(ArrayList<DiscoverBean> list) {
        this.list = list;
    }
}
