package com.norvino.xcbteacher.common.view.image.core.assist;

/**
 * Handed to ImageLoadingListener.onLoadingFailed when an image could not be loaded; the loader
 * logs the cause itself.
 */
public class FailReason {
}
