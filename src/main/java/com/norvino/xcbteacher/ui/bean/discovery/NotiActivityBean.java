/*
 * Serializable carrier for three strings of an activity push; it stores only what a caller sets,
 * and each field is null until set.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import java.io.Serializable;

/**
 * 活动推送：datakey 拆出的 id、名称和地址
 */
public class NotiActivityBean implements Serializable {

    private String id;
    private String name;
    /**
     * Stored as given; nothing here checks its form.
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
