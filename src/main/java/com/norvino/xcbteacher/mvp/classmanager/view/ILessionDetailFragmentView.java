package com.norvino.xcbteacher.mvp.classmanager.view;

import android.view.View;

import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;

/**
 * View side of the lesson detail screen. Success callbacks get back the view and list position the
 * request was made with, plus the class name, so the matching row can be found.
 */
public interface ILessionDetailFragmentView {

  /**
   * 获取时间段数据返回
   *
   * @param bean
   */
  void lessionDetailData(BookInfoBean bean);

  /**
   * 获取时间段数据失败
   */
  void lessionDetailDataFailure();

  /**
   * 关闭时间段成功
   *
   * @param view
   * @param position
   * @param className
   */
  void closeLessionSuccess(View view, int position, String className);

  /**
   * 关闭时间段失败
   *
   * @param errorCode
   * @param val
   * @param className
   */
  void closeLessionFailure(int errorCode, String val, String className);

  /**
   * 开启时间段成功
   *
   * @param view
   * @param position
   * @param className
   */
  void openClosedLessionSuccess(View view, int position, String className);

  /**
   * 开启时间段失败
   *
   * @param errorMsg
   */
  void openClosedLessionFailure(String errorMsg);
}
