/*
 * Shows each bound bank card as one row with the bank name and the last four digits of the card
 * number. The constructor stores the list through setList, and getView inflates or reuses
 * item_lv_bankcard.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.ArrayListAdapter;
import com.norvino.xcbteacher.ui.bean.UserBankCard;

import java.util.ArrayList;

/**
 * 已绑定的银行卡：银行名称和卡号尾号
 */
public class MyBankCardAdapter extends ArrayListAdapter<UserBankCard> {

    public MyBankCardAdapter(Activity context, ArrayList<UserBankCard> list) {
        super(context);
        setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // mContext is the Activity given to the constructor, which supplies getLayoutInflater;
            // recycled rows skip inflation.
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_lv_bankcard, parent, false);
        }
        UserBankCard bean = mList.get(position);
        // The card number must have at least four characters for the substring below.
        String cardNo = bean.getBankcardno();
        // 只显示卡号后四位，如 "6222000012345678" 显示 "尾号5678"
        String right4number = cardNo.substring(cardNo.length() - 4, cardNo.length());
        ((TextView) convertView.findViewById(R.id.txt_bank_card)).setText(bean.getBankname() + " 尾号" + right4number);
        return convertView;
    }
}
