/*
 * A response holder for the update check that extends ResultCodeBean with release text, a version
 * string, a force flag and a download address; it only stores values.
 */
package com.norvino.xcbteacher.mvp.main.model.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

/**
 * The newest version the server offers (GET_VERSION).
 */
public class CheckVersionInfoBean extends ResultCodeBean {
    private String content;
    private String version;
    /**
     * Kept as an int rather than a boolean, so callers compare it with a number; this class does
     * not decide what the number means.
     */
    private int isForce;
    private String downloadurl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
}
