/*
 * Shows a paged, pull-to-refresh list of buy-car tasks. loadData asks DiscoveryRequestManager for
 * page mPageNum of BUYCAR_TYPE_FOR_TASK_LIST, and the listener from getDiscoverAllList either
 * replaces or extends mList, the adapter's backing list, depending on isRresh. onRefresh restarts
 * at page 1, onLoad moves to the next page, and a failed request steps the page back. Each
 * non-null response also clears the buy-car hint and updates the tab red dot; tapping a row opens
 * that task by its id.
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
 * 买车任务列表
 */
public class BuyCarDisCoverFragment extends BaseDiscoveryFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private View rootView; // 缓存Fragment view
    private RefreshLayout mRefreshLayout;
    private HEListView mListView;
    private DiscoverListAdapter mBuyCarAdapter;
    private TextView mtxtNodata;

    // 分页索引
    private int mPageNum = 1;

    /**
     * True means the next response replaces mList. onRefresh sets it, onLoad clears it, and it
     * starts true so the first load replaces the list.
     */
    private boolean isRresh = true;
    /**
     * Given to the adapter in initData and afterwards only changed in place, so changes appear
     * once notifyDataSetChanged is called.
     */
    private ArrayList<TaskItemBean> mList = new ArrayList<TaskItemBean>();

    public static BuyCarDisCoverFragment instantiation(int position) {
        BuyCarDisCoverFragment fragment = new BuyCarDisCoverFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buycar_discover, container, false);
        // initView must run first, because initData uses the list view and refresh layout it looks
        // up and then sends the first request.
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
        // mActivity is already set here, because onAttach runs before onCreateView.
        mBuyCarAdapter = new DiscoverListAdapter(mActivity,mList,0,false);
        mListView.setAdapter(mBuyCarAdapter);
        mListView.showFooterView(false);
        loadData();
    }

    @Override
    public void loadData() {
        DiscoveryRequestManager.getInstance().getTaskList(mActivity, DiscoveryRequestManager.BUYCAR_TYPE_FOR_TASK_LIST, mPageNum,
                getDiscoverAllList());
    }

    private UIDataListener<TaskItemListBean> getDiscoverAllList() {
        return new UIDataListener<TaskItemListBean>() {
            @Override
            public void onDataChanged(TaskItemListBean listBean) {
                // The spinner stops for any response, including a null bean, which otherwise
                // changes nothing.
                setRefreshStatus(false);
                if (listBean != null) {
                    ArrayList<TaskItemBean> itemBean = listBean.getTaskItemBeenList();
                    // A refresh clears mList first; an empty page when loading more leaves mList
                    // untouched, so only the "no more data" footer appears.
                    if (isRresh) {
                        mList.clear();
                        mBuyCarAdapter.notifyDataSetChanged();
                    }
                    if (itemBean.size() > 0) {
                        mList.addAll(itemBean);
                        mBuyCarAdapter.notifyDataSetChanged();
                        mtxtNodata.setVisibility(View.GONE);
                    } else {
                        mListView.showFooterView(true, "没有更多数据了");
                    }
                    // Example: a refresh that returns no items clears mList and shows the "no more
                    // data" footer, then this branch shows the empty text and hides that footer
                    // again.
                    if (mList.size() == 0) {
                        mtxtNodata.setVisibility(View.VISIBLE);
                        mListView.showFooterView(false);
                    }
                    updateRedHint();
                }
                if (listBean != null) {
                    // Shows the response message as a toast for every non-null response.
                    ToastUtils.showMessage(mActivity, listBean.getMsg(), true);
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                setRefreshStatus(false);
                // Undoes onLoad's increment so the next load-more asks for the same page again;
                // for example, a failure on page 3 sets mPageNum back to 2, and page 1 is never
                // lowered.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                ToastUtils.showMessage(mActivity, errorMessage);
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
        TaskItemBean task = (TaskItemBean) mBuyCarAdapter.getItem(position);
        if (task != null) {
            ControlJumpPage.buycarActivity(mActivity, task.getTaskId());
        }

    }

    private void updateRedHint() {
        // The buy-car hint flag is cleared only when it is set, and the listener is then told this
        // position is read; the tab red dot is refreshed from Storage on every call.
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
            // Restarts paging at page 1, shows the spinner and marks the request as a refresh.
            mPageNum = 1;
            mRefreshLayout.setRefreshing(true);
            loadData();
            isRresh = true;
        }

    }

    @Override
    public void onLoad() {
        mRefreshLayout.setLoading(false);
        // Load-more is ignored while the list is empty, so after an empty result only a refresh
        // fetches again; otherwise mPageNum goes from, say, 1 to 2 before the request.
        if ((mList != null) && (mList.size() > 0)) {
            mPageNum += 1;
            mRefreshLayout.setRefreshing(false);
            loadData();
            isRresh = false;
        }
    }
}
