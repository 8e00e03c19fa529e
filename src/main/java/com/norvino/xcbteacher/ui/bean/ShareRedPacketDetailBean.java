package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

/**
 * 分享的红包被领取、报名、参加科目一、到账的一条记录
 */
public class ShareRedPacketDetailBean implements Serializable {
    private String phone;
    private String receivetime;
    private String headimageurl;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public String getHeadimageurl() {
        return headimageurl;
    }

    public void setHeadimageurl(String headimageurl) {
        this.headimageurl = headimageurl;
    }
}
