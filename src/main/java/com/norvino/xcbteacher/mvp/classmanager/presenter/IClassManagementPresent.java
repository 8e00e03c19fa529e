/*
 * Contract for the class management presenter: the first load and the refresh of a day's booking
 * info, each chosen by day and index.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

public interface IClassManagementPresent {
    void bookInfoForDay(Context context, String day, int index);

    void onRefresh(Context context, String day, int index);

}
