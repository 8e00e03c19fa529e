/*
 * Lets the user pick a bank card from the list passed in the intent, with a "use new card" entry
 * appended at the end. Picking an existing card returns it to the caller with result code 200 and
 * closes the screen. Picking the last entry opens AddBankCardActivity and leaves this screen open.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.ui.adapter.ChangeCardAdapter;
import com.norvino.xcbteacher.ui.bean.UserBankCard;

import java.util.ArrayList;

/**
 * @title 使用新卡
 */
public class UseNewCardActivity extends BaseActivity {
    private ListView mListView;
    private ChangeCardAdapter adapter;
    private ArrayList<UserBankCard> mList;
    private UserBankCard bankCard;
    private int length;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_use_new_card);
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UseNewCardActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.txt_title)).setText("选择银行卡");

        mListView = (ListView) findViewById(R.id.lv_bank_list);

        // The "userbankcardlist" extra must be present, since an entry is added to this list
        // straight away.
        mList = (ArrayList<UserBankCard>) getIntent().getSerializableExtra("userbankcardlist");

        // The currently selected card is passed to the adapter together with the list.
        bankCard = (UserBankCard) getIntent().getSerializableExtra("cuBankCard");

        // A placeholder card with empty fields and id 0 stands for the "use new card" entry and is
        // always added last.
        UserBankCard userBankCard = new UserBankCard();
        userBankCard.setBankcardno("");
        userBankCard.setBankname("使用新卡");
        userBankCard.setBankphone("");
        userBankCard.setBankusername("");
        userBankCard.setCardtype("");
        userBankCard.setId(0);

        mList.add(userBankCard);
        adapter = new ChangeCardAdapter(this, mList, bankCard);
        mListView.setAdapter(adapter);

        // The size is taken after the placeholder is added, so length - 1 is the placeholder's
        // position; with two cards passed in, length is 3 and position 2 opens the add-card
        // screen.
        length = mList.size();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (length - 1 == position) {// 表示是增加了一张新卡，要跳转到添加银行卡界面
                    // The app-wide typeactivity is set to "usenewcard" before AddBankCardActivity
                    // starts.
                    AppContext.getInstance().typeactivity = "usenewcard";
                    Intent intent = new Intent(UseNewCardActivity.this, AddBankCardActivity.class);
                    UseNewCardActivity.this.startActivity(intent);

                } else {

                    UserBankCard userBankCard = mList.get(position);
                    Intent intent = new Intent(UseNewCardActivity.this, WithdrawActivity.class);
                    intent.putExtra("userBankCard", userBankCard);
                    // The chosen card goes back through the result intent under "userBankCard"
                    // with code 200.
                    UseNewCardActivity.this.setResult(200, intent);
                    UseNewCardActivity.this.finish();

                }
            }
        });

    }

}
