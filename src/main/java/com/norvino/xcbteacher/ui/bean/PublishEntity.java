package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

/**
 * 动态的一段内容：type 0 文字，1 图片
 */
public class PublishEntity implements Serializable {

    private int type;
    private String content;
    private PicBean image;
    private PicBean smallImg;
    private int isSucessPublish;
    private String returnUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PicBean getImage() {
        return image;
    }

    public void setImage(PicBean image) {
        this.image = image;
    }

    public PicBean getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(PicBean smallImg) {
        this.smallImg = smallImg;
    }

    public int getIsSucessPublish() {
        return isSucessPublish;
    }

    public void setIsSucessPublish(int isSucessPublish) {
        this.isSucessPublish = isSucessPublish;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
