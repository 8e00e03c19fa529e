/*
 * Shows a web page whose address comes in the "url" string extra. initView creates a
 * HelpProgressWebView in code, adds it to fill xy_content_container, and then loads the URL.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.view.HelpProgressWebView;

/**
 * 服务协议、隐私政策页面，地址由"url"传入
 */
public class XyDetailActivity extends BaseActivity {

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_xy_detail);
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout container = (RelativeLayout) findViewById(R.id.xy_content_container);
        HelpProgressWebView webView = new HelpProgressWebView(XyDetailActivity.this);
        container.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The extra is passed to loadUrl unchecked, so callers must always put "url" in the
        // intent.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
