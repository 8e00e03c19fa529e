/*
 * Shared base for the discovery list pages. It keeps the host activity, reads the page position
 * from the arguments, and holds two listeners that subclasses notify about read state and about
 * the tab's red-dot hint.
 */
package com.norvino.xcbteacher.ui.Fragment.task;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.ui.control.DiscoveryRedHintListener;
import com.norvino.xcbteacher.ui.control.IndicatorListener;

public class BaseDiscoveryFragment extends BaseFragment {

    protected FragmentActivity mActivity;

    protected int mPosition;

    protected IndicatorListener mListener;

    protected DiscoveryRedHintListener mRedHintListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle holding an int under "position", as the subclasses'
        // instantiation factories supply; a fragment created without arguments throws
        // NullPointerException here.
        mPosition = (int) getArguments().get("position");
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Does nothing when no red-hint listener is set; otherwise it passes the current
     * Storage.isHaveDiscoveryHint() value to that listener.
     */
    protected void isShowTabRedHint() {
        if (mRedHintListener != null) {
            if(Storage.isHaveDiscoveryHint()){
                mRedHintListener.onchangeStatus(true);
            } else{
                mRedHintListener.onchangeStatus(false);
            }
        }
    }

    /**
     * Empty by default; subclasses override it to send their own request.
     */
    public void loadData() {

    }

    public void setIndicatorListener(IndicatorListener listener) {
        this.mListener = listener;
    }

    public void setDiscoveryRedHintLisenter(DiscoveryRedHintListener listener) {
        this.mRedHintListener = listener;
    }
}
