/*
 * Holds one focus image of a task detail page: a numeric id and the image address, both stored
 * without checks.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

/**
 * 任务详情焦点图
 */
public class FocusDataBean {

    private int id;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
