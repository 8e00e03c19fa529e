/*
 * Shows a rules page titled "玩法说明" with a back button that closes the screen. The page is loaded
 * into a HelpProgressWebView, which is added to the layout's container only when the "url" extra
 * is non-empty.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.view.HelpProgressWebView;

/**
 * 玩法说明界面
 */
public class TeamGroupExplainActivity extends BaseActivity {
    // 返回
    private ImageView mBackbtn;
    // 标题
    private TextView mTitle;
    private RelativeLayout mWebViewContainer;
    private String url;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.rule_explain_main);
        // The url is read here so that initView can decide whether to create the web view.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {
        mBackbtn = (ImageView) findViewById(R.id.img_back_btn);
        mBackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.txt_common_title);
        mTitle.setText("玩法说明");

        // If the url is missing or empty, no web view is created and the screen shows only the
        // title bar.
        if (!TextUtils.isEmpty(url)) {
            mWebViewContainer = (RelativeLayout) findViewById(R.id.rule_content_container);
            HelpProgressWebView mHelpProgressWebView = new HelpProgressWebView(this);
            // The web view is made to fill the container's width and height before it is added and
            // loaded.
            mHelpProgressWebView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mWebViewContainer.addView(mHelpProgressWebView);
            mHelpProgressWebView.loadUrl(url);
        }
    }

}
