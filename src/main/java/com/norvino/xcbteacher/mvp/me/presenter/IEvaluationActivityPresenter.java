/*
 * Presenter contract for submitting comment text with a token and user id.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

public interface IEvaluationActivityPresenter {
    void sendSubmitComment(Context context, String token, String userId, String commentInfo);
}
