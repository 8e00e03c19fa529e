/*
 * Fills HelpProgressWebView's mWebView and mProgressBar from the web_view and progress_bar views
 * under a source view, and clears both fields again on unbind.
 */
package com.norvino.xcbteacher.common.view;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvino.xcbteacher.R;
import com.tencent.smtt.sdk.WebView;

public class HelpProgressWebView_ViewBinding implements Unbinder {
  private HelpProgressWebView target;

  public HelpProgressWebView_ViewBinding(HelpProgressWebView target) {
    // With no separate source, the target view itself is searched.
    this(target, target);
  }

  public HelpProgressWebView_ViewBinding(HelpProgressWebView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent or of another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    HelpProgressWebView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
  }
}
