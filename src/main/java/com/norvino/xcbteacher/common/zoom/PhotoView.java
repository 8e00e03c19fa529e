/*
 * Image view that switches from centred fitting to matrix mode on the first pinch. From then on it
 * applies pinch scaling and one-finger dragging to a shared Matrix. Every touch goes to both a
 * scale detector and a gesture detector. A double tap or a new drawable returns the view to
 * FIT_CENTER, which also stops dragging, because dragging only acts in matrix mode.
 */
package com.norvino.xcbteacher.common.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.norvino.xcbteacher.common.view.image.RemoteImageView;

/**
 * 可缩放的图片：双指缩放，放大后可拖动，双击还原。
 */
public class PhotoView extends RemoteImageView {

    /**
     * The accumulated transform; it is seeded from the current image matrix when matrix mode
     * starts, so the image does not jump.
     */
    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Copying the fitted matrix before switching keeps the current on-screen placement
                // as the starting point for scaling.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Scales around the fingers' focus point; a factor of 1.1 enlarges the image by
                // 10% about that point.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScaleType() == ScaleType.MATRIX) {
                    // The distances run from the current event back to the previous one, so they
                    // are negated to move the image with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScaleType(ScaleType.FIT_CENTER);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // matrix is null when this runs before init, for example from a superclass constructor, so
        // the reset is skipped then.
        if (matrix != null) {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大后由本控件处理拖动，外层（如 ViewPager）不拦截
        getParent().requestDisallowInterceptTouchEvent(getScaleType() == ScaleType.MATRIX);
        // Returning true claims the whole gesture, so the detectors receive the later move and up
        // events.
        return true;
    }
}
