/*
 * Provides a Tencent SDK WebView that keeps the last URL passed to loadUrl in a static field, plus
 * a WebViewClient that lays a full-size status layout over that view. When a page starts, the
 * layout shows a loading state. It hides once a .jpg or .png loads, or once the page finishes
 * without error. A received error sets a flag and loads about:blank, so that page's finish shows a
 * network error, and tapping it retries the remembered URL. isinit can make the next page start
 * clear the error flag once.
 */
package com.norvino.xcbteacher.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.AHMoneyErrorLayout;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.NetUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class HEBaseWebView extends WebView {

    /**
     * Static, so every instance and every AHWebViewClient share one value; the retry handlers
     * reload it, and onReceivedError restores it after its blank-page load.
     */
    protected static String curUrl ;
    private static int isinit = 2;// 1: the next page start clears the error flag
    private static final String TAG = "HEBaseWebView";
    /**
     * Values for isinit: 1 arms the one-time error reset in onPageStarted, which then sets it back
     * to 2.
     */
    private static final int SET_INIT_WEBVIEW_STATUS = 1;
    private static final int UNSET_INIT_WEBVIEW_STATUS = 2;

    public HEBaseWebView(Context context) {
        super(context);
    }

    public HEBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HEBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HEBaseWebView(Context context, AttributeSet attrs,
                         int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    public String getCurUrl() {
        return curUrl;
    }

    public void setCurUrl(String curUrl) {
        HEBaseWebView.curUrl = curUrl;
    }

    /**
     * Writes the static field, so the next onPageStarted of any client consumes it, not only one
     * attached to this view.
     */
    public void setWebViewErrorLayout(int isinit) {
        HEBaseWebView.isinit = isinit;
    }

    /**
     * Records the URL before loading so the retry handlers can reload it; loads started other
     * ways, such as loadPageData, leave curUrl unchanged.
     */
    @Override
    public void loadUrl(String httpUrl) {
        LogUtil.d(TAG, "httpUrl:" + httpUrl);
        setCurUrl(httpUrl);
        super.loadUrl(httpUrl);
    }

    /**
     * Renders an HTML string as text/html in UTF-8, with api serving both as the base URL for
     * relative links and as the history URL.
     */
    public void loadPageData(String api, String data) {
        this.loadDataWithBaseURL(api, data, "text/html", "UTF-8", api);
    }


    public static class AHWebViewClient extends WebViewClient {

        /**
         * pracitcemode picks which overlay is built, so only that one field is non-null, and each
         * else-if chain in the callbacks acts on exactly the chosen layout. The overlay is added
         * to the web view as a full-size child and stays hidden until a page starts.
         */
        public AHWebViewClient(final Context context, final WebView webview, boolean pracitcemode) {

            if (pracitcemode)
                mMoneyErrorLayout = new AHMoneyErrorLayout(context);
            else
                mErrorLayout = new AHErrorLayout(context);

            if (mErrorLayout != null) {
                mErrorLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                mErrorLayout.setVisibility(View.GONE);
                webview.addView(mErrorLayout);
                mErrorLayout.setOnLayoutClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a network the overlay stays up in the error state. Otherwise the
                        // flag is cleared first, so the reload's onPageStarted shows loading
                        // again; then the hook runs.
                        if (!NetUtil.CheckNetState()) {
                            ToastUtils.showMessage(context, R.string.net_error,
                                    false);
                            if (mErrorLayout != null)
                                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                            return;
                        }
                        isError = false;
                        webview.loadUrl(curUrl);
                        reloadData();
                    }
                });
            } else if (mMoneyErrorLayout != null) {
                mMoneyErrorLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                mMoneyErrorLayout.setVisibility(View.GONE);
                webview.addView(mMoneyErrorLayout);
                mMoneyErrorLayout.setOnLayoutClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!NetUtil.CheckNetState()) {
                            ToastUtils.showMessage(context, R.string.net_error,
                                    false);
                            if (mMoneyErrorLayout != null)
                                mMoneyErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                            return;
                        }
                        isError = false;
                        webview.loadUrl(curUrl);
                        reloadData();
                    }
                });
            }
        }

        /**
         * Subclass hook, empty here, called after each successful retry tap.
         */
        protected void reloadData() {
        }

        protected AHErrorLayout mErrorLayout = null;
        protected AHMoneyErrorLayout mMoneyErrorLayout = null;
        /**
         * Set by onReceivedError or by a finish on about:blank. While true, page starts don't show
         * loading and image loads don't hide the overlay.
         */
        protected boolean isError = false;

        public void setErrorFlag(boolean errorFlag) {
            isError = errorFlag;
        }


        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // One-shot reset armed by setWebViewErrorLayout(1): the first page start afterwards
            // clears a leftover error and disarms the reset.
            if (isinit == SET_INIT_WEBVIEW_STATUS) {
                isinit = UNSET_INIT_WEBVIEW_STATUS;
                isError = false;
            }
            if (!isError) {
                if (mErrorLayout != null) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
                } else if (mMoneyErrorLayout != null) {
                    mMoneyErrorLayout.setVisibility(View.VISIBLE);
                    mMoneyErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
                }
            }

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // The first .jpg or .png resource counts as visible content, so the overlay can hide
            // before onPageFinished.
            if (!isError && url != null && (url.endsWith(".jpg") || url.endsWith(".png"))) {
                if (mErrorLayout != null
                        && mErrorLayout.getVisibility() == View.VISIBLE) {
                    mErrorLayout.setVisibility(View.GONE);
                } else if (mMoneyErrorLayout != null && mMoneyErrorLayout.getVisibility() == View.VISIBLE) {
                    mMoneyErrorLayout.setVisibility(View.GONE);
                }
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finish on about:blank is the placeholder loaded by onReceivedError, so it is
            // treated as an error page.
            if ("about:blank".equals(url))
                isError = true;
            if (!isError) {
                if (mErrorLayout != null
                        && mErrorLayout.getVisibility() == View.VISIBLE) {
                    mErrorLayout.setVisibility(View.GONE);
                } else if (mMoneyErrorLayout != null && mMoneyErrorLayout.getVisibility() == View.VISIBLE) {
                    mMoneyErrorLayout.setVisibility(View.GONE);
                }
            } else {
                if (mErrorLayout != null) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                } else if (mMoneyErrorLayout != null) {
                    mMoneyErrorLayout.setVisibility(View.VISIBLE);
                    mMoneyErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            isError = true;
            // When view is an HEBaseWebView, loading about:blank goes through the overridden
            // loadUrl and overwrites curUrl. The failing URL is therefore saved and put back so a
            // retry reloads it, and the blank page's finish shows the error overlay.
            String lastUrl = curUrl;
            view.loadUrl("about:blank");
            curUrl = lastUrl;

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
