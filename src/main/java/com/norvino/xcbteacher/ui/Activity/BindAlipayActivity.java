/*
 * Binds an Alipay account to the logged-in user: the user types a real name and an account, and
 * submitting sends them RSA-encrypted in a GET request. Two text watchers keep the submit button
 * dimmed and unclickable unless both fields hold text, and both route through changeBtnStatus.
 * sendSubmit lazily creates one BindAlipayRequest. Its listener shows the server message and
 * closes the screen on success, or shows the error and keeps the screen open. The back arrow does
 * not leave directly; it asks for confirmation in a dialog first.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.BindAlipayRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.security.PublicKey;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView txttitle;
    private EditText editName;
    private EditText editAlipay;
    private Button btnSubmit;

    /**
     * Created on the first submit and reused afterwards, so its listener is registered only once.
     */
    private BindAlipayRequest bindAlipayRequest = null;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_bind_alipay);
    }

    @Override
    protected void initView() {
        editName = (EditText) findViewById(R.id.edit_real_name);
        editAlipay = (EditText) findViewById(R.id.edit_alipay);
        txttitle = (TextView)findViewById(R.id.txt_title);
        imgBack = (ImageView)findViewById(R.id.img_back);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        txttitle.setText("绑定支付宝");

        imgBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Starts dimmed, since both fields are empty. After setOnClickListener, which would make
        // the button clickable again.
        changeBtnStatus(false);

        // Each watcher also reads the other field, because the button state depends on both
        // fields, so editing either one re-evaluates the pair.
        editAlipay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String teName = editName.getText().toString();
                // For example, typing an account while the name is empty keeps the button dimmed.
                // Typing a name afterwards fires the other watcher, which then enables the button.
                if(!TextUtils.isEmpty(s)){
                    if(!TextUtils.isEmpty(teName)){
                        changeBtnStatus(true);
                    }else{
                        changeBtnStatus(false);
                    }
                }else{
                    changeBtnStatus(false);
                }
            }
        });

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String teAla = editAlipay.getText().toString();
                if(!TextUtils.isEmpty(s)){
                    if(!TextUtils.isEmpty(teAla)){
                        changeBtnStatus(true);
                    }else{
                        changeBtnStatus(false);
                    }
                }else{
                    changeBtnStatus(false);
                }
            }
        });
    }

    /**
     * When false, dims the button to 60% opacity and blocks clicks; when true, restores full
     * opacity and clicks. Appearance and clickability always change together.
     */
    private void changeBtnStatus(boolean isclick){
        if(isclick) {
            btnSubmit.setAlpha(1.0f);
            btnSubmit.setClickable(true);
        }else{
            btnSubmit.setAlpha(0.6f);
            btnSubmit.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                sendSubmit();
                break;
            case R.id.img_back:
                createExitDialog();
                break;
        }
    }

    private void sendSubmit(){
        if(bindAlipayRequest == null){
            bindAlipayRequest = new BindAlipayRequest(this);
            bindAlipayRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                // On success the server's message is shown and the screen finishes. On error only
                // the message is shown, so the user can correct the fields and submit again.
                @Override
                public void onDataChanged(ResultCodeBean data) {
                    ToastUtils.showMessage(BindAlipayActivity.this, data.getMsg());
                    finish();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMsg) {
                    ToastUtils.showMessage(BindAlipayActivity.this, errorMsg);
                }
            });
        }
        List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
        // The public key is loaded again on every submit and used to encrypt the user id, name and
        // account separately.
        PublicKey publicKey = EncryptUtils.loadPublicKey(this);
        // Concatenating with an empty string turns the stored login id into the text to encrypt.
        String id = "" + Storage.getLoginUserid();
        String userid = EncryptUtils.encryptRSA(id, publicKey);
        String username = EncryptUtils.encryptRSA(editName.getText().toString(), publicKey);
        String userpay = EncryptUtils.encryptRSA(editAlipay.getText().toString(), publicKey);

        nameValuePairList.add(new BasicNameValuePair("userid", userid));
        nameValuePairList.add(new BasicNameValuePair("name", username));
        nameValuePairList.add(new BasicNameValuePair("account", userpay));
        // The only parameter sent in plain text; it tags the request as coming from the teacher
        // app.
        nameValuePairList.add(new BasicNameValuePair("fromappid", "teacher"));
        bindAlipayRequest.sendGETRequest(SystemParams.BIND_ALIPAY, nameValuePairList);
    }

    private void createExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.bind_alipay_exit));
        // Not cancelable, so back presses and outside taps can't dismiss it; only its two buttons
        // close it.
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // The empty handler just lets the dialog close, which keeps the user on the form with the
        // entered text intact.
        builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
