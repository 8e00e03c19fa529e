/*
 * Runs the forgotten-password screen: the user enters a phone number, requests a verification
 * code, then types the code and a new password and submits them. Three text watchers and the clear
 * buttons keep the next button enabled only while phone, code and password are all non-empty, all
 * through changeSavePwdStatus. Tapping the code button sends the code request and then starts the
 * TimeButton countdown. Tapping next checks the password length and sends the encrypted phone and
 * password with the code. A successful reply opens LoginActivity and closes this screen.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.TimeButton;
import com.norvino.xcbteacher.mvp.main.view.LoginActivity;
import com.norvino.xcbteacher.ui.DataRequest.NewPassWordRequest;
import com.norvino.xcbteacher.ui.DataRequest.SendVertifyCodeRequest;
import com.norvino.xcbteacher.ui.DataRequest.userinfo.UserInfoReqManager;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    
    private Button btnNext;
    private ImageView imgBack;
    private ImageView clearPhone, imgClear;
    private EditText editCode, editPhone, editPwd;
    /**
     * Countdown button for the code request; its onCreate in initView is paired with its onDestroy
     * in this activity's onDestroy.
     */
    private TimeButton timeButton;
    private SendVertifyCodeRequest sendVertifyCodeRequest;
    private ImageView clearCode;
    
    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_forget_password);
    }
    
    @Override
    protected void initView() {
        imgBack = (ImageView) this.findViewById(R.id.img_back);
        editCode = (EditText) this.findViewById(R.id.edit_code);
        editPhone = (EditText) this.findViewById(R.id.edit_phone);
        editPwd = (EditText) this.findViewById(R.id.edit_newpwd);
        timeButton = (TimeButton) this.findViewById(R.id.timebutton_pwd);
        clearCode = (ImageView) this.findViewById(R.id.clear_code);
        clearPhone = (ImageView) this.findViewById(R.id.clear_phone);
        imgClear = (ImageView) this.findViewById(R.id.clear_pwd);
        timeButton.onCreate(null);
        btnNext = (Button) this.findViewById(R.id.btn_pwd_next);
        imgBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        clearCode.setOnClickListener(this);
        clearPhone.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        UIDataListener<ResultCodeBean> uiDataListener = new UIDataListener<ResultCodeBean>() {
            
            @Override
            public void onDataChanged(ResultCodeBean object) {
                progressDialogCancel();
                if (object != null) {
                    ToastUtils.showMessage(ForgetPasswordActivity.this, object.getMsg(), true);
                    
                }
            }
            
            @Override
            public void onErrorHappened(int paramInt, String paramString) {
                progressDialogCancel();
                ToastUtils.showMessage(ForgetPasswordActivity.this, paramString, false);
            }
        };
        this.sendVertifyCodeRequest = new SendVertifyCodeRequest(this);
        this.sendVertifyCodeRequest.setUiDataListener(uiDataListener);
        // Each of the three watchers applies the same rule from its own field's side. An empty
        // field hides its clear icon and disables next. A non-empty field shows its icon and
        // enables next only if the other two fields, read fresh at each change, are also
        // non-empty. For example, with phone and password filled, the code going from "" to "1"
        // enables the button.
        editCode.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editPhone.getText().toString();
                String pwd = editPwd.getText().toString();
                String content = editable.toString();
                if (TextUtils.isEmpty(content)) {
                    clearCode.setVisibility(View.INVISIBLE);
                    changeSavePwdStatus(false);
                } else {
                    clearCode.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
                        changeSavePwdStatus(true);
                    } else {
                        changeSavePwdStatus(false);
                    }
                }
            }
        });
        // Same rule as the code watcher, keyed to the phone field and its clear icon.
        editPhone.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                String code = editCode.getText().toString();
                String pwd = editPwd.getText().toString();
                String content = editable.toString();
                if (TextUtils.isEmpty(content)) {
                    clearPhone.setVisibility(View.INVISIBLE);
                    changeSavePwdStatus(false);
                } else {
                    clearPhone.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd)) {
                        changeSavePwdStatus(true);
                    } else {
                        changeSavePwdStatus(false);
                    }
                }
            }
        });
        // Same rule again, keyed to the new-password field and its clear icon.
        editPwd.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                String code = editCode.getText().toString();
                String phone = editPhone.getText().toString();
                String content = editable.toString();
                if (TextUtils.isEmpty(content)) {
                    imgClear.setVisibility(View.INVISIBLE);
                    changeSavePwdStatus(false);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone)) {
                        changeSavePwdStatus(true);
                    } else {
                        changeSavePwdStatus(false);
                    }
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initView by view id; any other id falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            
            // Phone and code are not checked here because the watchers disable this button
            // whenever any field is empty; only the password format is validated.
            case R.id.btn_pwd_next:
                UMengConstants.addUMengCount("v440_others_loginAndForgetPwd",
                        "登录页_忘记密码_下一步");
                String phone = editPhone.getText().toString();
                String code = editCode.getText().toString();
                String pwd = editPwd.getText().toString();
                // For an empty password, regex shows its own prompt and returns false, and then
                // this format message is shown as well.
                if (regex(pwd)) {
                    newPassWordRequest(phone, pwd, code);
                } else {
                    ToastUtils.showMessage(this, "密码格式不对，请重新输入");
                }
                break;
            
            // The countdown starts only after the send call is made. A true result from
            // checkPhoneAndSendRequest means the request was dispatched, not that the code
            // arrived.
            case R.id.timebutton_pwd:
                UMengConstants.addUMengCount("v440_others_loginAndForgetPwd",
                        "登录页_忘记密码_获取验证码");
                if (checkPhoneAndSendRequest()) {
                    timeButton.onclickForTime();
                    timeButton.setTextBefore("重新获取");
                }
                
                break;
            
            // Setting the text to "" also fires this field's watcher, which already disables next;
            // the explicit call has the same effect.
            case R.id.clear_phone:
                editPhone.setText("");
                changeSavePwdStatus(false);
                break;
            
            case R.id.clear_code:
                editCode.setText("");
                changeSavePwdStatus(false);
                break;
            
            case R.id.clear_pwd:
                editPwd.setText("");
                changeSavePwdStatus(false);
                break;
            
            default:
                break;
        }
        
    }
    
    /**
     * When the phone field has text, sends the code request through UserInfoReqManager with a
     * fresh listener and returns true. When it is empty, prompts for a number and returns false,
     * so onClick skips the countdown. The number's format is not checked, so any non-empty text is
     * sent.
     */
    private boolean checkPhoneAndSendRequest() {
        String phone = editPhone.getText().toString();
        if (editPhone != null && !TextUtils.isEmpty(editPhone.getText().toString())) {
            
            UserInfoReqManager.getInstance().sendVertifyCode(this, phone, getListener());
            
        } else {
            ToastUtils.showMessage(this, "请输入手机号码", true);
            return false;
        }
        return true;
        
    }
    
    /**
     * Builds a new listener on each call: success toasts the server message from
     * ResultCodeBean.getMsg(), and an error toasts the error text.
     */
    private UIDataListener<ResultCodeBean> getListener() {
        
        UIDataListener<ResultCodeBean> uiDataListener = new UIDataListener<ResultCodeBean>() {
            
            @Override
            public void onDataChanged(ResultCodeBean object) {
                ToastUtils.showMessage(ForgetPasswordActivity.this, object.getMsg(), true);
            }
            
            @Override
            public void onErrorHappened(int paramInt, String paramString) {
                ToastUtils.showMessage(ForgetPasswordActivity.this, paramString);
            }
        };
        return uiDataListener;
    }
    
    /**
     * Releases the countdown button set up in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeButton.onDestroy();
    }
    
    /**
     * The only place that sets the next button's state: disabled also dims it to 60% opacity, and
     * enabled restores full opacity.
     */
    private void changeSavePwdStatus(boolean isSave) {
        btnNext.setEnabled(isSave);
        if (isSave) {
            btnNext.setAlpha(1.0f);
        } else {
            btnNext.setAlpha(0.6f);
        }
    }
    
    /**
     * Returns false for an empty password after prompting for one. Otherwise the class
     * [a-zA-Z0-9\D] covers letters, digits and every non-digit, so it matches any character and
     * the test comes down to length 6 to 16. For example, "abc12" (5 characters) fails, "abc123"
     * passes, and any 17-character string fails.
     */
    private boolean regex(String str) {
        if (str.equals("")) {
            ToastUtils.showMessage(this, "请输入新密码!");
            return false;
        } else {
            Pattern p = Pattern.compile("[a-zA-Z0-9\\D]{6,16}");
            Matcher m = p.matcher(str);
            return m.matches();
        }
    }
    
    /**
     * Null until the first submit, then reused, so its listener is created and attached only once.
     */
    private NewPassWordRequest newPassWordRequest = null;
    
    /**
     * Shows a progress dialog, disables next while the request is pending, and sends phone,
     * password and code. Both callbacks close the dialog and re-enable the button.
     */
    private void newPassWordRequest(String phone, String password, String code) {
        progressDialogShow("修改密码中...");
        if (this.newPassWordRequest == null) {
            this.newPassWordRequest = new NewPassWordRequest(this);
            UIDataListener<ResultCodeBean> uiDataListener = new UIDataListener<ResultCodeBean>() {
                
                @Override
                public void onDataChanged(ResultCodeBean object) {
                    // A non-null result shows the server message, opens LoginActivity and finishes
                    // this screen. A null result only closes the dialog and re-enables next.
                    progressDialogCancel();
                    changeSavePwdStatus(true);
                    if (object != null) {
                        ToastUtils.showMessage(ForgetPasswordActivity.this, object.getMsg(), true);
                        Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        
                    }
                }
                
                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancel();
                    changeSavePwdStatus(true);
                    ToastUtils.showMessage(ForgetPasswordActivity.this, errorMessage, false);
                }
                
            };
            this.newPassWordRequest.setUiDataListener(uiDataListener);
            
        }
        // Runs on every submit, not just the first, so the button stays disabled until a callback
        // or a field edit enables it again.
        changeSavePwdStatus(false);
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        // Phone and new password go through EncryptUtils.encrpty before being added, while the
        // verification code is sent as typed.
        String enCodePhoneParams = EncryptUtils.encrpty(phone);
        String enCodeNewpasswordParams = EncryptUtils.encrpty(password);
        list.add(new BasicNameValuePair("phone", enCodePhoneParams));
        list.add(new BasicNameValuePair("newpassword", enCodeNewpasswordParams));
        list.add(new BasicNameValuePair("code", code));
        
        // The three pairs go to the SystemParams.CHANGEPASSWORD endpoint; the reply arrives in the
        // listener built above.
        this.newPassWordRequest.sendGETRequest(SystemParams.CHANGEPASSWORD, list);
        
    }
}
