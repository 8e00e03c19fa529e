/*
 * Lists the messages of one category with pull-to-refresh and load-more paging. The category
 * string from the "title" extra is read before the views are set up and is sent with every
 * request. Each list reply either replaces or extends the shared mList, depending on isRefresh,
 * which the refresh and load callbacks set just before sending. If the reply reports unread
 * messages, a second request marks the category as read. Both request objects are built once and
 * reused.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.RefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.messagelist.OwnerMsgListRequest;
import com.norvino.xcbteacher.ui.DataRequest.messagelist.SetReadFlagRequest;
import com.norvino.xcbteacher.ui.adapter.OwnerMsgAdapter;
import com.norvino.xcbteacher.ui.bean.OwnerMessageBean;
import com.norvino.xcbteacher.ui.bean.OwnerMsgListBean;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 消息详情：一类消息（"title"为"system"欢乐教练或"school"驾校）的列表，打开后设为已读
 */
public class MessageDetailActivity extends BaseActivity {

    private String msgType;
    private RefreshLayout mRefreshLayout;
    private OwnerMsgAdapter adapter;
    /**
     * Passed to the adapter once in initView; the list is changed in place and never replaced, and
     * notifyDataSetChanged follows each change.
     */
    private ArrayList<OwnerMessageBean> mList = new ArrayList<OwnerMessageBean>();

    private OwnerMsgListRequest ownerMsgListRequest = null;
    private SetReadFlagRequest setReadFlagRequest = null;
    /** 下拉刷新时替换列表，上滑加载时追加 */
    private boolean isRefresh = true;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_message_detail);
        // Read here because initView uses it for the title; a missing extra leaves it null, which
        // shows the system title, since only "school" selects the school title.
        msgType = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        findViewById(R.id.txt_common_save_btn).setVisibility(View.GONE);
        findViewById(R.id.img_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_common_title)).setText("school".equals(msgType) ? "驾校" : "欢乐教练");
        ListView listView = (ListView) findViewById(R.id.lv_message);
        adapter = new OwnerMsgAdapter(this);
        adapter.setList(mList);
        listView.setAdapter(adapter);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.layout_refresh);
        mRefreshLayout.setListView(listView);
        mRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UMengConstants.addUMengCount(UMengConstants.V440_USERCENTER_MESSAGEPAGE, UMengConstants.V440_USERCENTER_MESSAGE_MESSGETDETAIL_REFRESH);
                // The flag is set before sending, so the shared listener knows to clear the list
                // when the reply arrives.
                isRefresh = true;
                sendMsgListRequest("");
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                UMengConstants.addUMengCount(UMengConstants.V440_USERCENTER_MESSAGEPAGE, UMengConstants.V440_USERCENTER_MESSAGE_MESSAGEDETAIL_LOAD);
                isRefresh = false;
                // Paging is keyed by the id of the last message held, so if the last item has id
                // 120 the next page is requested with startid "120".
                sendMsgListRequest(mList.get(mList.size() - 1).getId() + "");
            }
        });
        // The first page is loaded with an empty startid while isRefresh still holds its initial
        // value of true.
        sendMsgListRequest("");
    }

    /**
     * 获取消息列表
     * @param startid 上一页最后一条消息的id，第一页为空
     */
    private void sendMsgListRequest(String startid) {
        if (ownerMsgListRequest == null) {
            ownerMsgListRequest = new OwnerMsgListRequest(MessageDetailActivity.this);
            ownerMsgListRequest.setUiDataListener(new UIDataListener<OwnerMsgListBean>() {
                @Override
                public void onDataChanged(OwnerMsgListBean data) {
                    // Both indicators are stopped on success and on error, since either a refresh
                    // or a load may have started the request.
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setLoading(false);
                    // A refresh replaces the list and a load appends to it; with 20 messages held
                    // and 10 returned, a load leaves 30.
                    if (isRefresh) {
                        mList.clear();
                    }
                    mList.addAll(data.getOwnerMessageBeans());
                    adapter.notifyDataSetChanged();
                    // The mark-read request is sent only when the reply reports unread messages,
                    // so reopening a category that is already fully read sends a single request.
                    if (data.getUnread() > 0) {
                        sendReadFlagRequest();
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setLoading(false);
                    // The current list is kept as it was, and only a toast is shown.
                    ToastUtils.showMessage(MessageDetailActivity.this, errorMessage);
                }
            });
        }
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("appid", "teacher"));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
        params.add(new BasicNameValuePair("msgtype", msgType));
        // The callers pass an empty string on a refresh and on the first load, and the id of the
        // last message held on a load.
        params.add(new BasicNameValuePair("startid", startid));
        ownerMsgListRequest.sendGETRequest(SystemParams.OWNER_MSG_LIST, params);
    }

    /**
     * 把这一类消息设为已读
     */
    private void sendReadFlagRequest() {
        // Built once; its result is only logged, so a failure here leaves the unread state as it
        // was and shows nothing to the user.
        if (setReadFlagRequest == null) {
            setReadFlagRequest = new SetReadFlagRequest(MessageDetailActivity.this);
            setReadFlagRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean data) {
                    LogUtil.d("MessageDetailActivity", msgType + " 已读");
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    LogUtil.d("MessageDetailActivity", errorMessage);
                }
            });
        }
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("appid", "teacher"));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
        // Marks the whole category rather than single messages, since only appid, userid and
        // msgtype are sent.
        params.add(new BasicNameValuePair("msgtype", msgType));
        setReadFlagRequest.sendGETRequest(SystemParams.SET_READ_FLAG, params);
    }
}
