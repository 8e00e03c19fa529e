/*
 * Presenter contract whose one method loads its data using only a context.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

public interface IMeInfoFragmentPresent {
    void showDataForMe(Context context);
}
