/*
 * Changes the logged-in user's bound phone number in two steps: request a verification code for a
 * typed number, then submit the number and code together. Text watchers show each field's clear
 * button only while that field has text, and each clear button empties its field. The send-code
 * TimeButton starts its countdown only when checkPhoneAndSendRequest actually sent a request.
 * Saving runs checkParams and then editPhoneByUserIdRequest, which disables Save and shows a
 * progress dialog until a callback re-enables it; on success the callback stores the new number
 * and closes the screen. The TimeButton is set up with onCreate in initView and released in
 * onDestroy.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.TimeButton;
import com.norvino.xcbteacher.ui.DataRequest.ModifyPhoneByUserIdRequest;
import com.norvino.xcbteacher.ui.DataRequest.userinfo.UserInfoReqManager;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindModifyPhone extends BaseActivity implements View.OnClickListener {

    private ImageView mBackBtn;

    private TextView mSaveBtn;

    private EditText mPhoneEdit;

    private EditText mValidateCode;

    private TimeButton btnSendMsg;

    private ImageButton phoneClear;

    private ImageButton validateCodeClear;

    /**
     * Built on the first save and reused afterwards, so its listener is attached once.
     */
    private ModifyPhoneByUserIdRequest modifyPhoneByUserIdRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.setting_bind_phone);
    }

    @Override
    protected void initView() {
        mBackBtn = (ImageView) findViewById(R.id.img_back);
        mBackBtn.setOnClickListener(this);
        mSaveBtn = (TextView) findViewById(R.id.btn_save);
        mSaveBtn.setOnClickListener(this);
        phoneClear = (ImageButton) findViewById(R.id.bind_phone_clear);
        phoneClear.setOnClickListener(this);
        validateCodeClear = (ImageButton) findViewById(R.id.bind_phone_input_validate_code_clear);
        validateCodeClear.setOnClickListener(this);

        mPhoneEdit = (EditText) findViewById(R.id.bind_phone_edit);
        mPhoneEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space, so the input row does not
                // shift as text appears or disappears.
                if (TextUtils.isEmpty(s.toString())) {
                    phoneClear.setVisibility(View.INVISIBLE);
                } else {
                    phoneClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mValidateCode = (EditText) findViewById(R.id.bind_phone_validate_code);
        mValidateCode.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    validateCodeClear.setVisibility(View.INVISIBLE);
                } else {
                    validateCodeClear.setVisibility(View.VISIBLE);
                }
            }
        });

        btnSendMsg = (TimeButton) findViewById(R.id.bind_phone_button_send_msg);
        // Prepares the TimeButton with no saved state; it is paired with the onDestroy call on it
        // when the activity is destroyed.
        btnSendMsg.onCreate(null);
        // Labels for the countdown and idle states; the idle label is replaced after the first
        // send.
        btnSendMsg.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码");
        btnSendMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_clear:
                // Clearing the text fires the field's watcher, which then hides this clear button
                // again.
                mPhoneEdit.setText("");
                break;
            case R.id.bind_phone_input_validate_code_clear:
                mValidateCode.setText("");
                break;
            case R.id.img_back:
                UMengConstants.addUMengCount("v440_userCenter_settingPage",
                        "个人中心_设置_更换绑定手机号_返回");
                finish();
                break;
            case R.id.btn_save:
                UMengConstants.addUMengCount("v440_userCenter_settingPage",
                        "个人中心_设置_更换绑定手机号_保存");
                modifyPhone();
                break;
            case R.id.bind_phone_button_send_msg:
                // The countdown starts, and the idle label switches to the retry text, only when a
                // code request went out. An empty number shows a message and leaves the button as
                // it was.
                if (checkPhoneAndSendRequest()) {
                    btnSendMsg.onclickForTime();
                    btnSendMsg.setTextBefore("重新获取");
                }
                break;
        }
    }

    /**
     * Uses setEnabled, so Save ignores clicks while a request is pending; the callbacks and dialog
     * cancellation turn it back on.
     */
    private void changeviewstatus(boolean status) {
        mSaveBtn.setEnabled(status);
    }

    private boolean checkPhoneAndSendRequest() {
        boolean result = true;
        String phone = mPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage(this, "请输入手机号码", true);
            result = false;
        } else {
            // The send result reaches the user only as a message, and a fresh listener is created
            // for each send.
            UserInfoReqManager.getInstance().sendVertifyCode(this, phone, getListener());
        }
        return result;
    }

    private UIDataListener<ResultCodeBean> getListener() {
        return new UIDataListener<ResultCodeBean>() {

            @Override
            public void onDataChanged(ResultCodeBean data) {
                ToastUtils.showMessage(BindModifyPhone.this, data.getMsg(), true);
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                ToastUtils.showMessage(BindModifyPhone.this, errorMessage);
            }
        };
    }

    private boolean checkParams(String phone, String validate_code) {
        boolean flag = true;
        // Both checks always run, so when both fields are empty two messages appear in turn and
        // the method returns false.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage(this, "请输入手机号码", true);
            flag = false;
        }
        if (TextUtils.isEmpty(validate_code)) {
            ToastUtils.showMessage(this, "请输入验证码", true);
            flag = false;
        }
        return flag;
    }

    private void modifyPhone() {
        // The values are read at tap time and passed along, so the request carries exactly what
        // was validated.
        String phone = mPhoneEdit.getText().toString();
        String validate_code = mValidateCode.getText().toString();
        if (checkParams(phone, validate_code)) {
            editPhoneByUserIdRequest(phone, validate_code);
        }
    }

    private void editPhoneByUserIdRequest(String phone, String validate_code) {
        if (modifyPhoneByUserIdRequest == null) {
            modifyPhoneByUserIdRequest = new ModifyPhoneByUserIdRequest(this);
            modifyPhoneByUserIdRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean data) {
                    // Success and error both dismiss the progress dialog and re-enable Save,
                    // undoing what editPhoneByUserIdRequest did before sending.
                    progressDialogCancel();
                    changeviewstatus(true);
                    // The stored number is read from the field when the response arrives, not from
                    // the phone argument that was sent.
                    Storage.setTeacherPhone("" + mPhoneEdit.getText().toString());
                    if (data != null) {
                        ToastUtils.showMessage(BindModifyPhone.this, data.getMsg(), true);
                    }
                    finish();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancel();
                    changeviewstatus(true);
                    ToastUtils.showMessage(BindModifyPhone.this, errorMessage, false);
                }
            });
        }
        // Disabled before sending so that repeated taps can't start a second change while this one
        // is pending.
        changeviewstatus(false);
        progressDialogShow("修改中...");
        List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
        // The same encrypted login id goes out as both teacherid and userid, and the corp code is
        // also sent encrypted.
        nameValuePairList.add(new BasicNameValuePair("teacherid", Storage.getLoginUseridEncrpty()));
        // The new number is encrypted with EncryptUtils.encrpty, while the verification code is
        // sent in plain text.
        String newPhone = EncryptUtils.encrpty(phone);
        nameValuePairList.add(new BasicNameValuePair("newphone", newPhone));
        nameValuePairList.add(new BasicNameValuePair("code", validate_code));
        nameValuePairList.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        nameValuePairList.add(new BasicNameValuePair("pagename", "changephone"));
        nameValuePairList.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        nameValuePairList.add(new BasicNameValuePair("fromappid", "teacher"));
        modifyPhoneByUserIdRequest.sendGETRequest(SystemParams.MODIFY_PHONE, nameValuePairList);
    }

    /**
     * Cancelling the progress dialog re-enables Save so the user can try again.
     */
    @Override
    protected void onDialogCanced() {
        super.onDialogCanced();
        changeviewstatus(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the TimeButton that was set up with onCreate in initView.
        btnSendMsg.onDestroy();
    }
}
