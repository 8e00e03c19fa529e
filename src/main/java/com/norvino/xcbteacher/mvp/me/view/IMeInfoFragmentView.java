/*
 * Callbacks delivering the "me" profile data or a load error.
 */
package com.norvino.xcbteacher.mvp.me.view;

import com.norvino.xcbteacher.mvp.me.mode.bean.MeInfoBean;

public interface IMeInfoFragmentView {
    void showMeDataSuccess(MeInfoBean bean);

    void showMeDataFailuture(String e);
}
