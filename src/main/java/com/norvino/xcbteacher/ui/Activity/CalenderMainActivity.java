/*
 * Shows a three-page ViewPager of teaching-schedule lists with a row of image tabs above it, and
 * keeps the pager and the tabs in step both ways. Tapping a tab moves the pager and restyles the
 * tabs; swiping the pager calls onPageSelected, which restyles them too. The order in onCreate
 * matters: bindViews creates the fragment list and finds the views, then setUpPager fills the
 * pager, and initTabs fills tabItems before setUpListeners wires handlers that call selectTab on
 * it.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.adapter.MyPagerAdapter;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.ui.Fragment.CalenderEvaluationFragment;
import com.norvino.xcbteacher.ui.Fragment.CalenderFragment;
import com.norvino.xcbteacher.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CalenderMainActivity extends AActivity {

	/**
	 * Entry i is the tab for pager page i (0 waiting, 1 evaluation, 2 done); selectTab indexes
	 * this array by page position, so the order must match setUpPager.
	 */
	private ImageView[] tabItems;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private MyPagerAdapter pagerAdapter;
	private ImageView evaluationTab;
	private ImageView waitingTab;
	private ImageView doneTab;

	private void setUpListeners() {
		waitingTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMengConstants.addUMengCount("v440_calendar_waitingPage",
						"教学日程_待练车");
				// setCurrentItem also triggers onPageSelected when the page actually changes; the
				// explicit selectTab call covers a tap on the tab already shown.
				viewPager.setCurrentItem(0);
				selectTab(0);
			}
		});
		evaluationTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UMengConstants.addUMengCount("v440_calendar_evaluatingPage",
						"教学日程_待评价");
				viewPager.setCurrentItem(1);
				selectTab(1);
			}
		});
		doneTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMengConstants.addUMengCount("v440_calendar_donePage",
						"教学日程_已完成");
				viewPager.setCurrentItem(2);
				selectTab(2);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The selected tab is marked by being disabled. Every tab is reset to enabled with the
	 * unselected background, then the chosen one is disabled and given the selected background.
	 * Padding is set again after each background change because a new background drawable can
	 * replace the view's padding. position must be 0 to 2.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabItems.length; i++) {
			tabItems[i].setEnabled(true);
			tabItems[i]
					.setBackgroundResource(R.drawable.calender_tab_item_bg_unselect);
			tabItems[i].setPadding(ScreenUtils.dpToPxInt(this, 15.0F), 0,
					ScreenUtils.dpToPxInt(this, 15.0F), 0);
		}
		tabItems[position].setEnabled(false);
		tabItems[position]
				.setBackgroundResource(R.drawable.calender_tab_item_bg_select);
		tabItems[position].setPadding(ScreenUtils.dpToPxInt(this, 15.0F), 0,
				ScreenUtils.dpToPxInt(this, 15.0F), 0);
	}

	private void initTabs() {
		tabItems = new ImageView[3];
		tabItems[0] = waitingTab;
		tabItems[1] = evaluationTab;
		tabItems[2] = doneTab;
	}

	private void setUpPager() {
		fragments.clear();
		// The loop index is passed to newInstance as the page number; index 1 gets the evaluation
		// fragment and 0 and 2 the plain list fragment.
		for (int i = 0; i < 3; i++) {
			if (i == 1) {
				CalenderEvaluationFragment evaluationFra = CalenderEvaluationFragment
						.newInstance(i);
				fragments.add(evaluationFra);
			} else {
				CalenderFragment fragment = CalenderFragment.newInstance(i);
				fragments.add(fragment);
			}
		}
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	private void bindViews() {
		fragments = new ArrayList<Fragment>();
		viewPager = (ViewPager) findViewById(R.id.viewPager_calender);
		waitingTab = (ImageView) findViewById(R.id.tab_item_waiting);
		evaluationTab = (ImageView) findViewById(R.id.tab_item_evaluation);
		doneTab = (ImageView) findViewById(R.id.tab_item_done);
		// selectTab is not run during onCreate, so disabling the waiting tab here marks page 0 as
		// the initial selection.
		waitingTab.setEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calender_main);
		bindViews();
		setUpPager();
		initTabs();
		setUpListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// While MainActivity's static flagCalendar is true, every resume jumps to page 2 (done).
		// This class never clears the flag.
		if (viewPager != null && MainActivity.flagCalendar) {
			viewPager.setCurrentItem(2);
			selectTab(2);
		}
	}
}
