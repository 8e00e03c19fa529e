/*
 * Presenter for one lesson's booking detail. It asks LessionRequestManangement either for the
 * students booked on a lesson or to close that lesson, and routes each callback to a matching
 * method on the view passed to its constructor. Loading first puts the view in its before-process
 * state, then shows the data, an empty state or a failure message.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.classmanager.model.LessionRequestManangement;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionStudentListBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.StudentInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.view.IBookDetailForLessionView;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

public class BookDetailForLessionPresenterImpl implements IBookDetailForLessionPresenter {
    private IBookDetailForLessionView mDelegateView;

    public BookDetailForLessionPresenterImpl(IBookDetailForLessionView delegateView) {
        this.mDelegateView = delegateView;
    }

    @Override
    public void loadBookDetailData(Context context, String coachId, String lessionTime, String closeId) {
        mDelegateView.showBookDetailBeforeProcess();
        LessionRequestManangement.getInstance().
                getBookDetail(context, coachId, lessionTime, closeId, new UIDataListener<LessionStudentListBean>() {
                    @Override
                    public void onDataChanged(LessionStudentListBean lessionStudentListBean) {
                        // A null or empty student list is shown through showNoData, even though
                        // the request itself succeeded.
                        ArrayList<StudentInfoBean> studentInfoList = lessionStudentListBean.getStudentInfoList();
                        if (null != studentInfoList && studentInfoList.size() > 0) {
                            mDelegateView.showBookDetailData(lessionStudentListBean);
                        } else {
                            mDelegateView.showNoData();
                        }

                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        // The error code is dropped, and only the message reaches the view.
                        mDelegateView.showFailure(msg);
                    }
                });
    }

    /**
     * Sends "1" as the fourth argument, as onekeyClose in CoachScheduleActivityPresenterImpl does,
     * while that class's single-lesson close sends "0".
     */
    @Override
    public void closeLession(Context context, String coachId, String lessionTime) {
        LessionRequestManangement.getInstance().
                closeLessions(context, coachId, lessionTime, "1", new UIDataListener<ResultCodeBean>() {
                    @Override
                    public void onDataChanged(ResultCodeBean resultCodeBean) {
                        // On success the view receives the server's msg from the bean.
                        mDelegateView.closeLessionSuccess(resultCodeBean.getMsg());
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        mDelegateView.closeLessionFailure(msg);
                    }
                });
    }
}
