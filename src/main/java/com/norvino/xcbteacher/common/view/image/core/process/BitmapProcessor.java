package com.norvino.xcbteacher.common.view.image.core.process;

import android.graphics.Bitmap;

/**
 * Single hook that maps an original bitmap to a processed bitmap.
 */
public interface BitmapProcessor {
    /**
     * 对图片进行处理
     *
     * @param bitmap 原图片
     * @return 处理后的图片
     */
    Bitmap process(Bitmap bitmap);
}
