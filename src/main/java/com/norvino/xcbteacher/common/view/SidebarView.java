/*
 * Draws a vertical letter index whose height is split into 27 equal slots, A to Z then #, and maps
 * touch position to a slot. Down and move events highlight that slot, tint the whole strip, report
 * the letter to the listener and show it in the optional overlay TextView. Any other action clears
 * the highlight and hides the overlay.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvino.xcbteacher.util.ScreenUtils;

/**
 * 右侧字母索引条：A-Z 和 #。按下或滑动时报告手指下的字母，并在浮层 TextView 中显示它。
 */
public class SidebarView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnLetterClickedListener mListener;
    private TextView mTextView;
    /**
     * Index into LETTERS of the highlighted letter, or -1 when no finger is down.
     */
    private int choose = -1;
    private boolean showBkg = false;
    private Paint paint = new Paint();

    public SidebarView(Context context) {
        super(context);
    }

    public SidebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnLetterClickedListener(OnLetterClickedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int width = getWidth();
        // Integer slot height, so any remainder of the height stays empty at the bottom; the
        // baseline of letter i sits at the bottom of its slot.
        int singleHeight = getHeight() / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(ScreenUtils.dpToPxInt(getContext(), 12f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps touch y to a slot: with a height of 540, y = 45 gives 45 / 540 * 27 = 2.25, so
        // index 2, which is C. Results outside 0..26 are ignored below.
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showBkg = true;
                // Fires only when the finger enters a different slot, so moving within one letter
                // reports it once.
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (mListener != null) {
                        mListener.onLetterClicked(LETTERS[c]);
                    }
                    if (mTextView != null) {
                        mTextView.setText(LETTERS[c]);
                        mTextView.setVisibility(View.VISIBLE);
                    }
                }
                invalidate();
                break;
            default:
                showBkg = false;
                // Resetting to -1 lets the next press on the same letter fire again.
                choose = -1;
                if (mTextView != null) {
                    mTextView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 选中字母回调
     */
    public interface OnLetterClickedListener {
        void onLetterClicked(String letter);
    }
}
