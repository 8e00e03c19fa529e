package com.norvino.xcbteacher.mvp.classmanager.view;

import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;

/**
 * {@link InputVerifyCodeActivity} MVP中的V
 */

public interface IInputVerifyCodeActivityView {

  /**
   * 处理验证码返回数据
   */
  void processData(VerifyQrCodeBean bean);

  /**
   * 处理验证失败以及错误信息
   */
  void processFailure(int errorCode, String errorMsg);
}
