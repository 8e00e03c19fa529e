/*
 * Pull-to-refresh layout that, when a list has been set, asks that list whether the content can
 * still scroll up.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull to refresh for a layout whose list is not its direct child: the list given to setListView
 * decides whether the content can still scroll up.
 */
public class ScrollSwipeRefreshLayout extends RefreshLayout {

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // canScrollVertically(-1) is true while the list is scrolled away from its top; with no
        // list set, the parent class decides.
        if (mListView != null) {
            return mListView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
