/*
 * Shows a paged list of trends for reviewing students, fetched with trendtype 0 and pagename
 * "evaluatetrend". Unlike the personal trends screen, it holds no local drafts and has no delete
 * action. The activity is itself the refresh and load listener. Both paths call
 * sendGetTrendsRequest, whose one lazily created listener replaces the list when isRresh is true
 * and appends otherwise. Paging continues from endid, the id of the last item received.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.HEListView;
import com.norvino.xcbteacher.common.view.RefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.GetTrendsRequest;
import com.norvino.xcbteacher.ui.adapter.MyTrendsDetailAdapter;
import com.norvino.xcbteacher.ui.bean.TrendsBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 点评学员界面
 */
public class TrendsDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {

    private HEListView mListView;
    private ImageView imgBack;
    private TextView txtTitle;
    private TextView txtnodata;
    private MyTrendsDetailAdapter adapter;

    private RefreshLayout mRefreshLayout;

    private ArrayList<TrendsBean> mList;

    /**
     * Id of the last item in the latest non-empty response, used as startid by onLoad; an empty
     * response leaves it unchanged.
     */
    private String endid = "";

    /**
     * Decides the back button's result code: 0 when above zero, otherwise 1.
     */
    private int count = 0;
    /**
     * Read by the listener when a response arrives to choose between replacing and appending.
     */
    private boolean isRresh = true;

    private GetTrendsRequest getTrendsRequest = null;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_trends_detail);
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) this.findViewById(R.id.img_back);
        txtTitle = (TextView) this.findViewById(R.id.txt_title);
        mListView = (HEListView) this.findViewById(R.id.trends_detail_list);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.layout_refresh);
        txtnodata = (TextView) findViewById(R.id.txt_nodata);
        mRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
        // The activity implements both listener interfaces, so onRefresh and onLoad below handle
        // these gestures.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mList = new ArrayList<TrendsBean>();

        txtTitle.setText("点评学员");

        adapter = new MyTrendsDetailAdapter(this);
        adapter.setList(mList);
        mListView.setAdapter(adapter);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(TrendsDetailActivity.this, MainActivity.class);

                if (count > 0) {
                    TrendsDetailActivity.this.setResult(0, intent);
                } else {
                    TrendsDetailActivity.this.setResult(1, intent);
                }
                finish();

            }
        });

        progressDialogShow("数据加载中。。。");
        // The first page is requested with an empty start id while isRresh is still true, so the
        // response replaces the empty list.
        sendGetTrendsRequest("");

        UMengConstants.addUMengCount("v440_trendsDetail", "个人主页_动态详情_下拉刷新");
    }

    private void sendGetTrendsRequest(String startid) {

        // Built on the first call only; later refreshes and loads reuse the same request object
        // and listener.
        if (getTrendsRequest == null) {

            getTrendsRequest = new GetTrendsRequest(this);

            getTrendsRequest.setUiDataListener(new UIDataListener<ArrayList<TrendsBean>>() {
                @Override
                public void onDataChanged(ArrayList<TrendsBean> sourceList) {

                    /***** 处理网络返回的数据 *****/
                    progressDialogCancel();
                    mRefreshLayout.setLoading(false);
                    mRefreshLayout.setRefreshing(false);

                    // For a non-empty page, the last item's id becomes endid; for example, a page
                    // ending with id "120" makes the next load send startid=120.
                    if (sourceList.size() != 0) {
                        int sizeId = sourceList.size();

                        endid = sourceList.get(sizeId - 1).getId();
                        if (sourceList != null) {
                            if (isRresh) {
                                // A refresh discards everything shown and keeps only the new
                                // server page.
                                mList.clear();
                                if (mList != null) {
                                    mList.addAll(sourceList);
                                }
                                adapter.setList(mList);
                                adapter.notifyDataSetChanged();
                                mRefreshLayout.setRefreshing(false);
                            } else {
                                // Appending requires a non-empty list, matching onLoad, which
                                // requests a page only in that state.
                                if (mList != null && mList.size() > 0) {
                                    mList.addAll(sourceList);
                                }
                                adapter.setList(mList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // An empty page keeps the current list and shows the end-of-data footer.
                        mListView.showFooterView(true, "没有更多数据了");
                    }

                    // When the list is empty, the placeholder text replaces the footer.
                    if (mList.size() == 0) {
                        txtnodata.setVisibility(View.VISIBLE);
                        mListView.showFooterView(false);
                    } else {
                        txtnodata.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancel();
                    // On failure the list is emptied, so the placeholder text shows together with
                    // the error toast.
                    mList.clear();
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();
                    if (mList.size() == 0) {
                        txtnodata.setVisibility(View.VISIBLE);
                    } else {
                        txtnodata.setVisibility(View.GONE);
                    }
                    mRefreshLayout.setLoading(false);
                    mRefreshLayout.setRefreshing(false);
                    ToastUtils.showMessage(TrendsDetailActivity.this, errorMessage, false);
                }
            });
        }

        List<NameValuePair> requestParamsList = new LinkedList<NameValuePair>();
        requestParamsList.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
        requestParamsList.add(new BasicNameValuePair("trendtype", "0"));
        requestParamsList.add(new BasicNameValuePair("startid", startid));
        requestParamsList.add(new BasicNameValuePair("fromappid", "teacher"));
        requestParamsList.add(new BasicNameValuePair("pagename", "evaluatetrend"));
        // Unlike the user id, the corpcode is sent in its encrypted form.
        requestParamsList.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));

        getTrendsRequest.sendGETRequest(SystemParams.GETINDIVIDUALLIST, requestParamsList);
    }

    @Override
    public void onLoad() {
        UMengConstants.addUMengCount("v440_trendsDetail", "个人主页_动态详情_上滑加载");
        mRefreshLayout.setLoading(false);
        // Load-more runs only when items are already shown, because endid comes from an earlier
        // response.
        if (mList != null && mList.size() > 0) {
            mRefreshLayout.setRefreshing(false);
            sendGetTrendsRequest(endid);
            isRresh = false;
        }

    }

    @Override
    public void onRefresh() {
        if (mList != null) {
            // Refresh shows the spinner, logs the event and restarts paging from an empty start
            // id.
            mRefreshLayout.setRefreshing(true);
            UMengConstants.addUMengCount("v440_trendsDetail", "个人主页_动态详情_下拉刷新");
            sendGetTrendsRequest("");
            isRresh = true;
        }

    }

}
