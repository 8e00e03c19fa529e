/*
 * Lists the teacher's income entries. initView attaches an adapter over mList and immediately
 * sends a GET request for the list. A successful response replaces the list contents and refreshes
 * the adapter, while an error only shows a toast. Tapping a row opens AccountDetailInfoActivity
 * with that entry's commid and commtype.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.GetIncomeDetailListRequest;
import com.norvino.xcbteacher.ui.adapter.AccountDetailAdapter;
import com.norvino.xcbteacher.ui.bean.AccountDetailBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收入详情
 */
public class AccountDetailActivity extends BaseActivity {

    private ListView mListView;

    /**
     * Filled in place by the request callback and indexed by row position in the click handler, so
     * it must stay the same list the adapter was built with.
     */
    private ArrayList<AccountDetailBean> mList;

    private AccountDetailAdapter adapter;

    private GetIncomeDetailListRequest getIncomeDetailListRequest = null;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_account_detail);
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.lv_account_detail);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mList = new ArrayList<AccountDetailBean>();
        adapter = new AccountDetailAdapter(AccountDetailActivity.this, mList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
                // The row position is used directly as the index into mList.
                AccountDetailBean bean = mList.get(position);
                Intent intent = new Intent(AccountDetailActivity.this,
                    AccountDetailInfoActivity.class);
                // AccountDetailInfoActivity reads these two extras under the same names,
                // defaulting to 0 when one is missing.
                intent.putExtra("commid", bean.getCommid());
                intent.putExtra("commtype", bean.getCommType());
                startActivity(intent);
            }
        });
        sendGetIncomeList();
    }

    private void sendGetIncomeList() {
        // The request and its listener are created only on the first call; later calls reuse the
        // same object and only send a new GET.
        if (getIncomeDetailListRequest == null) {
            getIncomeDetailListRequest = new GetIncomeDetailListRequest(
                AccountDetailActivity.this);
            getIncomeDetailListRequest
                .setUiDataListener(new UIDataListener<ArrayList<AccountDetailBean>>() {
                    @Override
                    public void onDataChanged(
                        ArrayList<AccountDetailBean> incomeList) {
                        // Each response replaces the whole list rather than appending to it; an
                        // empty result clears the rows.
                        mList.clear();
                        mList.addAll(incomeList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorHappened(int errorCode, String errorMessage) {
                        // On failure the current rows stay as they were; only the server message
                        // is shown.
                        ToastUtils.showMessage(AccountDetailActivity.this,
                            errorMessage);
                    }
                });
        }
        // The request identifies the caller as the teacher app and sends the encrypted id of the
        // logged-in user.
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("fromappid",
            "teacher"));
        nameValuePairs
            .add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));

        getIncomeDetailListRequest.sendGETRequest(
            SystemParams.GET_DETAIL_LIST_BALANCE, nameValuePairs);
    }
}
