/*
 * Shows the account balance, the pending amount and the bound Alipay account, and lets the user
 * withdraw, bind or unbind that account. getAccountData sends a balance request. Its reply calls
 * changeBindOrWithDraw, which switches the screen between the unbound and bound layouts and sets
 * isWithDraw. isWithDraw is then read by the withdraw button and by the password-check reply. They
 * use it to choose between the withdraw screen, the binding screen and the unbind request. Each
 * request object is built on first use and reused afterwards. Pull-to-refresh and onRestart run
 * the balance fetch again.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.HEPhotoUpDrawer;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.CheckPasswordRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetBalanceRequest;
import com.norvino.xcbteacher.ui.DataRequest.UnWrapAlipayRequest;
import com.norvino.xcbteacher.ui.adapter.PhotoOptionAdapter;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.SysUtils;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账户页面
 * 
 */

public class PersonPerpertyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack, imgMore;
    private TextView txtDetail, txtPropertyMoney, txtUnCount, txtTipBeforeBind, txtAlipayNum, txtTips;
    private LinearLayout layoutBindAfter;
    private Button btnWithDraw;
    private RelativeLayout layoutView;

    private boolean isWithDraw; // 标记是否支付宝账号"是"已经绑定过或者当前是绑定支付宝状态"否"
    private HEPhotoUpDrawer mPhotoUpDrawer;
    private LinkedList<String> mOptionList;
    private PhotoOptionAdapter mPhotoOptionAdapter;

    public static final int OPTION_DETAIL = 0; // 收益明细
    public static final int OPTION_UN_BIND_ALIPAY = 1; // 解绑支付宝
    private CheckPasswordRequest checkPwd = null;
    private GetBalanceRequest getBanlanceRequest = null;
    private UnWrapAlipayRequest unWrapAlipayRequest = null;
    private ScrollSwipeRefreshLayout refreshLayout;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();

        setContentView(R.layout.activity_person_perperty);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // The balance reply calls refreshLayout.setRefreshing, so a fetch is sent only once
        // initView has bound the views.
        if(refreshLayout != null){
            getAccountData();
        }
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgMore = (ImageView) findViewById(R.id.img_more);
        txtDetail = (TextView) findViewById(R.id.txt_detail);
        txtPropertyMoney = (TextView) findViewById(R.id.txt_property_money);
        txtUnCount = (TextView) findViewById(R.id.txt_un_account);
        txtTipBeforeBind = (TextView) findViewById(R.id.txt_tip_before_bind);
        txtAlipayNum = (TextView) findViewById(R.id.txt_alipay_num);
        layoutBindAfter = (LinearLayout) findViewById(R.id.layout_after_bind);
        btnWithDraw = (Button) findViewById(R.id.btn_withdraw);
        layoutView = (RelativeLayout) findViewById(R.id.layout_view);
        mPhotoUpDrawer = (HEPhotoUpDrawer) findViewById(R.id.photo_option_drawer);
        refreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.swipe_person_propert);
        txtTips = (TextView) findViewById(R.id.txt_tips);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                getAccountData();
            }
        });

        imgBack.setOnClickListener(this);
        txtDetail.setOnClickListener(this);
        btnWithDraw.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        // Seeds the state from the Alipay account saved in Storage: null or empty means unbound.
        // The balance reply overrides this once it arrives.
        isWithDraw = (TextUtils.isEmpty(Storage.getAlipayaccount())) ? false : true;

        // 获取数据
        getAccountData();

        initDrawer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_detail:
                startActivity(new Intent(PersonPerpertyActivity.this, AccountDetailActivity.class));
                break;
            case R.id.btn_withdraw:
                // Both extras are read from the last balance reply held by getBanlanceRequest.
                // initView always creates that object before any click can reach here.
                if (isWithDraw) {
                    Intent intent = new Intent(this, WithdrawActivity.class);
                    intent.putExtra("ablemoney", getBanlanceRequest.getAccount());
                    intent.putExtra("alipaynum", getBanlanceRequest.getAlipayAccount());
                    startActivity(intent);
                } else {
                    // When unbound, the password prompt comes first. A passed check then opens the
                    // binding screen, because isWithDraw is still false at reply time.
                    createDialog();
                }

                break;
            case R.id.img_more:
                // Hides the soft keyboard so it does not cover the drawer as it slides open.
                SysUtils.hideInput(layoutView);
                mPhotoUpDrawer.setVisibility(View.VISIBLE);
                mPhotoUpDrawer.openDrawer();
                break;
        }
    }

    /**
     * Builds the overflow drawer. The list order sets the click positions: entry 0 is the detail
     * screen and entry 1 is unbinding, the same values as OPTION_DETAIL and OPTION_UN_BIND_ALIPAY.
     */
    private void initDrawer() {
        mOptionList = new LinkedList<String>();
        mOptionList.add("收益明细");
        mOptionList.add("解绑支付宝账号");

        mPhotoOptionAdapter = new PhotoOptionAdapter(this);
        mPhotoOptionAdapter.setList(mOptionList);
        mPhotoUpDrawer.setListAdapter(mPhotoOptionAdapter);
        mPhotoUpDrawer.setListOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent intent = new Intent(PersonPerpertyActivity.this, AccountDetailActivity.class);
                    startActivity(intent);
                }

                // Unbinding also goes through the password prompt. With isWithDraw true, a passed
                // check calls unBindAliPay.
                if (position == 1) {
                    createDialog();
                }

                // Closed and hidden after every item tap, including positions with no action.
                mPhotoUpDrawer.closeDrawer();
                mPhotoUpDrawer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a modal password prompt. It cannot be dismissed by back or an outside tap, so the
     * user must choose a button. Confirm passes the typed text, which may be empty, to checkPwd.
     * The negative button only closes the dialog.
     */
    private void createDialog() {
        final EditText input = new EditText(this);
        input.setHint("密码");
        input.setHighlightColor(getResources().getColor(R.color.text_gray));
        input.setBackgroundResource(R.drawable.background_rect_gray_t);
        input.setTextColor(getResources().getColor(R.color.bgcolor01));
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.check_pwd_title));
        builder.setMessage(getResources().getString(R.string.check_pwd_message));
        builder.setView(input);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pwd = input.getText().toString();
                checkPwd(pwd);
            }
        });

        builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();

    }

    private void checkPwd(String pwd) {
        // The request and its listener are made once. Later calls reuse the same listener, which
        // reads isWithDraw when the reply arrives rather than when the dialog opened.
        if (checkPwd == null) {
            checkPwd = new CheckPasswordRequest(this);
            checkPwd.setUiDataListener(new UIDataListener<ResultCodeBean>() {

                @Override
                public void onDataChanged(ResultCodeBean data) {
                    // The reply's code is not checked here: any delivery to onDataChanged counts
                    // as a passed check. Bound state leads to the unbind request and unbound state
                    // leads to the binding screen.
                    if (isWithDraw) {
                        unBindAliPay();
                    } else {
                        Intent intent = new Intent(PersonPerpertyActivity.this, BindAlipayActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onErrorHappened(int responseHttpCode, String errorMsg) {
                    ToastUtils.showMessage(PersonPerpertyActivity.this, errorMsg);
                }
            });
        }

        LinkedList<NameValuePair> dataValues = new LinkedList<NameValuePair>();
        // The typed password is sent only after passing through EncryptUtils.encrpty, along with
        // the encrypted user id from Storage.
        String pwdMd5 = EncryptUtils.encrpty(pwd);
        dataValues.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        dataValues.add(new BasicNameValuePair("password", pwdMd5));
        dataValues.add(new BasicNameValuePair("fromappid", "teacher"));
        checkPwd.sendGETRequest(SystemParams.CHECK_PWD, dataValues);
    }

    /**
     * 切换“绑定支付宝”和“提现”两种状态
     * 
     * @param flag 参数标记
     */
    private void changeBindOrWithDraw(boolean flag) {
        // true selects the unbound layout (bind button, pre-bind tip, detail link). false selects
        // the bound layout (withdraw button, account row, overflow menu). The flag is the inverse
        // of the resulting isWithDraw. For example, reply code 1 leads to
        // changeBindOrWithDraw(true), the button reads 绑定支付宝 and isWithDraw becomes false.
        if (flag) {
            // 切换为绑定支付宝状态
            btnWithDraw.setText("绑定支付宝");
            txtTipBeforeBind.setVisibility(View.VISIBLE);
            layoutBindAfter.setVisibility(View.GONE);
            imgMore.setVisibility(View.GONE);
            txtDetail.setVisibility(View.VISIBLE);
            isWithDraw = false;
        } else {
            // 切换为“提现”状态
            btnWithDraw.setText("提现");
            txtTipBeforeBind.setVisibility(View.GONE);
            layoutBindAfter.setVisibility(View.VISIBLE);
            imgMore.setVisibility(View.VISIBLE);
            txtDetail.setVisibility(View.GONE);
            isWithDraw = true;
        }

    }

    /**
     * 获取账户数据，并根据返回结果切换“绑定支付宝”和“提现”两种状态
     */
    private void getAccountData() {
        // Created once, with its listener attached only at that time. Repeated calls from refresh
        // or onRestart just send a new GET with the current token.
        if (getBanlanceRequest == null) {
            getBanlanceRequest = new GetBalanceRequest(this);
            getBanlanceRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {

                @Override
                public void onDataChanged(ResultCodeBean data) {
                    // The spinner is stopped on both the success and the error path, so a
                    // pull-to-refresh never stays spinning.
                    refreshLayout.setRefreshing(false);
                    // Code 0 means an Alipay account is bound and code 1 means none is bound. Any
                    // other code keeps the current layout, but the amounts and tip below are still
                    // updated.
                    if (data.getCode() == 0) {
                        changeBindOrWithDraw(false);
                        // Saves the account to Storage, which initView reads next time to seed
                        // isWithDraw.
                        Storage.setAlipayaccount(getBanlanceRequest.getAlipayAccount());
                        txtAlipayNum.setText(StringUtil.formatPhoneOrEmail(getBanlanceRequest.getAlipayAccount()));
                    } else if (data.getCode() == 1) {
                        changeBindOrWithDraw(true);
                    }
                    txtUnCount.setText(getBanlanceRequest.getUnaccount());
                    txtPropertyMoney.setText(getBanlanceRequest.getAccount());
                    // The tip text is the propertytwo string resource, with the school name from
                    // the reply filled into its format argument.
                    txtTips.setText(getResources().getString(R.string.propertytwo,getBanlanceRequest.getSchoolName()));
                }

                @Override
                public void onErrorHappened(int responseHttpCode, String errorMsg) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showMessage(PersonPerpertyActivity.this, errorMsg);
                }
            });
        }

        List<NameValuePair> dataValues = new LinkedList<NameValuePair>();
        dataValues.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        getBanlanceRequest.sendGETRequest(SystemParams.GET_BALANCE, dataValues);
    }

    private void unBindAliPay() {
        if (unWrapAlipayRequest == null) {
            unWrapAlipayRequest = new UnWrapAlipayRequest(this);
            unWrapAlipayRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {

                @Override
                public void onDataChanged(ResultCodeBean data) {
                    // A successful unbind switches straight to the unbound layout without fetching
                    // the balance again.
                    changeBindOrWithDraw(true);
                }

                @Override
                public void onErrorHappened(int responseHttpCode, String errorMsg) {
                }
            });
        }

        List<NameValuePair> dataValues = new LinkedList<NameValuePair>();
        dataValues.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        dataValues.add(new BasicNameValuePair("fromappid", "teacher"));
        unWrapAlipayRequest.sendGETRequest(SystemParams.UN_WRAP_ALIPAY, dataValues);
    }

}
