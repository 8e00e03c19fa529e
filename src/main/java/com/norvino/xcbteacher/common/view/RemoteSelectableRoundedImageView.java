/*
 * Shows remote images as circles: every bitmap set on the view, including the one ImageLoader
 * delivers through setImageBitmap, is wrapped in a circular RoundedBitmapDrawable before display.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.norvino.xcbteacher.common.view.image.RemoteImageView;

/**
 * RemoteImageView for avatars: every bitmap it shows, loaded or set, is cut to a circle.
 */
public class RemoteSelectableRoundedImageView extends RemoteImageView {

    public RemoteSelectableRoundedImageView(Context context) {
        super(context);
    }

    public RemoteSelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only bitmaps pass through here; the default drawable from setDefaultImage goes straight
        // to setImageDrawable and keeps its own shape.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bm);
        drawable.setCircular(true);
        setImageDrawable(drawable);
    }
}
