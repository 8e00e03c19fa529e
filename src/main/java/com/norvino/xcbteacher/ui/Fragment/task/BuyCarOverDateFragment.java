/*
 * Shows a paged, pull-to-refresh list of expired buy-car tasks. It uses the same layout and
 * refresh/load-more flow as the active buy-car list, but it requests
 * BUYCAR_TYPE_OVER_DATE_FOR_TASK_LIST and builds its DiscoverListAdapter with true as the last
 * argument. mPageNum and isRresh decide which page is fetched and whether the response replaces or
 * extends mList, the adapter's backing list. It shows no toast on success or failure, and tapping
 * a row does not navigate.
 */
package com.norvino.xcbteacher.ui.Fragment.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.HEListView;
import com.norvino.xcbteacher.common.view.RefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.adapter.task.DiscoverListAdapter;
import com.norvino.xcbteacher.ui.bean.discovery.TaskItemBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskItemListBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

/**
 * 过期买车任务列表
 */
public class BuyCarOverDateFragment extends BaseDiscoveryFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private View rootView; // 缓存Fragment view
    private RefreshLayout mRefreshLayout;
    private HEListView mListView;
    private DiscoverListAdapter mBuyCarAdapter;
    private TextView mtxtNodata;
    // 分页索引
    private int mPageNum = 1;

    /**
     * Starts true so the first response replaces mList; onRefresh sets it and onLoad clears it.
     */
    private boolean isRresh = true;
    /**
     * Shared with the adapter and changed only in place, so each change needs notifyDataSetChanged
     * before it shows.
     */
    private ArrayList<TaskItemBean> mList = new ArrayList<TaskItemBean>();

    public static BuyCarOverDateFragment instantiation(int position) {
        BuyCarOverDateFragment fragment = new BuyCarOverDateFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buycar_discover, container, false);
        // Views are looked up in initView before initData wires the listeners, creates the adapter
        // and sends the first request.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.layout_refresh);
        mListView = (HEListView) rootView.findViewById(R.id.lv_discover);
        mListView.setOnItemClickListener(this);
        mtxtNodata = (TextView) rootView.findViewById(R.id.txt_nodata);
    }

    private void initData() {
        mListView.setOnItemClickListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue,
                R.color.dark_blue, R.color.dark_blue);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mBuyCarAdapter = new DiscoverListAdapter(mActivity,mList,0,true);
        mListView.setAdapter(mBuyCarAdapter);
        mListView.showFooterView(false);
        loadData();
    }

    @Override
    public void loadData() {
        DiscoveryRequestManager.getInstance().getTaskList(mActivity, DiscoveryRequestManager.BUYCAR_TYPE_OVER_DATE_FOR_TASK_LIST, mPageNum,
                getDiscoverAllList());
    }

    private UIDataListener<TaskItemListBean> getDiscoverAllList() {
        return new UIDataListener<TaskItemListBean>() {
            @Override
            public void onDataChanged(TaskItemListBean listBean) {
                setRefreshStatus(false);
                if (listBean != null) {
                    ArrayList<TaskItemBean> itemBean = listBean.getTaskItemBeenList();
                    // A refresh clears mList here without notifying the adapter; both branches
                    // below call notifyDataSetChanged, so the cleared list is redrawn even when
                    // the page is empty.
                    if (isRresh) {
                        mList.clear();
                    }
                    if (itemBean.size() > 0) {
                        mList.addAll(itemBean);
                        mBuyCarAdapter.notifyDataSetChanged();
                        mtxtNodata.setVisibility(View.GONE);
                    } else {
                        if (mListView != null) {
                            mBuyCarAdapter.notifyDataSetChanged();
                            // Loading past the last page keeps the current rows and only shows the
                            // "no more data" footer.
                            mListView.showFooterView(true, "没有更多数据了");
                        }
                    }
                    // Example: a refresh that returns zero items empties mList, so the empty text
                    // shows and the footer just shown is hidden again.
                    if (mList.size() == 0 && mtxtNodata != null) {
                        mtxtNodata.setVisibility(View.VISIBLE);
                        if (mListView != null) {
                            mListView.showFooterView(false);
                        }
                    }
                    // Runs after every non-null response: it clears the buy-car hint when it is
                    // set and refreshes the tab red dot.
                    updateRedHint();
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                setRefreshStatus(false);
                // Steps back from a failed load-more so the same page is retried; for example, 4
                // goes back to 3, and page 1 stays 1. No message is shown.
                if (mPageNum > 1) {
                    mPageNum--;
                }
            }

        };
    }

    private void setRefreshStatus(boolean isrefresh) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(isrefresh);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 过期任务不跳转
        TaskItemBean task = (TaskItemBean) mBuyCarAdapter.getItem(position);
    }

    private void updateRedHint() {
        if (Storage.getBuyCarHint()) {
            Storage.setBuyCarHint(false);
            if (mListener != null) {
                mListener.onReadedChange(false, mPosition);
            }
        }
        isShowTabRedHint();
    }

    @Override
    public void onRefresh() {
        if (mList != null) {
            // Returns to page 1, shows the spinner and marks the request as a refresh.
            mPageNum = 1;
            mRefreshLayout.setRefreshing(true);
            loadData();
            isRresh = true;
        }

    }

    @Override
    public void onLoad() {
        // The load indicator is reset at once; with an empty list no next page is requested, and
        // otherwise the page advances, say from 2 to 3.
        mRefreshLayout.setLoading(false);
        if ((mList != null) && (mList.size() > 0)) {
            mPageNum += 1;
            mRefreshLayout.setRefreshing(false);
            loadData();
            isRresh = false;
        }
    }
}
