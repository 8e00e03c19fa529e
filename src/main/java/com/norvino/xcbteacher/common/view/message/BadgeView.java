/*
 * Badge text view placed in a layout from XML, or attached in code over a target view's top-right
 * corner. Attaching reuses a FrameLayout parent or swaps a new FrameLayout into the target's
 * place; setBadgeMargin then offsets the badge, and show and hide toggle it.
 */
package com.norvino.xcbteacher.common.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红点/角标：放在布局中，或贴在目标控件的右上角；show/hide 切换显示。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, View target) {
        super(context);
        setGravity(Gravity.CENTER);
        attachToTarget(target);
    }

    /**
     * 目标的父控件是 FrameLayout 时直接加入，否则用一个 FrameLayout 包住目标
     */
    protected void attachToTarget(View target) {
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this, badgeParams);
            return;
        }
        // The target must already have a parent ViewGroup here; its index and layout params are
        // read before removal, so the wrapper takes over the exact slot, weights and sizes
        // included.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        // The target fills the wrapper, and the badge, added last, draws above it.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, badgeParams);
    }

    /**
     * @param horizontal 距右边
     * @param vertical   距上边
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        // Needs MarginLayoutParams, which the badge has after attachToTarget; setLayoutParams is
        // called again so the new margins are laid out.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.rightMargin = horizontal;
        params.topMargin = vertical;
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
