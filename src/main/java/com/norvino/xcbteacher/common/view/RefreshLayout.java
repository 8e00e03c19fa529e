/*
 * Sits around a list and watches touches in dispatchTouchEvent, where the press and latest finger
 * Y decide whether the drag was upward. A load starts when the finger lifts, or on any scroll, if
 * canLoad holds. isLoading then blocks further loads until the caller calls setLoading(false). The
 * list is taken from the first AbsListView child at layout time unless setListView was called.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh, plus "load more": when the user drags the child list up past its last row,
 * OnLoadListener.onLoad is called once for that drag. The list shows its own footer.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    protected AbsListView mListView;
    private OnLoadListener mOnLoadListener;
    /**
     * Minimum upward movement, in pixels for this device, for a drag to count.
     */
    private final int mTouchSlop;
    private float mYDown;
    private float mLastY;
    private boolean isLoading = false;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Searched only while no list is set, so a list given to setListView is kept.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof AbsListView) {
                    setListView((AbsListView) getChildAt(i));
                    break;
                }
            }
        }
    }

    public void setListView(AbsListView listView) {
        mListView = listView;
        // This replaces any scroll listener the list already had, since a list keeps only one.
        mListView.setOnScrollListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, so the readings stay comparable while the list scrolls under the
                // finger.
                mYDown = event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 列表最后一行已显示、手指上拉、当前未在加载
     */
    private boolean canLoad() {
        // Example: press at 800, latest at 760, slop 24 gives 800 − 760 = 40 ≥ 24, an upward drag.
        // After loadData resets mYDown to 0, this stays false until the next press.
        return mOnLoadListener != null && mListView != null && !isLoading && !isRefreshing()
                && isBottom() && mYDown - mLastY >= mTouchSlop;
    }

    private boolean isBottom() {
        return mListView.getAdapter() != null && mListView.getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1;
    }

    private void loadData() {
        // The drag is used up here, so callers that reset the loading flag at once in onLoad
        // still get one call per drag.
        mYDown = 0;
        mLastY = 0;
        isLoading = true;
        mOnLoadListener.onLoad();
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (canLoad()) {
            // Lets a load start while the finger is still down, once the last row scrolls into
            // view during an upward drag.
            loadData();
        }
    }

    /**
     * 上拉加载更多
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
