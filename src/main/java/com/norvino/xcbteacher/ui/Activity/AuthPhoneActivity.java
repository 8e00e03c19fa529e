/*
 * Checks a bank-card phone number with an SMS code during the wallet withdraw and add-card flows.
 * initView reads the card details from the intent and sends a code straight away. For
 * "withdrawdone" the phone comes from the passed UserBankCard; for any other type it comes from
 * the "phone" extra. The type is taken from AppContext.typeactivity when the object is built. The
 * next button confirms the code. For "addbankcard" or "usenewcard", success then sends the
 * add-card request and opens BankCardActivity or WithdrawActivity. The progress dialog is shown
 * before each request and closed by that request's listener on both success and error.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.TimeButton;
import com.norvino.xcbteacher.ui.DataRequest.AddBankCardRequest;
import com.norvino.xcbteacher.ui.DataRequest.ConfrimValidateCodeRequest;
import com.norvino.xcbteacher.ui.DataRequest.userinfo.UserInfoReqManager;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.UserBankCard;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的钱包里面，提现里面的验证手机号
 */

public class AuthPhoneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TimeButton timeButton;
    private Button btnNext;
    private TextView txtTip;
    private TextView txt;
    private TextView txtTitle;
    private EditText editAuthcode;
    String bankphone = "";//传过来的手机号码
    String bankcardno = "";//传过来的银行卡号
    String bankname = "";//传过来的银行卡名称
    /**
     * Defaults to 2, and the intent read in initView falls back to the same 2 when the extra is
     * absent.
     */
    int cardtype = 2;//传过来的银行卡类型
    String bankusername = "";//传过来的银行卡绑定人名称
    String moneynum = "";//传过来的的金额

    /**
     * Set only on the "withdrawdone" path, from the passed card's id.
     */
    String bankcardid = "";//银行卡id

    // 用于跳转传过来的类型，可能是从创建用户历史提现到的，也可能是从新建银行卡提现到的  withdrawdone usenewcard
    UserBankCard userBankCard = new UserBankCard();
    /**
     * Read once when the activity object is created, so the caller has to set
     * AppContext.typeactivity before starting this screen; BankCardActivity sets "addbankcard"
     * just before its add flow, for example.
     */
    String typeactivity = AppContext.getInstance().typeactivity;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_auth_phone);
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_btn);
        txtTip = (TextView) findViewById(R.id.txt_authphone_tip);
        txt = (TextView) findViewById(R.id.txt_common_save_btn);
        txtTitle = (TextView) findViewById(R.id.txt_common_title);
        timeButton = (TimeButton) findViewById(R.id.timebutton_auth);
        timeButton.onCreate(null);

        btnNext = (Button) findViewById(R.id.btn_next);
        editAuthcode = (EditText) findViewById(R.id.edit_authcode);
        // The shared title bar's save text is not needed on this screen.
        txt.setVisibility(View.GONE);
        txtTitle.setText("验证手机号");
        imgBack.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        bankusername = getIntent().getStringExtra("bankusername");
        bankcardno = getIntent().getStringExtra("bankcardno");
        bankname = getIntent().getStringExtra("bankname");
        cardtype = getIntent().getIntExtra("cardtype", 2);
        //如果是直接添加银行卡的话，就返回一个类型，传这个 addbankcard
        // 如果是从历史记录提现的话，传 withdrawdone
        userBankCard = (UserBankCard) getIntent().getSerializableExtra("userbankcard");
        // typeactivity must be non-null here or equals throws.
        if (!typeactivity.equals("withdrawdone")) {
            bankphone = getIntent().getStringExtra("phone");
        } else {
            bankphone = userBankCard.getBankphone();
            bankcardid = userBankCard.getId() + "";
        }
        progressDialogShow("发送验证码。。。");
        // A code is sent as soon as the screen opens; its listener only closes the dialog, so a
        // failed send shows no message.
        UserInfoReqManager.getInstance().sendVertifyCodeNODeviceId(this, bankphone, getListener());

        // Masks the middle of the number, e.g. "13812345678" becomes "138****5678"; a null phone,
        // or one shorter than four characters, throws here.
        String phone1 = bankphone.substring(0, 3);
        String phone2 = bankphone.substring(bankphone.length() - 4, bankphone.length());
        txtTip.setText(getResources().getText(R.string.authphonetip) + phone1 + "****" + phone2 + getResources().getText(R.string.authphonetips));
        // The countdown starts at once because a code has just been sent, which stops an immediate
        // second request.
        timeButton.onclickForTime();
        timeButton.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码");

        moneynum = getIntent().getStringExtra("moneynum");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String s = editAuthcode.getText().toString();
                // Only an empty entry is rejected; the server decides whether the code is valid.
                if (!s.equals("")) {
                    confirmCodeRequest(bankphone, s);
                } else {
                    ToastUtils.showMessage(this, "请输入验证码！");
                }
                break;
            case R.id.img_back_btn:
                finish();
                break;
            case R.id.timebutton_auth:
                UMengConstants.addUMengCount("v440_redpacket_personPeoperty", "个人主页_红包_加号_个人财产_提现_验证手机号_获取验证码");
                progressDialogShow("发送验证码。。。");
                // Resending uses the same listener, which again only closes the dialog, and
                // restarts the countdown.
                UserInfoReqManager.getInstance().sendVertifyCodeNODeviceId(this, bankphone, getListener());
                timeButton.onclickForTime();
                break;
            default:
                break;
        }
    }

    /**
     * Returns a new listener on each call; success and error are handled the same way.
     */
    private UIDataListener<ResultCodeBean> getListener() {
        return new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean data) {
                progressDialogCancel();
            }
            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                progressDialogCancel();
            }
        };
    }

    ConfrimValidateCodeRequest confrimValidateCodeRequest = null;

    /**
     * 确认验证码
     *
     * @param phone
     * @param codeval
     */
    private void confirmCodeRequest(String phone, String codeval) {
        // On success for the add-card types, the dialog stays open and sendAddBankCard shows it
        // again; it is closed later by the add-card listener.
        progressDialogShow("数据请求中。。。");
        // Built on first confirm and reused on later taps, so the listener is attached only once.
        if (confrimValidateCodeRequest == null) {
            confrimValidateCodeRequest = new ConfrimValidateCodeRequest(this);
            confrimValidateCodeRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean resultBean) {

                    // Only "addbankcard" and "usenewcard" go on to add the card. Any other type
                    // closes the dialog and ends here after a successful check.
                    if (typeactivity.equals("addbankcard")) {
                        UMengConstants.addUMengCount("v440_redpacket_personPeoperty", "个人主页_红包_加号_个人财产_银行卡_添加银行卡_银行卡类型_验证手机号_完成");
                        sendAddBankCard(typeactivity);
                    } else if (typeactivity.equals("usenewcard")) {
                        sendAddBankCard(typeactivity);
                    } else {
                        progressDialogCancel();
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancel();
                    ToastUtils.showMessage(AuthPhoneActivity.this,errorMessage);
                }
            });
        }
        List<NameValuePair> nameValuePairList = new LinkedList<>();
        nameValuePairList.add(new BasicNameValuePair("phone", phone));
        nameValuePairList.add(new BasicNameValuePair("codeval", codeval));
        nameValuePairList.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        //这是一个加密的ID
        nameValuePairList.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        // pagename, corpcode and fromappid are the common parameters also sent by the other
        // requests on these screens.
        nameValuePairList.add(new BasicNameValuePair("pagename", "bankcardadd"));
        nameValuePairList.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        nameValuePairList.add(new BasicNameValuePair("fromappid", "teacher"));

        confrimValidateCodeRequest.sendGETRequest(SystemParams.MOBILE_CONFIRM_VERIFYCODE_URL, nameValuePairList);

    }

    AddBankCardRequest addBankCardRequest = null;

    /**
     * 添加银行卡
     */
    private void sendAddBankCard(final String type) {
        progressDialogShow("数据请求中。。。");
        // The listener created here keeps the type from the first call. Both callers pass
        // typeactivity, which does not change for this activity instance, so later calls use the
        // same value.
        if (addBankCardRequest == null) {
            addBankCardRequest = new AddBankCardRequest(this);
            addBankCardRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean resultBean) {
                    progressDialogCancel();
                    // Any type other than these two only closes the dialog and stays on this
                    // screen.
                    if (type.equals("addbankcard")) {
                        Intent intent = new Intent(AuthPhoneActivity.this, BankCardActivity.class);
                        startActivity(intent);
                    } else if (type.equals("usenewcard")) {
                        Intent intent = new Intent(AuthPhoneActivity.this, WithdrawActivity.class);
                        startActivity(intent);
                    }

                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancel();
                    ToastUtils.showMessage(AuthPhoneActivity.this, errorMessage);
                }
            });
        }

        List<NameValuePair> nameValuePairList = new LinkedList<>();
        // These values come from the intent extras read in initView.
        nameValuePairList.add(new BasicNameValuePair("bankusername", bankusername));
        nameValuePairList.add(new BasicNameValuePair("bankcardno", bankcardno));
        nameValuePairList.add(new BasicNameValuePair("cardtype", cardtype + ""));
        nameValuePairList.add(new BasicNameValuePair("bankphone", bankphone));
        nameValuePairList.add(new BasicNameValuePair("bankname", bankname));
        nameValuePairList.add(new BasicNameValuePair("appid", "teacher"));


        // Unlike the confirm request, this one sends the plain login user id, not the encrypted
        // one.
        nameValuePairList.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
        nameValuePairList.add(new BasicNameValuePair("pagename", "messagecenter"));
        nameValuePairList.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        nameValuePairList.add(new BasicNameValuePair("fromappid", "teacher"));

        addBankCardRequest.sendGETRequest(SystemParams.ADDUSERBANKCATD, nameValuePairList);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the timeButton.onCreate call made in initView.
        timeButton.onDestroy();
    }
}
