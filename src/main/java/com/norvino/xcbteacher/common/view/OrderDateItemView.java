/*
 * Inflates its own row layout into itself and keeps the three child views found there; the setters
 * write straight to them.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;

/**
 * 日期条中的一天：日期（MM-dd）、星期，有学员约课（state "1"）时显示一个圆点。
 */
public class OrderDateItemView extends LinearLayout {

    private TextView mDateText;
    private TextView mWeeklyText;
    private View mStateView;

    public OrderDateItemView(Context context) {
        super(context);
        init(context);
    }

    public OrderDateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the inflated views its children, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.order_date_item_view, this, true);
        mDateText = (TextView) findViewById(R.id.order_date_txt);
        mWeeklyText = (TextView) findViewById(R.id.order_weekly_txt);
        mStateView = findViewById(R.id.order_state_dot);
    }

    public void setOrderDate(String date) {
        mDateText.setText(date);
    }

    public void setOrderWeekly(String weekly) {
        mWeeklyText.setText(weekly);
    }

    public void setState(String bookState) {
        // Any value other than exactly "1", null included, hides the dot. INVISIBLE keeps its
        // space, so dates line up whether or not a dot shows.
        mStateView.setVisibility("1".equals(bookState) ? View.VISIBLE : View.INVISIBLE);
    }
}
