/*
 * Lets the teacher whose phone number is kept in Storage change their password. Each of the two
 * password fields shows its clear button only while it holds text. The done button checks that
 * both fields are filled and then sends a GET request with the phone, new and old passwords, the
 * stored user id and the corp code. A progress dialog shows and the done button stays disabled
 * while the request is pending. A result, an error or cancelling the dialog re-enables the button,
 * and a non-null result shows its message and closes the screen.
 */
package com.norvino.xcbteacher.ui.Activity;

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
import com.norvino.xcbteacher.ui.DataRequest.ModifyPwdRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleTxt;
    private TextView mSaveBtn;
    private ImageView mBackBtn;
    private EditText mEditOldPwd;
    private EditText mEditPwd;

    private ImageButton oldPwdClear;
    private ImageButton pwdClear;
	/**
	 * Created on the first save and reused afterwards, so its listener is attached only once.
	 */
	ModifyPwdRequest modifyPwdRequest = null;

   @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.setting_edit_pwd);
    }

    @Override
    protected void initView() {
    	mEditPwd= (EditText) findViewById(R.id.edit_pwd_new);
        mBackBtn = (ImageView) findViewById(R.id.img_back_btn);
        mBackBtn.setOnClickListener(this);
        mSaveBtn = (TextView) findViewById(R.id.btn_done);
        mSaveBtn.setOnClickListener(this);
        mTitleTxt = (TextView) findViewById(R.id.txt_common_title);
        mEditOldPwd = ((EditText) findViewById(R.id.edit_pwd_old));
        
        oldPwdClear= (ImageButton) findViewById(R.id.edit_pwd_input_old_pwd_clear);
        oldPwdClear.setOnClickListener(this);
        
        // Hides the layout's txt_common_save_btn view, because saving on this screen goes through
        // btn_done.
        findViewById(R.id.txt_common_save_btn).setVisibility(View.GONE);

        mTitleTxt.setText("修改密码");
        
        pwdClear= (ImageButton) findViewById(R.id.edit_pwd_input_pwd_clear);
        pwdClear.setOnClickListener(this);
        // The clear button shows only while the new-password field has text; INVISIBLE keeps the
        // button's space in the layout, so the field does not shift as it appears and disappears.
        mEditPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s.toString())){
					pwdClear.setVisibility(View.INVISIBLE);
				}else{
					pwdClear.setVisibility(View.VISIBLE);
				}
				
			}
		});
        // Same rule for the old-password field and its own clear button.
        mEditOldPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s.toString())){
					oldPwdClear.setVisibility(View.INVISIBLE);
				}else{
					oldPwdClear.setVisibility(View.VISIBLE);
				}
				
			}
		});
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_btn:
            	// Records a counted event under the settings-page key before closing the screen;
            	// saving records its own event the same way.
            	UMengConstants.addUMengCount("v440_userCenter_settingPage", "个人中心_设置_修改密码_返回");
                finish();
                break;
            case R.id.btn_done:
            	UMengConstants.addUMengCount("v440_userCenter_settingPage", "个人中心_设置_修改密码_保存");
                savePwd();
                break;
            case R.id.edit_pwd_input_old_pwd_clear:
                mEditOldPwd.setText("");
                break;
            case R.id.edit_pwd_input_pwd_clear:
            	mEditPwd.setText("");
            	break;
        }
    }

    /**
     * Only the done button is toggled; disabling it blocks a second submission while a request is
     * pending.
     */
    private void changeViewStatus(boolean status) {
        mSaveBtn.setEnabled(status);
    }
    
    private void savePwd() {
        if (!checkParamsForModifyPwd()) {
            return;
        }
        modifyPwdRequest(mEditPwd.getText().toString(), mEditOldPwd.getText().toString());
    }
    
    /**
     * Only checks that neither field is empty, and one toast covers both cases; there is no length
     * or match check, so old "a" and new "a" pass.
     */
    private boolean checkParamsForModifyPwd() {
        if (TextUtils.isEmpty(mEditPwd.getText().toString()) || TextUtils.isEmpty(mEditOldPwd.getText().toString())) {
            ToastUtils.showMessage(this, "请输入密码", true);
            return false;
        }
        return true;
    }
    
    /**
     * Builds the encrypted parameter list and sends it; the result callbacks undo the busy state
     * set below.
     */
    private void modifyPwdRequest(String newPwd,String oldPwd) {
		
		if (modifyPwdRequest == null) {
			modifyPwdRequest = new ModifyPwdRequest(this);
			modifyPwdRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {

				@Override
				public void onDataChanged(ResultCodeBean data) {
					progressDialogCancel();
					changeViewStatus(true);
					// A null result still re-enables the button, but the screen stays open and no
					// message is shown.
					if (data != null) {
                        ToastUtils.showMessage(ModifyPwdActivity.this, data.getMsg(), true);
                        finish();
					}
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					progressDialogCancel();
					changeViewStatus(true);
					ToastUtils.showMessage(ModifyPwdActivity.this, errorMessage, false);
				}
			});
		}
		// The dialog and disabled button are set before sending, so taps during the request cannot
		// send again.
		progressDialogShow("修改密码中...");
		changeViewStatus(false);

		List<NameValuePair> params = new LinkedList<NameValuePair>();

        // The phone and both passwords are encrypted here, while the user id and corp code are
        // read from Storage already encrypted.
        String phone = Storage.getTeacherPhone();
        phone = EncryptUtils.encrpty(phone);
        String encryptNewPwd = EncryptUtils.encrpty(newPwd);
        String encryptOldPwd = EncryptUtils.encrpty(oldPwd);
        params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("newpassword", encryptNewPwd));
		params.add(new BasicNameValuePair("oldpassword", encryptOldPwd));
		params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
		params.add(new BasicNameValuePair("pagename", "modifypassword"));
		params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        params.add(new BasicNameValuePair("fromappid", "teacher"));
		modifyPwdRequest.sendGETRequest(SystemParams.MODIFY_PWD_URL, params);

	}
    
    /**
     * Cancelling the progress dialog re-enables the done button so the user can try again.
     */
    @Override
    protected void onDialogCanced() {
        super.onDialogCanced();
        changeViewStatus(true);
    }

}
