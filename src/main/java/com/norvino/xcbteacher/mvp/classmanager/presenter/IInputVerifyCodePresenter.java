/*
 * Contract for a presenter that checks a verification code string.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

public interface IInputVerifyCodePresenter {
    void checkVerifyCode(Context context,String verifyCode);
}
