/*
 * Declares the call that checks a scanned code with the server.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

public interface IScanResultPresenter
{
    void onScanCodeForVerified(Context context, String scanCode);
}
