/*
 * Holds one picture in the large-image viewer: its index within the set and the address of the big
 * picture. Both are stored without checks.
 */
package com.norvino.xcbteacher.ui.bean;

/**
 * 大图浏览里的一张图片
 */
public class ImageEntity {
    private int index;
    private String bigPic;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }
}
