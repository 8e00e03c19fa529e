/*
 * Shrinks picked photos by power-of-two sampling and saves them as JPEG files for the avatar and
 * publishing flows. decodeFile performs the two-pass decode that both saveCacheForSmall (480 on
 * the long side) and getRawBitmap (1280) rely on, and save writes the result at quality 80.
 * Callers get back a file path or, when publishing, an entity whose image URL has been updated.
 */
package com.norvino.xcbteacher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.ui.bean.PublishEntity;

import java.io.File;
import java.io.FileOutputStream;

public class imageUtil {

    private static final String TAG = "imageUtil";
    // 头像缩小后的最长边
    private static final int HEADER_SIZE = 480;
    // 发布图片的最长边
    private static final int PUBLISH_SIZE = 1280;

    /**
     * 页面销毁时释放 ImageView 持有的图片
     */
    public static void clearImgMemory(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * 把选中的照片缩小后存到缓存目录，返回缓存文件路径
     */
    public static String saveCacheForSmall(String realPath) {
        // When the image cannot be decoded, the original path is returned unchanged, so the caller
        // always receives a usable path.
        Bitmap bitmap = decodeFile(realPath, HEADER_SIZE);
        if (bitmap == null) {
            return realPath;
        }
        File file = new File(AppContext.getContext().getCacheDir(), "header_" + System.currentTimeMillis() + ".jpg");
        // The bitmap is recycled on both branches and must not be used after this method returns.
        if (save(bitmap, file)) {
            bitmap.recycle();
            return file.getAbsolutePath();
        }
        bitmap.recycle();
        return realPath;
    }

    public static Bitmap getHeaderImageView(String path) {
        // Decodes at full size, with no sampling.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 读取要发布的图片（过大时按比例缩小）
     */
    public static Bitmap getRawBitmap(String path) {
        return decodeFile(path, PUBLISH_SIZE);
    }

    /**
     * 发布前把图片存到发布目录，并把图片地址改为保存后的文件
     */
    public static void publishSaveCache(PublishEntity publishEntity, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The name is taken from the current time in milliseconds, so each save creates a separate
        // file.
        File file = new File(DiskUtil.SaveDir.getSDCARDPublishPhoto(), System.currentTimeMillis() + ".jpg");
        // The URL changes only after a successful save. The bitmap is not recycled here, so the
        // caller keeps ownership of it.
        if (save(bitmap, file)) {
            publishEntity.getImage().setUrl(file.getAbsolutePath());
        }
    }

    /**
     * 按最长边 maxSize 采样读取图片
     */
    static Bitmap decodeFile(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Doubles the sample size while halving again would still leave the long side at least
        // maxSize. For 4000x3000 with 1280, the size is 2 (4000/4 = 1000 < 1280), giving about
        // 2000x1500. With 480, the size is 8, giving about 500x375. An image already shorter than
        // 2 * maxSize is decoded at full size.
        while (longSide / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private static boolean save(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result of compress is returned, so false means the JPEG was not written.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }
}
