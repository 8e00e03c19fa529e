/*
 * Splash screen that shows the splash layout and, in the same creation pass, opens the
 * introduction screen on the app's first use or the home screen otherwise, based on the first-use
 * flag reported by SysUtils.
 */
package com.norvino.xcbteacher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.AdDownLoaderTask;
import com.norvino.xcbteacher.mvp.main.view.HomeActivity;
import com.norvino.xcbteacher.ui.DataRequest.AdUrlRequest;
import com.norvino.xcbteacher.ui.bean.AdConfigBean;
import com.norvino.xcbteacher.util.SysUtils;

import java.util.ArrayList;

/**
 * 应用第一个界面，判断是不是第一次使用应用，如果是第一次使用，则进入到欢迎界面，否则进入到主页面
 */
public class LogoActivity extends BaseActivity {

    private RelativeLayout homePage;
    public static final boolean isShowIntroduction = true;
    private String mAdUrlZip;
    private AdUrlRequest mAdUrlRequest;
    private ArrayList<AdConfigBean> mArrayFiles = null;
    private AdDownLoaderTask.DownloadListener mListener;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        initViews();

    }

    /**
     * Called once from onCreate after the splash layout is set; exactly one of the two screens is
     * started on every path.
     */
    private void initViews() {
        homePage = (RelativeLayout) findViewById(R.id.home_page);
        boolean isFirstUse = SysUtils.isFirstUseApp(this);
        if (isFirstUse) {// 第一次使用
            startActivity(new Intent(LogoActivity.this, IntroductionActivity.class));

        } else {// 不是第一次使用
            Intent intent = new Intent();
            intent.setClass(LogoActivity.this, HomeActivity.class);
            startActivity(intent);
        }
    }

}
