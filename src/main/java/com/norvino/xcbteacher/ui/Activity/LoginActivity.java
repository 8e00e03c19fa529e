/*
 * Shows the login screen, checks that phone or email and password are filled in, and sends both,
 * encrypted, in one GET login request. The back key is handled here instead of by the default: the
 * first press shows a toast, sets exitPending and schedules message 0 on exitHandler for 2000 ms
 * later, and a press while exitPending is set exits the whole app. The login request and its
 * result listener are created once and reused for later attempts, and a progress dialog shown
 * during login is cancelled when the activity is destroyed.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.ui.DataRequest.userinfo.SearchUserByPhoneRequest;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.SysUtils;
import com.norvino.xcbteacher.util.ToastUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	boolean exitPending = false;

	private EditText phoneEdit;
	private EditText passwordEdit;
	Button loginButton;
	private TextView forgetPasswordText;

	ScrollView scrollView;

	ImageButton clearPhoneButton;
	ImageButton clearPasswordButton;

	/**
	 * Receives the delayed message 0 scheduled by the first back press; removeMessages(0) runs
	 * before each reschedule, so only one is pending at a time.
	 */
	private Handler exitHandler = new ExitHandler(this);
	private InputMethodManager inputMethodManager;
	private SearchUserByPhoneRequest loginRequest;
	private Handler handler = new Handler();

	/**
	 * Only the first down event of a back press counts, so a held key or the matching up event
	 * cannot trigger the exit twice. Returning false without calling super keeps the default back
	 * handling from finishing this activity.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (exitPending) {
				LogUtil.d("haiping", "quit");
				exitHandler.removeMessages(0);
				AppContext.getInstance().exit();
			} else {
				Toast.makeText(this, "再按一次退出欢乐教练", Toast.LENGTH_SHORT).show();
				exitPending = true;
				exitHandler.removeMessages(0);
				exitHandler.sendEmptyMessageDelayed(0, 2000);
			}
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Posts a ResetExitFlagRunnable on the plain handler 300 ms later.
	 */
	final void scrollToFocusDelayed() {
		handler.postDelayed(new ResetExitFlagRunnable(this), 300);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_login);
		this.scrollView = (ScrollView) this.findViewById(R.id.sv_login);
		this.clearPhoneButton = (ImageButton) this
				.findViewById(R.id.btn_clear_phone);
		clearPhoneButton.setOnClickListener(this);
		this.clearPasswordButton = (ImageButton) this
				.findViewById(R.id.btn_clear_password);
		clearPasswordButton.setOnClickListener(this);
		this.phoneEdit = (EditText) this.findViewById(R.id.et_login_phone);
		// Text with email variation instead of a number type, because the field accepts either a
		// phone number or an email address.
		this.phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		this.phoneEdit.setOnTouchListener(new PhoneTouchListener(this));
		this.phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		this.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		this.passwordEdit = (EditText) this
				.findViewById(R.id.et_login_password);
		this.passwordEdit.setOnTouchListener(new PasswordTouchListener(this));
		this.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(
				this));
		this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		this.loginButton = (Button) this.findViewById(R.id.btn_login);
		this.forgetPasswordText = (TextView) this
				.findViewById(R.id.tv_login_password);
		// The login button starts disabled and dimmed to 0.6 alpha; nothing in this method enables
		// it again.
		loginButton.setEnabled(false);
		loginButton.setAlpha(0.6f);
		loginButton.setOnClickListener(this);
		this.loginButton.setBackgroundColor(this.getResources().getColor(
				R.color.login_btn_enablebg));
		this.forgetPasswordText.setOnClickListener(this);
		this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialogCancel();
	}

	/**
	 * Hides the soft keyboard from whichever view has focus, fetching the input method manager
	 * again if it is still null.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (this.inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (this.getCurrentFocus() != null) {
			this.inputMethodManager.hideSoftInputFromWindow(this
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_phone: {
			this.phoneEdit.setText("");
			break;
		}
		case R.id.btn_clear_password: {
			this.passwordEdit.setText("");
			break;
		}
		// The login request is sent only after validation passes and the keyboard has been hidden
		// from the clicked view.
		case R.id.btn_login: {
			UMengConstants.addUMengCount("v440_others_loginAndForgetPwd",
					"登录页_登录");
			String registerphone = phoneEdit.getText().toString();
			String password = this.passwordEdit.getText().toString();
			if (validateInput(registerphone, password)) {
				SysUtils.hideInput(v);
				this.login(registerphone, password);
			}
			break;
		}
		case R.id.tv_login_password: {
			UMengConstants.addUMengCount("v440_others_loginAndForgetPwd",
					"登录页_忘记密码");
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			this.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The phone field is checked first, so when both are empty only the phone prompt is shown, for
	 * example "" and "" gives the phone message and returns false.
	 */
	private boolean validateInput(String phoneNumber, String password) {
		boolean isEmptyInput = false;
		boolean isEmptyPhone = TextUtils.isEmpty(phoneNumber);
		boolean isEmptyPassword = TextUtils.isEmpty(password);
		isEmptyInput = isEmptyPhone || isEmptyPassword;
		if (isEmptyInput) {
			if (isEmptyPhone) {
				ToastUtils.showMessage(this, "请输入手机号或邮箱", true);
			} else if (isEmptyPassword) {
				ToastUtils.showMessage(this, "请输入密码", true);
			}
		}
		return !isEmptyInput;
	}

	/**
	 * The request and listener are created only on the first attempt, so repeated taps reuse one
	 * request object and do not add listeners. The progress dialog is shown before sending and is
	 * cancelled in onDestroy.
	 */
	private void login(String phoneNumber, String password) {
		if (this.loginRequest == null) {
			this.loginRequest = new SearchUserByPhoneRequest(this);
			this.loginRequest.setUiDataListener(new LoginResultListener(this));
		}
		this.progressDialogShow("登录中...");
		List<NameValuePair> nameValPairs = new LinkedList<NameValuePair>();
		// Phone and password are encrypted separately and sent as the "phone" and "password"
		// parameters.
		String phoneEncrpty = EncryptUtils.encrpty(phoneNumber);
		String passwordEncrpty = EncryptUtils.encrpty(password);
		nameValPairs.add(new BasicNameValuePair("phone", phoneEncrpty));
		nameValPairs.add(new BasicNameValuePair("password", passwordEncrpty));
		this.loginRequest.sendGETRequest(SystemParams.LOGIN_TEACHER,
				nameValPairs);
	}

}
