/*
 * Shows a text label with a red dot that can be overlaid on a container: setup inflates
 * text_badgeview, sizes badge_view_container from the stored dimensions and attaches a hidden
 * BadgeView to it. setText changes the label and setBadgeview shows or hides the dot. Only the
 * two-argument constructor reads styled attributes; the other constructors leave the text empty
 * and both dimensions at 0 before initView runs.
 */
package com.norvino.xcbteacher.common.view.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.util.ScreenUtils;

/**
 * 小圆点消息显示带文字的显示
 */
public class TextBadgeView extends LinearLayout {

    private BadgeView mBadgeView;
    private TextView mTxtMsg;
    private Context mContext;
    private View rootView;
    private String txtContent = "";
    /**
     * Container size in pixels, read from styled attributes and written into the container's
     * layout params in initView.
     */
    private float containerWidth;
    private float containerHeight;

    public TextBadgeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    public TextBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before initView so the text and size are ready when the layout is
        // built. Only the first attribute present is inspected for the text, which is taken only
        // when its index is 2; the width falls back to 80 px and the height to 50 px when missing.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.TextBadgeView);
        if(array.getIndexCount() > 0){
            int index = array.getIndex(0);
            if(index == 2){
                txtContent = array.getString(index);
            }
            containerWidth  = array.getDimension(1, 80);
            containerHeight = array.getDimension(0, 50);
        }

        mContext = context;
        initView();
    }

    public TextBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        /** 设置 gravity */
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        /** 将布局添加到容器中 */
        LayoutInflater.from(mContext).inflate(R.layout.text_badgeview, this, true);

        /** 初始化组件 */
        mTxtMsg = (TextView) findViewById(R.id.text_content);
        if(!TextUtils.isEmpty(txtContent))
            mTxtMsg.setText(txtContent);

        rootView = findViewById(R.id.badge_view_container);
        /** 调整容器的大小 */
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // The casts truncate the float dimensions, so 80.6 px becomes 80.
        lp.height = (int)containerHeight;
        lp.width  = (int)containerWidth;
        rootView.setLayoutParams(lp);

        // The badge is created with the resized container as its target, after the container has
        // its final size.
        mBadgeView = new BadgeView(mContext,rootView);
        mBadgeView.setBackgroundResource(R.drawable.badge_view_bg);
        /** 默认隐藏 */
        mBadgeView.hide();
    }

    /**
     * 设置文字内容
     * @param text 文字内容
     */
    public void setText(String text){
        mTxtMsg.setText(text);
    }

    /**
     * 是否显示小圆点
     * @param isShown 是否显示
     */
    public void setBadgeview(boolean isShown){
        // Same dot styling as in MsgView: background, 6dp square, 12dp margins and empty text,
        // reapplied on every show.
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
