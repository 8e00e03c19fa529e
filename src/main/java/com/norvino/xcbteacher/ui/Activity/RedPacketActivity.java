/*
 * Shows three fragment pages in a ViewPager with a TabLayout on top. onCreate sets the shared
 * nav-pager layout and then calls initView, which builds the fragments and titles in matching
 * order and links the tabs to the pager.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragmentActivity;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.mvp.classmanager.view.TabFragmentAdapter;
import com.norvino.xcbteacher.ui.Fragment.MyGetFragment;
import com.norvino.xcbteacher.ui.Fragment.MyShareFragment;
import com.norvino.xcbteacher.ui.Fragment.RedPacketMainFragment;

import java.util.ArrayList;

/**
 * 红包：红包主页、我分享的、我领取的三页
 */
public class RedPacketActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.base_nav_pager_fragment);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("红包");
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button records a UMeng count event before finishing.
                UMengConstants.addUMengCount("v440_userHomePage", "个人主页_红包_返回");
                finish();
            }
        });
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // Each fragment receives its own page index, 0 to 2, which matches its position in the
        // list; titles must keep the same length and order as fragments.
        fragments.add(RedPacketMainFragment.instantiation(0));
        fragments.add(MyShareFragment.instantiation(1));
        fragments.add(MyGetFragment.instantiation(2));
        String[] titles = {"红包主页", "我分享的", "我领取的"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.nav_pager_viewpager);
        viewPager.setAdapter(new TabFragmentAdapter(this, fragments, titles, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.nav_pager_tabs)).setupWithViewPager(viewPager);
    }
}
