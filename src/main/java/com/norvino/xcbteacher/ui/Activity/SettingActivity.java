/*
 * Settings screen that routes taps to password change, phone rebinding, help and feedback, about,
 * back and logout, recording an analytics count for each before acting. initView hides the shared
 * title bar's save button, sets the title and registers this activity as the click listener for
 * six views. onClick dispatches on the view id. Logout tears down the session in a fixed order and
 * opens the login screen. Two further public methods each open XyDetailActivity with a fixed page
 * address in its "url" extra.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.ActivityStackMgr;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.mvp.main.view.LoginActivity;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTitle,mSaveBtn;
    private ImageView mBackBtn;
    private TextView mLogoutBtn;
    private RelativeLayout mModifyPwdLayout, mModifyPhoneLayout, mAboutApp , mFeedbackLayout;

    /**
     * Adds nothing beyond the superclass; the layout and views come from the initContentLayout and
     * initView overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.setting_main_layout);
    }

    @Override
    protected void initView() {
        mLogoutBtn = (TextView)findViewById(R.id.btn_user_account_logout);
        mModifyPwdLayout = (RelativeLayout)findViewById(R.id.setting_modify_pwd_layout);
        mModifyPhoneLayout = (RelativeLayout)findViewById(R.id.setting_modify_phone_layout);
        mTitle = (TextView) findViewById(R.id.txt_common_title);
        mSaveBtn = (TextView)findViewById(R.id.txt_common_save_btn);
        // The common title bar includes a save button that this screen does not use.
        mSaveBtn.setVisibility(View.GONE);
        mBackBtn = (ImageView)findViewById(R.id.img_back_btn);
        mTitle.setText("设置");
        mAboutApp = (RelativeLayout)findViewById(R.id.setting_about_app_layout);
        mFeedbackLayout = (RelativeLayout)findViewById(R.id.setting_help_feedback_layout);

        // All six clickable views share onClick below; a view not registered here never reaches
        // it.
        mLogoutBtn.setOnClickListener(this);
        mModifyPwdLayout.setOnClickListener(this);
        mModifyPhoneLayout.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mAboutApp.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id; any other id falls to default and does nothing.
        switch (view.getId()){
            case R.id.btn_user_account_logout://<注销
                UMengConstants.addUMengCount("v440_userCenter_settingPage", "个人中心_设置_退出登录");
                logout();
                break;
            case R.id.setting_modify_pwd_layout://<修改密码
                UMengConstants.addUMengCount("v440_userCenter_settingPage", "个人中心_设置_修改密码");
                startActivity(new Intent(SettingActivity.this,ModifyPwdActivity.class));
                break;
            case R.id.setting_modify_phone_layout://<修改电话
                UMengConstants.addUMengCount("v440_userCenter_settingPage", "个人中心_设置_更换绑定手机号");
                startActivity(new Intent(SettingActivity.this,BindModifyPhone.class));
                break;
            case R.id.setting_help_feedback_layout://<帮助与反馈
                UMengConstants.addUMengCount("v440_userCenter_settingPage", "个人中心_设置_关于");
                ControlJumpPage.helpAndFeedBack(this);
                break;
            case R.id.img_back_btn://<返回
                UMengConstants.addUMengCount("v440_userCenter_settingPage", "个人中心_设置_返回");
                finish();
                break;
            case R.id.setting_about_app_layout://<关于
                UMengConstants.addUMengCount("v440_userCenter_settingPage", "个人中心_设置_关于");
                startActivity(new Intent(SettingActivity.this,AboutActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * 注销
     */
    public void logout(){
        // Unregisters push first, then clears stored user data, then pops every activity tracked
        // by ActivityStackMgr. After that it starts the login screen and finishes this one. The
        // login activity is started only after the stack is popped, so that pop cannot remove it.
        CommonRequestManagement.getInstance().unRegisterPushRequest(SettingActivity.this);// 注销推送
        Storage.clearUserData();
        ActivityStackMgr.getActivityStackMgr().popAllActivity();
        startActivity(new Intent(SettingActivity.this,LoginActivity.class));// 退出登录页面
        finish();
    }

    /**
     * Opens XyDetailActivity with a fixed page address under the "url" extra; the View argument is
     * never read.
     */
    public void fwxy(View v) {
        Intent intent = new Intent(this, XyDetailActivity.class);
        intent.putExtra("url","http://system.app.example/static/app/XCBTeacher/protect.html");
        startActivity(intent);
    }

    /**
     * Same as fwxy but with a different fixed page address.
     */
    public void yszc(View v) {
        Intent intent = new Intent(this, XyDetailActivity.class);
        intent.putExtra("url","http://system.app.example/static/app/XCBTeacher/potocol.html");
        startActivity(intent);
    }

}
