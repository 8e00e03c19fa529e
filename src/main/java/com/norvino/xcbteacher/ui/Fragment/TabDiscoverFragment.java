/*
 * Shows the discovery tab: onCreateView inflates the layout, initData builds a DiscoverAdapter
 * titled from the R.array.discover string array, and setupViews binds that adapter to a ViewPager
 * with a tab indicator and an underline indicator. A guide overlay stays visible until Storage
 * reports it as shown, and two image buttons open the overdue-task and team screens through
 * ControlJumpPage. initData must run before setupViews, because setupViews hands mContentAdapter
 * to the pager.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvino.viewindicator.TabPageIndicator;
import com.norvino.viewindicator.UnderlinePageIndicatorEx;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.ui.adapter.task.DiscoverAdapter;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;

/**
 * 二级tab发现主页
 */
public class TabDiscoverFragment extends BaseFragment {

    /**
     * Set in onAttach from the host context; the overdue-task button passes it to ControlJumpPage.
     */
    private FragmentActivity mActivity;

    private View rootView;
    private ViewPager mPager;
    private DiscoverAdapter mContentAdapter;
    private RelativeLayout mGuiderTask2;
    private UnderlinePageIndicatorEx mUnderlinePageIndicator;
    private TabPageIndicator mTabPageIndicator;
    private ImageView mBtnOverDated, mTeamGroupBtn;

    /**
     * Factory that stores the given position in the arguments Bundle under the key "position".
     */
    public static TabDiscoverFragment instantiation(int position) {
        TabDiscoverFragment fragment = new TabDiscoverFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not a FragmentActivity.
        this.mActivity = (FragmentActivity) context;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Before the view exists getView() is null, so only the superclass call runs; after that
        // the root view is GONE whenever menu visibility is false and VISIBLE when it is true.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_discover_fragment, container, false);
        initData();
        setupViews();
        return rootView;
    }

    private void initData() {
        String[] strs = getResources().getStringArray(R.array.discover);
        // Page fragments go to this fragment's child manager, not to the activity's
        // FragmentManager.
        mContentAdapter = new DiscoverAdapter(getChildFragmentManager());
        mContentAdapter.setTitleList(strs);
    }

    private void setupViews() {

        mGuiderTask2 = (RelativeLayout) rootView.findViewById(R.id.guid_task_2);

        // Tapping the overlay calls Storage.setTeacherTeacherAgent(true) and hides the overlay in
        // this view.
        mGuiderTask2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Storage.setTeacherTeacherAgent(true);
                mGuiderTask2.setVisibility(View.GONE);
            }
        });

        // Visibility is decided once per view creation, from Storage.isShowedTeacherAgent().
        if (!Storage.isShowedTeacherAgent()) {
            mGuiderTask2.setVisibility(View.VISIBLE);
        } else {
            mGuiderTask2.setVisibility(View.GONE);
        }

        mPager = (ViewPager) rootView.findViewById(R.id.car_viewpager);
        mTabPageIndicator = (TabPageIndicator) rootView.findViewById(R.id.tab_indicator);
        mUnderlinePageIndicator = (UnderlinePageIndicatorEx) rootView
                .findViewById(R.id.underline_indicator);
        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring pages are
        // still kept alive.
        mPager.setOffscreenPageLimit(0);
        mPager.setAdapter(mContentAdapter);
        // Both indicators follow the same pager, and the underline indicator is also registered as
        // the tab indicator's page-change listener.
        mTabPageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setFades(false);
        mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);

        mBtnOverDated = (ImageView) rootView.findViewById(R.id.overdated_task_list_btn);
        mBtnOverDated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.overDatedTaskActivity(mActivity);
            }
        });

        mTeamGroupBtn = (ImageView) rootView.findViewById(R.id.task_team_group_btn);
        mTeamGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlJumpPage.teamHomeActivity(getActivity());
            }
        });
    }

}
