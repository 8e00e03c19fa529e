/*
 * Flattens sections into one list in which each section contributes a header row followed by its
 * items. Subclasses supply counts and views by (section, index), and locate turns a flat position
 * into that pair. The public getters use locate to route each position to a header or to an item.
 * Header rows get view type 0, which the pinning list treats as pinned.
 */
package com.norvino.xcbteacher.common.view.pinnedheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组 adapter：每组先是一行组标题，再是该组的各项。列表位置与（组，组内位置）在此换算。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        // Each section adds one header row plus its items, so counts 2 and 3 give 3 + 4 = 7.
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /**
     * 第section组标题在列表中的位置
     */
    public int getPositionForSection(int section) {
        // Sums the same per-section sizes for the sections before this one; with counts 2 and 3,
        // section 1's header is at position 3.
        int position = 0;
        for (int i = 0; i < section; i++) {
            position += getCountForSection(i) + 1;
        }
        return position;
    }

    /**
     * @return {组, 组内位置}，组标题的组内位置为 -1
     */
    private int[] locate(int position) {
        // Scans the sections until the position falls before a section's end, and position - start
        // - 1 is -1 for the header row. With counts 2 and 3, position 4 passes end 3, stops at end
        // 7 and gives {1, 0}.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return new int[]{i, position - start - 1};
            }
            start = end;
        }
        // Positions at or past the total count yield {-1, -1}, which the callers below handle as a
        // header of section -1.
        return new int[]{-1, -1};
    }

    @Override
    public Object getItem(int position) {
        int[] p = locate(position);
        // Header rows have no item, so null is returned for them here and id -1 in getItemId.
        return p[1] < 0 ? null : getItem(p[0], p[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] p = locate(position);
        return p[1] < 0 ? -1 : getItemId(p[0], p[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] p = locate(position);
        if (p[1] < 0) {
            return getSectionHeaderView(p[0], convertView, parent);
        }
        return getItemView(p[0], p[1], convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Each call runs a full locate scan over the sections.
        return locate(position)[1] < 0 ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == HEADER_VIEW_TYPE;
    }
}
