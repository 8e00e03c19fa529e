/*
 * A pager adapter that serves fragments and tab titles from the list and array given at
 * construction. The page count comes from the fragment list only, so the titles array must have at
 * least as many entries, or getPageTitle goes out of bounds.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 课时管理的标签页适配器。每次刷新都会新建一个适配器和新的Fragment，
 * 所以用StatePager：换适配器时旧的Fragment被移除，不会被按位置复用。
 */
public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> mFragments;

    private String[] mTitles;

    public TabFragmentAdapter(Context context, ArrayList<Fragment> fragments, String[] titles, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
