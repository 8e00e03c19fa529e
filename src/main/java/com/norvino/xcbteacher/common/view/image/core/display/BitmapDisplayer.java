package com.norvino.xcbteacher.common.view.image.core.display;

import android.graphics.Bitmap;

import com.norvino.xcbteacher.common.view.image.core.assist.LoadedFrom;
import com.norvino.xcbteacher.common.view.image.core.imageaware.ImageAware;

/**
 * Responsible for displaying {@link android.graphics.Bitmap bitmaps} in {@link ImageAware image aware views}.
 */
public interface BitmapDisplayer {
	/**
	 * Displays bitmap in {@link ImageAware}
	 *
	 * @param bitmap    Bitmap to display
	 * @param imageAware {@link ImageAware Image aware view}
	 * @param loadedFrom Source the bitmap was loaded from
	 */
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
