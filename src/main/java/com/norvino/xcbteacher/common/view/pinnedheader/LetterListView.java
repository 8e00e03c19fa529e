/*
 * Draws a vertical strip of index letters and reports which one the finger is over. setPy supplies
 * the letters and requests a redraw; onDraw splits the height evenly among them and highlights the
 * entry at choose; dispatchTouchEvent maps the touch Y to an index, updates choose and the shaded
 * background and calls the letter listener; onSizeChanged tells a second listener whether the
 * height shrank or grew.
 */
package com.norvino.xcbteacher.common.view.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvino.xcbteacher.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 首字母导航字母沟
 */
public class LetterListView extends View {
	
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private ILetterIndexHeightChangedListener letterIndexHeightChangedListener;
    private ArrayList<LetterEntity> letterEntries;
    /**
     * Index of the highlighted letter, or -1 when no letter is touched.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private boolean showBkg = false;
	private Context mContext;

	public LetterListView(Context context) {
		super(context);
		this.mContext = context;
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ArrayList<LetterEntity> getPy() {
		return letterEntries;
	}

	public void setPy(ArrayList<LetterEntity> py) {
		this.letterEntries = py;
		postInvalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// 通知高度变化
		if(letterIndexHeightChangedListener != null){
			// Any height not below the old one counts as longer, so the first layout, with oldh 0,
			// reports longer.
			if(h < oldh){
				letterIndexHeightChangedListener.shorterThenOld();
			}
			else{
				letterIndexHeightChangedListener.longerThenOld();
			}
		}
			
	}

	/**
	 * 绘制右边字幕列表
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 设置Canvas参数
		if (showBkg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		if (letterEntries == null || letterEntries.size() == 0) {
			return;
		}
		int height = getHeight();
		int width = getWidth();
		
		// 计算每个字母平均的高度;
		int singleHeight = height / letterEntries.size();
		// Each letter gets height / size pixels by integer division; 260 px and 26 letters give 10
		// px each, and any remainder stays empty at the bottom.
		for (int i = 0; i < letterEntries.size(); i++) {
			// 设置Paint的基本参数
			paint.setTextSize(ScreenUtils.dpToPxInt(mContext, 12f));
			if (showBkg) {
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.GRAY);
			}
			
	        paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// 计算字母居中的位置
			float xPos = width / 2 - paint.measureText(letterEntries.get(i).letter) / 2;
			// The text baseline sits at the bottom of each slot: with 10 px slots, slot 0 draws at
			// y 10 and slot 1 at y 20.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letterEntries.get(i).letter, xPos, yPos,  paint);
			// Reset clears the highlight colour and fake bold so they do not carry into the next
			// letter, which is why every paint setting is reapplied on each pass.
			paint.reset();
		}

	}

	/**
	 * 处理触屏事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		if (letterEntries == null) {
			return false;
		}
		// Maps Y to a letter index by proportion: y 135 in a 260 px view with 26 letters gives 135
		// / 260 * 26 = 13.5, truncated to 13.
		final int c = (int) (y / getHeight() * letterEntries.size());
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				showBkg = true;
				// The listener runs only when the index changes, so moving inside one slot does
				// not repeat it; without a listener, choose stays unchanged.
				if (oldChoose != c && listener != null) {
					if (c < letterEntries.size()) {
						listener.onTouchingLetterShow(letterEntries.get(c));
						choose = c;
						invalidate();
					}
				}
	
				break;
			case MotionEvent.ACTION_MOVE:
				if (oldChoose != c && listener != null) {
					if (c < letterEntries.size() && c >= 0) {
						listener.onTouchingLetterShow(letterEntries.get(c));
						choose = c;
						invalidate();
					}
				}
				break;
			// Releasing clears the highlight and the background without calling the listener.
			case MotionEvent.ACTION_UP:
				showBkg = false;
				choose = -1;
				invalidate();
				break;
		}
		// Returning true consumes the gesture whenever letters are set, and this view's own
		// onTouchEvent is not reached from here.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 向外公开的方法
	 * @param onTouchingLetterChangedListener 字母触摸监听
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
	
	public void setLetterIndexHeightChangedListener(
			ILetterIndexHeightChangedListener letterIndexHeightChangedListener) {
		this.letterIndexHeightChangedListener = letterIndexHeightChangedListener;
	}

	/**
	 * 接口
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterShow(LetterEntity letterEntity);
	}
	
	public interface ILetterIndexHeightChangedListener {
		public void longerThenOld();
		public void shorterThenOld();
	}

	public static class LetterEntity {
		public String letter; // 字母
		public String data;
		/**
		 * section is the group index that QuickIndexListView passes to the adapter's
		 * getPositionForSection.
		 */
		public int section; // 所在分组的数据下标 位置(对应数据源集合中的下标索引)
	}
}
