/*
 * Presenter contract for loading a coach's study items from only a context.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

public interface IEvaluationSelectItemPresenter {
    void projectDataForCoach(Context context);
}
