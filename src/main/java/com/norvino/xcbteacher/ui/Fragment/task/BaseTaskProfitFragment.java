/*
 * Base for the task-profit pages, with the same attach and argument handling as the discovery base
 * but without the red-hint listener: it keeps the host activity, the "position" argument and an
 * IndicatorListener for subclasses.
 */
package com.norvino.xcbteacher.ui.Fragment.task;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.ui.control.IndicatorListener;

public class BaseTaskProfitFragment extends BaseFragment {

    protected FragmentActivity mActivity;

    protected int mPosition;

    protected IndicatorListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments carrying an int under "position"; a fragment created without them throws
        // NullPointerException here.
        mPosition = (int) getArguments().get("position");
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    public void loadData() {

    }

    public void setIndicatorListener(IndicatorListener listener) {
        this.mListener = listener;
    }
}
