/*
 * Feeds a ListView that mixes article rows (bean type 0) with ad rows. Article rows show the
 * title, date and header image straight from the bean. An ad row whose bean has no ad yet stays
 * hidden while an ad request runs. When data arrives, impression trackers are sent, the first ad
 * is stored in the bean, and the row is either filled or the list is refreshed. Rows that already
 * hold an ad are filled at once, with a close button and a click that opens the ad.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import com.norvino.xcbteacher.common.bean.AdsVersionBean;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class DrivingTabloidAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DrivingTabloidBean> list;
	/**
	 * Holds the beans whose ad request is in flight. Beans are compared by identity rather than
	 * equals, so one bean never has two requests at once. A bean leaves the set in both the
	 * success and the error callback.
	 */
	private final Set<DrivingTabloidBean> pendingAds = Collections
			.newSetFromMap(new IdentityHashMap<DrivingTabloidBean, Boolean>());

	public DrivingTabloidAdapter(Context context,
			ArrayList<DrivingTabloidBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two recycled-view pools, so getItemViewType must return a value from 0 to 1 for the ListView
	 * to accept it.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (list == null || list.size() <= position) {
			return 0;
		}
		return list.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DrivingTabloidBean drivingTabloidBean = list.get(position);
		ViewHolder holder;
		// The layout is chosen from the bean type only at inflation. A recycled view comes from
		// the pool of the same view type, so its layout and holder fields match that type.
		if (convertView == null) {
			holder = new ViewHolder();
			if (drivingTabloidBean.getType() == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_lv_driving_tabloid, parent, false);
				holder.imgTabloid = (RemoteImageView) convertView
						.findViewById(R.id.img_tabloid);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txt_time);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.txt_title);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_lv_driving_ad, parent, false);
				holder.img_close_layout = (RelativeLayout) convertView
						.findViewById(R.id.img_close_layout);
				holder.tv_news_title = (TextView) convertView
						.findViewById(R.id.tv_news_title);
				holder.iv_desc = (RemoteImageView) convertView
						.findViewById(R.id.iv_desc);
				holder.root = convertView.findViewById(R.id.root);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Records which bean this holder now shows, so the async callback can tell whether the row
		// was recycled for another bean before the ad arrived.
		holder.boundBean = drivingTabloidBean;
		if (drivingTabloidBean.getType() == 0 && holder.txtTitle != null) {
			holder.txtTitle.setText(drivingTabloidBean.getTitle());
			// Keeps the first ten characters of the modify time, which is the date part of a value
			// shaped like yyyy-MM-dd HH:mm:ss. The string needs at least ten characters.
			holder.txtTime.setText(drivingTabloidBean.getModifytime()
					.substring(0, 10));
			holder.imgTabloid.setDefaultImage(context.getResources()
					.getDrawable(R.drawable.default_pic));
			holder.imgTabloid.setImageUrl(drivingTabloidBean.getHeadimage());
		} else {
			if (drivingTabloidBean.getBean() == null) {
				final ViewHolder mHolder = holder;
				// The ad row stays hidden until an ad is loaded, so its layout is not shown empty.
				mHolder.root.setVisibility(View.GONE);
				// If a request for this bean is already pending, this bind returns the hidden row
				// and leaves the work to that request's callback.
				if (!pendingAds.add(drivingTabloidBean)) {
					return convertView;
				}
				CommonRequestManagement.getInstance().sendGetOpenAdsRequest(
						context, new UIDataListener<AdsVersionBean>() {

							@Override
							public void onDataChanged(AdsVersionBean data) {
								pendingAds.remove(drivingTabloidBean);
								// A null response or an empty ad list leaves the bean without an
								// ad and the row hidden. The bean is no longer pending, so the
								// next bind sends a new request.
								if (data != null) {
									ArrayList<AdVersionItemBean> adList = data
											.getAdList();
									if (adList != null && adList.size() > 0) {
										for (AdVersionItemBean bean : adList) {
											if (bean.getImptrackers() != null
													&& bean.getImptrackers()
															.size() > 0) {
												for (String clickString : bean
														.getImptrackers()) {
													// Each impression tracker URL has its __CLICK_ID__
													// placeholder replaced by the ad id and is sent with
													// uploadGet. This runs for every ad in the response,
													// but only the first ad is kept.
													clickString = clickString
															.replace(
																	"__CLICK_ID__",
																	bean.getAdid()
																			+ "");
													CommonRequestManagement
															.getInstance()
															.uploadGet(context,
																	clickString);
												}
											}
										}
										drivingTabloidBean.setBean(adList.get(0));
										// If the holder now belongs to another bean, filling it
										// would put this ad in the wrong row. A refresh re-binds
										// instead, and this bean, which now holds an ad, goes
										// through the filled-ad branch.
										if (mHolder.boundBean != drivingTabloidBean) {
											notifyDataSetChanged();
											return;
										}
										mHolder.root
												.setVisibility(View.VISIBLE);
										mHolder.img_close_layout
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														list.remove(drivingTabloidBean);
														notifyDataSetChanged();
													}
												});
										mHolder.root
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														if (drivingTabloidBean
																.getBean()
																.getClicktrackers() != null
																&& drivingTabloidBean
																		.getBean()
																		.getClicktrackers()
																		.size() > 0) {
															for (String clickString : drivingTabloidBean
																	.getBean()
																	.getClicktrackers()) {
																clickString = clickString
																		.replace(
																				"__CLICK_ID__",
																				drivingTabloidBean
																						.getBean()
																						.getAdid()
																						+ "");
																CommonRequestManagement
																		.getInstance()
																		.uploadGet(
																				context,
																				clickString);
															}
														}
														ControlJumpPage
																.jumpAdsPage(
																		context,
																		drivingTabloidBean
																				.getBean());
													}
												});
										mHolder.tv_news_title
												.setText(drivingTabloidBean
														.getBean().getAdname());
										mHolder.iv_desc
												.setDefaultImage(context
														.getResources()
														.getDrawable(
																R.drawable.default_pic));
										mHolder.iv_desc
												.setImageUrl(drivingTabloidBean
														.getBean().getSourceurl());
									}
								}
							}

							@Override
							public void onErrorHappened(int errCode,
									String errMsg) {
								// Leaving the pending set lets a later bind retry, and the row
								// stays hidden meanwhile.
								pendingAds.remove(drivingTabloidBean);
							}
						}, "newsflow");
			} else {
				// This branch binds the row the same way as the async path. Close removes the bean
				// from the shared list and refreshes. A row click sends each click tracker with
				// the ad id substituted and then opens the ad page. Listeners are reset on every
				// bind because the row may be recycled.
				holder.root.setVisibility(View.VISIBLE);
				holder.img_close_layout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								list.remove(drivingTabloidBean);
								notifyDataSetChanged();
							}
						});
				holder.root.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (drivingTabloidBean.getBean().getClicktrackers() != null
								&& drivingTabloidBean.getBean()
										.getClicktrackers().size() > 0) {
							for (String clickString : drivingTabloidBean
									.getBean().getClicktrackers()) {
								clickString = clickString
										.replace("__CLICK_ID__",
												drivingTabloidBean.getBean()
														.getAdid() + "");
								CommonRequestManagement.getInstance()
										.uploadGet(context, clickString);
							}
						}
						ControlJumpPage.jumpAdsPage(context,
								drivingTabloidBean.getBean());
					}
				});
				holder.tv_news_title.setText(drivingTabloidBean.getBean()
						.getAdname());
				holder.iv_desc.setDefaultImage(context.getResources()
						.getDrawable(R.drawable.default_pic));
				holder.iv_desc.setImageUrl(drivingTabloidBean.getBean()
						.getSourceurl());
			}
		}
		return convertView;
	}

	class ViewHolder {
		RemoteImageView imgTabloid;
		TextView txtTitle;
		TextView txtTime;
		RelativeLayout img_close_layout;
		TextView tv_news_title;
		RemoteImageView iv_desc;
		View root;
		DrivingTabloidBean boundBean;
	}
}
