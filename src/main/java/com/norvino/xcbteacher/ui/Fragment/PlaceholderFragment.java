/*
 * Shows one page of an introduction sequence, choosing its background by the EXTRA_POSITION
 * argument. Only the last page gets a foreground button image and click listener. Tapping it
 * records the app's version code in storage, cancels pending requests, opens the main screen or
 * the login screen, and finishes the host activity.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.mvp.main.view.LoginActivity;
import com.norvino.xcbteacher.util.SysUtils;
import com.norvino.xcbteacher.volley_framwork.VolleyUtil;

public class PlaceholderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Indexed by position, so position must be 0, 1 or 2; index BG_SRCS.length-1 is the final
     * page.
     */
    private static final int[] BG_SRCS = new int[]{
        R.drawable.introduce_01_bg,
        R.drawable.introduce_02_bg,
        R.drawable.introduce_03_bg
    };
    private static final int[] INTRO_SRCS = new int[]{
        R.drawable.introduce_03_btn
    };
    private View mRootView;
    private String objToString = null;
    /**
     * The fragment argument holding the position of the introduction page.
     */
    public static final String EXTRA_POSITION = "EXTRA_POSITION";

    public PlaceholderFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.introduction_item_layout, null);

        ImageView bgImageView = (ImageView) mRootView.findViewById(R.id.bg_ImageView);
        ImageView fgImageView = (ImageView) mRootView.findViewById(R.id.fg_ImageView);

        // Bundle.getInt returns 0 when the key is absent, which shows the first page.
        int position = getArguments().getInt(EXTRA_POSITION);
        // Pages other than the last leave the foreground image as the layout defines it, and they
        // get no click handling.
        if (position == BG_SRCS.length-1) {
            fgImageView.setImageResource(INTRO_SRCS[0]);
        }
        bgImageView.setImageResource(BG_SRCS[position]);

        if (BG_SRCS.length-1 == position) {
            fgImageView.setOnClickListener(this);
        }

        return mRootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fg_ImageView:
                launch();
                break;
            default:
                break;
        }
    }

    private void launch() {
        // Stores the installed version code as the local version before leaving the introduction.
        Storage.setLocalVersion(SysUtils.getVersionCode());
        VolleyUtil.cancelAllRequest(objToString);
        // A stored user id above zero counts as logged in; zero or a negative id sends the user to
        // login.
        if (Storage.getLoginUserid() > 0) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        // Finishing takes the introduction off the back stack, so pressing Back on the next screen
        // does not return here.
        getActivity().finish();
    }
}
