/*
 * Shows a small red dot badge: setup inflates the msg_view layout into this vertical, centred
 * layout, finds the BadgeView in it and hides it, and setBadgeview later shows or hides that dot.
 * All three constructors store the context before running the same setup.
 */
package com.norvino.xcbteacher.common.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.util.ScreenUtils;

/**
 * 小圆点消息显示
 */
public class MsgView  extends LinearLayout {

    private BadgeView mBadgeView;
    private Context mContext;

    public MsgView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Needs mContext set first, because the inflater is built from it; the inflated layout must
     * contain badge_view_red for the hide call below to reach a view.
     */
    private void initView() {
        /** 设置 gravity */
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        /** 将布局添加到容器中 */
        LayoutInflater.from(mContext).inflate(R.layout.msg_view, this, true);
        /** 初始化组件 */
        mBadgeView = (BadgeView) findViewById(R.id.badge_view_red);

        /** 默认隐藏 */
        mBadgeView.hide();
    }

    /**
     * 是否显示小圆点
     * @param isShown 是否显示
     */
    public void setBadgeview(boolean isShown){
        // Showing reapplies the background, a 6dp square size, 12dp margins and empty text on
        // every call, so the badge is always a plain dot; hiding touches nothing else.
        if(isShown){
            mBadgeView.setVisibility(View.VISIBLE);
            mBadgeView.setBackgroundResource(R.drawable.badge_view_bg);
            mBadgeView.setWidth(ScreenUtils.dpToPxInt(mContext, 6f));
            mBadgeView.setHeight(ScreenUtils.dpToPxInt(mContext, 6f));
            mBadgeView.setBadgeMargin(ScreenUtils.dpToPxInt(mContext, 12f), ScreenUtils.dpToPxInt(mContext, 12f));
            mBadgeView.setText("");
            mBadgeView.show();
        }else{
            mBadgeView.hide();
        }
    }

}
