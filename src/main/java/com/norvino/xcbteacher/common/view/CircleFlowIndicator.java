/*
 * Draws a row of dots: `count` dots in the inactive paint, then one active dot drawn over the dot
 * at currentIndex. Dot centres are spaced four radii apart. The view measures its own size from
 * count and radius unless an exact size is given. CarouselImagePager drives it through setCount
 * and setCurrentIndex.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.util.ScreenUtils;

/**
 * 底部轮播和左右轮播
 */
public class CircleFlowIndicator extends View {

    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    /**
     * The default of 6 dots applies until setCount is called.
     */
    public int count = 6;// 默认是6个
    //当前圆点位置
    private int currentIndex = 0;
    private final static int STYLE_STROKE = 0;
    private final static int STYLE_FILL = 1;

    public CircleFlowIndicator(Context context) {
        super(context);
        initColors(Color.WHITE, Color.WHITE, STYLE_FILL, STYLE_STROKE);
        // The radius is given as 8 dp and converted to pixels.
        radius = ScreenUtils.dpToPx(getContext(), 8);

    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        // The styled attributes are read by raw index, and the two style constants double as index
        // values here.
        int styleInactive = typedArray.getInt(STYLE_FILL, STYLE_FILL);
        int fillColor = typedArray.getColor(STYLE_STROKE, Color.WHITE);
        int strokeColor = typedArray.getColor(4, 0x44FFFFFF);
        // getDimension returns pixels, and the fallback 8 is also used as pixels, not dp.
        radius = typedArray.getDimension(6, 8);
        typedArray.recycle();
        // The same style value is passed for both the active and the inactive dot.
        initColors(fillColor, strokeColor, styleInactive, styleInactive);
    }

    private void initColors(int fillColor, int strokeColor, int styleActive, int styleInactive) {

        // The inactive dot is filled only for STYLE_FILL, and the active dot is stroked only for
        // STYLE_STROKE. Any other value, such as 2, gives a stroked inactive dot and a filled
        // active dot.
        if (styleInactive != STYLE_FILL) {
            mPaintInactive.setStyle(Paint.Style.STROKE);
        } else {
            mPaintInactive.setStyle(Paint.Style.FILL);
        }
        mPaintInactive.setColor(strokeColor);

        if (styleActive != STYLE_STROKE) {
            mPaintActive.setStyle(Paint.Style.FILL);
        } else {
            mPaintActive.setStyle(Paint.Style.STROKE);
        }
        mPaintActive.setColor(fillColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Although named a diameter, this is the centre-to-centre spacing: four radii, twice the
        // real diameter.
        final float circleDiameter = this.radius * 4;

        final int paddingLeft = getPaddingLeft();
        final float circleXSpacing = 0;

        float cX = 0;

        // Draw stroked circles
        for (int iLoop = 0; iLoop < count; iLoop++) {
            // With radius 8 and no left padding, the centres fall at 8, 40 and 72.
            cX = paddingLeft + this.radius + (iLoop * circleDiameter) + circleXSpacing;
            canvas.drawCircle(cX, getPaddingTop() + this.radius, this.radius, mPaintInactive);
        }

        // The active dot is drawn last so that it covers the inactive dot at the same position.
        canvas.drawCircle(paddingLeft + this.radius + (currentIndex * circleDiameter), getPaddingTop() + this.radius, this.radius, mPaintActive);

    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    // 设置宽度
    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        final float circleDiameter = this.radius * 4;
        if (specMode == MeasureSpec.EXACTLY) {
            // 使用指定的宽度
            result = specSize;
        } else {
            // 根据圆点数量计算宽度
            result = (int) ((getPaddingLeft() + getPaddingRight() + (count * 2 * this.radius) + count * this.radius + 1)+circleDiameter);

            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    // 设置高度
    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // 高度为圆点直径加上下内边距
            result = (int) (2 * this.radius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {

                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    // Fill色设置
    public void setFillColor(int fillColor) {
        mPaintActive.setColor(fillColor);
        invalidate();
    }

    // Stroke色设置
    public void setStrokeColor(int strokeColor) {
        mPaintInactive.setColor(strokeColor);
        invalidate();
    }
    // 设置球数量
    public void setCount(int number) {
        // Only a redraw is requested, so the measured width is not recomputed until something else
        // asks for layout.
        count = number;
        invalidate();
    }
    // 设置半径
    public void setRadius(float rd) {
        // The size is converted from dp. Nothing is invalidated or re-measured, so the new radius
        // shows on the next draw or layout.
        this.radius = ScreenUtils.dpToPx(getContext(), rd);    }

}
