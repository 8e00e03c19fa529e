/*
 * Contract for the lesson booking detail presenter: load the booked students for a lesson, or
 * close that lesson.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

public interface IBookDetailForLessionPresenter {
        void loadBookDetailData(Context context,String coachId,String lessionTime,String closeId );

        void closeLession(Context context, String coachId, String lessionTime);
}
