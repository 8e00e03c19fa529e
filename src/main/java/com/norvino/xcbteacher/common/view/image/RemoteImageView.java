/*
 * Image view that fetches its picture by URL through the shared ImageLoader, with memory and disk
 * caching, and shows a default drawable meanwhile. setImageUrl resets the view to the default and
 * starts a load; the loader's callbacks set mLoaded and notify the two optional listeners. mLoaded
 * and mUrl together make a repeated call for an image already shown do nothing, and they decide
 * whether setDefaultImage replaces what is on screen.
 */
package com.norvino.xcbteacher.common.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.norvino.xcbteacher.common.view.image.core.DisplayImageOptions;
import com.norvino.xcbteacher.common.view.image.core.ImageLoader;
import com.norvino.xcbteacher.common.view.image.core.assist.FailReason;
import com.norvino.xcbteacher.common.view.image.core.listener.ImageLoadingListener;

/**
 * ImageView that shows a remote image by URL. The default image (the XML src until
 * setDefaultImage replaces it) shows while nothing is loaded; an empty URL keeps it. In a recycled
 * row only the last URL set is shown.
 */
public class RemoteImageView extends ImageView {

    /**
     * Scale type stays NONE, so images are decoded at full size.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private String mUrl;
    private boolean mLoaded = false;
    private Drawable mDefaultDrawable;
    private LoadImageCompletedListener mLoadImageCompletedListener;
    private LoadImageCompleted mLoadImageCompleted;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor keeps the src as the default; the plain constructor leaves it
        // null, so resetting clears the view.
        mDefaultDrawable = getDrawable();
    }

    public void setImageUrl(String url) {
        // A repeat of a URL that is still loading is not skipped: mLoaded is false, so the load is
        // queued again.
        if (mLoaded && url != null && url.equals(mUrl)) {
            return;
        }
        mUrl = url;
        mLoaded = false;
        setImageDrawable(mDefaultDrawable);
        if (TextUtils.isEmpty(url)) {
            // Removing the view's entry makes any earlier load still in flight count as cancelled
            // when it returns, so it cannot replace the default.
            ImageLoader.getInstance().cancelDisplayTask(this);
            return;
        }
        ImageLoader.getInstance().displayImage(url, this, OPTIONS, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure reaches only LoadImageCompleted, with a message;
                // LoadImageCompletedListener hears of successes only.
                if (mLoadImageCompleted != null) {
                    mLoadImageCompleted.loadCompleted("图片加载失败");
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mLoaded = true;
                if (mLoadImageCompletedListener != null) {
                    mLoadImageCompletedListener.onLoadCompleted(loadedImage);
                }
                if (mLoadImageCompleted != null) {
                    mLoadImageCompleted.loadCompleted(null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        }, null);
    }

    public void setDefaultImage(int resId) {
        setDefaultImage(getResources().getDrawable(resId));
    }

    public void setDefaultImage(Drawable drawable) {
        mDefaultDrawable = drawable;
        // After a successful load the new default is only stored, for use with the next URL.
        if (!mLoaded) {
            setImageDrawable(drawable);
        }
    }

    public void setLoadImageCompleted(LoadImageCompletedListener listener) {
        mLoadImageCompletedListener = listener;
    }

    public void setLoadImageCompleted(LoadImageCompleted listener) {
        mLoadImageCompleted = listener;
    }

    /**
     * 图片加载成功
     */
    public interface LoadImageCompletedListener {
        void onLoadCompleted(Bitmap bitmap);
    }

    /**
     * 图片加载结束，errorString为null表示成功
     */
    public interface LoadImageCompleted {
        void loadCompleted(String errorString);
    }
}
