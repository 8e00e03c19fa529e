/*
 * Forwards the detail page's progress request to the shared StudentRequestManager and passes the
 * outcome to the view it was built with. A decoded TrainingDetailBean goes to trainingDataSuccess.
 * On error, only the message reaches trainingDataFailure and the error code is dropped.
 */
package com.norvino.xcbteacher.mvp.studentmanager.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.studentmanager.mode.StudentRequestManager;
import com.norvino.xcbteacher.mvp.studentmanager.mode.bean.TrainingDetailBean;
import com.norvino.xcbteacher.mvp.studentmanager.view.ITrainingDetailView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

/**
 * 实现学员培训详情页面presenter类，实现该页面所有的业务请求逻辑
 */
public class TrainningDetailPresenterImpl implements ITrainningDetailPresener {
    /**
     * The view that receives every result; it is set once in the constructor, and each request's
     * callback keeps a reference to it.
     */
    private ITrainingDetailView mDelegateView;

    public TrainningDetailPresenterImpl(ITrainingDetailView mDelegateView) {
        this.mDelegateView = mDelegateView;
    }

    /**
     * 获取教练学生进度（学生培训报告）
     **/
    @Override
    public void studentProgressData(Context context, String studentId, String pageId) {
        StudentRequestManager.getInstance().studentStudyProgressData(context, studentId, pageId,
                new UIDataListener<TrainingDetailBean>() {
                    @Override
                    public void onDataChanged(final TrainingDetailBean trainingDetailBean) {
                        mDelegateView.trainingDataSuccess(trainingDetailBean);
                    }

                    @Override
                    public void onErrorHappened(int errorCode, String errorMessage) {
                        mDelegateView.trainingDataFailure(errorMessage);
                    }
                });
    }

}
