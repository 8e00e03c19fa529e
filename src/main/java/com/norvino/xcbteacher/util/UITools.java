/*
 * Gives a HorizontalScrollView elastic edges. Extra padding is added once to each side of its
 * child, and the view starts scrolled past the left padding. After a touch ends, it scrolls back
 * inside the padded margins.
 */
package com.norvino.xcbteacher.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class UITools {

    /**
     * 横向滑动到两端时可多拉出 padding 像素，松手后弹回
     */
    public static void elasticPadding(final HorizontalScrollView scrollView, final int padding) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Remembers the child already padded, so repeated layout passes do not pad it again,
            // while a new child is padded once.
            private View paddedChild;

            @Override
            public void onGlobalLayout() {
                View child = scrollView.getChildAt(0);
                if (child != null && child != paddedChild) {
                    paddedChild = child;
                    child.setPadding(child.getPaddingLeft() + padding, child.getPaddingTop(),
                            child.getPaddingRight() + padding, child.getPaddingBottom());
                    // Scrolls past the left padding so the real content starts at the left edge.
                    scrollView.scrollTo(padding, 0);
                }
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Posted so the check runs after the scroll view has handled the up or cancel
                    // event.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            View child = scrollView.getChildAt(0);
                            if (child == null) {
                                return;
                            }
                            // max is the furthest scroll. With a 1200 px child, a 1000 px view and
                            // padding 50, max is 200, so resting positions lie from 50 to 150.
                            int max = child.getWidth() - scrollView.getWidth();
                            int x = scrollView.getScrollX();
                            if (x < padding) {
                                scrollView.smoothScrollTo(padding, 0);
                            } else if (x > max - padding) {
                                // Math.max keeps the target at least at padding when the content
                                // is narrower than twice the padding.
                                scrollView.smoothScrollTo(Math.max(padding, max - padding), 0);
                            }
                        }
                    });
                }
                // Returning false leaves the event to the scroll view, so normal scrolling still
                // works.
                return false;
            }
        });
    }
}
