/*
 * Builds the two-tab teaching-record pager on top of BaseNavPagerFragment. The tab titles come
 * from getTitles and each page from getFragment. The tab index passed to newInstance is stored in
 * the arguments, read back in onCreateView and applied once the base view exists.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvino.xcbteacher.base.BaseNavPagerFragment;

/**
 * @类名: CoachRecordFragment
 * @包名: com.norvino.xcbteacher.mvp.me.view.CoachRecordFragment
 * @描述: 教学记录
 */
public class CoachRecordFragment extends BaseNavPagerFragment {

    public static final String LIST_ITEM_INDEX = "index";
    /**
     * Argument key under which the child list fragments receive their tab position.
     */
    public static final String COMMENT_TYPE = "record_list_for_record_type";
    private int mCurrentIndex;

    public static CoachRecordFragment newInstance(int position) {
        CoachRecordFragment recordFragment = new CoachRecordFragment();
        Bundle argument = new Bundle();
        argument.putInt(LIST_ITEM_INDEX, position);
        recordFragment.setArguments(argument);
        return recordFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Relies on newInstance having set the arguments; getArguments is read without a null
        // check.
        mCurrentIndex = bundle.getInt(LIST_ITEM_INDEX);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the base class has built its view before the index is
        // applied.
        setCurrentIndex(mCurrentIndex);
        setToolbarTitle("教学记录");
        setToolBarNavigation();
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"全部", "待点评"};
    }

    @Override
    protected Fragment getFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = AllCommentRecordFragment.newInstance(position);
                break;
            case 1:
                fragment = WaitCommentRecordFragment.newInstance(position);
                break;

            // Any position other than 0 or 1 falls back to the all-records list.
            default:
                fragment = AllCommentRecordFragment.newInstance(position);
                break;
        }

        return fragment;
    }
}
