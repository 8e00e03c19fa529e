/*
 * Holds the content of one pushed pass-through message: a title, the content text, an int type and
 * a data key. It is Serializable, so the whole message can be passed on as one value.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

/**
 * 推送透传消息的内容
 */
public class NoticePageBean implements Serializable {

    private String title;
    private String content;
    /**
     * Message kind. This class defines no codes, so the reader of the message decides what each
     * value means.
     */
    private int type;
    private String datakey;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDatakey() {
        return datakey;
    }

    public void setDatakey(String datakey) {
        this.datakey = datakey;
    }
}
