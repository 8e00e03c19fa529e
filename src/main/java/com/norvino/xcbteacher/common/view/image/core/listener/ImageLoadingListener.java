package com.norvino.xcbteacher.common.view.image.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.norvino.xcbteacher.common.view.image.core.assist.FailReason;

/**
 * Listener for image loading process.
 *
 */
public interface ImageLoadingListener {
	/**
	 * Is called when image loading task was started
	 *
	 * @param imageUri Image URI
	 * @param view     View for image. Can be null
	 */
	void onLoadingStarted(String imageUri, View view);

	/**
	 * Is called when an error was occurred during image loading
	 *
	 * @param imageUri Image URI
	 * @param view     View for image. Can be null
	 * @param failReason {@link FailReason The reason} why image loading was failed
	 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/**
	 * Is called when image is loaded successfully
	 *
	 * @param imageUri      Image URI
	 * @param view          View for image. Can be null
	 * @param loadedImage   Bitmap of loaded and decoded image
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/**
	 * Is called when image loading task was cancelled.
	 *
	 * @param imageUri Image URI
	 * @param view     View for image. Can be null
	 */
	void onLoadingCancelled(String imageUri, View view);
}
