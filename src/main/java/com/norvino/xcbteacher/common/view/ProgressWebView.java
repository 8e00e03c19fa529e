/*
 * Adds a 3 dp horizontal ProgressBar as a child of this web view and lets ProgressChromeClient
 * drive it from load progress.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norvino.xcbteacher.common.HEBaseWebView;
import com.norvino.xcbteacher.util.ScreenUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 顶部带细进度条的 WebView，加载完成时进度条隐藏。
 */
public class ProgressWebView extends HEBaseWebView {

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // FrameLayout.LayoutParams give the bar full width and a height of 3 dp converted to
        // pixels.
        addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(context, 3f)));
        setWebChromeClient(new ProgressChromeClient(progressBar));
    }

    /**
     * 用加载进度驱动进度条，加载完成时隐藏
     */
    static class ProgressChromeClient extends WebChromeClient {
        /**
         * Package-private, so HelpProgressWebView in the same package can reuse it.
         */
        private final ProgressBar progressBar;

        ProgressChromeClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden, and any lower value shows it again, so every new load
            // brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
