package com.norvino.xcbteacher.mvp.classmanager.view;

import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;

/**
 * {link ScanResultActivity}Activity的MVP中View接口
 */
public interface IScanResultActivityView {

  /**
   * 相应的Model层数据返回
   *
   * @param bean {@link VerifyQrCodeBean}
   */
  void onReceiveData(VerifyQrCodeBean bean);

  /**
   * 数据为空或者是数据错误处理
   *
   * @param errorCode 错误代码
   * @param errorMsg  错误信息
   */
  void onFailure(int errorCode, String errorMsg);
}
