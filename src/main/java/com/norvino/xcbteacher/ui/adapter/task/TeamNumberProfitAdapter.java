/*
 * Supplies a fixed two-page FragmentPagerAdapter. Position 0 builds a TryCarTaskForProfitFragment
 * and position 1 a BuyCarTaskForProfitFragment, each given its own position. Page titles come from
 * an optional array set through setTitleList, falling back to the superclass title when none has
 * been set.
 */
package com.norvino.xcbteacher.ui.adapter.task;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvino.xcbteacher.ui.Fragment.task.BuyCarTaskForProfitFragment;
import com.norvino.xcbteacher.ui.Fragment.task.TryCarTaskForProfitFragment;

/**
 * 我的团队
 */
public class TeamNumberProfitAdapter extends FragmentPagerAdapter{

    private String [] titleListArray;
    
    private final int TRY_DRIVING_CAR = 0;

    private final int BUY_CAR_GIVEN_MONEY = 1;

    public TeamNumberProfitAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitleList(String [] arr) {
        this.titleListArray = arr;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
        case TRY_DRIVING_CAR:
            fragment = TryCarTaskForProfitFragment.instantiation(position);
            break;
        case BUY_CAR_GIVEN_MONEY:
            fragment = BuyCarTaskForProfitFragment.instantiation(position);
            break;
        // Any other position also builds the try-drive fragment, though getCount limits pages to
        // positions 0 and 1.
        default:
            fragment = TryCarTaskForProfitFragment.instantiation(position);
            break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array is indexed directly, so once set it needs an entry for each of the two
        // positions.
        if (titleListArray != null) {
            return titleListArray[position];
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
