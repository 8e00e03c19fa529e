/*
 * Shows a paged list of try-car tasks with pull-down refresh and pull-up load-more. onCreateView
 * inflates the layout, initView finds the list, refresh layout and no-data text, and initData
 * attaches the adapter over mList and requests page 1. onRefresh and onLoad both set mPageNum and
 * isRefresh and call loadData, and the listener from getTaskList later reads those values to
 * decide whether to replace or extend mList. Each non-null response also clears the stored
 * try-drive hint through updateRedHint and shows the server's message. Tapping a row opens the
 * try-drive page for that task.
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
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

/**
 * Listens for row taps, pull-down refresh and pull-up load-more. All three share mPageNum,
 * isRefresh and mList with the response listener.
 */
public class TryCarDiscoverFragment extends BaseDiscoveryFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    // region 变量

    /*
     * 布局
     */
    private View rootView;

    /**
     * Shown when a response leaves mList empty, and hidden once a page with items arrives.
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
     * Set to true by onRefresh and to false by onLoad; onDataChanged reads it to decide whether
     * the incoming page replaces or extends mList.
     */
    private boolean isRefresh = true;

    private ArrayList<TaskItemBean> mList = new ArrayList<>();
    // endregion

    /**
     * 实例化探车界面
     * @param position 位置
     * @return fragment
     */
    public static TryCarDiscoverFragment instantiation(int position) {
        TryCarDiscoverFragment tryCarDiscoverFragment = new TryCarDiscoverFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        tryCarDiscoverFragment.setArguments(args);
        return tryCarDiscoverFragment;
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
        // The adapter gets the same arguments as in the overdue list, except that the last flag is
        // false here.
        mAdapter = new DiscoverListAdapter(mActivity, mList, 1, false);
        mListView.setAdapter(mAdapter);
        loadData();
    }
    // endregion

    // region 请求数据

    @Override
    public void loadData() {
        // Requests one page of the try-car task list, of the type chosen by the constant, with a
        // new listener for each call.
        DiscoveryRequestManager.getInstance().getTaskList(mActivity, DiscoveryRequestManager.TRYCAR_TYPE_FOR_TASK_LIST, mPageNum, getTaskList());
    }

    @SuppressWarnings("unchecked")
    private UIDataListener<TaskItemListBean> getTaskList() {
        return new UIDataListener<TaskItemListBean>() {
            @Override
            public void onDataChanged(TaskItemListBean data) {
                // The spinner stops on any response, null included, before the data is looked at.
                setRefreshStatus(false);
                if (null != data) {
                    ArrayList<TaskItemBean> taskItemBeanList = data.getTaskItemBeenList();
                    // A refresh clears mList first, so an empty refresh empties the list and shows
                    // the no-data text.
                    if (isRefresh) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // A page with items hides the no-data text, even if it was shown after an
                    // earlier empty refresh.
                    if (taskItemBeanList.size() > 0) {
                        mList.addAll(taskItemBeanList);
                        mAdapter.notifyDataSetChanged();
                        mtxtNodata.setVisibility(View.GONE);
                    } else { //无更多数据
                        // An empty page shows the end-of-list footer. The adapter needs no
                        // separate notify here, because the clear above already notified it on a
                        // refresh.
                        mListView.showFooterView(true, "没有更多数据了");
                    }
                    // For example, a refresh that returns zero items clears mList, so the no-data
                    // text is shown and the footer just set is hidden.
                    if (mList.size() == 0) {
                        mtxtNodata.setVisibility(View.VISIBLE);
                        mListView.showFooterView(false);
                    }
                    // Runs for every non-null response, so the first successful load already
                    // clears the stored hint.
                    updateRedHint();
                }
                // The server's message is shown as a toast for every non-null response, whether or
                // not it held any items.
                if (null != data) {
                    ToastUtils.showMessage(mActivity, data.getMsg(), true);
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // mList is left as it was, and the error message from the request is shown as a
                // toast below.
                setRefreshStatus(false);
                // mList is kept; after a failed load-more mPageNum steps back so the next onLoad
                // asks for the failed page again.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                ToastUtils.showMessage(mActivity, errorMessage);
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
        // Only a non-null item opens the try-drive page, and it is keyed by that item's task id.
        TaskItemBean bean = (TaskItemBean) mAdapter.getItem(position);
        if (bean != null) ControlJumpPage.tryDriveActivity(mActivity, bean.getTaskId());
    }

    /**
     * 更新红点提示
     */
    private void updateRedHint() {
        // If the stored flag is set, it is cleared and the listener is told that the tab at
        // mPosition has been read. isShowTabRedHint runs every time, whether or not the flag was
        // set.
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
        // Goes back to page 1 and marks the next response as a refresh, so onDataChanged clears
        // mList before adding that page.
        if (mList != null) {
            mPageNum = 1;
            mRefreshLayout.setRefreshing(true);
            loadData();
            isRefresh = true;
        }
    }

    @Override
    public void onLoad() {
        // The loading indicator is dropped before the size check, so it is reset even when no
        // request follows.
        mRefreshLayout.setLoading(false);
        // Load-more is ignored while mList is empty; there is no page to follow.
        if (mList != null && mList.size() > 0) {
            // For example, with page 2 already shown, mPageNum becomes 3. If that request fails,
            // onErrorHappened puts it back to 2, so the next pull asks for page 3 again.
            mPageNum++;
            mRefreshLayout.setRefreshing(false);
            loadData();
            // Responses arriving after this point append to mList instead of clearing it.
            isRefresh = false;
        }
    }
    //endregion

}
