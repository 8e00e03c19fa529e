/*
 * Runs the login screen. It enables the login button only while the username field has text, shows
 * a clear button for each non-empty field, and passes credentials to a presenter that initData
 * creates and that also checks the app version. The presenter answers through onLoginSuccess or
 * onLoginFailure. Success copies the returned entity into Storage, with the user ID and corp code
 * also kept encrypted, then opens MainActivity and closes this screen. Touching or focusing either
 * field posts a delayed scroll of the form. Back must be pressed twice within 2000 ms to exit,
 * tracked by isExit and a handler that resets it.
 */
package com.norvino.xcbteacher.mvp.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.mvp.main.presenter.ILoginActivityPresenter;
import com.norvino.xcbteacher.mvp.main.presenter.LoginActivityPresenterImpl;
import com.norvino.xcbteacher.ui.Activity.ForgetPasswordActivity;
import com.norvino.xcbteacher.ui.bean.OwnerEntity;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.SysUtils;
import com.norvino.xcbteacher.util.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginActivityView {

    private Button btnLogin;// 登录按钮
    private TextView txtRegister;// 注册
    private TextView txtForgetPassword;// 忘记密码

    private EditText editUserName;// 登录用户名
    private EditText editPwd;// 密码

    private ImageButton mMobileClear;
    private ImageButton mPwdClear;

    private InputMethodManager mSoftManager;

    private ScrollView mScrollview;

    private ILoginActivityPresenter mPresenter;

    private boolean isExit = false;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        // The hidden-keyboard mode is set on the window before the layout is inflated, so the
        // keyboard does not open on its own when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.login_main);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter keeps this activity as its view, and onClick calls it without a null
        // check, so initData must have run before any login click.
        mPresenter = new LoginActivityPresenterImpl(this);
        mPresenter.checkVersion(this);// 检查版本 更新
    }

    @Override
    protected void initView() {
        mScrollview = (ScrollView) findViewById(R.id.login_scrollview);
        mMobileClear = (ImageButton) findViewById(R.id.login_mobile_input_clear);
        mMobileClear.setOnClickListener(this);
        mPwdClear = (ImageButton) findViewById(R.id.login_main_input_pwd_clear);
        mPwdClear.setOnClickListener(this);

        editUserName = (EditText) findViewById(R.id.login_mobile_number);
        // The email-address variation lets the field take an email as well as a phone number,
        // matching the prompt shown by checkLoginBtn.
        editUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editUserName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollToBottom();
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor as usual.
                return false;
            }
        });
        editUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    scrollToBottom();
                }
            }
        });
        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the username decides whether login is enabled; an empty password is caught
                // later by checkLoginBtn on click. Both branches set the same background, so only
                // the enabled state and alpha (0.6 vs 1) change.
                if (TextUtils.isEmpty(editable.toString())) {
                    mMobileClear.setVisibility(View.INVISIBLE);
                    btnLogin.setEnabled(false);
                    btnLogin.setAlpha(0.6f);
                    btnLogin.setBackgroundColor(getResources().getColor(R.color.light_blue));
                } else {
                    mMobileClear.setVisibility(View.VISIBLE);
                    // The button is restored only when it is currently disabled, so typing further
                    // characters does not reapply the same state.
                    if (!btnLogin.isEnabled()) {
                        btnLogin.setEnabled(true);
                        btnLogin.setAlpha(1f);
                        btnLogin.setBackgroundColor(getResources().getColor(R.color.light_blue));
                    }
                }
            }
        });

        editPwd = (EditText) findViewById(R.id.login_pwd);
        editPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollToBottom();
                return false;
            }
        });

        editPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    scrollToBottom();
                }
            }
        });

        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    mPwdClear.setVisibility(View.INVISIBLE);
                } else {
                    mPwdClear.setVisibility(View.VISIBLE);
                }
            }
        });

        btnLogin = (Button) findViewById(R.id.button_login);
        txtForgetPassword = (TextView) findViewById(R.id.forgetpassword);

        // This starting state matches the empty username field; from here on, the username watcher
        // controls it.
        btnLogin.setEnabled(false);
        btnLogin.setAlpha(0.6f);

        btnLogin.setOnClickListener(this);
        btnLogin.setBackgroundColor(getResources().getColor(R.color.light_blue));
        txtForgetPassword.setOnClickListener(this);
        mSoftManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fetched again if still null, so the hide call below never runs on a null manager.
        if (mSoftManager == null) {
            mSoftManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // getCurrentFocus is null when no view has focus, and hiding the keyboard needs a window
        // token from a focused view.
        if (getCurrentFocus() != null) {
            mSoftManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still showing from a login attempt when the activity goes
        // away.
        progressDialogCancel();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.button_login:
                // The analytics event is counted before validation, so taps with empty fields are
                // counted too.
                UMengConstants.addUMengCount("v440_others_loginAndForgetPwd","登录页_登录");
                String userName = editUserName.getText().toString();
                String pwd = editPwd.getText().toString();
                // The keyboard is hidden and the presenter is called only when both fields are
                // non-empty.
                if (checkLoginBtn(userName, pwd)) {
                    SysUtils.hideInput(v);
                    mPresenter.onLogin(this, userName, pwd);
                }
                break;
            case R.id.forgetpassword:
                UMengConstants.addUMengCount("v440_others_loginAndForgetPwd","登录页_忘记密码");
                intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.login_main_input_pwd_clear:
                // Clearing the text fires the field's watcher, which hides this clear button; for
                // the username it also disables login.
                editPwd.setText("");
                break;
            case R.id.login_mobile_input_clear:
                editUserName.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Returns false if either value is empty. The username is checked first, so with both empty
     * only the phone-or-email prompt is shown; with "abc" and "" the password prompt is shown.
     */
    private boolean checkLoginBtn(String user, String pwd) {
        boolean rSign = true;
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            rSign = false;
            if (TextUtils.isEmpty(user)) {
                ToastUtils.showMessage(this, "请输入手机号或邮箱", true);
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showMessage(this, "请输入密码", true);
            }
        }
        return rSign;
    }

    /**
     * 双击退出程序
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the first ACTION_DOWN of Back is handled here. Repeats and ACTION_UP fall through
        // to super, and this down event skips super, so the default Back handling does not see it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isExit) {
                LogUtil.d("LoginExit", "quit");
                // The pending reset is dropped so it cannot fire while the app exits.
                mExitHandler.removeMessages(0);
                AppContext.getInstance().exit();

            } else {
                Toast.makeText(this, "再按一次退出欢乐教练", Toast.LENGTH_SHORT).show();
                isExit = true;
                // Removing the old reset before posting a new one restarts the window. A press at
                // 0 ms arms the exit; a second press at 1500 ms exits; a second press at 2500 ms
                // only shows the toast again.
                mExitHandler.removeMessages(0);
                mExitHandler.sendEmptyMessageDelayed(0, 2000);
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Built while the activity is constructed, so it posts to that thread's looper. Its only job
     * is to clear isExit when the delayed message arrives.
     */
    private Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isExit = false;
        }

    };

    private Handler mHandler = new Handler();

    /**
     * Each touch or focus posts a new runnable 300 ms later, so several can be queued. It scrolls
     * to the ScrollView's own bottom edge in its parent, and ScrollView keeps that offset within
     * its scroll range.
     */
    private void scrollToBottom() {

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int x = mScrollview.getBottom();
                mScrollview.scrollTo(0, x);
            }
        }, 300);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoginSuccess(OwnerEntity entity) {
        // A null entity skips storage and navigation, but the dialog is still closed and the
        // screen still finishes below.
        if (entity != null) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            Storage.setLoginIdcard(entity.getIdcard());
            Storage.setKeyLoginCompanyname(entity.getCorpName());

            // The corp code is stored both as an int and as an encrypted string made from the same
            // decimal text.
            String corpCode = String.valueOf(entity.getCorpcode());
            String corpCodeEncrpty = EncryptUtils.encrpty(corpCode);
            Storage.setLoginCorpcode(Integer.parseInt(corpCode));
            Storage.setLoginCorpcodeEncrpty(corpCodeEncrpty);

            Storage.setLoginRealname(entity.getName());
            Storage.setLoginUserid(entity.getId());
            Storage.setLoginUseridEncrpty(EncryptUtils.encrpty(String.valueOf(entity.getId())));

            // Stored as 1 only for the exact string "male"; any other value is stored as 0.
            Storage.setTeacherSex(entity.getSex().equals("male") ? 1 : 0);

            Storage.setTeacherPhone(entity.getPhone());
            Storage.setHeadImageUrl(entity.getHeaderImageUrl());
            Storage.setKeyUserToken(entity.getToken());

            startActivity(intent);
        }
        // Runs in both branches, so this screen closes after any success callback.
        progressDialogCancel();
        finish();
    }

    @Override
    public void onLoginFailure(String message) {
        // On failure the screen stays open with its fields intact so the user can try again.
        progressDialogCancel();
        ToastUtils.showMessage(this, message, false);
    }
}
