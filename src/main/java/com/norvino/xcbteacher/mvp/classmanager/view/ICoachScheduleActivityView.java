package com.norvino.xcbteacher.mvp.classmanager.view;

import android.view.View;

import com.norvino.xcbteacher.mvp.classmanager.model.bean.ScheduleCalenderInfoBean;

import java.util.ArrayList;

/**
 * 教练排课Activity的View接口
 */
public interface ICoachScheduleActivityView {

  /**
   * 显示等待对话框
   */
  void showProgressDailog();

  /**
   * 取消等待对话框
   */
  void dismissProgressDailog();

  /**
   * 显示加载效果
   */
  void showLoading();

  /**
   * 显示没有数据的界面
   */
  void showNoData();

  /**
   * 显示错误页面
   */
  void showErrorPage();

  /**
   * 返回教练排课的数据
   * @param bean
   */
  void scheduleData(ScheduleCalenderInfoBean bean);

  /**
   * 关闭时间段成功
   * @param view
   * @param position
   * @param lessionTime
   */
  void closeLessionSuccess(View view, int position, String lessionTime);

  /**
   * 关闭时间段失败
   * @param errorCode
   * @param message
   * @param lessionTime
   */
  void closeLessionFailure(int errorCode, String message, String lessionTime);

  /**
   * 开启时间段成功
   * @param view
   * @param position
   * @param lessionTime
   */
  void openclosedLessionSuccess(View view, int position, String lessionTime);

  /**
   * 开启时间段失败
   * @param message
   */
  void openClosedLessionFailure(String message);

  /**
   * 一键排课成功
   * @param message
   */
  void oneResultSuccess(String message);

  /**
   * 一键排课失败
   */
  void onekeyResultFailure(String message);

  /**
   * 已关闭的时间段
   * @param time
   */
  void closedClassEvent(ArrayList<String> time);
}
