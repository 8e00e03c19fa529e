/*
 * initDatas lays out one view per adapter row in a horizontal LinearLayout that is created on
 * first use and cleared on each later call. Clicking an item selects it through setIndexView and
 * then reports the click. setIndexView can also be called directly to select an item and scroll it
 * to the middle.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向日期条：条目由 adapter 生成，点击时选中该条目并回调，选中的条目滚动到中间。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initDatas(BaseAdapter adapter) {
        if (mContainer == null) {
            mContainer = new LinearLayout(getContext());
            mContainer.setOrientation(LinearLayout.HORIZONTAL);
            addView(mContainer);
        }
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so every item is a fresh view.
            View view = adapter.getView(i, null, mContainer);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIndexView(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
            mContainer.addView(view);
        }
    }

    /**
     * 选中第index项并滚动到中间
     */
    public void setIndexView(int index) {
        // Before initDatas there is nothing to select.
        if (mContainer == null) {
            return;
        }
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setSelected(i == index);
        }
        // An index out of range leaves every item unselected and does not scroll.
        if (index >= 0 && index < mContainer.getChildCount()) {
            final View selected = mContainer.getChildAt(index);
            // Posted so it runs after layout and reads real positions. In a 720 px view, an item
            // at left 600 and 120 wide gives 600 − (720 − 120) / 2 = 300.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 条目点击回调
     */
    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }
}
