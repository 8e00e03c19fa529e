/*
 * Draws a copy of the current section's header row over the top of the list and slides it up as
 * the next header arrives. The list installs its own scroll listener, so every scroll event
 * reaches updatePinnedSection. That method finds the nearest pinned row at or above the first
 * visible one, builds and measures a detached view for it, and computes an upward offset.
 * dispatchDraw then paints that view after the children. A data-set observer on the adapter drops
 * the cached view whenever the data change, so the next scroll rebuilds it.
 */
package com.norvino.xcbteacher.common.view.pinnedheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows (view types the adapter marks pinned) stay at the top while their
 * rows scroll under them; the next section pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {

    /**
     * 列表的 adapter 指明哪些 view type 是分组标题
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Returns true for view types that should stay pinned; isPinned calls it with the type
         * that getItemViewType of the unwrapped adapter reports.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The caller's listener; setOnScrollListener stores it here because the list's own listener
     * must stay installed, and every event is forwarded to it first.
     */
    private OnScrollListener mDelegateOnScrollListener;
    /**
     * A detached view obtained from the adapter and drawn in dispatchDraw; it is never added as a
     * child, and when it is null nothing extra is drawn.
     */
    private View mPinnedView;
    /**
     * The list position the cached view was built for, or -1 when there is none.
     */
    private int mPinnedPosition = -1;
    /**
     * Vertical draw offset, always 0 or negative: it pushes the pinned view up while the next
     * header overlaps it.
     */
    private int mTranslateY;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clearing the cache makes updatePinnedSection ask the adapter for a fresh view on the
            // next scroll, so an old header is not drawn after the data change.
            mPinnedView = null;
            mPinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedSection(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because the overridden setter only records a delegate and would
        // never install this listener.
        super.setOnScrollListener(mOnScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mDelegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(mDataSetObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        // Drops any pinned view built from the previous adapter, even when the new adapter is
        // null.
        mDataSetObserver.onChanged();
    }

    private boolean isPinned(int position) {
        ListAdapter adapter = getAdapter();
        // With list header views, getAdapter returns the wrapper, so the position is shifted to
        // index the wrapped adapter; with 1 header view, list position 3 becomes adapter position
        // 2.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            position -= getHeaderViewsCount();
        }
        // Header views (negative positions), footers (at or past the count) and adapters that
        // don't mark pinned types are never pinned.
        if (!(adapter instanceof PinnedSectionListAdapter) || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedSection(int firstVisibleItem, int visibleItemCount) {
        int section = -1;
        // Walks back from the first visible row to the nearest pinned one; with no visible rows
        // nothing is searched and section stays -1.
        for (int p = firstVisibleItem; p >= 0 && visibleItemCount > 0; p--) {
            if (isPinned(p)) {
                section = p;
                break;
            }
        }
        // Nothing is pinned when no header precedes the first row, or when that header is itself
        // the first row and fully below the top padding, because the real row already shows it.
        if (section < 0 || (section == firstVisibleItem && getChildAt(0).getTop() >= getPaddingTop())) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        // A view is built only when the section changes; passing a null convertView makes the
        // adapter create a new view that is not shared with the list's children.
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = getAdapter().getView(section, null, this);
            mPinnedPosition = section;
            ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
            // Uses the header's fixed height when its layout params give one and lets it size
            // itself otherwise; the width always matches the list's content width.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY);
            mPinnedView.measure(widthSpec, heightSpec);
            // Laid out at the origin; its on-screen place comes from the canvas translation in
            // dispatchDraw.
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        }
        mTranslateY = 0;
        int pinnedBottom = getPaddingTop() + mPinnedView.getHeight();
        // Looks for the next header among the visible rows; if its top is above the pinned view's
        // bottom, the pinned view is shifted up by the overlap, so pinnedBottom 60 and a next top
        // of 45 give mTranslateY -15.
        for (int p = section + 1; p < firstVisibleItem + visibleItemCount; p++) {
            if (isPinned(p)) {
                View next = getChildAt(p - firstVisibleItem);
                if (next != null && next.getTop() < pinnedBottom) {
                    mTranslateY = next.getTop() - pinnedBottom;
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the pinned header covers the rows scrolling beneath it.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
            drawChild(canvas, mPinnedView, getDrawingTime());
            canvas.restore();
        }
    }
}
