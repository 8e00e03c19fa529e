/*
 * Takes a cardholder name and card number; tapping next records an analytics event and, when both
 * fields hold text, opens BankCardDetailActivity with them as the "username" and "banknum" extras,
 * or else shows a toast for the first missing field.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.util.ToastUtils;

public class AddBankCardActivity extends BaseActivity {

    private EditText editname;
    private EditText editBanknum;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_add_bankcard);
    }

    @Override
    protected void initView() {
        ImageView backiv = (ImageView) findViewById(R.id.img_back_btn);
        editname = (EditText) findViewById(R.id.edit_username);
        editBanknum = (EditText) findViewById(R.id.edit_banknum);
        Button btn_next = (Button) findViewById(R.id.btn_next);
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is counted on every tap, before validation, so taps with empty fields
                // are counted too.
                UMengConstants.addUMengCount("v440_redpacket_personPeoperty", "个人主页_红包_加号_个人财产_银行卡_添加银行卡_银行卡类型");
                String banknum = editBanknum.getText().toString();
                String username = editname.getText().toString();
                // There is no format check: any non-empty text passes, including spaces only,
                // since isEmpty tests just for null or length zero.
                if (checknumandname(banknum, username)) {
                    Intent intent = new Intent(AddBankCardActivity.this, BankCardDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username", username);
                    bundle.putString("banknum", banknum);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * The card number is checked first, so when both fields are empty only its prompt shows;
     * returns true only when both strings have length above zero.
     */
    private boolean checknumandname(String banknum, String username) {
        boolean bnum = TextUtils.isEmpty(banknum);
        boolean buser = TextUtils.isEmpty(username);
        if (bnum || buser) {
            if (bnum) {
                ToastUtils.showMessage(AddBankCardActivity.this, "请输入银行卡号");
            } else if (buser) {
                ToastUtils.showMessage(AddBankCardActivity.this, "请输入姓名");
            }
            return false;
        } else {
            return true;
        }
    }
}
