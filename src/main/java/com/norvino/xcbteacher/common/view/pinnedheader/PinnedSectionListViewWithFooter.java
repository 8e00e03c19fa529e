/*
 * Adds a load-more footer to a pinned-section list: the footer, holding a progress bar and a text
 * button, is inflated and attached at construction, and showFooterView expands it to 44dp or
 * collapses it to 0 height, optionally setting its text. Hiding keeps the footer attached and only
 * shrinks it, so a later show normally finds it already present and does not add it again.
 */
package com.norvino.xcbteacher.common.view.pinnedheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norvino.xcbteacher.R;

public class PinnedSectionListViewWithFooter extends PinnedSectionListView {

	private View mListViewFooter;
	private ProgressBar mFooterProgress;
	private Button mFooterText;

	public PinnedSectionListViewWithFooter(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PinnedSectionListViewWithFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mListViewFooter = LayoutInflater.from(context).inflate(R.layout.f_item_list, null);
        mFooterProgress = (ProgressBar) mListViewFooter.findViewById(R.id.floading);
        mFooterText = (Button) mListViewFooter.findViewById(R.id.loadstate);
		// The footer starts with the progress hidden and the text button visible.
		mFooterProgress.setVisibility(View.INVISIBLE);
		mFooterText.setVisibility(View.VISIBLE);
		
		addFooterView(mListViewFooter);
	}
	
	public void showFooterView(boolean isShow) {
		if (isShow) {
			// Re-attaches the footer only when no footer is present, so repeated shows do not add
			// it twice.
			if (mListViewFooter != null && this.getFooterViewsCount() == 0) {
				addFooterView(mListViewFooter);
			}
			
			final RelativeLayout l = (RelativeLayout)mListViewFooter.findViewById(R.id.f_item_list_footer_content_container);
			// The container's params are cast to RelativeLayout.LayoutParams, so in f_item_list
			// the container's parent must be a RelativeLayout.
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l.getLayoutParams();
	        final float scale = this.getContext().getResources().getDisplayMetrics().density;  
	        final int hInDPi = 44; //44dp  
			// Converts 44dp to pixels by screen density; at density 2.0 that is 88 px, with
			// fractional results truncated.
			int hInPixel = (int)(hInDPi * scale); 
			
			layoutParams.height = hInPixel;
			l.setLayoutParams(layoutParams);
			mFooterProgress.setVisibility(View.VISIBLE);
			mListViewFooter.invalidate();
		} else {
			// Collapses only while exactly one footer is attached, dropping the height to 0
			// instead of removing the view.
			if (mListViewFooter != null && this.getFooterViewsCount() == 1) {
				final RelativeLayout l = (RelativeLayout)mListViewFooter.findViewById(R.id.f_item_list_footer_content_container);
				final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l.getLayoutParams();
				layoutParams.height = 0;
				l.setLayoutParams(layoutParams);
				mFooterProgress.setVisibility(View.INVISIBLE);
				mListViewFooter.invalidate();
			}
		}
		// Runs after either branch, including when hiding found nothing to collapse.
		setSelection(getBottom());
	}
	
	public void showFooterView(boolean isShow, String text) {
		if (isShow) {
			if (mListViewFooter != null && this.getFooterViewsCount() == 0) {
				addFooterView(mListViewFooter);
			}
			
			final RelativeLayout l = (RelativeLayout)mListViewFooter.findViewById(R.id.f_item_list_footer_content_container);
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l.getLayoutParams();
	        final float scale = this.getContext().getResources().getDisplayMetrics().density;  
	        final int hInDPi = 44; //44dp  
			int hInPixel = (int)(hInDPi * scale); 
			
			layoutParams.height = hInPixel;
			l.setLayoutParams(layoutParams);
			// In this variant the progress bar stays hidden, so the expanded footer shows only the
			// given text.
			mFooterProgress.setVisibility(View.INVISIBLE);
			mFooterText.setText(text);
			mListViewFooter.invalidate();
		} else {
			if (mListViewFooter != null && this.getFooterViewsCount() == 1) {
				final RelativeLayout l = (RelativeLayout)mListViewFooter.findViewById(R.id.f_item_list_footer_content_container);
				final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l.getLayoutParams();
				layoutParams.height = 0;
				l.setLayoutParams(layoutParams);
				mFooterProgress.setVisibility(View.INVISIBLE);
				mListViewFooter.invalidate();
			}
		}
		setSelection(getBottom());
	}
}
