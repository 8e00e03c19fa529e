/*
 * Callbacks a record list view offers: loading state, refresh toggling, showing records, an empty
 * state and errors.
 */
package com.norvino.xcbteacher.mvp.me.view;

import com.norvino.xcbteacher.mvp.me.mode.bean.CoachRecordBeanList;

public interface IWaitCommentRecordView {

    void showLoading();

    void hideLoading();

    void setRefreshLayout(boolean enable);

    void showRecordList(CoachRecordBeanList bean);

    void showNoData();

    void showErrorMsg(String error);
}
