/*
 * Lists the user's bound bank cards, lets the user start adding a card, and unbinds a card through
 * a long-press menu. initData attaches the listeners and loads the cards, and each successful load
 * sets a new adapter on the list. Unbinding goes from the context menu to a confirm dialog, then
 * to the delete request, whose success reloads the list. Adding a card first sets
 * AppContext.typeactivity to "addbankcard", which AuthPhoneActivity later reads to choose where to
 * go after verification.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.ui.DataRequest.DeleteUserBankCardRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetBandBankCardRequest;
import com.norvino.xcbteacher.ui.adapter.MyBankCardAdapter;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.UserBankCard;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的钱包里面，提现里面的银行卡管理页面
 */

public class BankCardActivity extends BaseActivity {
    private ImageView imgBack;
    private ImageView imgAddBank;

    private ListView listView;
    /**
     * Null until the first load succeeds, and replaced on every reload.
     */
    private MyBankCardAdapter adapter;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_bankcard);
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_btn);
        listView = (ListView) findViewById(R.id.listView_bankcard);
        imgAddBank = (ImageView) findViewById(R.id.img_add_bankcard);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the views found in initView, so those must already be set when this runs.
        setOnClickListener();
        sendGetBandBankCard();
    }

    private void setOnClickListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengConstants.addUMengCount("v440_redpacket_personPeoperty", "个人主页_红包_加号_个人财产_银行卡_返回");
                finish();
            }
        });
        imgAddBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //"个人主页_红包_加号_个人财产_银行卡_添加银行卡"
                UMengConstants.addUMengCount("v440_redpacket_personPeoperty", "个人主页_红包_加号_个人财产_银行卡_添加银行卡");
                // Must be set before startActivity, because AuthPhoneActivity reads it only when
                // its object is created.
                AppContext.getInstance().typeactivity = "addbankcard";
                Intent intent = new Intent(BankCardActivity.this, AddBankCardActivity.class);
                startActivity(intent);
            }
        });

        // Registering this on the list makes a long press open the menu; its single item means
        // onContextItemSelected does not check which item was picked.
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                menu.add("解除绑定");

            }
        });
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The cast holds because the menu was opened from an AdapterView; position is the
        // long-pressed row.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int selectedPosition = info.position;

        // Reads from the current adapter, which after a reload holds the latest list, so the
        // position matches the rows shown.
        UserBankCard userBankCard = (UserBankCard) adapter.getItem(selectedPosition);

        creatDialog(userBankCard);
        // The dialog is already showing; the superclass result is returned unchanged.
        return super.onContextItemSelected(item);
    }

    private void creatDialog(final UserBankCard userBankCard) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要解除" + userBankCard.getBankname() + "的绑定么？");
        builder.setCancelable(true);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list is reloaded once the delete has answered.
                sendDeleteUserBankCardRequest(userBankCard);
            }
        });
        // Cancel has no action; the dialog simply closes.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    DeleteUserBankCardRequest deleteUserBankCardRequest = null;

    private void sendDeleteUserBankCardRequest(UserBankCard userBankCard) {
        // The dialog is closed by the delete listener; after a successful delete it is shown again
        // by the reload.
        progressDialogShow("删除数据中。。。");
        // The request is reused. Its listener closes the dialog, reloads the list after a delete
        // and shows no message on error.
        if (deleteUserBankCardRequest == null) {
            deleteUserBankCardRequest = new DeleteUserBankCardRequest(this);

            deleteUserBankCardRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean resultBean) {
                    progressDialogCancel();
                    sendGetBandBankCard();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancel();
                }
            });

        }
        List<NameValuePair> nameValuePairList = new LinkedList<>();
        // Only the card's raw id is sent, with no user or common parameters.
        nameValuePairList.add(new BasicNameValuePair("userbankid", userBankCard.getId() + ""));

        deleteUserBankCardRequest.sendGETRequest(SystemParams.DELETEUSERBANKCATD, nameValuePairList);
    }

    GetBandBankCardRequest getBandBankCardRequest = null;

    private void sendGetBandBankCard() {
        progressDialogShow("数据加载中");
        // Built on first load and reused for reloads after a delete, so its listener is attached
        // once.
        if (getBandBankCardRequest == null) {
            getBandBankCardRequest = new GetBandBankCardRequest(this);
            getBandBankCardRequest.setUiDataListener(new UIDataListener<ArrayList<UserBankCard>>() {
                @Override
                public void onDataChanged(ArrayList<UserBankCard> list) {
                    progressDialogCancel();
                    // A fresh adapter is set on each load rather than updating the old one's data.
                    adapter = new MyBankCardAdapter(BankCardActivity.this, list);
                    listView.setAdapter(adapter);
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancel();
                    ToastUtils.showMessage(BankCardActivity.this, errorMessage);
                }
            });
        }
        List<NameValuePair> nameValuePairList = new LinkedList<>();
        // The plain login user id is sent, while corpcode is sent in encrypted form.
        nameValuePairList.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
        nameValuePairList.add(new BasicNameValuePair("appid", "teacher"));
        nameValuePairList.add(new BasicNameValuePair("pagename", "bankcard"));
        nameValuePairList.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        nameValuePairList.add(new BasicNameValuePair("fromappid", "teacher"));

        getBandBankCardRequest.sendGETRequest(SystemParams.GETUSERBANKCATD, nameValuePairList);

    }


}
