/*
 * Supplies the two pages of a fragment pager. Position 0 gets a TryCarDiscoverFragment and
 * position 1 a BuyCarDisCoverFragment, each created with its position. Page titles come from an
 * array given to setTitleList, and the base class supplies them when no array was set.
 */
package com.norvino.xcbteacher.ui.adapter.task;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvino.xcbteacher.ui.Fragment.task.BuyCarDisCoverFragment;
import com.norvino.xcbteacher.ui.Fragment.task.TryCarDiscoverFragment;

public class DiscoverAdapter extends FragmentPagerAdapter {

    private String[] titleListArray;
    private final int TRY_DRIVING_CAR = 0;
    private final int BUY_CAR_GIVEN_MONEY = 1;
    
    public DiscoverAdapter(FragmentManager fm) {
        super(fm);
    }
    public void setTitleList(String[] list) {
    	titleListArray = list;
    }
    @Override
	public Fragment getItem(int position) {
    	
    	switch (position) {
		case TRY_DRIVING_CAR:
			return TryCarDiscoverFragment.instantiation(position);
			
 		case BUY_CAR_GIVEN_MONEY:
			return BuyCarDisCoverFragment.instantiation(position);

		default:
			break;
		}
        // Any position other than 0 or 1 falls back to the try-car page; getCount is fixed at 2,
        // so the pager only asks for 0 and 1.
        return TryCarDiscoverFragment.instantiation(position);
    }

	@Override
	public CharSequence getPageTitle(int position) {
		// Once set, the array needs at least two entries, or position 1 throws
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
