/*
 * ImageButton counterpart of WordImageView, built from XML only because it has just the
 * AttributeSet constructor.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 同 WordImageView，用于代码取作 ImageButton 的按钮。
 */
public class WordImageButton extends ImageButton {

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so the word lies on top of the image.
        WordImageView.drawWord(this, canvas);
    }
}
