/*
 * Read-only description of one ad. It holds ids and names, a title, links for the asset, detail
 * page, deep link and package download, and lists of tracker URLs for separate events. There are
 * no setters, so every value comes from deserialization. A key missing from the JSON leaves its
 * String or List field null and its int field 0.
 */
package com.norvino.xcbteacher.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One ad of AdsVersionBean.adlist. Gson fills it, so the field names are the JSON keys.
 */
public class AdVersionItemBean implements Serializable {
    private String adid;
    private String adname;
    private String adtype;
    /**
     * type and adtype are separate fields, one int and one String, filled from different keys.
     */
    private int type;
    private String title;
    private String sourceid;
    private String sourceurl;
    private String detailurl;
    private String deeplinkurl;
    private String download_package;
    private int switchpostion;
    /**
     * Each getter returns the stored list itself, so a caller's changes to it change this bean.
     */
    private List<String> imptrackers;
    private List<String> clicktrackers;
    private List<String> deeplinktrackers;
    private List<String> downloadbegintrackers;
    private List<String> downloadendtrackers;
    private List<String> installtrackers;
    private List<String> installedtrackers;

    public String getAdid() {
        return adid;
    }

    public String getAdname() {
        return adname;
    }

    public String getAdtype() {
        return adtype;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public String getDeeplinkurl() {
        return deeplinkurl;
    }

    /**
     * The underscore comes from the JSON key download_package.
     */
    public String getDownload_package() {
        return download_package;
    }

    public int getSwitchpostion() {
        return switchpostion;
    }

    public List<String> getImptrackers() {
        return imptrackers;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }

    public List<String> getDeeplinktrackers() {
        return deeplinktrackers;
    }

    public List<String> getDownloadbegintrackers() {
        return downloadbegintrackers;
    }

    public List<String> getDownloadendtrackers() {
        return downloadendtrackers;
    }

    public List<String> getInstalltrackers() {
        return installtrackers;
    }

    public List<String> getInstalledtrackers() {
        return installedtrackers;
    }
}
