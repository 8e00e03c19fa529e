/*
 * Placeholder fragment: onCreateView ignores the inflater, container and saved state and returns a
 * fresh TextView with a fixed notice, centred both ways, as the whole view.
 */
package com.norvino.xcbteacher.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseNavigationFragment extends BaseToolbarFragment {

    public static final String NAVIGATION_FRAGMENT_TITLE = "navigation_fragment_title";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tempView = new TextView(getActivity());
        tempView.setText("Not developed yet. Support latter...");
        tempView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return tempView;
    }

}
