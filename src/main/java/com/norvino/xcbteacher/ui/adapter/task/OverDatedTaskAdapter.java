/*
 * Supplies the two pages of the overdue-task pager. Position 0 gets a TryCarOverDateFragment and
 * position 1 a BuyCarOverDateFragment, each created with its position. Titles come from an array
 * given to setTitleList, and the base class supplies them when no array was set.
 */
package com.norvino.xcbteacher.ui.adapter.task;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvino.xcbteacher.ui.Fragment.task.BuyCarOverDateFragment;
import com.norvino.xcbteacher.ui.Fragment.task.TryCarOverDateFragment;

public class OverDatedTaskAdapter extends FragmentPagerAdapter {

    private String[] titleListArray;
    private final int TRY_DRIVING_CAR = 0;
    private final int BUY_CAR_GIVEN_MONEY = 1;
    
    public OverDatedTaskAdapter(FragmentManager fm) {
        super(fm);
    }
    public void setTitleList(String[] list) {
    	titleListArray = list;
    }
    @Override
	public Fragment getItem(int position) {
    	
    	switch (position) {
		case TRY_DRIVING_CAR:
			return TryCarOverDateFragment.instantiation(position);
			
 		case BUY_CAR_GIVEN_MONEY:
			return BuyCarOverDateFragment.instantiation(position);

		default:
			break;
		}
        // Positions other than 0 or 1 fall back to the try-car page; with getCount fixed at 2, the
        // pager asks only for 0 and 1.
        return TryCarOverDateFragment.instantiation(position);
    }

	@Override
	public CharSequence getPageTitle(int position) {
		// A set array must hold at least two entries, or position 1 throws
		// ArrayIndexOutOfBoundsException.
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
