/*
 * Draws the view's contentDescription as text on top of its image, through a static helper that
 * WordImageButton shares.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 占位图的图片按钮：把它的字（contentDescription）画在图上，字随按钮显隐，代码换图时也照画。
 */
public class WordImageView extends ImageView {

    /**
     * Shared by every instance; drawWord sets align and size again on each call before drawing.
     */
    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas);
    }

    /** 有图时画字：黑色，居中，12sp，放不下时缩到按钮宽。 */
    static void drawWord(ImageView view, Canvas canvas) {
        CharSequence word = view.getContentDescription();
        if (word == null || view.getDrawable() == null) {
            return;
        }
        PAINT.setTextAlign(Paint.Align.CENTER);
        // Font is 12sp unless the view's width divided by the character count is smaller: a
        // 40px-wide view with 4 characters gets 10px.
        PAINT.setTextSize(Math.min(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                view.getResources().getDisplayMetrics()), view.getWidth() / (float) word.length()));
        // ascent is negative, so this baseline centres the text vertically.
        canvas.drawText(word.toString(), view.getWidth() / 2f,
                (view.getHeight() - PAINT.ascent() - PAINT.descent()) / 2f, PAINT);
    }
}
