/*
 * Full-screen web page for an ad, with a title bar, a back button and a share drawer. The Intent
 * supplies url, type and title; unless type is "3", the logged-in user id is added to the url
 * before loading. The page drives sharing itself: it calls share or shareAction on the JavaScript
 * object registered as "android", which store the share data and configure the drawer. The share
 * button opens the drawer only once a share url has arrived.
 */
package com.norvino.xcbteacher.mvp.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.HEBaseWebView;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.AHOptionUpdrawer;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdWebViewWithShareActivity extends BaseActivity {

    private ImageView imgShare;              // 分享按钮
    private ImageView mShareWechat;          // 微信按钮
    private ImageView mShareWechatCircle;    // 朋友圈按钮
    private TextView mTitleView;             // 页面H5标题
    /**
     * Assigned in initWebView and released in onDestroy; null after destruction.
     */
    private HEBaseWebView webView ;

    private AHOptionUpdrawer mOptionDrawer; // 分享面板

    private String title;
    private String url;
    private String type;


    private String mShareTitle = "";
    private String mShareDesc = "";
    /**
     * Empty until the page calls share or shareAction; the share button checks it to choose
     * between opening the drawer and showing a toast.
     */
    private String mShareUrl = "";
    private String mShareImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the page url from the Intent. For a type other than "3" and a logged-in user id of
     * 42, urlBuilder gets the single pair userid=42. With user id 0 the list is empty, but the url
     * still passes through urlBuilder. Type "3" keeps the url exactly as given.
     */
    private void generateUrl() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        type = intent.getStringExtra("type");
        if (!type.equals("3")) {
            List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
            if (Storage.getLoginUserid() != 0) {
                paramsList.add(new BasicNameValuePair("userid", String.valueOf(Storage.getLoginUserid())));
            }
            url = StringUtil.urlBuilder(url, paramsList);
        }
    }

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_adwebview_with_share);
    }

    @Override
    protected void initData() {
        super.initData();
        // generateUrl must come before loadUrl, and webView must already have been assigned by
        // initView through initWebView.
        generateUrl();
        webView.loadUrl(url);
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView imgBack = (ImageView) this.findViewById(R.id.imgback);
        imgShare = (ImageView) this.findViewById(R.id.img_share);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No share url means the page has not called share or shareAction, so there is
                // nothing to share yet.
                if (!TextUtils.isEmpty(mShareUrl)) {
                    sharebtnAction();
                }  else {
                    ToastUtils.showMessage(AdWebViewWithShareActivity.this,"该推广不支持分享");
                }
            }
        });

        mTitleView = (TextView) findViewById(R.id.txt_ads_title);
        // The Intent title shows first; a later share call from the page replaces it with the
        // page's own title.
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        mOptionDrawer = (AHOptionUpdrawer) this.findViewById(R.id.option_drawer);
        mOptionDrawer.setDataSource(8);

        mShareWechat = (ImageView) findViewById(R.id.share_wechat);
        mShareWechatCircle = (ImageView) findViewById(R.id.share_wechatfriends);

        mShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWechat();
            }
        });
        mShareWechatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWechatCircle();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initWebView();
    }

    private void initWebView() {
        webView = (HEBaseWebView) this.findViewById(R.id.adWebView);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        // Caching is off, so each visit fetches the page again; JavaScript must be on for the
        // share bridge to work.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Wide viewport with overview mode scales the page to the screen width, and DOM storage
        // lets the page use localStorage.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        // Exposes ClsAccessor to page scripts as window.android, so the page calls
        // android.share(...) or android.shareAction(...).
        webView.addJavascriptInterface(new ClsAccessor(),"android");

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });
    }

    private void shareWechat () {
        mOptionDrawer.shareToWechat();
    }

    private void shareWechatCircle () {
        mOptionDrawer.shareToWechatfriends();
    }

    private void sharebtnAction() {
        mOptionDrawer.setVisibility(View.VISIBLE);
        mOptionDrawer.openDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOptionDrawer !=null) {
            mOptionDrawer.onResumeForUMshareAPI();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is hidden and emptied before destroy, and the field is cleared so later
        // code never reaches the destroyed instance.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        mOptionDrawer.onDestroyForUMShareAPI();
        super.onDestroy();
    }

    public void shareFriendInfo(String title,String desc,String shareUrl,String iconUrl) {
        // This method and shareCircleFriendInfo pass the same four page values to the drawer,
        // together with the SHARE_AD_URL constant.
        mOptionDrawer.setShareFriendInfo(title,desc,shareUrl,AHOptionUpdrawer.SHARE_AD_URL,iconUrl);
    }

    public void shareCircleFriendInfo(String title,String desc,String shareUrl,String iconUrl) {
        mOptionDrawer.setShareCircleFriendInfo(title,desc,shareUrl,AHOptionUpdrawer.SHARE_AD_URL,iconUrl);
    }

    /**
     * Bridge object for page JavaScript. share only stores the data and prepares the drawer, while
     * shareAction does the same and then opens the drawer at once. Each method records the values
     * on the calling thread and posts the view updates through runOnUiThread, because bridge calls
     * may not arrive on the main thread.
     */
    class ClsAccessor{
        @JavascriptInterface
        public void share(final String fTitle, final String fDesc, final String fUrl,final String fImage) {
            mShareTitle = fTitle;
            mShareDesc = fDesc;
            mShareUrl = fUrl;
            mShareImage = fImage;

            LogUtil.d("devtrace","title:" + fTitle +"\n" + "desc: " + fDesc + "\n"
                    + "url:" + fUrl + "\n" + "image:" + fImage + "\n");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page's share title also replaces the header title.
                    mTitleView.setText(fTitle);
                    shareFriendInfo(fTitle,fDesc,fUrl,fImage);
                    shareCircleFriendInfo(fTitle,fDesc,fUrl,fImage);
                }
            });
        }
        @JavascriptInterface
        public void shareAction(final String fTitle, final String fDesc, final String fUrl,final String fImage) {
            mShareTitle = fTitle;
            mShareDesc = fDesc;
            mShareUrl = fUrl;
            mShareImage = fImage;

            LogUtil.d("devtrace","title:" + fTitle +"\n" + "desc: " + fDesc + "\n"
                    + "url:" + fUrl + "\n" + "image:" + fImage + "\n");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitleView.setText(fTitle);
                    shareFriendInfo(fTitle,fDesc,fUrl,fImage);
                    shareCircleFriendInfo(fTitle,fDesc,fUrl,fImage);

                    // Unlike share, this opens the drawer right away, the same way sharebtnAction
                    // does for the share button.
                    mOptionDrawer.setVisibility(View.VISIBLE);
                    mOptionDrawer.openDrawer();
                }
            });
        }
    }
}
