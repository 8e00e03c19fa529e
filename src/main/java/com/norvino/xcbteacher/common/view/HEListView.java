/*
 * Extends ListView with one footer row, made of a progress bar and a text button, that is added at
 * construction and then shown or collapsed in place. Every constructor runs init, so the footer is
 * attached and getFooterViewsCount is 1 from the start. Both showFooterView overloads set the
 * footer's content container to 44dp high or to 0 high instead of removing the footer. They re-add
 * the footer only if none is attached. The one-argument form shows the spinner, while the
 * two-argument form hides the spinner and shows the given text. Both end by calling setSelection
 * with getBottom().
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norvino.xcbteacher.R;

/**
 * <p/>
 * 自定义ListView，增加底部提示Footer
 */
public class HEListView extends ListView {
    private View mListViewFooter;
    private ProgressBar mFooterProgress;
    private Button mFooterText;

    public HEListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HEListView(Context context) {
        super(context);
        init(context);
    }

    public HEListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.f_item_list, null);
        mFooterProgress = (ProgressBar) mListViewFooter.findViewById(R.id.floading);
        mFooterText = (Button) mListViewFooter.findViewById(R.id.loadstate);
        // Starting state: the spinner is hidden but still takes space, and the text is shown.
        mFooterProgress.setVisibility(View.INVISIBLE);
        mFooterText.setVisibility(View.VISIBLE);
        addFooterView(mListViewFooter);
    }

    /**
     * 显示/隐藏上拉进度条
     *
     * @param bshow true显示，false隐藏
     */
    public void showFooterView(boolean bshow) {
        if (bshow) {
            // Guards against attaching the same footer twice.
            if (mListViewFooter != null
                    && getFooterViewsCount() == 0) {
                addFooterView(mListViewFooter);
            }

            // The container's layout params must be RelativeLayout.LayoutParams, or this cast
            // throws ClassCastException.
            RelativeLayout contentContainer = (RelativeLayout) mListViewFooter.findViewById(R.id.f_item_list_footer_content_container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            // The int cast truncates: density 2.0 gives 88px, and density 2.625 gives 115.5, so
            // 115px.
            params.height = (int) (getContext().getResources().getDisplayMetrics().density * 44);//44dp转换为px
            contentContainer.setLayoutParams(params);
            mFooterProgress.setVisibility(View.VISIBLE);
            mListViewFooter.invalidate();
        } else if (mListViewFooter != null
                && getFooterViewsCount() == 1) {
            // Hiding only acts when exactly one footer is attached; a height of 0 collapses the
            // row while keeping it in the list.
            RelativeLayout contentContainer = (RelativeLayout) mListViewFooter.findViewById(R.id.f_item_list_footer_content_container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            params.height = 0;
            contentContainer.setLayoutParams(params);
            mFooterProgress.setVisibility(View.INVISIBLE);
            mListViewFooter.invalidate();
        }
        // Runs after either branch, and also when a hide request finds no footer attached.
        setSelection(getBottom());
    }

    /**
     * 显示底部提示文字
     *
     * @param bShow true显示，false隐藏
     * @param text 提示文字
     */
    public void showFooterView(boolean bShow, String text) {
        if (bShow) {
            if (mListViewFooter != null && getFooterViewsCount() == 0) {
                addFooterView(mListViewFooter);
            }
            RelativeLayout contentContainer = (RelativeLayout) mListViewFooter.findViewById(R.id.f_item_list_footer_content_container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            params.height = (int) (getContext().getResources().getDisplayMetrics().density * 44);//44dp转换为px
            contentContainer.setLayoutParams(params);
            mFooterProgress.setVisibility(View.INVISIBLE);
            // The text is only replaced when showing; hiding leaves the last text in the button.
            mFooterText.setText(text);
            mListViewFooter.invalidate();
        } else if (mListViewFooter != null && getFooterViewsCount() == 1) {
            RelativeLayout contentContainer = (RelativeLayout) mListViewFooter.findViewById(R.id.f_item_list_footer_content_container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            params.height = 0;
            contentContainer.setLayoutParams(params);
            mFooterProgress.setVisibility(View.INVISIBLE);
            mListViewFooter.invalidate();
        }
        setSelection(getBottom());
    }
}
