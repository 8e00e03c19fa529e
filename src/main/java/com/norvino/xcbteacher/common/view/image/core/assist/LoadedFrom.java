/*
 * Names the three sources ImageLoader takes a bitmap from.
 */
package com.norvino.xcbteacher.common.view.image.core.assist;

/**
 * Where a displayed bitmap came from.
 */
public enum LoadedFrom {
    NETWORK,
    DISC_CACHE,
    MEMORY_CACHE
}
