package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for UMeng share 6.x (not served by any registry): a share thumbnail, given by URL or
 * by drawable resource id.
 */
public class UMImage {
    private String url;
    private int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }
}
