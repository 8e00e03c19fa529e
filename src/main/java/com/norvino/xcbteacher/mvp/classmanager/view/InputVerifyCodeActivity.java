/*
 * Lets the user type a verification code into a PIN entry field and passes it to the presenter for
 * checking; the presenter answers through processData or processFailure. The presenter is created
 * while the layout is set up and is then used from the PIN listener. On success the scan result
 * page opens and this screen closes. On failure the field is marked as wrong and cleared a second
 * later so the user can type again.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;
import com.norvino.xcbteacher.mvp.classmanager.presenter.IInputVerifyCodePresenter;
import com.norvino.xcbteacher.mvp.classmanager.presenter.InputVerifyCodePresenterImpl;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.ToastUtils;

/**
 * 主动输入验证码,  输入验证码界面   {@link ScanResultActivity}
 */
public class InputVerifyCodeActivity extends BaseActivity implements IInputVerifyCodeActivityView {

  private PinEntryEditText pinEntry;

  private IInputVerifyCodePresenter mPresenter;

  private ImageView mBackImage;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected void initContentLayout() {
    super.initContentLayout();

    setContentView(R.layout.activity_input_verify_code);
    mPresenter = new InputVerifyCodePresenterImpl(this);
  }

  @Override protected void initView() {
    super.initView();

    mBackImage = (ImageView) findViewById(R.id.back_img);
    mBackImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });

    pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
    pinEntry.requestFocus();
    // The listener fires when the PIN is complete. Only a string of exactly four characters shows
    // the progress dialog and starts a check; anything else is ignored.
    pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
      @Override public void onPinEntered(CharSequence str) {
        String pinStr = str.toString();
        if(pinStr.length() == 4){
          progressDialogShow("正在验证......");
          mPresenter.checkVerifyCode(InputVerifyCodeActivity.this, pinStr);
        }
      }
    });
  }

  @Override protected void initData() {
    super.initData();
  }

  @Override public void processData(VerifyQrCodeBean bean) {
    progressDialogCancel();
    // The checked bean is handed to the scan result page, and finish() removes this screen from
    // the back stack.
    ControlJumpPage.qrCodeResultForScan(this, bean);
    finish();
  }

  @Override public void processFailure(int errorCode, String errorMsg) {
    progressDialogCancel();
    pinEntry.setError(true);
    ToastUtils.showMessage(this, errorMsg);
    // The text is cleared 1000 ms later, so the error mark and the wrong code stay visible for
    // about a second before the user can retry.
    pinEntry.postDelayed(new Runnable() {
      @Override public void run() {
        // clear text
        pinEntry.setText(null);
      }
    }, 1000);
  }
}
