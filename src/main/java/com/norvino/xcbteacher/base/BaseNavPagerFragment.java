/*
 * Inflates a layout holding a ViewPager and a TabLayout and fills the pager from the subclass's
 * titles and fragments. It then hands the pager to the TabLayout to build its tabs. Titles are
 * read once in onViewCreated; their count is the page count, and each title labels its page.
 */
package com.norvino.xcbteacher.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvino.xcbteacher.R;

/**
 * Toolbar, tab strip and pager. Subclasses name the pages with getTitles and build each page with
 * getFragment.
 */
public abstract class BaseNavPagerFragment extends BaseToolbarFragment
{
    private ViewPager mViewPager;

    protected abstract String[] getTitles();

    protected abstract Fragment getFragment(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.base_nav_pager_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        final String[] titles = getTitles();
        mViewPager = (ViewPager) view.findViewById(R.id.nav_pager_viewpager);
        // The child fragment manager keeps the pages owned by this fragment. FragmentPagerAdapter
        // calls getItem, and so getFragment, only for a position whose fragment it does not
        // already hold.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                return getFragment(position);
            }

            @Override
            public int getCount()
            {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                return titles[position];
            }
        });
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.nav_pager_tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 选中第index页
     */
    protected void setCurrentIndex(int index)
    {
        // Needs onViewCreated to have run, since mViewPager is set there.
        mViewPager.setCurrentItem(index);
    }
}
