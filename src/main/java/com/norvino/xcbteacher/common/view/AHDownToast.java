/*
 * A Toast with a custom view: a full-width LinearLayout holding a centered 40dp text bar, anchored
 * to the bottom of the screen. Empty or null text falls back to a built-in network-unavailable
 * message. setBlue recolors the bar for success or error. setPosition lifts it by the measured
 * height of a target view. Every constructor runs init, which builds the view that setText and
 * setBlue later change, so those calls only work after construction.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.util.ScreenUtils;

public class AHDownToast extends Toast {
    private LinearLayout ll;
    private TextView view;
    private String warnText;
    private Context context;

    public AHDownToast(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AHDownToast(Context context, String warnText, View target) {
        super(context);
        this.context = context;
        this.warnText = warnText;
        setPosition(target);
        init();
    }

    public AHDownToast(Context context, String warnText) {
        super(context);
        this.context = context;
        this.warnText = warnText;
        init();
    }

    private void init() {
        ll = new LinearLayout(context);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);

        view = new TextView(context);
        // The bar is a fixed 40dp high whatever the text length, converted to pixels for this
        // context by ScreenUtils.
        final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 40f));
        view.setLayoutParams(lp2);
        view.setGravity(Gravity.CENTER);
        // TextUtils.isEmpty treats null and "" alike, so both show the default message.
        view.setText(TextUtils.isEmpty(warnText) ? "当前网络不可用，请检查网络设置" : warnText);
        view.setBackgroundColor(context.getResources().getColor(R.color.bgcolor08));
        view.setTextColor(context.getResources().getColor(R.color.textcolor09));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);

        ll.addView(view);
        setView(ll);
        // Stretches the toast across the width and places it 45dp above the bottom edge.
        setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, ScreenUtils.dpToPxInt(context, 45f));
    }

    public void setText(String warnText) {
        this.warnText = warnText;
        this.view.setText(TextUtils.isEmpty(this.warnText) ? "当前网络不可用，请检查网络设置" : this.warnText);
    }

    /**
     * Despite the name, false selects the red error background; the text color is the same in both
     * cases, and the 0.96 alpha applies only from Honeycomb, where View.setAlpha exists.
     */
    public void setBlue(boolean isSuccess) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(0.96f);
        }
        if (isSuccess) {
            view.setBackgroundColor(context.getResources().getColor(R.color.toast_hint_success_blue_light));
            view.setTextColor(context.getResources().getColor(R.color.textcolor09));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.toast_hint_error_red));
            view.setTextColor(context.getResources().getColor(R.color.textcolor09));
        }
    }

    /**
     * getMeasuredHeight is 0 until the target has been measured, so calling this before layout
     * places the toast at the bottom edge, as a null target does.
     */
    public void setPosition(View target) {
        if (target == null) {
            setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        } else {
            setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, target.getMeasuredHeight());
        }
    }
}
