/*
 * Contract for the login screen's update check and account login.
 */
package com.norvino.xcbteacher.mvp.main.presenter;

import android.content.Context;

public interface ILoginActivityPresenter {
    void checkVersion(Context context);
    void onLogin(Context context,String account,String pwd);

}
