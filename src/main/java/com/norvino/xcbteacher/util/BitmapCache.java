/*
 * Loads local image files into bitmaps off the main thread and keeps them in an LRU memory cache
 * keyed by path. displayBmp picks the thumbnail path when there is one and answers at once from
 * the cache. On a cache miss it decodes on a new thread, caches any non-null result and posts the
 * callback to the main thread. Each instance has its own cache and handler.
 */
package com.norvino.xcbteacher.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.norvino.xcbteacher.Utility;

/**
 * 本地图片（草稿）的异步加载和内存缓存
 */
public class BitmapCache {

    private static final String TAG = "BitmapCache";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The budget is one eighth of the VM's maximum heap in bytes, and sizeOf also counts bytes, so
     * the units match; a 256 MB heap gives a 32 MB cache.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Row bytes times height is the pixel memory; a 100x100 ARGB_8888 bitmap has 400 bytes
            // per row, so it weighs 400 x 100 = 40000.
            return value.getRowBytes() * value.getHeight();
        }
    };

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * 有缩略图时读缩略图，否则读原图；加载完成后在主线程回调，params[0] 为 sourcePath
     */
    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        // The thumbnail wins, and the cache key is whichever path was chosen, so one image reached
        // by its thumbnail and by its source gets two entries.
        final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        if (TextUtils.isEmpty(path)) {
            LogUtil.e(TAG, "no paths pass in");
            return;
        }
        Bitmap cached = cache.get(path);
        // On a hit the callback runs at once, on the caller's thread.
        if (cached != null) {
            if (callback != null) {
                callback.imageLoad(iv, cached, sourcePath);
            }
            return;
        }
        // Read before the thread starts and passed to decodeFile as its size argument.
        final int maxSize = Utility.getScreenWidth();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = imageUtil.decodeFile(path, maxSize);
                // A null decode is not cached, so a later call tries again; the callback still
                // receives null.
                if (bitmap != null) {
                    cache.put(path, bitmap);
                }
                // The main-looper handler lets callbacks touch the ImageView. Passing sourcePath
                // as params[0] lets a callback tell which request finished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(iv, bitmap, sourcePath);
                        }
                    }
                });
            }
        }).start();
    }
}
