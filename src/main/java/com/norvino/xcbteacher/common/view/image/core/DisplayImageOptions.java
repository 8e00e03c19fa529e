/*
 * Immutable settings for one ImageLoader.displayImage call: whether to use the memory cache and
 * the disk cache, and how to scale the decoded bitmap. The Builder collects the values and build
 * copies them into a new instance, so one Builder can produce several option sets.
 */
package com.norvino.xcbteacher.common.view.image.core;

import com.norvino.xcbteacher.common.view.image.core.assist.ImageScaleType;

/**
 * Options of one ImageLoader.displayImage call, made with the Builder.
 */
public final class DisplayImageOptions {

    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    private final ImageScaleType imageScaleType;

    private DisplayImageOptions(Builder builder) {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        imageScaleType = builder.imageScaleType;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public ImageScaleType getImageScaleType() {
        return imageScaleType;
    }

    public static class Builder {
        /**
         * Defaults are no caching at all and full-size decoding, so a bare build() makes the
         * loader download and decode every time.
         */
        private boolean cacheInMemory = false;
        private boolean cacheOnDisk = false;
        private ImageScaleType imageScaleType = ImageScaleType.NONE;

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
