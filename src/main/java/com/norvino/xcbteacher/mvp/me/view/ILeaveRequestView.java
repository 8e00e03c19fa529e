/*
 * Callbacks reporting the outcome of a leave request submission.
 */
package com.norvino.xcbteacher.mvp.me.view;

public interface ILeaveRequestView {
    void submitSuccess(int code,String message);

    void submitFailure(String reason);
}
