/*
 * Confirmation screen shown after a successful withdrawal request. It displays the Alipay account,
 * formatted the same way as on the withdrawal screen, and the amount from the money extra, and its
 * only action closes it.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.util.StringUtil;

public class WithdrawDetailActivity extends BaseActivity {

    private TextView txtAlipay;
    private TextView txtMoney;
    private Button btnDone;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_withdraw_detail);
    }

    @Override
    protected void initView() {
        txtAlipay = (TextView) findViewById(R.id.txt_alipay_account);
        txtMoney = (TextView)findViewById(R.id.txt_money);
        btnDone = (Button)findViewById(R.id.btn_done);

        String alipayaccount = Storage.getAlipayaccount();
        alipayaccount = StringUtil.formatPhoneOrEmail(alipayaccount);
        txtAlipay.setText(alipayaccount);

        String money = getIntent().getStringExtra("money");
        // The amount string is shown as received, after the full-width ￥ sign. A missing extra
        // would appear as ￥null.
        txtMoney.setText("\uffe5" + money);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
