/*
 * A static page: it sets the disclaimer layout in initContentLayout and, in initView, wires the
 * back image to finish; BaseActivity decides when those two hooks run.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;

/**
 * 理财免责声明
 */
public class DisClaimerActivity extends BaseActivity {

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_disclaimer);
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
