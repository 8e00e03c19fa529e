/*
 * Carries one advertisement's id, name, switch time, type and resource list as mutable fields with
 * only getters and setters. Because it implements Serializable, Java serialization also writes the
 * resource list and every element in it.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告
 */
public class AdsBean implements Serializable{
    private int adid;
    private String adname;
    /**
     * A plain int that nothing here converts or checks; it reads 0 until set.
     */
    private int switchtime;
    private int adtype;
    /**
     * Null until setAdsBeanResources runs. The getter returns this same list object, so any change
     * a caller makes to it shows up in the bean.
     */
    private ArrayList<AdsBeanResource> adsBeanResources;


	public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public int getSwitchtime() {
        return switchtime;
    }

    public void setSwitchtime(int switchtime) {
        this.switchtime = switchtime;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public ArrayList<AdsBeanResource> getAdsBeanResources() {
        return adsBeanResources;
    }

    public void setAdsBeanResources(ArrayList<AdsBeanResource> adsBeanResources) {
        this.adsBeanResources = adsBeanResources;
    }
}
