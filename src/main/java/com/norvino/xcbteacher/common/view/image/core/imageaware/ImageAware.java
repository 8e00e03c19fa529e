package com.norvino.xcbteacher.common.view.image.core.imageaware;

/**
 * A view that a BitmapDisplayer shows a bitmap in.
 */
public interface ImageAware {
}
