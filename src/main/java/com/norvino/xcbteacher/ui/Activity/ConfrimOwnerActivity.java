/*
 * Checks that a teacher-side owner can be found by name and ID-card number. A click on the confirm
 * button validates both fields, shows a progress dialog and sends a GET request carrying the
 * device id and the ID card. The results come back through the listener set up in onCreate. That
 * listener drops every returned record whose name differs from the typed name. If any record is
 * left, it hands the list to OwnerInfoActivity and closes this screen; otherwise it shows a toast,
 * and errors close the dialog and show the server's message.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.SearchUserByIDCardRequest;
import com.norvino.xcbteacher.ui.bean.OwnerEntity;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfrimOwnerActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditName;
    private EditText mEditIdCard;
    private Button mConfirmBtn;
    private ImageView mBackBtn;

    private SearchUserByIDCardRequest searchUserByIdCardRequest;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_owner_info);

        mBackBtn = (ImageView) findViewById(R.id.back);
        mBackBtn.setOnClickListener(this);

        mEditName = (EditText) findViewById(R.id.confirm_teacher_name);
        mEditName.setFocusable(true);
        mEditName.setFocusableInTouchMode(true);
        mEditName.requestFocus();
        mEditIdCard = (EditText) findViewById(R.id.confirm_teacher_idcard);
        mConfirmBtn = (Button) findViewById(R.id.confirm_teacher_confirm);
        mConfirmBtn.setOnClickListener(this);

        // The request and its listener are built once, before any click can send. Both callbacks
        // cancel the progress dialog that onClick shows before sending, so every request ends with
        // the dialog closed.
        searchUserByIdCardRequest = new SearchUserByIDCardRequest(this);
        searchUserByIdCardRequest.setUiDataListener(new UIDataListener<ArrayList<OwnerEntity>>() {
            @Override
            public void onDataChanged(ArrayList<OwnerEntity> data) {
                onDataChangeForGetUserByIdCard(data);
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                onErrorHappenedForGetUserByIdCard(errorCode, errorMessage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm_teacher_confirm:
                String name = mEditName.getText().toString();
                String idCard = mEditIdCard.getText().toString();
                // Nothing is sent when either field is empty. In that case checkInputContent has
                // already shown the prompt.
                if (checkInputContent(name, idCard)) {
                    progressDialogShow("登录中");
                    getInfoByIdCardRequest(idCard);
                }

                break;
        }
    }

    private void getInfoByIdCardRequest(String idCard) {
        // Only the ID card and device id go to the server. The name is never sent and is checked
        // locally when the response arrives.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        params.add(new BasicNameValuePair("idcard", idCard));
        searchUserByIdCardRequest.sendGETRequest(SystemParams.TEACHER_INFO_BY_IDCARD, params);
    }

    private void onDataChangeForGetUserByIdCard(ArrayList<OwnerEntity> data) {
        progressDialogCancel();
        // A null result only closes the dialog: no toast is shown and the activity stays open.
        if (data != null) {
            // Only the records under the typed name confirm the owner.
            String name = mEditName.getText().toString();
            // The name is read again from the field at response time, so text edited while waiting
            // is what gets compared. Removal goes through the iterator to avoid a
            // ConcurrentModificationException. The match is exact String.equals, so "Li" keeps
            // neither "li" nor "Li ".
            for (Iterator<OwnerEntity> it = data.iterator(); it.hasNext(); ) {
                if (!name.equals(it.next().getName())) {
                    it.remove();
                }
            }
            Intent intent = new Intent();
            intent.setClass(this, OwnerInfoActivity.class);
            // Take three returned records of which one matches: size 1 opens OwnerInfoActivity.
            // Zero matches, or an empty list from the server, gives the not-found toast instead.
            if (data.size() != 0 && data.size() > 0) {
                Bundle mBundle = new Bundle();
                // The filtered ArrayList is passed whole as a Serializable extra under
                // "OwnerList", the key OwnerInfoActivity must read.
                mBundle.putSerializable("OwnerList", data);
                intent.putExtras(mBundle);
                startActivity(intent);
                finish();
            } else {
                ToastUtils.showMessage(this, "没有找到个人信息", false);
            }
        }
    }

    private void onErrorHappenedForGetUserByIdCard(int errorCode, String errorMessage) {
        progressDialogCancel();
        ToastUtils.showMessage(this, errorMessage, false);
    }

    private boolean checkInputContent(String name, String idCard) {
        boolean isChecked = false;
        boolean isEmptyPhone = TextUtils.isEmpty(name);
        boolean isEmptycode = TextUtils.isEmpty(idCard);
        // The name is checked first, so when both fields are empty only the name prompt appears.
        // TextUtils.isEmpty checks length only, which means a field holding just spaces passes.
        if (isEmptyPhone || isEmptycode) {
            if (isEmptyPhone) {
                ToastUtils.showMessage(this, "请输入姓名", true);
            } else if (isEmptycode) {
                ToastUtils.showMessage(this, "请输入身份证号", true);
            }
        } else {
            isChecked = true;
        }

        return isChecked;
    }
}
