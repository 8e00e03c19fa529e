/*
 * Hosts the three calendar pages in a ViewPager with a row of three dot indicators that track the
 * current page. Pages 0 and 2 are CalenderFragment instances (waiting and finished lessons), and
 * page 1 is CalenderEvaluationFragment. onCreateView must run initViews, initPager, initIndicators
 * and setListeners in that order, because each step uses fields set by the step before. A swipe or
 * a dot click changes the page and recolors the dots. A resume with MainActivity.flagCalendar set
 * jumps to the finished page, and hiding this fragment clears that flag.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.adapter.MyPagerAdapter;
import com.norvino.xcbteacher.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CalenderMainFragment extends Fragment {

    private List<Fragment> fragments;
    /**
     * Index i is the dot for pager position i, so updateIndicator can index it by position
     * directly.
     */
    private ImageView[] indicators;

    private MyPagerAdapter pagerAdapter;

    ViewPager viewPager;
    private ImageView firstDot;
    private ImageView secondDot;
    private ImageView thirdDot;


    private void initViews(View view) {
        fragments = new ArrayList<Fragment>();
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_calender);
        firstDot = (ImageView) view.findViewById(R.id.iv_point_1);
        secondDot = (ImageView) view.findViewById(R.id.iv_point_2);
        thirdDot = (ImageView) view.findViewById(R.id.iv_point_3);
        // A disabled dot marks the selected page, matching the pager's start on page 0.
        firstDot.setEnabled(false);
    }


    /**
     * 新建一个Fragment并传入一个参数
     */
    public static CalenderMainFragment instantiation(int position) {
        CalenderMainFragment calender = new CalenderMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        calender.setArguments(bundle);
        return calender;
    }

    private void setListeners() {
        firstDot.setOnClickListener(new IndicatorClickListener());
        secondDot.setOnClickListener(new IndicatorClickListener2());
        thirdDot.setOnClickListener(new IndicatorClickListener3());
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }


    /**
     * 初始化指示器
     */
    private void initIndicators() {
        indicators = new ImageView[3];
        indicators[0] = firstDot;
        indicators[1] = secondDot;
        indicators[2] = thirdDot;
    }

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        // Cleared first so a re-created view does not append a second set of three pages.
        fragments.clear();
        for (int i = 0; i < 3; i++) {
            // Each page gets its own index as "tabindex", which the child fragments use to decide
            // what to load.
            if (i != 1) {
                CalenderFragment calenderFragment = CalenderFragment.newInstance(i);
                fragments.add(calenderFragment);
            } else {
                CalenderEvaluationFragment calenderevaluationFragment = CalenderEvaluationFragment.newInstance(i);
                fragments.add(calenderevaluationFragment);
            }
        }
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * 为ViewPager设置监听
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * 更新指示器
     */
    private void updateIndicator(int currentItem) {
        // Resets every dot to the default look, then marks the current one. currentItem must be 0
        // to 2, or the array access throws.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setEnabled(true);
            indicators[i]
                    .setBackgroundResource(R.drawable.icon_schedule_dot_default);
            // The 15 dp side padding is applied after the background, because setting a background
            // can replace a view's padding.
            indicators[i].setPadding(
                    ScreenUtils.dpToPxInt(getActivity(), 15.0F), 0,
                    ScreenUtils.dpToPxInt(getActivity(), 15.0F), 0);
        }

        // Disabled plus the selected drawable marks the current page. For example, page 2 leaves
        // dots 0 and 1 enabled and default, and dot 2 disabled and selected.
        indicators[currentItem].setEnabled(false);
        indicators[currentItem]
                .setBackgroundResource(R.drawable.icon_schedule_dot_selected);
        indicators[currentItem].setPadding(
                ScreenUtils.dpToPxInt(getActivity(), 15.0F), 0,
                ScreenUtils.dpToPxInt(getActivity(), 15.0F), 0);
    }

    /**
     * 设置指示器的监听
     *
     */
    class IndicatorClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // Jumps to page 0 and updates the dots directly, without waiting for the page-change
            // callback.
            viewPager.setCurrentItem(0);
            updateIndicator(0);
        }
    }

    class IndicatorClickListener2 implements View.OnClickListener {

        public void onClick(View v) {
            viewPager.setCurrentItem(1);
            updateIndicator(1);
        }
    }

    class IndicatorClickListener3 implements View.OnClickListener {

        public void onClick(View v) {
            viewPager.setCurrentItem(2);
            updateIndicator(2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.act_calender_main, container, false);
        initViews(view);
        initPager();
        initIndicators();
        setListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before the view exists. With the flag set, the pager
        // jumps to the finished-lessons page.
        if (viewPager != null && MainActivity.flagCalendar) {
            viewPager.setCurrentItem(2);
            updateIndicator(2);
        }
    }


    /**
     * 切换fragment可见性，隐藏时重置日程标志
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView()
                    .setVisibility(menuVisible ? View.VISIBLE : View.GONE);
            // 视图尚未创建时getView()可能为null
        }
        // Clearing the shared flag when the fragment is hidden stops later resumes here and in the
        // child pages from forcing page 2 or reloading.
        if (!menuVisible) {
            MainActivity.flagCalendar = false;
        }
    }
}
