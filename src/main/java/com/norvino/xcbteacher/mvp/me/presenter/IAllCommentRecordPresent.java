/*
 * Presenter contract for loading a user's full comment record by id.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

public interface IAllCommentRecordPresent {
    void allCommentRecord(Context context,String userId);
}
