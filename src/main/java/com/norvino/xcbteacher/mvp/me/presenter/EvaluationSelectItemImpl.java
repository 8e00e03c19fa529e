/*
 * Loads the study items for a coach through TabMeRequestManagement.studyItemsData, which takes
 * only a context, and hands the result to the view. On success the LessionItemBean goes unchanged
 * to loadItemsSuccess. On error only its message goes to loadItemsFailure.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.me.mode.TabMeRequestManagement;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionItemBean;
import com.norvino.xcbteacher.mvp.me.view.IEvaluationSelectItemActivityView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class EvaluationSelectItemImpl implements IEvaluationSelectItemPresenter {
    /**
     * Target of both callbacks, fixed at construction.
     */
    private IEvaluationSelectItemActivityView mDelegateView;

    public EvaluationSelectItemImpl(IEvaluationSelectItemActivityView delegateView) {
        this.mDelegateView = delegateView;
    }

    @Override
    public void projectDataForCoach(Context context) {
        TabMeRequestManagement.getInstance().studyItemsData(context, new UIDataListener<LessionItemBean>() {
            @Override
            public void onDataChanged(LessionItemBean bean) {
                mDelegateView.loadItemsSuccess(bean);
            }

            @Override
            public void onErrorHappened(int code, String msg) {
                // The numeric error code is discarded here.
                mDelegateView.loadItemsFailure(msg);
            }
        });
    }
}
