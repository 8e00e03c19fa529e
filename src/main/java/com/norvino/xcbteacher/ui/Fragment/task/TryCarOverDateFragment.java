/*
 * Shows a paged list of overdue try-car tasks, with pull-down refresh and pull-up load-more.
 * onCreateView inflates the layout, initView finds the views, and initData attaches the adapter
 * over mList and loads page 1. onRefresh and onLoad set mPageNum and isRefresh and then call
 * loadData, and the listener from getTaskList reads them to replace or extend mList and to switch
 * between the no-data text and the list footer. Each non-null response also clears the stored
 * try-drive hint through updateRedHint. Errors only stop the spinner and roll back the page
 * counter.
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
 * Listens for row taps, pull-down refresh and pull-up load-more; all of them share mPageNum,
 * isRefresh and mList with the response listener.
 */
public class TryCarOverDateFragment extends BaseDiscoveryFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    // region 变量

    /*
     * 布局
     */
    private View rootView;

    /**
     * Made visible when a response leaves mList empty, and hidden when a page with items arrives.
     */
    TextView mtxtNodata;

    private DiscoverListAdapter mAdapter;

    HEListView mListView;

    RefreshLayout mRefreshLayout;

    /*
     * 数据
     */
    private int mPageNum = 1;

    /**
     * onRefresh sets it to true and onLoad sets it to false; the response listener reads it to
     * choose between clearing and appending.
     */
    private boolean isRefresh = true;

    private ArrayList<TaskItemBean> mList = new ArrayList<>();
    // endregion

    /**
     * 实例化探车界面
     * @param position 位置
     * @return fragment
     */
    public static TryCarOverDateFragment instantiation(int position) {
        TryCarOverDateFragment tryCarFragment = new TryCarOverDateFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        tryCarFragment.setArguments(args);
        return tryCarFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_trydrive_discover, container, false);
        initView();
        initData();
        return this.rootView;
    }

    // region 初始化

    private void initView() {
        mRefreshLayout = rootView.findViewById(R.id.layout_refresh);
        mListView = rootView.findViewById(R.id.lv_discover);
        mListView.setOnItemClickListener(this);
        mListView.showFooterView(false);
        mtxtNodata = rootView.findViewById(R.id.txt_nodata);
    }

    private void initData() {
        mRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        // The last flag is true here, while the current try-car list passes false; the other
        // adapter arguments are the same.
        mAdapter = new DiscoverListAdapter(mActivity, mList, 1, true);
        mListView.setAdapter(mAdapter);
        loadData();
    }
    // endregion

    // region 请求数据

    @Override
    public void loadData() {
        // Asks for page mPageNum of the overdue task type, with a new listener built for each
        // call.
        DiscoveryRequestManager.getInstance().getTaskList(mActivity, DiscoveryRequestManager.TRYCAR_TYPE_OVER_DATE_FOR_TASK_LIST, mPageNum, getTaskList());
    }

    @SuppressWarnings("unchecked")
    private UIDataListener<TaskItemListBean> getTaskList() {
        return new UIDataListener<TaskItemListBean>() {
            @Override
            public void onDataChanged(TaskItemListBean data) {
                // The spinner stops on every response, null included, before the data is
                // inspected.
                setRefreshStatus(false);
                if (null != data) {
                    ArrayList<TaskItemBean> taskItemBeanList = data.getTaskItemBeenList();
                    // Clearing does not notify the adapter here; both branches below call
                    // notifyDataSetChanged, or the footer branch does when mListView is set.
                    if (isRefresh) {
                        mList.clear();
                    }
                    // A page with items is appended and hides the no-data text.
                    if (taskItemBeanList.size() > 0) {
                        mList.addAll(taskItemBeanList);
                        mAdapter.notifyDataSetChanged();
                        mtxtNodata.setVisibility(View.GONE);
                    } else { //无更多数据
                        // An empty page refreshes the adapter, so a cleared list shows as empty,
                        // and sets the end-of-list footer.
                        if (mListView != null) {
                            mAdapter.notifyDataSetChanged();
                            mListView.showFooterView(true, "没有更多数据了");
                        }
                    }
                    // For example, a refresh that returns zero items leaves mList empty, so the
                    // no-data text is shown and the footer is hidden again. Both steps depend on
                    // the views being present.
                    if (mList.size() == 0) {
                        if (null != mtxtNodata) {
                            mtxtNodata.setVisibility(View.VISIBLE);
                            if (mListView != null) {
                                mListView.showFooterView(false);
                            }
                        }
                    }
                    // Runs on every non-null response, so the stored hint is cleared by the first
                    // successful load.
                    updateRedHint();
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // Only the spinner is reset and no message is shown; mList is kept, and after a
                // failed load-more mPageNum steps back so the next onLoad asks for that page again.
                setRefreshStatus(false);
                if (mPageNum > 1) {
                    mPageNum--;
                }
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
    // endregion

    // region 刷新界面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is looked up, but no page is opened from here.
        TaskItemBean bean = (TaskItemBean) mAdapter.getItem(position);
    }

    /**
     * 更新红点提示
     */
    private void updateRedHint() {
        // The stored flag is cleared once and the listener is told that the tab at mPosition is
        // read. isShowTabRedHint runs every time.
        if (Storage.getTryDriveHint()) {
            Storage.setTryDriveHint(false);
            if (null != mListener) {
                mListener.onReadedChange(false, mPosition);
            }
        }
        isShowTabRedHint();
    }

    @Override
    public void onRefresh() {
        // Returns to page 1 and flags the next response as a refresh, so the list is replaced
        // rather than extended.
        if (mList != null) {
            mPageNum = 1;
            mRefreshLayout.setRefreshing(true);
            loadData();
            isRefresh = true;
        }
    }

    @Override
    public void onLoad() {
        // The loading indicator is reset before the size check, so it clears even when no request
        // is sent.
        mRefreshLayout.setLoading(false);
        // Nothing is requested while mList is empty, for example after a refresh that returned no
        // items.
        if (mList != null && mList.size() > 0) {
            // For example, going from page 1 to 2; if page 2 fails, the error handler returns
            // mPageNum to 1.
            mPageNum++;
            mRefreshLayout.setRefreshing(false);
            loadData();
            // Later responses append to mList until the next onRefresh sets this back to true.
            isRefresh = false;
        }
    }
    //endregion

}
