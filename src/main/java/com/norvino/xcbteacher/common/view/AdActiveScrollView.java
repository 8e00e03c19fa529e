/*
 * ScrollView that reports the vertical scroll direction to one listener. Each scroll change whose
 * vertical offset moves by more than SCROLLLIMIT pixels reports SCROLL_UP when the offset grows
 * and SCROLL_DOWN when it shrinks. SCROLL_DOWN is 16, so it never equals SCROLL_UP.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 监听滑动方向的
 * 滑动监听
 */
public class AdActiveScrollView extends ScrollView {
    /**滚动的最低有效阈值*/
    private static final int SCROLLLIMIT = 1;
    /**向上滚动*/
    public static final int SCROLL_UP = 1;
    /**向下滚动*/
    public static final int SCROLL_DOWN = SCROLL_UP<<4;
    
    /**
     * Only one listener is held. Null means directions are not reported.
     */
    private ScrollListener mListener;
    
    public AdActiveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public AdActiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AdActiveScrollView(Context context) {
        super(context);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // For example, oldt 100 and t 98 is a drop of 2, which is more than 1, so SCROLL_DOWN is
        // reported. A change of exactly 1 reports nothing, and horizontal changes are ignored.
        if(oldt > t && oldt - t > SCROLLLIMIT ){
            if(mListener!=null){
                mListener.scrollOritention(AdActiveScrollView.SCROLL_DOWN);
            }
        }else if(oldt < t && t - oldt > SCROLLLIMIT){
            if(mListener!=null){
                mListener.scrollOritention(AdActiveScrollView.SCROLL_UP);
            }
        }
    }

    public void setScrollListener(ScrollListener listener){
        mListener = listener;
    }

    public interface ScrollListener{
        public void scrollOritention(int oritention);
    }
}
