/*
 * Callbacks through which the evaluation submission reports success or failure.
 */
package com.norvino.xcbteacher.mvp.me.view;

public interface IEvaluationActivityView {
    void evaluationSuccess(String msg);

    void evaluationFailure(String error);
}
