/*
 * Presenter contract for fetching the comment already written for one lesson.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

public interface IEvaluationShowActivityPresenter {
    void commentedData(Context context, String lessonId);

}
