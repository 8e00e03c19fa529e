/*
 * Shows a teacher's bookings one day at a time. A presenter loads data for `mCurrentDate` and
 * calls back `onRefreshData`, which rebuilds a horizontal date strip and a two-tab pager: booking
 * detail at index 0 and lesson detail at index 1. `mCurrentDate` and `mShowType` are shared state.
 * Date-strip clicks change the date, page selection changes the tab, and every reload sends both
 * to the presenter. Alongside this, the fragment shows a pop-up ad dialog and fills an ad
 * carousel, reporting each impression tracker URL it receives.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import com.norvino.xcbteacher.common.bean.AdsVersionBean;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.AdsCommView;
import com.norvino.xcbteacher.common.view.MyHorizontalScrollView;
import com.norvino.xcbteacher.common.view.NoScrollViewPager;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookedDateBean;
import com.norvino.xcbteacher.mvp.classmanager.presenter.ClassManagementPresentImpl;
import com.norvino.xcbteacher.mvp.classmanager.presenter.IClassManagementPresent;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.DateTimeUtil;
import com.norvino.xcbteacher.util.UITools;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;

import java.util.ArrayList;

public class ClassHourManagerFragment extends BaseFragment implements
		IClassManagerView, BookDetailFragment.BookDetailFragmentListener {

	private TabLayout tablayout;
	/**
	 * Tab titles, in the same order as the fragments added to `mFragments`, so `mShowType` indexes
	 * both.
	 */
	private String[] titles = { "约车详情", "课时详情" };
	private ArrayList<Fragment> mFragments;
	private NoScrollViewPager viewPager;
	private MyHorizontalScrollView mOrderDateHorizontalScrollView;
	private BookCarDateAdapter mDateAdapter;
	private IClassManagementPresent mPresenter;
	private AHErrorLayout mErrorLayout;
	private String mCurrentDate;
	/**
	 * Position of the selected date in the strip; kept across refreshes so `initDateDuration`
	 * reselects the same slot.
	 */
	private int currentIndex = 0;
	private ScrollSwipeRefreshLayout mSwipeRefreshLayout;
	private BookInfoBean mBookInfoBean;

	private ImageView mGiftImg, mScanBtn, mCoachSchedule;
	private AdsCommView carouselImagePager;
	private AdManager adManager;

	/**
	 * Stores the given int under the "position" argument key; this class never reads it back.
	 */
	public static ClassHourManagerFragment instantiation(int layoutResId) {
		ClassHourManagerFragment newFragment = new ClassHourManagerFragment();
		Bundle args = new Bundle();
		args.putInt("position", layoutResId);
		newFragment.setArguments(args);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_classhour_management,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		mPresenter = new ClassManagementPresentImpl(this);
		mFragments = new ArrayList<Fragment>();
		// The first load uses today's date in yyyy-MM-dd form.
		mCurrentDate = DateTimeUtil.getCurrentTime("yyyy-MM-dd");
		// `mFragments` must exist before this call, because the presenter's callback reaches
		// `initFragmentAdapter`, which clears it.
		mPresenter.onRefresh(getActivity(), mCurrentDate, mShowType);
		showAdData();

		CommonRequestManagement.getInstance().sendGetOpenAdsRequest(
				getContext(), new UIDataListener<AdsVersionBean>() {
					@Override
					public void onDataChanged(AdsVersionBean data) {
						if (data != null) {
							ArrayList<AdVersionItemBean> adList = data
									.getAdList();
							if (adList != null && adList.size() > 0) {
								// report an impression for every tracker of every ad
								for (AdVersionItemBean bean : adList) {
									if (bean.getImptrackers() != null
											&& bean.getImptrackers().size() > 0) {
										for (String url : bean.getImptrackers()) {
											// Puts the ad's id in place of the placeholder, so a
											// tracker ending in "__CLICK_ID__" for adid 57 is sent
											// ending in "57".
											String realUrl = url.replace(
													"__CLICK_ID__",
													bean.getAdid() + "");
											CommonRequestManagement
													.getInstance().uploadGet(
															getContext(),
															realUrl);
										}
									}
								}
								// The carousel is filled only when the ad list is non-empty; a
								// null or empty response leaves it unchanged.
								carouselImagePager.setAdsData(data,
										"bookperiod");
							}
						}

					}

					@Override
					public void onErrorHappened(int errorCode, String errorMsg) {

					}
				}, "bookperiod");

	}

	/**
	 * Called both with the list `appSpread` returns directly and again from its listener, so a
	 * null list here simply shows nothing.
	 */
	private void showAdDialog(ArrayList<AdInfo> list) {
		if (list == null) {
			return;
		}
		adManager = new AdManager(getActivity(), list);
		adManager
				.setOnImageClickListener(new AdManager.OnImageClickListener() {
					@Override
					public void onImageClick(View view, AdInfo advInfo) {
						jumpToAdPage(advInfo);
						adManager.dismissAdDialog();
					}
				}).setPadding(100).setSpeed(3.0).setWidthPerHeight(0.45f)
				.showAdDialog(-11);
	}

	/**
	 * Routes by activity type: "0" opens car purchase and "1" opens a test drive, both needing a
	 * numeric `activityId` because `parseInt` throws otherwise. "2" switches the main tab to 3,
	 * and "3" switches to tab 2 before opening the URL. Any other type opens the URL only when it
	 * is non-empty. Types "2" and "3" cast the host to `MainActivity`.
	 */
	private void jumpToAdPage(AdInfo bean) {
		String activityType = bean.getActivityType();
		String adUrl = bean.getUrl();
		String adTitle = bean.getTitle();
		if (activityType.equals("0")) {
			ControlJumpPage.buycarActivity(getActivity(),
					Integer.parseInt(bean.getActivityId()));
		} else if (activityType.equals("1")) {
			ControlJumpPage.tryDriveActivity(getActivity(),
					Integer.parseInt(bean.getActivityId()));
		} else if (activityType.equals("2")) {
			((MainActivity) getActivity())
					.selectPageTab(3);
		} else if (activityType.equals("3")) {
			if (!TextUtils.isEmpty(adUrl)) {
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.selectPageTab(2);
				ControlJumpPage.firstPage(mainActivity, activityType,
						adTitle, adUrl);
			}
		} else {
			if (!TextUtils.isEmpty(adUrl)) {
				ControlJumpPage.firstPage(getActivity(), activityType,
						adTitle, adUrl);
			}
		}

	}

	private void showAdData() {
		showAdDialog(CommonRequestManagement.getInstance().appSpread(getActivity(), true,
				new UIDataListener<ArrayList<AdInfo>>() {
					@Override
					public void onDataChanged(ArrayList<AdInfo> data) {
						showAdDialog(data);
					}

					@Override
					public void onErrorHappened(int errorCode, String errorMsg) {
					}
				}));
	}

	private void initView(View view) {
		mGiftImg = (ImageView) view.findViewById(R.id.recommend_btn);
		mGiftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAdData();
			}
		});
		mScanBtn = (ImageView) view.findViewById(R.id.scan_btn);
		carouselImagePager = (AdsCommView) view
				.findViewById(R.id.ads_carouse_layout);
		mScanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ControlJumpPage.scanActivity(getActivity());
			}
		});
		mCoachSchedule = (ImageView) view.findViewById(R.id.coach_schedule_btn);
		mCoachSchedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ControlJumpPage.coachSchedule(getActivity());
			}
		});

		mSwipeRefreshLayout = (ScrollSwipeRefreshLayout) view
				.findViewById(R.id.order_swipe_container);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.dark_blue,
				R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
		// A pull-to-refresh reloads the whole range for the current date and the currently
		// selected tab.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				mSwipeRefreshLayout.setRefreshing(true);
				mPresenter.onRefresh(getActivity(), mCurrentDate, mShowType);
			}
		});

		tablayout = (TabLayout) view.findViewById(R.id.tablayout);
		viewPager = (NoScrollViewPager) view
				.findViewById(R.id.class_management_viewPager);
		viewPager.setNoScroll(true);
		mOrderDateHorizontalScrollView = (MyHorizontalScrollView) view
				.findViewById(R.id.order_date_scrollview);
		UITools.elasticPadding(mOrderDateHorizontalScrollView, 300);

		mOrderDateHorizontalScrollView
				.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

					@Override
					public void onClick(View view, int pos) {
						// `pos` indexes `mBookInfoBean`'s booked-date list, so a click needs
						// `onRefreshData` to have run first; only that single day is then
						// reloaded.
						currentIndex = pos;
						BookedDateBean bean = mBookInfoBean.getBookedDateList()
								.get(currentIndex);
						mCurrentDate = bean.getBookDate();
						mPresenter
								.bookInfoForDay(getActivity(), mCurrentDate, mShowType);

					}

				});

		mErrorLayout = (AHErrorLayout) view.findViewById(R.id.error_layout);
		// The layout stays in its loading state until `onRefreshData` hides it; tapping it retries
		// a full refresh.
		mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
		mErrorLayout.setOnLayoutClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				mPresenter.onRefresh(getActivity(), mCurrentDate, mShowType);
			}
		});

	}

	@Override
	public void initDateDuration(ArrayList<BookedDateBean> dateList) {
		// A new adapter is built from each list, so the strip always mirrors the latest response.
		mDateAdapter = new BookCarDateAdapter(getActivity(), dateList);
		mOrderDateHorizontalScrollView.initDatas(mDateAdapter);
		mOrderDateHorizontalScrollView.setIndexView(currentIndex);
	}

	@Override
	public void onRefreshData(BookInfoBean bookInfoBean) {
		// Stored so date-strip clicks can map a position to a date.
		mBookInfoBean = bookInfoBean;
		ArrayList<BookedDateBean> dateList = bookInfoBean.getBookedDateList();
		initDateDuration(dateList);
		initFragmentAdapter(bookInfoBean);
		mSwipeRefreshLayout.setRefreshing(false);
		mErrorLayout.setVisibility(View.GONE);
	}

	@Override
	public void onfailture(String errorMsg) {
		// Only the error type changes here; the layout stays visible as set by earlier calls.
		mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);

	}

	/**
	 * 0 selects the booking tab and 1 the lesson tab; it decides both which page opens and which
	 * fragment receives the list.
	 */
	private int mShowType = 0;

	@Override
	public void initFragmentAdapter(BookInfoBean bookInfoBean) {
		mBookInfoBean = bookInfoBean;
		// Tabs, pager views and fragments are all cleared, so the new adapter holds exactly the
		// two fragments built below.
		tablayout.removeAllTabs();
		viewPager.removeAllViewsInLayout();
		mFragments.clear();
		BookDetailFragment bookDetailFragment = new BookDetailFragment();
		bookDetailFragment.setListener(ClassHourManagerFragment.this);
		Bundle bookBundle = new Bundle();
		bookBundle.putString("bookDetailCurrentDate", mCurrentDate);
		// Only the tab matching mShowType gets the list. The other tab gets just the date.
		if (mShowType == 0) {
			bookBundle.putSerializable("bookDetailData",
					bookInfoBean.getStudentInfoForDayList());
		}
		bookDetailFragment.setArguments(bookBundle);
		mFragments.add(bookDetailFragment);

		LessionDetailFragment lessionDetailFragment = new LessionDetailFragment();
		Bundle lessionBundle = new Bundle();
		lessionBundle.putString("lessionDetailCurrentDate", mCurrentDate);
		// Mirrors the booking case: the lesson list is attached only when the lesson tab is the
		// one being shown.
		if (mShowType == 1) {
			lessionBundle.putSerializable(LessionDetailFragment.LESSION_DETAIL_DATA,
					bookInfoBean.getLessionTimeList());
		}
		lessionDetailFragment.setArguments(lessionBundle);
		mFragments.add(lessionDetailFragment);
		// The child fragment manager keeps the tab fragments owned by this fragment.
		TabFragmentAdapter TabAdapter = new TabFragmentAdapter(getActivity(),
				mFragments, titles, getChildFragmentManager());
		viewPager.setAdapter(TabAdapter);
		tablayout.setupWithViewPager(viewPager);
		tablayout.setTabTextColors(getResources().getColor(R.color.textcolor01), getResources().getColor(R.color.textcolor04));
		// Reopens the tab last selected. For example, on tab 1, picking another date rebuilds the
		// pager, opens it on tab 1 and gives that tab the lesson list.
		viewPager.setCurrentItem(mShowType);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Records the chosen tab so the next refresh or date load fills that tab.
				mShowType = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void jumpToLessionDetailFragment() {
		// Called back by `BookDetailFragment`; the page change also updates `mShowType` through
		// the page listener.
		viewPager.setCurrentItem(1);
	}
}
