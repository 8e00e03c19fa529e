/*
 * Wraps a ProgressDialog that Show displays only when it isn't already visible. Hide dismisses it
 * and drops the reference, so the next Show builds a new non-cancelable one.
 */
package com.norvino.xcbteacher.common;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogCommon {
	private ProgressDialog progressDialog;

	private Context context;

	public ProgressDialogCommon(Context context) {
		progressDialog = new ProgressDialog(context);
		this.context = context;
	}

	public void Show() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("登录中");
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			// This message replaces the one set at creation each time the dialog is shown.
			progressDialog.setMessage("加载中");
			progressDialog.show();
		}
	}

	public void Hide() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
