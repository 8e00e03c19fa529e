/*
 * Describes one picture of an ad as it arrives in a resource list: a numeric id, the picture
 * address, a detail address and a title. It is Serializable, so a whole list of pictures can be
 * handed on as one value.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

/**
 * One picture of an ad (data.resourcelist[] of GETRESOURCELISTBYPAGE).
 */
public class AdsBeanResource implements Serializable {
    private String detailurl;
    /**
     * Numeric id of the picture. Like every int field, it reads as 0 when the source never sets
     * it.
     */
    private int sourceid;
    private String sourceurl;
    private String title;

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public int getSourceid() {
        return sourceid;
    }

    public void setSourceid(int sourceid) {
        this.sourceid = sourceid;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
