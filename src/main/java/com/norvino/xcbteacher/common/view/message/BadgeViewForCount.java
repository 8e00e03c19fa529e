/*
 * A small count badge that starts hidden, is attached to a target view, and is shown only while
 * its count is positive.
 */
package com.norvino.xcbteacher.common.view.message;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.norvino.xcbteacher.R;

/**
 * 数字角标：贴在目标控件右上角，数量小于等于 0 时隐藏。
 */
public class BadgeViewForCount extends BadgeView {

    public BadgeViewForCount(Context context) {
        super(context, (AttributeSet) null);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        setBackgroundResource(R.drawable.badge_view_bg);
        hide();
    }

    public void setTargetView(View target) {
        attachToTarget(target);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // The text is set even for zero or negative counts, so the last value stays in the view
        // while it is hidden: 0 hides the badge, and 3 shows "3".
        if (count > 0) {
            show();
        } else {
            hide();
        }
    }
}
