/*
 * Wraps an inflated WebView and progress bar in a FrameLayout, sets the page up once in init, and
 * exposes only loadUrl.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norvino.xcbteacher.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 帮助页面的网页控件：WebView 加顶部进度条，页面内的链接在本控件中打开。
 */
public class HelpProgressWebView extends FrameLayout {

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    public HelpProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public HelpProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.help_progress_webview, this, true);
        // Binding has to follow the inflate call, as the annotated fields are looked up among the
        // views it just added.
        ButterKnife.bind(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A WebViewClient that overrides nothing keeps link navigation in this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        // Reuses ProgressWebView's chrome client, visible here because both classes share a
        // package.
        mWebView.setWebChromeClient(new ProgressWebView.ProgressChromeClient(mProgressBar));
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
}
