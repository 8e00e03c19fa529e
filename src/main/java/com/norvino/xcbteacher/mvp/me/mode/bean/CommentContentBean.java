/*
 * A response holder that adds a single content string to the result-code fields of ResultCodeBean.
 */
package com.norvino.xcbteacher.mvp.me.mode.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

/**
 * 已点评课程的评价内容
 */
public class CommentContentBean extends ResultCodeBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
