/*
 * Adds no behaviour of its own and only exposes the two-argument constructor of the pinning list,
 * as used when it is inflated from layout XML.
 */
package com.norvino.xcbteacher.common.view.pinnedheader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分组列表，当前分组的标题固定在顶部；adapter 为 SectionedBaseAdapter。
 */
public class PinnedHeaderListView extends PinnedSectionListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
