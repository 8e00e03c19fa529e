/*
 * Shows a paged knowledge-library article list with pull-to-refresh and pull-up loading. Both
 * paths call sendGetDrivingTabloidRequest with a start id: "" for the first page, or endid, the
 * last library id received, for the next page. The listener adds a type 1 row at the head of each
 * non-empty page. It then replaces mList when isRresh is true or appends when it is false, and an
 * empty page only shows the "no more data" footer. Only type 0 rows open the detail activity.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.HEListView;
import com.norvino.xcbteacher.common.view.RefreshLayout;
import com.norvino.xcbteacher.ui.Activity.DrivingTabloidDetailActivity;
import com.norvino.xcbteacher.ui.DataRequest.GetKnowledgeLibraryRequest;
import com.norvino.xcbteacher.ui.adapter.DrivingTabloidAdapter;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 教练知识库
 * 
 */
public class DrivingTabloidFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
	private HEListView mListView;
	private ArrayList<DrivingTabloidBean> mList;
	private DrivingTabloidAdapter adapter;
	private RefreshLayout mRefreshLayout;
	/**
	 * Decides what the listener does with a page: true replaces mList, false appends to it. It
	 * starts true so that the first load from onCreateView replaces.
	 */
	private boolean isRresh = true;
	/**
	 * Paging cursor sent as "startid". "" requests the first page, and after each non-empty page
	 * it holds that page's last library id.
	 */
	private String endid = "";

	public static DrivingTabloidFragment instantiation(int position) {
		DrivingTabloidFragment fragment = new DrivingTabloidFragment();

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
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.driving_tabloid,
				container, false);
		initView(convertView);
		// The dialog is dismissed by either listener callback.
		progressDialogShowMessage("数据加载中。。。");
		sendGetDrivingTabloidRequest("");
		return convertView;
	}

	/**
	 * A single request object is reused for every page and refresh.
	 */
	private GetKnowledgeLibraryRequest getKnowledgeLibraryRequest = null;

	// 获取知识库文章列表
	private void sendGetDrivingTabloidRequest(String start) {
		if (getKnowledgeLibraryRequest == null) {
			getKnowledgeLibraryRequest = new GetKnowledgeLibraryRequest(
					getActivity());
		}
		// Each call installs a new listener on the shared request, replacing the previous one.
		getKnowledgeLibraryRequest
				.setUiDataListener(new UIDataListener<ArrayList<DrivingTabloidBean>>() {

					@Override
					public void onErrorHappened(int errorCode,
							String errorMessage) {
						// Both the loading and refreshing indicators are cleared, since an error
						// can end either kind of request.
						mRefreshLayout.setLoading(false);
						mRefreshLayout.setRefreshing(false);
						progressDialogCancelMsg();
						ToastUtils.showMessage(getActivity(), errorMessage);
					}

					@Override
					public void onDataChanged(
							ArrayList<DrivingTabloidBean> listBean) {
						progressDialogCancelMsg();
						mRefreshLayout.setLoading(false);
						mRefreshLayout.setRefreshing(false);
						if (listBean != null && listBean.size() > 0) {

							// A type 1 bean is inserted at index 0 of every non-empty page as the
							// page's ad row (the adapter fills it with a "newsflow" ad); the click
							// handler ignores type 1 items.
							DrivingTabloidBean bean = new DrivingTabloidBean();
							bean.setType(1);
							listBean.add(0, bean);
							int size = listBean.size();
							// The last element is still the page's last article, because the extra
							// row went in at index 0. For example, a page with ids 101 to 110
							// becomes 11 entries, and endid becomes "110".
							endid = "" + listBean.get(size - 1).getLibraryid();

							if (isRresh) {
								// On refresh the list is cleared and replaced by the first page
								// together with its leading type 1 row.
								mList.clear();
								if (mList != null) {
									mList.addAll(listBean);
								}
								adapter.notifyDataSetChanged();

								mRefreshLayout.setRefreshing(false);
							} else {
								// When appending, each page brings its own type 1 row, so the list
								// holds one such row per loaded page.
								mList.addAll(listBean);
								adapter.notifyDataSetChanged();

							}
						} else {
							// An empty page leaves mList and endid unchanged. This includes an
							// empty first page, which shows the footer over an empty list.
							mListView.showFooterView(true, "没有更多数据了");
						}
					}
				});

		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// "librarytype" "2" and "pagename" "article" are fixed values; only "startid" changes
		// between calls.
		params.add(new BasicNameValuePair("librarytype", "2"));
		params.add(new BasicNameValuePair("startid", start));
		params.add(new BasicNameValuePair("userid", Storage
				.getLoginUseridEncrpty()));
		params.add(new BasicNameValuePair("fromappid", "teacher"));
		params.add(new BasicNameValuePair("corpcode", Storage
				.getLoginCorpcodeEncrpty()));
		params.add(new BasicNameValuePair("pagename","article"));
		getKnowledgeLibraryRequest.sendGETRequest(
				SystemParams.GETKNOWLEDGELIBRARYLIST, params);
	}

	private void initView(View convertView) {
		mListView = (HEListView) convertView
				.findViewById(R.id.lv_driving_tabloid);

		mRefreshLayout = (RefreshLayout) convertView
				.findViewById(R.id.layout_refresh);
		mRefreshLayout.setColorSchemeResources(R.color.dark_blue,
				R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
		// 下拉刷新(主题颜色通过setColorSchemeResources()来设置)
		mRefreshLayout.setOnRefreshListener(this);
		// 上拉加载更多
		mRefreshLayout.setOnLoadListener(this);

		mList = new ArrayList<DrivingTabloidBean>();
		adapter = new DrivingTabloidAdapter(getActivity(), mList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 只有文章条目可点击，type为1的是列表头
				if (mList.get(position).getType() == 0) {
					UMengConstants.addUMengCount(
							"v440_knowledgeLibrary", "内参_浏览文章");
					Intent intent = new Intent(getActivity(),
							DrivingTabloidDetailActivity.class);
					intent.putExtra("drivingtabloid", (Serializable) mList
							.get(position));
					startActivity(intent);
				}
			}
		});
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		if (mList != null) {
			UMengConstants.addUMengCount("v440_knowledgeLibrary",
					"内参_下拉刷新");
			// isRresh is set after the request is sent, but it is only read when the reply arrives
			// in the listener.
			mRefreshLayout.setRefreshing(true);
			sendGetDrivingTabloidRequest("");
			isRresh = true;
		}
	}

	// 上拉加载
	@Override
	public void onLoad() {

		UMengConstants
				.addUMengCount("v440_knowledgeLibrary", "内参_上滑加载");
		// The loading indicator is cleared at once, before the next page is even requested; the
		// listener clears it again when the reply comes.
		mRefreshLayout.setLoading(false);
		// With an empty list no page has set endid yet, so a pull-up does nothing until the first
		// page has loaded.
		if (mList != null && mList.size() > 0) {
			mRefreshLayout.setRefreshing(false);
			sendGetDrivingTabloidRequest(endid);
			isRresh = false;
		}

	}

}
