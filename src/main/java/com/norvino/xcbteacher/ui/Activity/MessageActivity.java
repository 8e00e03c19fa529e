/*
 * Shows the unread counts for the two message categories and opens the detail list for either of
 * them. Each onResume sends a GET request for the counts. The reply fills both labels and stores
 * their sum through Storage.setUnReadMsgCount. The request object and its listener are created
 * once and reused for every refresh, and each tap is counted for analytics before navigating.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.ui.DataRequest.messagelist.GetUnreadCountRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 消息中心：欢乐教练（系统消息）和驾校消息两类，显示各自的未读条数
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtSystemCount;
    private TextView txtSchoolCount;

    /**
     * Created on the first resume and reused after that; its listener reads the counts back from
     * the request object itself, not from the reply bean.
     */
    private GetUnreadCountRequest getUnreadCountRequest = null;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void initView() {
        txtSystemCount = (TextView) findViewById(R.id.txt_system_count);
        txtSchoolCount = (TextView) findViewById(R.id.txt_school_count);
        ((TextView) findViewById(R.id.txt_common_title)).setText("消息");
        // The shared title bar's save button has no role on this screen, so it is hidden.
        findViewById(R.id.txt_common_save_btn).setVisibility(View.GONE);
        findViewById(R.id.img_back_btn).setOnClickListener(this);
        findViewById(R.id.layout_system_msg).setOnClickListener(this);
        findViewById(R.id.layout_school_msg).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从消息详情返回时，已读的消息不再计数
        sendUnreadCountRequest();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_btn:
                UMengConstants.addUMengCount(UMengConstants.V440_USERCENTER_MESSAGEPAGE, UMengConstants.V440_USERCENTER_MESSAGE_BACK);
                finish();
                break;
            case R.id.layout_system_msg:
                UMengConstants.addUMengCount(UMengConstants.V440_USERCENTER_MESSAGEPAGE, UMengConstants.V440_USERCENTER_MESSAGE_SYSTEM);
                // This string becomes the "title" extra that MessageDetailActivity reads as the
                // message type and sends as msgtype, so it must stay "system" or "school".
                openMessageDetail("system");
                break;
            case R.id.layout_school_msg:
                UMengConstants.addUMengCount(UMengConstants.V440_USERCENTER_MESSAGEPAGE, UMengConstants.V440_USERCENTER_MESSAGE_SCHOOL);
                openMessageDetail("school");
                break;
            default:
                break;
        }
    }

    private void openMessageDetail(String title) {
        Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Counts of zero or less hide the label instead of showing 0, so 5 shows "5" and 0 hides it.
     */
    private void showCount(TextView txtCount, int count) {
        if (count > 0) {
            txtCount.setText(count + "");
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtCount.setVisibility(View.GONE);
        }
    }

    /**
     * 获取两类消息的未读条数
     */
    private void sendUnreadCountRequest() {
        if (getUnreadCountRequest == null) {
            getUnreadCountRequest = new GetUnreadCountRequest(MessageActivity.this);
            getUnreadCountRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean data) {
                    // The counts come from getters on the request, which this callback reads after
                    // the reply has arrived.
                    showCount(txtSystemCount, getUnreadCountRequest.getSystemCount());
                    showCount(txtSchoolCount, getUnreadCountRequest.getSchoolCount());
                    // The stored total is the sum of both counts, so 2 system and 3 school
                    // messages store 5.
                    Storage.setUnReadMsgCount(getUnreadCountRequest.getSystemCount() + getUnreadCountRequest.getSchoolCount());
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    // On failure, the labels keep their previous values and only a toast is shown.
                    ToastUtils.showMessage(MessageActivity.this, errorMessage);
                }
            });
        }
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        // The query is rebuilt on every call: appid is fixed and userid is the logged-in id turned
        // into a string.
        params.add(new BasicNameValuePair("appid", "teacher"));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
        getUnreadCountRequest.sendGETRequest(SystemParams.GET_UNREAD_COUNT, params);
    }
}
