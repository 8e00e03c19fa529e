/*
 * Builds a toast shown as a full-width 40dp text strip pinned to the top of the screen, with a
 * fixed network-unavailable message whenever no text is given. Each constructor stores the context
 * and optional text, then calls init, which builds the layout and view that setText, setBlue and
 * setPosition later restyle or move.
 */
package com.norvino.xcbteacher.util;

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

public class AHUpToast extends Toast {
	
	private String warnText;
	private TextView view;
	private Context context;
	private LinearLayout toastLayout;
	
	public AHUpToast(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AHUpToast(Context context, String warnText,View v) {
		super(context);
		this.context = context;
		this.warnText = warnText;
		// warnText is assigned before init because init reads it to choose the label.
		init();
		setPosition(v);
	}

	public AHUpToast(Context context,String warnText) {
		super(context);
		this.context = context;
		this.warnText = warnText;
		init();
	}

	private void init() {
		toastLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		toastLayout.setLayoutParams(lllp);

		view = new TextView(context);
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 40));
		view.setLayoutParams(vlp);
		view.setGravity(Gravity.CENTER);
		// A null or empty warnText falls back to the fixed message, so the one-argument
		// constructor always starts with it.
		if (TextUtils.isEmpty(this.warnText)) {
			view.setText("当前网络不可用，请检查网络设置");
		} else {
			view.setText(this.warnText);
		}
		view.setBackgroundColor(context.getResources().getColor(
				R.color.bgcolor08));
		view.setTextColor(context.getResources().getColor(R.color.textcolor09));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		toastLayout.addView(view);
		setView(toastLayout);
		// The default placement is flush with the top edge with no offset; setPosition can later
		// push it down.
		setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
	}
	
	public void setText(String text){
		warnText = text;
		if (TextUtils.isEmpty(warnText)) {
			view.setText("当前网络不可用，请检查网络设置");
		} else {
			view.setText(warnText);
		}
	}
	
	public void setBlue(boolean isBlue){
    	// setAlpha exists only from Honeycomb on, so older devices keep an opaque strip.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setAlpha(0.96f);
		}
    	if(isBlue){
    		view.setBackgroundColor(context.getResources().getColor(R.color.toast_hint_success_blue_light));
    		view.setTextColor(context.getResources().getColor(R.color.textcolor09));
    	}else{
    		view.setBackgroundColor(context.getResources().getColor(R.color.toast_hint_error_red));
    		view.setTextColor(context.getResources().getColor(R.color.textcolor09));
    	}
	}
	
	public void setPosition(View v) {
		if (v == null) {
			setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
		} else {
			// The offset is v's measured height, so a 120px header puts the toast 120px below the
			// top; an unmeasured view gives 0.
			setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0,
					v.getMeasuredHeight());
		}
	}
}
