/*
 * Declares the lesson-detail presenter calls: reopening or closing a lesson for one list row, and
 * loading one day's lesson details.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;
import android.view.View;

public interface ILessionDetailFragmentPresent
{
    void openClosedLession(Context context, final String lessionId, View item, final int position);
    void lessionDetailData(Context context, String dateStr);
    void closeLession(Context context, String lessionId, final String cancelReason, View item, int position);
}
