/*
 * Draws one bar, one page wide, whose position follows the pager's scroll. The page-change
 * callbacks fill mCurrentPage, mPositionOffset and mScrollState, and onDraw turns them into a
 * rectangle. setViewPager only supplies the page count and the starting page. With fading on, the
 * bar fades out after scrolling goes idle and returns to full opacity when scrolling starts.
 */
package com.norvino.viewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvino.xcbteacher.R;

/**
 * 标签下划线指示器：在当前页对应的标签下画一条线，随翻页滑动。它不向 ViewPager 注册监听，
 * 翻页事件由 TabPageIndicator.setOnPageChangeListener 转来。setFades(true) 时停止翻页后下划线淡出。
 */
public class UnderlinePageIndicatorEx extends View implements ViewPager.OnPageChangeListener {

    /**
     * Milliseconds to wait after scrolling goes idle before the fade starts. FADE_LENGTH is the
     * fade's duration in milliseconds.
     */
    private static final int FADE_DELAY = 300;

    private static final int FADE_LENGTH = 400;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;

    private int mCurrentPage;

    private float mPositionOffset;

    /**
     * Starts at 0, which is ViewPager.SCROLL_STATE_IDLE.
     */
    private int mScrollState;

    private boolean mFades = false;

    private final Runnable mFadeRunnable = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(FADE_LENGTH);
        }
    };

    public UnderlinePageIndicatorEx(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicatorEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(ContextCompat.getColor(context, R.color.vpi_underline));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setFades(boolean fades) {
        if (fades == mFades) {
            return;
        }
        mFades = fades;
        // Any pending or running fade is dropped and full opacity restored, whichever way the flag
        // changes.
        removeCallbacks(mFadeRunnable);
        animate().cancel();
        setAlpha(1f);
        if (fades) {
            postDelayed(mFadeRunnable, FADE_DELAY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // Example: 300 px wide, no padding and 3 pages gives 100 px per page. Page 1 scrolled
        // halfway (offset 0.5) draws the bar from 150 to 250.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While a scroll is running, onPageScrolled already moves the bar, so only an idle
        // selection jumps it straight to the page.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (!mFades) {
            return;
        }
        // Clearing the pending fade first means only the latest idle state schedules one.
        removeCallbacks(mFadeRunnable);
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            postDelayed(mFadeRunnable, FADE_DELAY);
        } else {
            animate().cancel();
            setAlpha(1f);
        }
    }
}
