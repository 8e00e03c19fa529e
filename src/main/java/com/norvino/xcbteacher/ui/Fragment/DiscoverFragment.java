/*
 * Shows the discovery list in a pull-to-refresh ListView and opens a detail screen for the tapped
 * entry. onAttach keeps the activity, and onCreateView inflates the layout, wires the views and
 * fetches the list. Both the first load and each pull-to-refresh call DiscoveryRequestManager with
 * a listener that refills mList in place and notifies the adapter, or reveals the no-data text.
 * The adapter and the click handler read the same mList, so a click position maps straight to its
 * item.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.ui.Activity.DiscoverDetailActivity;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.adapter.DiscoverAdapter;
import com.norvino.xcbteacher.ui.bean.discovery.DiscoverBean;
import com.norvino.xcbteacher.ui.bean.discovery.DiscoveryListBean;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

/**
 * 发现
 * 
 */
public class DiscoverFragment extends BaseFragment {
	/** 刷新控件 */
	private SwipeRefreshLayout swipeRefreshLayout;
	/** ListView的控件 */
	private ListView mListView;
	/** ListView列表适配器 */
	private DiscoverAdapter adapter;
	/** ListView列表数据 */
	private ArrayList<DiscoverBean> mList;
	
	/**
	 * Shown when a reply is null or empty, hidden once items arrive.
	 */
	private TextView txtNodata;
	
    /**
     * Captured in onAttach, which runs before onCreateView. It is the context for the request and
     * for the detail intent.
     */
    private Activity mActivity;
	
	/**
	 * Stores the position in the arguments; nothing in this class reads it back.
	 */
	public static DiscoverFragment instantiation(int position) {
		DiscoverFragment fragment = new DiscoverFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 用于通知fragment可见
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView() is null before onCreateView and after the view is destroyed, so a visibility
		// change at those times is skipped instead of throwing.
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_discover, container, false);
		initView(convertView);
		initData();
		return convertView;
	}
	
	@Override
	public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }
	
	/**
	 * 初始化布局
	 * @param convertView
	 */
	private void initView(View convertView) {
    	swipeRefreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.layout_refresh);
    	mListView = (ListView) convertView.findViewById(R.id.lv_discover);
    	txtNodata = (TextView)convertView.findViewById(R.id.txt_nodata);
    	swipeRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
    	mList = new ArrayList<DiscoverBean>();
		// The adapter holds this same list object, which is why the listener clears and refills
		// mList rather than assigning a new list.
		adapter = new DiscoverAdapter(getActivity(), mList);
		mListView.setAdapter(adapter);
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				 // A refresh reloads the whole list; this screen has no paging.
				 initData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header views are added to this ListView, so the position indexes mList
				// directly.
				DiscoverBean discoverBean = mList.get(position);
				Intent intent = new Intent(mActivity, DiscoverDetailActivity.class);
				intent.putExtra("discoverBean", discoverBean);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
   }

	private void initData() {
		DiscoveryRequestManager.getInstance().getDiscoveryList(mActivity,
				createDiscoveryListener());
	}
	
	private UIDataListener<DiscoveryListBean> createDiscoveryListener() {
		return new UIDataListener<DiscoveryListBean>() {
			
			@Override
			public void onDataChanged(DiscoveryListBean data) {
				// The spinner is stopped first, in both callbacks, so it never stays on after a
				// reply.
				swipeRefreshLayout.setRefreshing(false);
				// An empty or null reply leaves the current mList entries as they are and only
				// makes the no-data text visible.
				if (data != null && data.getList().size() > 0) {
					mList.clear();
					mList.addAll(data.getList());
					adapter.notifyDataSetChanged();
					txtNodata.setVisibility(View.GONE);
				} else {
					txtNodata.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onErrorHappened(int errorCode, String errorMessage) {
				// On error the list keeps its old contents; only the message is shown.
				ToastUtils.showMessage(getActivity(), errorMessage);
				swipeRefreshLayout.setRefreshing(false);
			}
		};
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only logs; no request is cancelled or listener detached here.
		LogUtil.d("lhp11", "discoverFragment onDestroyView");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("lhp11", "discoverFragment onDestroy");
	}
}
