/*
 * Lets the teacher request a cash withdrawal to the Alipay account kept in Storage, with the
 * available balance passed in by the caller as the ablemoney extra. The entered amount is only
 * checked for being non-empty before applyCash sends the user id and the amount, both
 * RSA-encrypted, as a GET request. On success this screen is replaced by WithdrawDetailActivity,
 * which shows the amount.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.GetApplyCashRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.security.PublicKey;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgBack;
    private EditText mEditMoney;
    private TextView mTxtAlipayAccount;
    private TextView mTxtAllWithdraw;
    private TextView mTxtBalance;
    private TextView mTxtWithdraw;

    /**
     * Holds the raw string from the ablemoney extra. It fills the balance text and is copied
     * unchanged into the input by the all-withdraw button.
     */
    private String ableMoney;
    private GetApplyCashRequest getApplyCashRequest = null;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mEditMoney = (EditText)findViewById(R.id.edit_money);
        mTxtAlipayAccount = (TextView)findViewById(R.id.txt_alipay_account);
        mTxtAllWithdraw = (TextView)findViewById(R.id.txt_all_withdraw);
        mTxtBalance = (TextView)findViewById(R.id.txt_balance);
        mTxtWithdraw = (TextView)findViewById(R.id.txt_withdraw);

        mTxtAllWithdraw.setOnClickListener(this);
        mTxtWithdraw.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        ableMoney = getIntent().getStringExtra("ablemoney");
        mTxtBalance.setText(getResources().getString(R.string.property_balance, ableMoney));

        // The account is shown through StringUtil.formatPhoneOrEmail rather than exactly as
        // stored.
        String alipayaccount = Storage.getAlipayaccount();
        alipayaccount = StringUtil.formatPhoneOrEmail(alipayaccount);

        mTxtAlipayAccount.setText(getResources().getString(R.string.with_to_alipay, alipayaccount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.txt_all_withdraw:
                mEditMoney.setText(ableMoney);
                break;

            case R.id.txt_withdraw:
                // Only emptiness is checked here. The amount is not compared with ableMoney before
                // sending.
                if (!TextUtils.isEmpty(mEditMoney.getText().toString())) {
                    applyCash();
                } else {
                    ToastUtils.showMessage(this, "请输入提现金额");
                }
                break;

            default:
                break;
        }
    }

    private void applyCash() {
        // The request and its listener are built on the first tap and reused afterwards. The
        // success callback reads the amount field when the response arrives, so the detail screen
        // shows the field's value at that moment. That value can differ from what was sent if the
        // field was edited in between.
        if (getApplyCashRequest == null) {
            getApplyCashRequest = new GetApplyCashRequest(this);
            getApplyCashRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean result) {
                    Intent intent = new Intent(WithdrawActivity.this, WithdrawDetailActivity.class);
                    intent.putExtra("money", StringUtil.formatDoubleToStr(mEditMoney.getText().toString()));
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    ToastUtils.showMessage(WithdrawActivity.this, errorMessage);
                }
            });
        }
        List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
        // The user id and the amount are encrypted with the public key loaded by EncryptUtils,
        // while fromappid goes in plain text. The amount is normalised by formatDoubleToStr before
        // encryption, the same formatting later used for the detail screen's money extra.
        PublicKey key = EncryptUtils.loadPublicKey(this);
        String userid = EncryptUtils.encryptRSA(Storage.getLoginUserid() + "", key);
        String money = EncryptUtils.encryptRSA(StringUtil.formatDoubleToStr(mEditMoney.getText().toString()), key);

        paramsList.add(new BasicNameValuePair("userid", userid));
        paramsList.add(new BasicNameValuePair("cash_money", money));
        paramsList.add(new BasicNameValuePair("fromappid", "teacher"));
        getApplyCashRequest.sendGETRequest(SystemParams.GET_APPLY_CASH, paramsList);
    }
}
