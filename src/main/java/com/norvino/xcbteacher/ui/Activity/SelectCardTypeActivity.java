/*
 * Lets the user pick a bank name from a server-supplied list and a card type, credit or debit, and
 * returns both to the caller. initView wires the clicks, starts the bank-name GET request, and
 * seeds bankname and cardtype from the intent extras. The response listener then fills mList and
 * preselects the row that matches bankname. Row clicks and the two type rows update bankname and
 * cardtype. Save checks both before setting result code 200 with them as extras and finishing.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.GetBankNameRequest;
import com.norvino.xcbteacher.ui.adapter.CardTypeAdapter;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择银行与卡类型
 */
public class SelectCardTypeActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private RelativeLayout layoutCredit;
    private RelativeLayout layoutDeposit;
    private CheckedTextView txtCredit;
    private CheckedTextView txtDeposit;

    private CardTypeAdapter adapter;
    /**
     * Shared by the listener, which fills it, and the row click handler, which reads a position
     * from it; created empty in initView before the request is sent.
     */
    private ArrayList<String> mList;
    private String cardtype;
    private String bankname;
    /**
     * Index of the row to highlight; stays -1 when bankname is empty or not found in the list.
     */
    private int currentIndex = -1;
    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_select_card_type);
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.txt_save).setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.lv_bank_list);
        layoutCredit = (RelativeLayout)findViewById(R.id.layout_credit);
        layoutDeposit = (RelativeLayout)findViewById(R.id.layout_deposit);
        txtCredit = (CheckedTextView)findViewById(R.id.txt_credit);
        txtDeposit = (CheckedTextView)findViewById(R.id.txt_deposit);
        layoutDeposit.setOnClickListener(this);
        layoutCredit.setOnClickListener(this);
        sendGetBankNameRequest();
        // Read after the request is sent; the listener uses whatever value bankname holds when the
        // response is handled.
        bankname = getIntent().getStringExtra("bankname");

        cardtype = getIntent().getStringExtra("cardtype");
        // Only the exact string "储蓄卡" checks the debit row; any other non-empty value checks
        // credit, and an empty or missing extra leaves both unchecked.
        if(!TextUtils.isEmpty(cardtype)){
            if(cardtype.equals("储蓄卡")){
                txtDeposit.setChecked(true);
                txtCredit.setChecked(false);
            }else{
                txtCredit.setChecked(true);
                txtDeposit.setChecked(false);
            }
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row becomes the selected bank, and its index becomes the adapter's
                // highlight.
                bankname = mList.get(position);
                adapter.setCurrentIndex(position);
                adapter.notifyDataSetChanged();
          }
        });
    }


    /**
     * 获取银行卡信息
     */
    GetBankNameRequest getBankNameRequest = null ;
    /**
     * Shows a progress dialog, builds the request and its listener once, then sends the GET; both
     * callbacks dismiss the dialog first.
     */
    private void sendGetBankNameRequest() {
        progressDialogShow("数据加载中。。。");
        if ( getBankNameRequest== null ) {
            getBankNameRequest = new GetBankNameRequest(this);
            getBankNameRequest.setUiDataListener(new UIDataListener<ArrayList<String>>() {

                @Override
                public void onDataChanged(ArrayList<String> object) {
                    progressDialogCancel();
                    // Replaces the contents rather than the list object, so the row click handler
                    // keeps reading the same instance.
                    mList.clear();
                    mList.addAll(object);
                    int size = mList.size();

                    if(!TextUtils.isEmpty(bankname)){
                        // Linear search for the first exact match; e.g. list [A, B, C] with
                        // bankname "B" gives currentIndex 1.
                        for(int i=0;i<size;i++){
                            if(bankname.equals(mList.get(i))){
                                currentIndex = i;
                                break;
                            }
                        }
                    }

                    // A new adapter is created for each response and given the computed highlight
                    // before being attached.
                    adapter = new CardTypeAdapter(SelectCardTypeActivity.this,mList);
                    adapter.setCurrentIndex(currentIndex);
                    mListView.setAdapter(adapter);
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancel();
                    ToastUtils.showMessage(SelectCardTypeActivity.this, errorMessage, false);
                }
            });
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("pagename", "bankcardadd"));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        params.add(new BasicNameValuePair("fromappid", "teacher")); //<来自某个产品(发送方)
        getBankNameRequest.sendGETRequest(SystemParams.GETBANKINFOLIST, params);
    }



    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.img_back:
                finish();
                break;
            // Each type row checks itself and unchecks the other, so at most one type is checked,
            // and stores the matching label in cardtype.
            case R.id.layout_credit:
                txtCredit.setChecked(true);
                if(txtDeposit.isChecked()){
                    txtDeposit.setChecked(false);
                }
                cardtype = "信用卡";
                break;
            case R.id.layout_deposit:
                txtDeposit.setChecked(true);
                if(txtCredit.isChecked()){
                    txtCredit.setChecked(false);
                }
                cardtype = "储蓄卡";

                break;
            // Returns only when checkBank passes; the result uses code 200, and the caller reads
            // the bankname and cardtype extras.
            case R.id.txt_save:
                if(checkBank()){
                    Intent intent = new Intent(this,BankCardDetailActivity.class);
                    intent.putExtra("bankname",bankname);
                    intent.putExtra("cardtype",cardtype);
                    setResult(200,intent);
                    finish();
                }
                break;
        }
    }

    /**
     * The bank name is checked first, so with both empty only the bank-name toast shows; returns
     * true only when both are non-empty.
     */
    private boolean checkBank(){
        if (TextUtils.isEmpty(bankname)) {
            ToastUtils.showMessage(this, "请选择银行卡名称", false);
            return false;
        }
        if (TextUtils.isEmpty(cardtype)) {
            ToastUtils.showMessage(this, "请选择银行卡类型", false);
            return false;
        }
        return true;
    }
}
