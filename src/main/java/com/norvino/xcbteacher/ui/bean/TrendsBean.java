/*
 * Holds one post in the feed, either from the server or a local draft, and the two ids tell which.
 * Its content pieces sit in publishEntities alongside the publish time, source, type text and a
 * count.
 */
package com.norvino.xcbteacher.ui.bean;

import java.util.ArrayList;

/**
 * 动态
 */
public class TrendsBean {

    /**
     * Both ids start non-null, so a fresh instance can be tested without a null check. Passing
     * null to setId or setDraftId removes that guarantee.
     */
    private String id = "";//服务器动态的id，草稿为空
    private String draftId = "";//草稿id，服务器动态为空
    private String publishtime;
    private String source;
    private String trendtype;
    /**
     * Defaults to 0. This class attaches no meaning to the number.
     */
    private int count;
    /**
     * Null until set. The setter keeps the caller's list itself, so later changes through either
     * reference are shared.
     */
    private ArrayList<PublishEntity> publishEntities;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTrendtype() {
        return trendtype;
    }

    public void setTrendtype(String trendtype) {
        this.trendtype = trendtype;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<PublishEntity> getPublishEntities() {
        return publishEntities;
    }

    public void setPublishEntities(ArrayList<PublishEntity> publishEntities) {
        this.publishEntities = publishEntities;
    }
}
