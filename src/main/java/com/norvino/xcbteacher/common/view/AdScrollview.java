/*
 * A ScrollView that calls an AdListener when the bottom of its last child lines up exactly with
 * the bottom of the visible area. When that happens it calls the listener instead of the normal
 * scroll-change handling.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class AdScrollview extends ScrollView {

    private AdListener listener;

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public AdScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdScrollview(Context context) {
        super(context);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 获取可视高度
        int height = getHeight();
        // 获取偏移高度
        int scrollHeight = getScrollY() + height;
        // 获取最后一个子控件的底部位置
        int WebViewHeight = getChildAt(getChildCount() - 1).getBottom();
        // 底部位置 = 内容高度 - 可视高度 -偏移高度
        int diff = (WebViewHeight - scrollHeight);
        // Only an exact match counts. For example, with a view height of 800, scrollY 1200 and a
        // last-child bottom of 2000, diff is 0 and the listener fires. Scrolling that stops a
        // pixel short does not fire it.
        if (diff == 0) {
            if (listener != null) {
                listener.onScrollAd();
            }
        }else{
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 屏幕滑到广告区域后回调
     */
    public interface AdListener {
        void onScrollAd();
    }
}
