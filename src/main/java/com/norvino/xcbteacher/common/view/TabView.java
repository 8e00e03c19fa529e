/*
 * One bottom-bar cell built in code from a TabItem: a centred icon over a 12sp label, with
 * setTabIconTextColor switching its look between states.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.ui.bean.TabItem;

/**
 * 底部导航的一项：图标在上，文字在下。
 */
public class TabView extends LinearLayout {

    private ImageView mIcon;
    private TextView mLabel;

    public TabView(Context context, TabItem tabItem) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        // setImageLevel in setTabIconTextColor changes the icon only if this drawable varies with
        // level, as a level-list does.
        mIcon.setImageResource(tabItem.imageResId);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLabel = new TextView(context);
        // lableResId is a string resource id, so setText(int) looks the text up.
        mLabel.setText(tabItem.lableResId);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param iconLevel 图标的 level（0 未选中，10 选中）
     * @param textColor 文字颜色
     */
    public void setTabIconTextColor(int iconLevel, int textColor) {
        mIcon.setImageLevel(iconLevel);
        mLabel.setTextColor(textColor);
    }
}
