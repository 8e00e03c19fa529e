/*
 * Holds one row of the draft box: a string id, an int type, a time and the content text. All four
 * are stored as given, with no parsing or checks.
 */
package com.norvino.xcbteacher.ui.bean;

/**
 * 草稿箱的一行
 */
public class DraftsEntity {

    private String id;
    /**
     * Kind of draft. No codes are defined in this class, so whoever writes and reads it decides
     * what each value means.
     */
    private int type;
    private String time;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
