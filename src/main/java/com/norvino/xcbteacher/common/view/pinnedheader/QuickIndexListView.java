/*
 * Combines a pinned-header list with a LetterListView strip and a centred popup showing the
 * touched letter. init inflates the layout and finds both views; setAdapter must come before
 * getItem, notifyDataSetChanged or any letter touch, since those read the adapter. setLetters
 * feeds the strip and installs a listener that jumps the list to the letter's section and shows
 * the popup. initOverlay must run for the popup to appear, and a Handler hides it 1.5 s after the
 * last letter change.
 */
package com.norvino.xcbteacher.common.view.pinnedheader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.pinnedheader.LetterListView.LetterEntity;
import com.norvino.xcbteacher.common.view.pinnedheader.LetterListView.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首字母导航ListView
 */

public class QuickIndexListView extends FrameLayout {
	private Context mContext;
	private LayoutInflater mInflater;
	private PinnedHeaderListView brandsView;
	private LetterListView letterListView;
	private TextView overlay;
	private SectionedBaseAdapter brandsMainAdapter;

	private PopupWindow mPopupWindow;
	private View rootView;

	private Handler mHandler = new Handler();
	/**
	 * One shared dismiss task, so showPopup can cancel the pending dismiss before posting a new
	 * one.
	 */
	Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismissPopup();
		}
	};

	public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
		brandsView.setOnItemClickListener(listener);
	}

    public void setListViewChoiceMode(int choiceMode) {
        brandsView.setChoiceMode(choiceMode);
    }

	/**
	 * Creates the popup only on the first call; later calls keep the original rootView and size,
	 * taken from the quickindex_overlay dimensions.
	 */
	public void initOverlay(Activity activity, View rootView) {
		if (mPopupWindow == null) {
			this.rootView = rootView;
			overlay = (TextView) LayoutInflater.from(activity).inflate( R.layout.quickindex_overlay, null);
            int height = getResources().getDimensionPixelSize(R.dimen.quickindex_overlay_height);
            int width = getResources().getDimensionPixelSize(R.dimen.quickindex_overlay_width);
            mPopupWindow = new PopupWindow(overlay, width, height);
		}
	}

	public QuickIndexListView(Context context) {
		super(context);
		init(context);
	}

	public QuickIndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuickIndexListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public Object getItem(int section, int position) {
		return brandsMainAdapter.getItem(section, position);
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		RelativeLayout view = (RelativeLayout) mInflater.inflate(
				R.layout.quick_index_list_view_layout, null);
		// The layout is inflated without a parent and added to fill this frame.
		addView(view,  new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		brandsView = (PinnedHeaderListView) view.findViewById(R.id.brands_list);
		letterListView = (LetterListView) view.findViewById(R.id.MyLetterListView01);
	}

	private class Letter1ListViewListener implements OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterShow(LetterEntity letterEntity) {
			int sectionIndex = letterEntity.section;
			// Converts the section index to a flat list position through the adapter, so section
			// must follow the adapter's section order.
			brandsView.setSelection(brandsMainAdapter.getPositionForSection(sectionIndex));
			showPopup(letterEntity.letter);
		}
	}

	private void showPopup(String text) {
		// Without initOverlay the popup is skipped, but the list jump in the listener has already
		// happened.
		if (mPopupWindow == null || rootView == null)
			return;
		// Cancelling first restarts the 1500 ms countdown on each new letter, so the popup stays
		// up while the finger keeps changing letters.
		mHandler.removeCallbacks(dismissRunnable);
		overlay.setText(text);
		if (mPopupWindow.isShowing()) {
			// An already shown popup is updated with the new text instead of being shown a second
			// time.
			mPopupWindow.update();
		} else {
			mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}
		dismissPopupDelayed();
	}

	private void dismissPopupDelayed() {
		mHandler.postDelayed(dismissRunnable, 1500);
	}

	public void dismissPopup() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void setEmptyView() {
		View lows = mInflater.inflate(R.layout.ah_empty_lisview_layer, null);
		brandsView.setEmptyView(lows);
	}

	/**
	 * 设置ListView的适配器、然后其它设置在adapter中设置
	 **/
	public void setAdapter(SectionedBaseAdapter sectionedAdapter) {
		brandsMainAdapter = sectionedAdapter;
		brandsView.setAdapter(brandsMainAdapter);
	}

	/**
	 * 设置ListView的适配器、然后其它设置在adapter中设置
	 *
	 * @param sectionedAdapter 分组适配器
	 * @param listLetters 字母表
	 */
	public void setAdapter(SectionedBaseAdapter sectionedAdapter, ArrayList<LetterEntity> listLetters) {
		setAdapter(sectionedAdapter);
		setLetters(listLetters);
	}

	/**
	 * 设置ListView字母表
	 *
	 * @param listLetters 字母表
	 */
	public void setLetters(ArrayList<LetterEntity> listLetters) {
		letterListView.setPy(listLetters);
		// Each call installs a new listener on the strip, replacing the previous one.
		letterListView.setOnTouchingLetterChangedListener(new Letter1ListViewListener());
	}

    public void setLetterListViewShowed(boolean showed){
        letterListView.setVisibility(showed? VISIBLE : GONE);
    }

	/**
	 * 提取各分组的首字母
	 *
	 * @param mobileReginonData 按字母分组的数据
	 * @return 字母列表, 数据为空时返回null
	 */
	public static ArrayList<LetterEntity> extractLetters(Map<String, List<QuickIndexBaseEntity>> mobileReginonData) {
		ArrayList<LetterEntity> letterEntities = null;
		// Returns null, not an empty list, for a null or empty map.
		if (mobileReginonData != null && mobileReginonData.size() > 0) {
			letterEntities = new ArrayList<>();
			Set<Map.Entry<String, List<QuickIndexBaseEntity>>> entrySet = mobileReginonData.entrySet();
			List<Map.Entry<String, List<QuickIndexBaseEntity>>> entryList = new ArrayList<>(entrySet);
			// Entries follow the map's iteration order, and section is the entry's index i,
			// counting skipped entries: keys A, B, C with B empty give letter A with section 0 and
			// C with section 2.
			for (int i = 0; i < entryList.size(); i++) {
				Map.Entry<String, List<QuickIndexBaseEntity>> entry = entryList.get(i);
				// Takes the first character of the key, so every key must be non-empty.
				String topLetter = entry.getKey().substring(0, 1);
				// The cast needs each value to be an ArrayList; any other List type throws
				// ClassCastException.
				ArrayList<QuickIndexBaseEntity> value = (ArrayList<QuickIndexBaseEntity>) entry.getValue();
				if (value == null || value.size() <= 0) {
					continue;
				}
				LetterEntity letterEntity = new LetterEntity();
				letterEntity.letter = topLetter;
				letterEntity.data = entry.getKey();
				letterEntity.section = i;
				letterEntities.add(letterEntity);
			}
		}
		return letterEntities;
	}

	public void scrollToTop() {
		if (brandsView != null) {
			brandsView.scrollTo(0, 0);
			// Resets the scroll offset, then selects the first item after any header views.
			brandsView.setSelectionAfterHeaderView();
		}
	}

	public void setOnScrollListener(
			AbsListView.OnScrollListener pinnedHeaderListViewOnScrollListener) {
		brandsView.setOnScrollListener(pinnedHeaderListViewOnScrollListener);
	}

	public void setSelection(int position) {
		brandsView.setSelection(position);
	}

	public void notifyDataSetChanged() {
		brandsMainAdapter.notifyDataSetChanged();
	}

	public PinnedHeaderListView getPinnedHeaderListView() {
		return brandsView;
	}
}
