/*
 * A holder that pairs a name with a separate string sort key; no ordering logic lives here.
 */
package com.norvino.xcbteacher.mvp.me.mode.bean;

/**
 * 训练项目
 */
public class StudyItem {
    private String name;
    private String sortkey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortkey() {
        return sortkey;
    }

    public void setSortkey(String sortkey) {
        this.sortkey = sortkey;
    }
}
