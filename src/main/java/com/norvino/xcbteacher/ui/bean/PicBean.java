package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

/**
 * 图片地址和宽高
 */
public class PicBean implements Serializable {

    private String url;
    private int picwidth;
    private int picheight;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPicwidth() {
        return picwidth;
    }

    public void setPicwidth(int picwidth) {
        this.picwidth = picwidth;
    }

    public int getPicheight() {
        return picheight;
    }

    public void setPicheight(int picheight) {
        this.picheight = picheight;
    }
}
