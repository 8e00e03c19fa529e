/*
 * Shows the about screen, with a back image that finishes the activity and a label built from the
 * app name and version.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.util.AppInfoUtil;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtVersion = (TextView) findViewById(R.id.txt_version);
        // Joins the app name, " V" and the version name, so a version name of 1.2.0 gives "<app
        // name> V1.2.0".
        txtVersion.setText(getResources().getString(R.string.app_name) + " V" + AppInfoUtil.getVersionName());
    }
}
