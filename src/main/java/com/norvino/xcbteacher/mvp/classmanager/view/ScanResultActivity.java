/*
 * Shows the outcome of a code verification from a VerifyQrCodeBean passed in the launching Intent.
 * The bean is read in initContentLayout, the views are found in initView, and initData fills them,
 * so it relies on both earlier steps having run. Code 0 shows the success icon with the student,
 * subject and lesson, while any other code shows the failure icon with placeholders.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;

/**
 * 验证码验证结果显示界面
 */
public class ScanResultActivity extends BaseActivity {

    /**
     * Intent extra key; the sender must store the bean as a Serializable under this name.
     */
    public static final String  VERICODE_BEAN              = "verifyCodeBean";

    private ImageView           mResultImageView;                                                                                              // 验证结果图标

    private TextView            mResultText;                                                                                                   // 验证结果文字

    private TextView            mResultStudentName;                                                                                            // 预约学员姓名

    private TextView            mResultProjectName;                                                                                            // 预约科目名称

    private TextView            mResultTimeDuration;                                                                                           // 预约课时

    private Button              mResultButton;                                                                                                 // 返回按钮

    private VerifyQrCodeBean    mVerifyCodeBean;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();

        setContentView(R.layout.activity_scan_result);
        // A missing extra leaves the bean null, which initData handles by showing nothing.
        mVerifyCodeBean = (VerifyQrCodeBean) getIntent().getSerializableExtra(VERICODE_BEAN);
    }

    @Override
    protected void initView() {

        mResultImageView = (ImageView) findViewById(R.id.scan_result_image);
        mResultText = (TextView) findViewById(R.id.scan_status_txt);
        mResultStudentName = (TextView) findViewById(R.id.scan_result_student_name);
        mResultProjectName = (TextView) findViewById(R.id.scan_result_project_name);
        mResultTimeDuration = (TextView) findViewById(R.id.scan_result_time);
        mResultButton = (Button) findViewById(R.id.scan_result_button);

        // 设置返回按钮的点击事件
        mResultButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The button only closes this screen and starts nothing, so the user returns to
                // whatever is below it.
                ScanResultActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {

        // With no bean the views keep whatever the layout declares, and no text is set.
        if(null == mVerifyCodeBean){
            return;
        }

        // Only code 0 counts as success; any other value, including codes built from failures on
        // the scan screen, goes to the failure branch.
        if (mVerifyCodeBean.getCode() == 0) {// 验证成功

            mResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.scan_success));
            mResultText.setText("扫码成功");
            mResultStudentName.setText(mVerifyCodeBean.getStudentName());
            mResultProjectName.setText(mVerifyCodeBean.getSubject());
            mResultTimeDuration.setText(mVerifyCodeBean.getStudyLession());
        } else {
            mResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.scan_failure));
            mResultText.setText("扫码失败");
            // "---" fills each detail field, since a failed result carries no student data to
            // show.
            mResultStudentName.setText("---");
            mResultProjectName.setText("---");
            mResultTimeDuration.setText("---");
        }
    }

}
