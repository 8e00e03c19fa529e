/*
 * EXACTLY takes effect only when the view had a size at the time displayImage was called.
 */
package com.norvino.xcbteacher.common.view.image.core.assist;

/**
 * How ImageLoader sizes a decoded image: NONE keeps the full size, EXACTLY scales it down to the
 * size of the target view.
 */
public enum ImageScaleType {
    NONE,
    EXACTLY
}
