/*
 * Shows the activities for the login corp code in a pull-to-refresh list. The list loads once from
 * onCreate and again on each swipe, through sendGetActivityList. Tapping an item goes through
 * sendGetYunZhangHu, which requests an address and then opens XyDetailActivity with that address
 * and the item's activity name. Each request object is built on its first use and then reused, so
 * its listener is attached only once.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.MyListView;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.GetActivityListRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetYunZhangHuRequest;
import com.norvino.xcbteacher.ui.adapter.ActiveAdapter;
import com.norvino.xcbteacher.ui.bean.ActiveBean;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lists the activities for the login corp code. Tapping an item fetches an address with
 * GetYunZhangHuRequest and opens it in the web page screen XyDetailActivity.
 */
public class ActiveActivity extends BaseActivity{

	private ImageView nodata;
	private MyListView listView;
	private ActiveAdapter adapter;
	private LinearLayout layoutDisclaimer;
	private ScrollSwipeRefreshLayout refreshLayout; //下拉刷新
	
	/**
	 * Both requests stay null until first used; later calls reuse the same instance and its
	 * listener.
	 */
	private GetYunZhangHuRequest getYunZhangHuRequest = null;
	private GetActivityListRequest getActivityListRequest = null;
	private ActiveBean currentBean; //最近点击的活动
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_active);
		
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Counts the back tap in analytics before closing the screen.
				UMengConstants.addUMengCount("v440_userCenter_arrangeMoneyPage", "个人中心_理财_返回");
				finish();
			}
		});
		
		layoutDisclaimer = (LinearLayout) findViewById(R.id.layout_disclaimer);
		layoutDisclaimer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMengConstants.addUMengCount("v440_userCenter_arrangeMoneyPage", "个人中心_理财_免责声明");
				Intent intent = new Intent(ActiveActivity.this, DisClaimerActivity.class);
				startActivity(intent);
			}
		});
		
		listView = (MyListView)findViewById(R.id.list_active);
		nodata = (ImageView) findViewById(R.id.img_nodata);
		
		refreshLayout = (ScrollSwipeRefreshLayout)findViewById(R.id.layout_refresh);
		refreshLayout.setListView(listView);
		int darkBlue = getResources().getColor(R.color.dark_blue);
		// The same colour is passed four times, so every stage of the spinner's colour cycle shows
		// dark blue.
		refreshLayout.setColorSchemeColors(darkBlue, darkBlue, darkBlue, darkBlue);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				sendGetActivityList();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// The tapped row is cast to ActiveBean, so the list's adapter must hold ActiveBean
				// items.
				ActiveBean bean = (ActiveBean) listView.getAdapter().getItem(position);
				sendGetYunZhangHu(bean);
			}
		});
		
		// The first load starts without the spinner showing; the listener still sets refreshing to
		// false, which does no harm.
		sendGetActivityList();
	}
	
	/** 获取云账户地址并打开*/
	private void sendGetYunZhangHu(final ActiveBean bean){
		// The listener is created only on the first call and would otherwise keep the first tapped
		// bean, so the latest bean is stored in a field that the listener reads.
		currentBean = bean;
		if (getYunZhangHuRequest == null) {
			getYunZhangHuRequest = new GetYunZhangHuRequest(this);
			getYunZhangHuRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
				@Override
				public void onDataChanged(ResultCodeBean data) {
					UMengConstants.addUMengCount("v440_userCenter_arrangeMoneyPage", "个人中心_理财_查看理财");
					Intent intent = new Intent(ActiveActivity.this, XyDetailActivity.class);
					// The address comes from the request object's getter after the response
					// arrives; the ResultCodeBean passed in is not used.
					intent.putExtra("url", getYunZhangHuRequest.getYzhuurl());
					intent.putExtra("title", currentBean.getActivityname());
					startActivity(intent);
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					ToastUtils.showMessage(ActiveActivity.this, errorMessage);
				}
			});
		}

		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("phone", Storage.getTeacherPhone()));
		nameValuePairs.add(new BasicNameValuePair("fromappid", "teacher"));
		// The numeric user id is joined with an empty string to make the text value.
		nameValuePairs.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
		getYunZhangHuRequest.sendGETRequest(SystemParams.GET_YZH_URL, nameValuePairs);
	}
	
	/** 获取活动列表*/
	private void sendGetActivityList(){
		if (getActivityListRequest == null) {
			getActivityListRequest = new GetActivityListRequest(this);
			getActivityListRequest.setUiDataListener(new UIDataListener<ArrayList<ActiveBean>>(){
				@Override
				public void onDataChanged(ArrayList<ActiveBean> data) {
					// The spinner is stopped on both the success and the error path, so a swipe
					// never leaves it running.
					refreshLayout.setRefreshing(false);

					// A null or empty list shows the no-data image and hides the list. Otherwise
					// each load builds a new adapter around the new list rather than updating the
					// old one.
					if (data != null && data.size() > 0) {
						nodata.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						adapter = new ActiveAdapter(ActiveActivity.this, data);
						listView.setAdapter(adapter);
					} else {
						nodata.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					refreshLayout.setRefreshing(false);
					ToastUtils.showMessage(ActiveActivity.this, errorMessage);
				}
			});
		}
		
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		// The corp code is turned to text the same way; it is the only filter on the list.
		nameValuePairs.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));
		nameValuePairs.add(new BasicNameValuePair("fromappid", "teacher"));
		getActivityListRequest.sendGETRequest(SystemParams.GET_ACTIVE_LIST, nameValuePairs);
	}
}
