/*
 * Item decoration that leaves a 1dp gap under every RecyclerView item, the last one included.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvino.xcbteacher.util.ScreenUtils;

/**
 * RecyclerView 条目之间留出固定间隔。
 */
public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;

    public SimplePaddingDecoration(Context context) {
        dividerHeight = ScreenUtils.dpToPxInt(context, 1f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is set, after the parent call has zeroed all sides, so items get space
        // below and none above.
        outRect.bottom = dividerHeight;
    }
}
