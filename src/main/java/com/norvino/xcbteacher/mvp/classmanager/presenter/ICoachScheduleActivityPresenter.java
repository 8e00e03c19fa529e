/*
 * Contract for the coach schedule presenter: load the schedule with or without a full loading
 * state, close or open all lessons at once, and close or reopen one lesson shown at a given row
 * index.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;
import android.view.View;

public interface ICoachScheduleActivityPresenter {
    void showData(Context context, String coachId);

    void onekeyClose(Context context, String coachId);

    void onekeyOpen(Context context, String coachId);

    void showDataNoLoading(Context context, String coachId);

    void closeLession(Context context, String coachId, String lession, View view, int index);

    void openClosedLession(Context context, int closeId, View view, int index);
}
