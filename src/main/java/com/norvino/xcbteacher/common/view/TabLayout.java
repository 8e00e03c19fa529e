/*
 * Bottom bar that builds one TabView per TabItem in a horizontal row of equal-width cells and
 * reports taps by index; highlighting the chosen tab is left to the caller.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norvino.xcbteacher.ui.bean.TabItem;

import java.util.ArrayList;

/**
 * 底部导航栏：每个 TabItem 一个等宽的 TabView，点击时回调其序号。
 */
public class TabLayout extends LinearLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(ArrayList<TabItem> tabs, final OnTabClickListener listener) {
        // Clears earlier tabs, so calling initData again rebuilds the row instead of appending to
        // it.
        removeAllViews();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TabView tabView = new TabView(getContext(), tabs.get(i));
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is called without a null check, so initData needs a non-null one.
                    listener.onTabClick(position);
                }
            });
            // Width 0 with weight 1 splits the width equally: four tabs in 1080px get 270px each.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * 导航点击回调
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
