/*
 * Presenter for the coach schedule screen. showData and showDataNoLoading both fetch the schedule
 * through LessionRequestManangement.getTeachScheduleInfo, and differ in their loading UI: a full
 * loading state versus a progress dialog that both callbacks dismiss. A successful load with
 * lessons also rebuilds mLessions, the joined lesson times that onekeyClose later sends, so
 * onekeyClose depends on an earlier load. The remaining methods close or reopen single lessons or
 * open all at once, and pass the results to the view. For single lessons they carry the row view
 * and its index back to the view.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;
import android.view.View;

import com.norvino.xcbteacher.mvp.classmanager.model.LessionRequestManangement;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.ScheduleCalenderInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.view.ICoachScheduleActivityView;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

public class CoachScheduleActivityPresenterImpl implements ICoachScheduleActivityPresenter {
    private ICoachScheduleActivityView mDelegateView;

    /**
     * Lesson times of the last loaded schedule that had lessons, joined by generateLessions in the
     * form "a,b|c,d". It stays null until such a load and is not cleared when a later load returns
     * no lessons.
     */
    private String mLessions;

    public CoachScheduleActivityPresenterImpl(ICoachScheduleActivityView delegateView) {
        this.mDelegateView = delegateView;
    }

    @Override
    public void showData(Context context, String coachId) {
        /*初使化时，界面loading*/
        mDelegateView.showLoading();
        LessionRequestManangement.getInstance().
                getTeachScheduleInfo(context, coachId, new UIDataListener<ScheduleCalenderInfoBean>() {
                    @Override
                    public void onDataChanged(ScheduleCalenderInfoBean scheduleCalenderInfoBean) {
                        /*根据数据判断课程状态*/
                        ArrayList<LessionInfoBean> lessionInfoList = scheduleCalenderInfoBean.getLessionInfoList();

                        // When lessons are present, the schedule is shown and mLessions is
                        // rebuilt. The else-if covers every remaining case, null or empty, so
                        // exactly one of the two view calls runs.
                        if (null != lessionInfoList && lessionInfoList.size() > 0) {
                            mDelegateView.scheduleData(scheduleCalenderInfoBean);/*数据正常的话显示这个界面*/
                            generateLessions(lessionInfoList);
                        } else if ((null != lessionInfoList && lessionInfoList.size() == 0) || null == lessionInfoList) {
                            mDelegateView.showNoData(); /*无数据的情况*/
                        }
                        // Closed slots are reported only when the list has entries. A null or
                        // empty list makes no closedClassEvent call here.
                        ArrayList<String> switchBeanList = scheduleCalenderInfoBean.getSwitchBeanList();
                        if (null != switchBeanList && switchBeanList.size() > 0) {
                            mDelegateView.closedClassEvent(scheduleCalenderInfoBean.getSwitchBeanList());
                        }
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        // The error page replaces the content, and neither code nor msg is shown.
                        mDelegateView.showErrorPage();
                    }
                });


    }


    /**
     * Same request as showData, but only a progress dialog covers the screen. It is dismissed in
     * onDataChanged and onErrorHappened.
     */
    @Override
    public void showDataNoLoading(Context context, String coachId) {
        /*只挡住屏幕的Dailog开启*/
        mDelegateView.showProgressDailog();
        LessionRequestManangement.getInstance().
                getTeachScheduleInfo(context, coachId, new UIDataListener<ScheduleCalenderInfoBean>() {
                    @Override
                    public void onDataChanged(ScheduleCalenderInfoBean scheduleCalenderInfoBean) {
                        // The dialog is dismissed first on both paths, so it does not stay up
                        // after the reply.
                        mDelegateView.dismissProgressDailog();
                        /*根据数据判断课程状态*/
                        ArrayList<LessionInfoBean> lessionInfoList = scheduleCalenderInfoBean.getLessionInfoList();
                        if (null != lessionInfoList && lessionInfoList.size() > 0) {
                            mDelegateView.scheduleData(scheduleCalenderInfoBean);/*数据正常的话显示这个界面*/
                            generateLessions(lessionInfoList);


                        } else if ((null != lessionInfoList && lessionInfoList.size() == 0) || null == lessionInfoList) {
                            mDelegateView.showNoData(); /*无数据的情况*/
                        }
                        ArrayList<String> switchBeanList = scheduleCalenderInfoBean.getSwitchBeanList();
                        // Unlike showData, this calls closedClassEvent on every success, even with
                        // a null or empty list, so the view must accept both.
                        mDelegateView.closedClassEvent(scheduleCalenderInfoBean.getSwitchBeanList());
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        mDelegateView.dismissProgressDailog();
                        mDelegateView.showErrorPage();
                    }
                });
    }

    /**
     * Joins the lesson times with "|" after turning every "-" into ",", then drops the final "|".
     * For times "a-b" and "c-d" it builds "a,b|c,d|" and keeps "a,b|c,d". It is called only with a
     * non-empty list, because with no lessons substring(0, -1) would throw.
     */
    private void generateLessions(ArrayList<LessionInfoBean> lessionInfoBeanList) {
        int len = lessionInfoBeanList.size();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            LessionInfoBean lessionInfoBean = lessionInfoBeanList.get(i);
            stringBuilder.append(lessionInfoBean.getTime().replace("-", ","));
            stringBuilder.append("|");
        }

        mLessions = stringBuilder.toString();
        mLessions = mLessions.substring(0, mLessions.length() - 1);
        LogUtil.d("haiping", "lessions:" + mLessions);
    }

    /**
     * Sends mLessions as the lesson-time argument with "1", so it closes the lessons from the last
     * load that had any. Called before such a load, it sends null.
     */
    @Override
    public void onekeyClose(Context context, String coachId) {
        LessionRequestManangement.getInstance().
                closeLessions(context, coachId, mLessions, "1", new UIDataListener<ResultCodeBean>() {
                    @Override
                    public void onDataChanged(ResultCodeBean resultCodeBean) {
                        mDelegateView.oneResultSuccess(resultCodeBean.getMsg());
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        mDelegateView.onekeyResultFailure(msg);
                    }
                });
    }

    /**
     * Needs only coachId and no lesson list. Success and failure share the view methods used by
     * onekeyClose.
     */
    @Override
    public void onekeyOpen(Context context, String coachId) {
        LessionRequestManangement.getInstance().
                oneKeyOpenLessions(context, coachId, new UIDataListener<ResultCodeBean>() {
                    @Override
                    public void onDataChanged(ResultCodeBean resultCodeBean) {
                        mDelegateView.oneResultSuccess(resultCodeBean.getMsg());
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        mDelegateView.onekeyResultFailure(msg);
                    }
                });
    }

    /**
     * Closes one lesson with "0". The row view and its index are captured so the success callback
     * can update that row. The failure callback gets the code and lessionTime as well as msg.
     */
    @Override
    public void closeLession(Context context, String coachId, final String lessionTime, final View view, final int index) {
        LessionRequestManangement.getInstance().
                closeLessions(context, coachId, lessionTime, "0", new UIDataListener<ResultCodeBean>() {
                    @Override
                    public void onDataChanged(ResultCodeBean resultCodeBean) {
                        mDelegateView.closeLessionSuccess(view, index, resultCodeBean.getMsg());
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        mDelegateView.closeLessionFailure(code, msg, lessionTime);
                    }
                });
    }

    /**
     * closeId is converted to a String for the request. Success returns the row view and index,
     * while failure passes only msg.
     */
    @Override
    public void openClosedLession(Context context, int closeId, final View view, final int index) {
        LessionRequestManangement.getInstance().
                openClosedLession(context, String.valueOf(closeId), new UIDataListener<ResultCodeBean>() {
                    @Override
                    public void onDataChanged(ResultCodeBean resultCodeBean) {
                        mDelegateView.openclosedLessionSuccess(view, index, resultCodeBean.getMsg());
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        mDelegateView.openClosedLessionFailure(msg);
                    }
                });
    }
}
