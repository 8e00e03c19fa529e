/*
 * Holds one discovery item: a string id, a name, a banner image address, the h5Url address and a
 * publish time, all as text. It is Serializable, so an item can be passed on as one value. Nothing
 * here checks the addresses or parses the time.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import java.io.Serializable;

public class DiscoverBean implements Serializable {

    private String id;
    private String name;
    private String bannerUrl;
    private String h5Url;
    private String publishTime;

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

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
