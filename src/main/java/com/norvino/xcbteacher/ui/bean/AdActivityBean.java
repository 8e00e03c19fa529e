/*
 * Holds one ad activity record with an id, a title, an image resource address and a detail page
 * address. It is Serializable, so a whole record can be passed on as one Java-serialized value.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

/**
 * 广告活动：标题、资源图片地址、活动详情页地址
 */
public class AdActivityBean implements Serializable {
    private int id;
    private String title;
    private String resourceurl;
    private String detailhtmlurl;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResourceurl(String resourceurl) {
        this.resourceurl = resourceurl;
    }

    public String getDetailhtmlurl() {
        return detailhtmlurl;
    }

    public void setDetailhtmlurl(String detailhtmlurl) {
        this.detailhtmlurl = detailhtmlurl;
    }
}
