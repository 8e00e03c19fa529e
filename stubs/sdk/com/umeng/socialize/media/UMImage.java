package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for UMeng share 6.x (not served by any registry): a share thumbnail, given by URL or
 * by drawable resource id; the URL is kept (null for a resource).
 */
public class UMImage {
    private String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
    }

    public String getUrl() {
        return url;
    }
}
