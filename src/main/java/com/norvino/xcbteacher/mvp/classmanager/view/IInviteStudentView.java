package com.norvino.xcbteacher.mvp.classmanager.view;

import com.norvino.xcbteacher.mvp.classmanager.model.bean.InvitedStudentInfoListBean;

/**
 * {@link InviteStudentActivity} MVP 中的V
 */

public interface IInviteStudentView {

  /**
   * 显示加载效果
   */
  void showLoading();

  /**
   * 邀约学员数据
   */
  void inviteStudentSuccess(InvitedStudentInfoListBean bean);

  /**
   * 邀约学员数据失败
   */
  void inviteStudentFailure(String msg);
}
