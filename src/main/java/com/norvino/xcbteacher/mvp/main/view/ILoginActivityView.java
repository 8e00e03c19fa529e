/*
 * Callbacks the login presenter uses to report the logged-in owner or an error message.
 */
package com.norvino.xcbteacher.mvp.main.view;

import com.norvino.xcbteacher.ui.bean.OwnerEntity;

public interface ILoginActivityView {
    void onLoginSuccess(OwnerEntity entity);
    void onLoginFailure(String errorMessage);
}
