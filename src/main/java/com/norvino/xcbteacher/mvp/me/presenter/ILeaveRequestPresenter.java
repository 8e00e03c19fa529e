/*
 * Presenter contract for submitting a leave request with three string arguments.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

public interface ILeaveRequestPresenter {
    void submitLeave(Context context, String msgStr, String startDate, String endDate);
}
