/*
 * Presenter contract for loading a user's records still waiting for comment.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

public interface IWaitCommentRecordPresent {
    void waitCommentData(Context context, String userId);
}
