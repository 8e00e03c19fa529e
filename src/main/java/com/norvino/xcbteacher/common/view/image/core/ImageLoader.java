/*
 * Singleton that loads http(s) images into ImageViews. displayImage records the URI each view
 * wants, then either takes a bitmap from the memory cache or hands the work to three worker
 * threads. The workers read the disk cache file or download, save, decode and cache the bitmap.
 * Every result goes through deliver on the main thread, which shows it only if the view still
 * wants that URI. Listeners hear of the start synchronously, and of progress, failure, completion
 * or cancellation on the main thread.
 */
package com.norvino.xcbteacher.common.view.image.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.norvino.xcbteacher.common.view.image.core.assist.FailReason;
import com.norvino.xcbteacher.common.view.image.core.assist.ImageScaleType;
import com.norvino.xcbteacher.common.view.image.core.listener.ImageLoadingListener;
import com.norvino.xcbteacher.common.view.image.core.listener.ImageLoadingProgressListener;
import com.norvino.xcbteacher.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads http(s) images off the main thread into ImageViews, with a memory cache and a disk cache
 * in the app's cache folder. Callbacks and the display run on the main thread. A view shows only
 * the image it asked for last: a result for an older request is dropped and reported as
 * cancelled.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Latest URI requested per view; weak keys let discarded views be collected, and deliver
     * compares against this map to drop stale results.
     */
    private final Map<ImageView, String> viewUris = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private ImageLoader() {
        // Cache budget is an eighth of the maximum heap in KB: a 256MB heap gives 32768KB, and
        // sizeOf counts each bitmap in KB too.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    /**
     * 取消该控件尚未显示的加载
     */
    public void cancelDisplayTask(ImageView view) {
        viewUris.remove(view);
    }

    public void displayImage(final String uri, final ImageView view, final DisplayImageOptions options,
                             final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener) {
        // Recorded before any work, so a result from an earlier request for this view is seen as
        // stale.
        viewUris.put(view, uri);
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        // A memory hit still goes through deliver, so it is shown on a later main-thread turn, not
        // inside this call.
        final Bitmap cached = options.isCacheInMemory() && uri != null ? memoryCache.get(uri) : null;
        if (cached != null) {
            deliver(uri, view, cached, listener);
            return;
        }
        final File cacheDir = new File(view.getContext().getApplicationContext().getCacheDir(), "images");
        // Read now, on the caller's thread; before layout both are 0, and decode then skips
        // scaling.
        final int targetWidth = view.getWidth();
        final int targetHeight = view.getHeight();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = null;
                    // The cache file name is the MD5 hex of the URI; a null URI throws here and
                    // ends as onLoadingFailed.
                    File file = new File(cacheDir, md5(uri));
                    if (options.isCacheOnDisk() && file.exists()) {
                        data = readAll(new FileInputStream(file), file.length(), null, uri, view);
                    }
                    if (data == null) {
                        data = download(uri, progressListener, view);
                        if (options.isCacheOnDisk()) {
                            cacheDir.mkdirs();
                            // Written to a temporary file and then renamed, so the cache name
                            // never holds a partial file; the finally removes the temporary file
                            // if the rename did not happen.
                            File tmp = File.createTempFile(file.getName(), ".tmp", cacheDir);
                            try {
                                FileOutputStream out = new FileOutputStream(tmp);
                                try {
                                    out.write(data);
                                } finally {
                                    out.close();
                                }
                                tmp.renameTo(file);
                            } finally {
                                tmp.delete();
                            }
                        }
                    }
                    bitmap = decode(data, options.getImageScaleType(), targetWidth, targetHeight);
                    if (bitmap == null) {
                        // Undecodable data is removed from the disk cache, so the next request
                        // downloads again.
                        file.delete();
                    }
                } catch (Exception e) {
                    // Any error, whether from the network, a file or decoding, is logged and
                    // reported as a failure below.
                    LogUtil.e(TAG, "load " + uri + " failed: " + e);
                }
                if (bitmap == null) {
                    // Failure is posted without the stale check that deliver makes, so it is
                    // reported even if the view has moved on to another URI.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLoadingFailed(uri, view, new FailReason());
                            }
                        }
                    });
                    return;
                }
                if (options.isCacheInMemory()) {
                    memoryCache.put(uri, bitmap);
                }
                deliver(uri, view, bitmap, listener);
            }
        });
    }

    private void deliver(final String uri, final ImageView view, final Bitmap bitmap, final ImageLoadingListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For example, a view asks for A and then B; if A finishes last, the map holds B,
                // so A is reported cancelled and B stays on screen.
                if (!uri.equals(viewUris.get(view))) {
                    if (listener != null) {
                        listener.onLoadingCancelled(uri, view);
                    }
                    return;
                }
                // The entry is cleared once the image is shown, so a later result for the same URI
                // is reported cancelled.
                viewUris.remove(view);
                view.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onLoadingComplete(uri, view, bitmap);
                }
            }
        });
    }

    private byte[] download(String uri, ImageLoadingProgressListener progressListener, ImageView view) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            // Any status other than 200 becomes an IOException and so a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length, which turns progress
            // reporting off in readAll.
            return readAll(conn.getInputStream(), conn.getContentLength(), progressListener, uri, view);
        } finally {
            conn.disconnect();
        }
    }

    private byte[] readAll(InputStream in, long total, final ImageLoadingProgressListener progressListener,
                           final String uri, final ImageView view) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                // Progress is posted once per 8KB read with the running byte count; disk reads
                // pass no progress listener.
                if (progressListener != null && total > 0) {
                    final int current = out.size();
                    final int all = (int) total;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onProgressUpdate(uri, view, current, all);
                        }
                    });
                }
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static Bitmap decode(byte[] data, ImageScaleType scaleType, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Subsampling applies only to EXACTLY with a known view size; otherwise the full image is
        // decoded.
        if (scaleType == ImageScaleType.EXACTLY && width > 0 && height > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            // Doubles the sample while the halved image still covers the target in both
            // directions: 4000x3000 into 500x400 stops at 4, giving 1000x750.
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            // A fresh Options clears inJustDecodeBounds, so the second call returns pixels.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    private static String md5(String s) throws Exception {
        // The 16 digest bytes become 32 lowercase hex characters; %02x on a byte prints its
        // unsigned value.
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
