package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the youth banner 1.4 API (not served by any registry): makes the view of a page
 * and shows one item of setImages() in it.
 */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
