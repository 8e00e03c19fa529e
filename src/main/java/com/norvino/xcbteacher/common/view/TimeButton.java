/*
 * Countdown button for requesting a code: onclickForTime disables it, and a Handler re-posts tick
 * every second to show the remaining seconds until the button re-enables. onCreate sets the
 * starting state, and onDestroy removes any pending tick.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取短信验证码的倒计时按钮：onclickForTime 后 60 秒内不可点击，每秒显示剩余秒数加 textAfter，
 * 结束后恢复可点击并显示 textBefore。
 */
public class TimeButton extends Button {

    private static final long LENGTH = 60 * 1000;

    private String textAfter = "秒后重新获取";
    private String textBefore = "点击获取验证码";
    private long timeLeft;
    private final Handler handler = new Handler();

    /**
     * Shows the count before lowering it, so a 60000ms start shows 60, 59 ... 1, and the 61st run,
     * 60 seconds later, restores the button.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (timeLeft <= 0) {
                setEnabled(true);
                setText(textBefore);
                return;
            }
            setText(timeLeft / 1000 + textAfter);
            timeLeft -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示初始文字，可点击
     */
    public void onCreate(Bundle savedInstanceState) {
        setEnabled(true);
        setText(textBefore);
    }

    public void onDestroy() {
        handler.removeCallbacks(tick);
    }

    /**
     * 开始倒计时
     */
    public void onclickForTime() {
        // Dropping a pending tick first keeps a second call from running two countdowns at double
        // speed.
        handler.removeCallbacks(tick);
        timeLeft = LENGTH;
        setEnabled(false);
        tick.run();
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        return this;
    }
}
