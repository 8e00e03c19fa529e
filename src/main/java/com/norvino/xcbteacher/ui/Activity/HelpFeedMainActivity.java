/*
 * Shows the help page with a way into feedback. The title bar gets a back button and a fixed
 * title, and its save button is hidden. A row opens the feedback screen through
 * ControlJumpPage.feedBackActivity. The help content is a HelpProgressWebView built in code, sized
 * to fill its container and loading SystemParams.HELP_URL.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.HelpProgressWebView;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;

public class HelpFeedMainActivity extends BaseActivity {
    
    private RelativeLayout mFeedBackActionLayout;
    
    private ImageView mBackbtn;
    private TextView mTitle;
    private TextView mSavebtn;
    
    private RelativeLayout mWebViewContainer;
    
    /**
     * Adds nothing to BaseActivity's onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.help_feed_main);
    }
    
    @Override
    protected void initView() {
        
        mBackbtn = (ImageView) findViewById(R.id.img_back_btn);
        mBackbtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSavebtn = (TextView) findViewById(R.id.txt_common_save_btn);
        // The shared title bar's save button has no role on this screen, so it is removed from
        // layout.
        mSavebtn.setVisibility(View.GONE);
        mTitle = (TextView) findViewById(R.id.txt_common_title);
        mTitle.setText("帮助与反馈");
        
        mFeedBackActionLayout = (RelativeLayout) findViewById(R.id.feed_back_action_layout);
        mFeedBackActionLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ControlJumpPage.feedBackActivity(HelpFeedMainActivity.this);
                
            }
        });
        mWebViewContainer = (RelativeLayout) findViewById(R.id.help_content_container);
        // Built in code and added to the container before loadUrl, so the page loads into a view
        // that is already on screen.
        HelpProgressWebView webView = new HelpProgressWebView(HelpFeedMainActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        
        mWebViewContainer.addView(webView);
        webView.loadUrl(SystemParams.HELP_URL);
    }
    
}
