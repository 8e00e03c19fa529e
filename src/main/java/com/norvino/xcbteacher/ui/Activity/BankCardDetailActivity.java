/*
 * Collects the card type and reserved phone number for a bank card whose number and holder name
 * arrive in the launching intent, then forwards all of them to AuthPhoneActivity. Tapping the
 * card-type label opens SelectCardTypeActivity for a result, and onActivityResult stores the
 * returned bank name and card type in fields and rewrites the label. The Next button checks the
 * label and phone through checkphoneandbank before it builds the forwarding intent, so a type has
 * to be picked first.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.util.ToastUtils;

public class BankCardDetailActivity extends BaseActivity implements View.OnClickListener{

    private Button btnNext;
    private ImageView imgBack;
    private TextView txtBankStyle;
    private EditText editPhonenum;

    /**
     * Filled from the launching intent's extras in initView and forwarded unchanged to
     * AuthPhoneActivity.
     */
    String banknum = "";
    String username = "";
    /**
     * Set only by an accepted result from SelectCardTypeActivity. Until then both stay empty, and
     * those empty values are what the picker receives as the current selection.
     */
    String bankname = "";
    String cdtype = "";

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_bankcard_detail);
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_btn);
        txtBankStyle = (TextView) findViewById(R.id.txt_cardstyle);
        editPhonenum = (EditText) findViewById(R.id.edit_phone);
        btnNext = (Button) findViewById(R.id.btn_next);

        imgBack.setOnClickListener(this);
        txtBankStyle.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        banknum = bundle.getString("banknum");
        username = bundle.getString("username");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back_btn:
                finish();
                break;
            case R.id.txt_cardstyle:
                UMengConstants.addUMengCount("v440_redpacket_personPeoperty",
                        "个人主页_红包_加号_个人财产_银行卡_添加银行卡_银行卡类型_选择银行卡类型");
                Intent intentSelectCard = new Intent(this, SelectCardTypeActivity.class);
                intentSelectCard.putExtra("bankname", bankname);
                intentSelectCard.putExtra("cardtype", cdtype);
                // Request code 300 is the value onActivityResult matches before it accepts the
                // picked bank and type.
                startActivityForResult(intentSelectCard, 300);
                break;
            case R.id.btn_next:
                UMengConstants.addUMengCount("v440_redpacket_personPeoperty",
                        "个人主页_红包_加号_个人财产_银行卡_添加银行卡_银行卡类型_验证手机号");
                String phone = editPhonenum.getText().toString();
                if(checkphoneandbank(phone, txtBankStyle.getText().toString())){
                    int style;
                    // The picker's string type becomes the int extra AuthPhoneActivity receives:
                    // "储蓄卡" maps to 0 and any other type string maps to 1.
                    if(cdtype.equals("储蓄卡")){
                        style = 0;
                    }else{
                        style = 1;
                    }

                    Intent intent = new Intent(this, AuthPhoneActivity.class);
                    intent.putExtra("bankcardno", banknum);
                    intent.putExtra("bankusername", username);
                    intent.putExtra("bankname", bankname);
                    intent.putExtra("cardtype", style);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }
                break;
        }
    }

    private boolean checkphoneandbank(String phone, String bankstyle){
        boolean flag = false;

        // If the label still reads this literal, no accepted result has rewritten it, so the check
        // treats the card type as not chosen.
        boolean strflag = bankstyle.equals("请选择银行卡类型");
        boolean phoneflag = TextUtils.isEmpty(phone);

        if(!strflag && !phoneflag){
            flag = true;
        }else{
            // When both checks fail, only the card-type message shows, because it is tested first.
            if (strflag) {
                ToastUtils.showMessage(this, "请选择银行卡类型");
            } else if (phoneflag) {
                ToastUtils.showMessage(this, "请输入手机号");
            }
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 together with request code 300 is accepted, and any other result
        // leaves the earlier selection and label untouched. For example, bank "X" with type "储蓄卡"
        // makes the label read "X 储蓄卡".
        if (requestCode == 300 && resultCode == 200) {
            bankname = data.getStringExtra("bankname");
            cdtype = data.getStringExtra("cardtype");
            txtBankStyle.setText(bankname + " " + cdtype);
        }
    }
}
