/*
 * Shows a paged list of team profit entries. onCreateView inflates the layout, initView looks up
 * the status layout, refresh layout and list, and initData connects the adapter to mList and
 * requests page 1. Each loadData call puts the status layout into its loading state and asks
 * DiscoveryRequestManager for page mPageNum, passing the listener built by getTaskList. That
 * listener merges the returned page into mList, switches the status layout and the list footer,
 * and on error steps the page counter back. Pulling up calls onLoad, which requests the next page
 * only once mList holds at least one item.
 */
package com.norvino.xcbteacher.ui.Fragment.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.HEListView;
import com.norvino.xcbteacher.common.view.RefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.adapter.task.TeamNumberProfitListAdapter;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupProfitBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupProfitListBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

/**
 * Registers as the list's item click listener and as the load-more listener only; no pull-down
 * refresh listener is set here, so isRefresh is true only until the first onLoad.
 */
public class BuyCarTaskForProfitFragment extends BaseTaskProfitFragment implements AdapterView.OnItemClickListener,
        RefreshLayout.OnLoadListener {
    // region 变量

    /*
     * 布局
     */
    private View rootView;

    private TeamNumberProfitListAdapter mAdapter;

    HEListView mListView;

    RefreshLayout mRefreshLayout;

    private AHErrorLayout mErrorLayout;
    /**
     * 数据
     */
    private int mPageNum = 1;

    /**
     * While true, a response clears mList before appending, so the first page replaces the list
     * instead of extending it.
     */
    private boolean isRefresh = true;

    /**
     * Backing data for the list: handed to the adapter in initData and edited in place by the
     * response listener, which then calls notifyDataSetChanged.
     */
    private ArrayList<TaskGroupProfitBean> mList = new ArrayList<>();
    // endregion

    /**
     * 实例化二级界面
     *
     * @param position 位置
     * @return fragment
     */
    public static BuyCarTaskForProfitFragment instantiation(int position) {
        BuyCarTaskForProfitFragment buyCarTaskFragment = new BuyCarTaskForProfitFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        buyCarTaskFragment.setArguments(args);
        return buyCarTaskFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_buycar_team_number_profit, container, false);
        // initView must run before initData, because initData and loadData use the views it looks
        // up.
        initView();
        initData();
        return this.rootView;
    }

    // region 初始化

    private void initView() {
        mErrorLayout = rootView.findViewById(R.id.buycar_profit_detail_status_layout);
        mRefreshLayout = rootView.findViewById(R.id.layout_refresh);
        mListView = rootView.findViewById(R.id.lv_discover);
        mListView.setOnItemClickListener(this);
        // The footer starts hidden; the response listener shows it once a page comes back empty.
        mListView.showFooterView(false);
    }

    private void initData() {
        mRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
        mRefreshLayout.setOnLoadListener(this);
        mAdapter = new TeamNumberProfitListAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
        loadData();
    }
    // endregion

    @Override
    public void loadData() {
        // The loading state is set for every request, load-more included; onDataChanged dismisses
        // it and onErrorHappened replaces it with the network error state.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // The second argument is 0 here, where the try-car profit fragment passes 1; mPageNum is 1
        // on the first call.
        DiscoveryRequestManager.getInstance().taskGroupProfitList(mActivity, 0, mPageNum, getTaskList());
    }

    @SuppressWarnings("unchecked")
    private UIDataListener<TaskGroupProfitListBean> getTaskList() {
        return new UIDataListener<TaskGroupProfitListBean>() {
            @Override
            public void onDataChanged(TaskGroupProfitListBean data) {
                // Dismissed before the null check, so a null response also clears the loading
                // state and stops the spinner but leaves mList as it was.
                mErrorLayout.dismiss();
                setRefreshStatus(false);
                if (null != data) {
                    ArrayList<TaskGroupProfitBean> taskItemBeanList = data.getList();
                    if (isRefresh) {
                        mList.clear();
                    }
                    // An empty page means the end of the data: the adapter is refreshed, which
                    // matters after a clear, and the footer says there is nothing more.
                    if (taskItemBeanList.size() > 0) {
                        mList.addAll(taskItemBeanList);
                        mAdapter.notifyDataSetChanged();
                    } else { //无更多数据
                        if (mListView != null) {
                            mAdapter.notifyDataSetChanged();
                            mListView.showFooterView(true, "没有更多数据了");
                        }
                    }
                    // Checked after merging. For example, a first load with zero items leaves
                    // mList empty, so the no-data state is shown and the footer set just above is
                    // hidden again.
                    if (mList.size() == 0) {
                        mErrorLayout.setErrorType(AHErrorLayout.NODATA);
                        if (mListView != null) {
                            mListView.showFooterView(false);
                        }
                    }
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // mList is kept; after a failed load-more mPageNum steps back so the next onLoad
                // asks for the failed page again.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                setRefreshStatus(false);
            }
        };
    }

    /**
     * 设置刷新状态
     *
     * @param refresh 是否在刷新
     */
    private void setRefreshStatus(boolean refresh) {
        if (null != mRefreshLayout) {
            mRefreshLayout.setRefreshing(refresh);

        }
    }

    // region 刷新界面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaskGroupProfitBean bean = (TaskGroupProfitBean) mAdapter.getItem(position);
    }

    @Override
    public void onLoad() {
        // The loading flag is cleared first, so it is reset even when the request below is
        // skipped.
        mRefreshLayout.setLoading(false);
        // With an empty list no page is requested. For example, after a first load with zero
        // items, pulling up does nothing.
        if (mList != null && mList.size() > 0) {
            // After page 1 arrives, mPageNum becomes 2 and loadData asks for page 2. If that
            // request fails, the listener puts the counter back to 1.
            mPageNum++;
            mRefreshLayout.setRefreshing(false);
            loadData();
            // From here on, responses append to mList instead of replacing it.
            isRefresh = false;
        }
    }
    // endregion
}
