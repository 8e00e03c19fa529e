/*
 * Hosts the teaching-record screen: it reads the tab index from the FRAGMENT_INDEX extra,
 * defaulting to 0, and places a CoachRecordFragment built with that index into the container.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.content.Intent;
import android.os.Bundle;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragmentActivity;

/**
 * @类名: CoachRecordActivity
 * @包名: com.norvino.xcbteacher.mvp.me.view.CoachRecordActivity
 * @描述: 教学记录
 */
public class CoachRecordActivity extends BaseFragmentActivity {

    public static final String FRAGMENT_INDEX = "index";

    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.coach_record_main);
        Intent intent = getIntent();
        mIndex = Integer.valueOf(intent.getIntExtra(FRAGMENT_INDEX, 0));
        initView();
    }

    private void initView() {
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // though the transaction is then not kept in that saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, CoachRecordFragment.newInstance(mIndex)).commitAllowingStateLoss();
    }
}
