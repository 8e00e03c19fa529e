/*
 * Scans a QR code with the zxing CaptureFragment placed in this activity's container, and sends
 * the decoded text to the presenter for verification. The presenter reports back through
 * onReceiveData or onFailure, and both open the shared verification result page and then finish
 * this screen. A decode failure only shows a toast asking for manual entry, and the button
 * switches to the manual code input page, also finishing this screen.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragmentActivity;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;
import com.norvino.xcbteacher.mvp.classmanager.presenter.IScanResultPresenter;
import com.norvino.xcbteacher.mvp.classmanager.presenter.ScanResultPresentImpl;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫描二维码界面
 */
public class ScanQRCodeActivity extends BaseFragmentActivity implements IScanResultActivityView {

    private CaptureFragment captureFragment;

    private Button mInputVerifiedCodeBtn;

    private IScanResultPresenter mPresenter;

    /**
     * The callback reads mPresenter when a result arrives, so initData must have created it before
     * any decode succeeds.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);

            // The raw decoded string is passed on unchanged; verification happens in the
            // presenter.
            mPresenter.onScanCodeForVerified(ScanQRCodeActivity.this, result);
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);

            ToastUtils.showMessage(ScanQRCodeActivity.this, "扫描失败，请手动输入数字");
        }
    };

    @Override
    protected void initContentLayout() {
        super.initContentLayout();

        /**
         * 步骤一：设置布局
         */
        setContentLayout(R.layout.activity_scan_qrcode);

        /**
         * 步骤二：将定义好的扫描界面设置进去
         */
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置自定义布局
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // The fragment uses the custom my_camera layout and reports every decode through
        // analyzeCallback.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // 替换Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        initView();
        initData();
    }

    private void initView(){

        mInputVerifiedCodeBtn = (Button) findViewById(R.id.verifycode_button);
        mInputVerifiedCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 跳转到验证码输入界面
                ControlJumpPage.inputQrCodeActivity(ScanQRCodeActivity.this);
                // Finishing here keeps the scanner from staying on the back stack behind the
                // manual input page.
                ScanQRCodeActivity.this.finish();
            }
        });
    }

    private void initData(){

        mPresenter = new ScanResultPresentImpl(this);
    }

    @Override
    public void onReceiveData(VerifyQrCodeBean verifyQrCodeBean) {

        // 公用验证码结果显示页面
        ControlJumpPage.qrCodeResultForScan(this, verifyQrCodeBean);

        // 关闭掉二维码扫描界面
       this.finish();
    }

    @Override
    public void onFailure(int code, String message) {

        // The error code and message are wrapped in a fresh bean so failures are shown by the same
        // result page as successes, which tells them apart by the code.
        VerifyQrCodeBean verifyQrCodeBean = new VerifyQrCodeBean();
        verifyQrCodeBean.setCode(code);
        verifyQrCodeBean.setMsg(message);

        // 公用验证码结果显示页面
        ControlJumpPage.qrCodeResultForScan(this, verifyQrCodeBean);

        // 关闭掉二维码扫描界面
        this.finish();
    }
}
