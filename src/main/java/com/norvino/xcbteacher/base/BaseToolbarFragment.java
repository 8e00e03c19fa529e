/*
 * Each setter finds its toolbar view anew through getView() rather than caching it.
 */
package com.norvino.xcbteacher.base;

import android.view.View;
import android.widget.TextView;

import com.norvino.xcbteacher.R;

/**
 * Base for fragments whose view holds the toolbar row (toolbar_back, toolbar_title). The two
 * setters work from onViewCreated on.
 */
public class BaseToolbarFragment extends BaseFragment
{
    protected void setToolbarTitle(String title)
    {
        // getView() returns a view only between onCreateView and onDestroyView.
        TextView titleView = (TextView) getView().findViewById(R.id.toolbar_title);
        titleView.setText(title);
    }

    /**
     * 返回按钮关闭所在的Activity
     */
    protected void setToolBarNavigation()
    {
        getView().findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishes whichever Activity hosts this fragment at the moment of the click.
                getActivity().finish();
            }
        });
    }
}
