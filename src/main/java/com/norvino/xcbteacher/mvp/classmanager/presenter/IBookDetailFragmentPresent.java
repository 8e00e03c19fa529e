/*
 * Contract for the booking detail page presenter: cancel a booking or load one day's booking data.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

public interface IBookDetailFragmentPresent {
    void cancelbook(Context context, String lessionTime);

    void bookDetailData(Context context, String day);
}
