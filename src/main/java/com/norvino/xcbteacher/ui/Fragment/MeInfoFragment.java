/*
 * Builds the teacher's profile page. bindViews finds the views, routes their clicks to this
 * fragment and fills the name, phone and avatar from Storage. loadAll then sends three GET
 * requests (balance, red packets, activity list). Each callback writes into a text view and stops
 * the pull-to-refresh spinner. Each request object is created once on first use and reused on
 * later refreshes. onClick opens one activity per row, and it opens messages with request code 200
 * so that onActivityResult can then query unread messages.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.AdActiveScrollView;
import com.norvino.xcbteacher.common.view.RefreshLayout;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.mvp.me.view.LeaverequestActivity;
import com.norvino.xcbteacher.ui.Activity.ActiveActivity;
import com.norvino.xcbteacher.ui.Activity.ApproveLeaveActivity;
import com.norvino.xcbteacher.ui.Activity.CollectDrivingTabloidActivity;
import com.norvino.xcbteacher.ui.Activity.MessageActivity;
import com.norvino.xcbteacher.ui.Activity.PersonMainPageActivity;
import com.norvino.xcbteacher.ui.Activity.PersonPerpertyActivity;
import com.norvino.xcbteacher.ui.Activity.RedPacketActivity;
import com.norvino.xcbteacher.ui.Activity.SettingActivity;
import com.norvino.xcbteacher.ui.Activity.UserInfoDetailActivity;
import com.norvino.xcbteacher.ui.DataRequest.GetActivityListRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetBalanceRequest;
import com.norvino.xcbteacher.ui.DataRequest.RedPacketMainRequest;
import com.norvino.xcbteacher.ui.DataRequest.messagelist.IsNoReadMsgRequest;
import com.norvino.xcbteacher.ui.bean.ActiveBean;
import com.norvino.xcbteacher.ui.bean.ISNOReadMsgBean;
import com.norvino.xcbteacher.ui.bean.RedPacketListBean;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implementing both listener interfaces lets one onRefresh and one onClick serve the refresh
 * layout and every clickable row.
 */
public class MeInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener {
	private RelativeLayout messageLayout;
	private RelativeLayout trendsLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout collectLayout;
	private RelativeLayout arrangeLayout;
	private RelativeLayout leaveLayout;
	private RelativeLayout approveLayout;
	private RelativeLayout redPacketLayout;
	private AdActiveScrollView adScrollView;
	private RemoteSelectableRoundedImageView headerImage;
	private RelativeLayout propertyLayout;
	private Animation scaleBigAnimation;
	private Animation scaleSmallAnimation;
	private boolean adScrolled = false;
	private ImageView modifyDetailImage;
	private RefreshLayout refreshLayout;
	private TextView redMoneyText;
	private TextView arrangeCountText;
	private TextView nameText;
	private TextView moneyText;
	private TextView phoneText;
	private RedPacketMainRequest redPacketRequest;
	/**
	 * Request fields start null and are built on their first load; on later loads the same object
	 * and listener are reused, and only a new GET is sent.
	 */
	private GetBalanceRequest balanceRequest = null;
	private GetActivityListRequest activeListRequest = null;
	private IsNoReadMsgRequest unreadMsgRequest = null;

	private void loadBalance() {
		if (balanceRequest == null) {
			balanceRequest = new GetBalanceRequest(getActivity());
			balanceRequest.setUiDataListener(new UIDataListener() {

				@Override
				public void onDataChanged(Object data) {
					// data is cast to ResultCodeBean, but the values shown are read from the
					// request object through getAccount and getAlipayAccount.
					onBalanceReceived((ResultCodeBean) data);
				}

				public void onBalanceReceived(ResultCodeBean data) {
					// Every callback, on success or error, stops the spinner. Because a refresh
					// sends three requests, the first response to arrive ends the spinner.
					refreshLayout.setRefreshing(false);
					moneyText.setText(balanceRequest.getAccount());
					// The Alipay account is saved to Storage rather than shown on this page.
					Storage.setAlipayaccount(balanceRequest.getAlipayAccount());
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					refreshLayout.setRefreshing(false);
					ToastUtils.showMessage(getActivity(), errorMessage);
				}
			});
		}
		List<BasicNameValuePair> valuePairs = new LinkedList<BasicNameValuePair>();
		// The token is read from Storage on every call, so each refresh sends the current value.
		valuePairs.add(new BasicNameValuePair("token", Storage
				.getKeyUserToken()));
		balanceRequest.sendGETRequest(SystemParams.GET_BALANCE, valuePairs);
	}

	private void loadActiveList() {
		if (activeListRequest == null) {
			activeListRequest = new GetActivityListRequest(getActivity());
			activeListRequest.setUiDataListener(new UIDataListener() {

				@Override
				public void onDataChanged(Object data) {
					onActiveListReceived((ArrayList<ActiveBean>) data);
				}

				public void onActiveListReceived(ArrayList<ActiveBean> data) {
					refreshLayout.setRefreshing(false);
					if (data != null) {
						// Only the number of entries is shown, so a list of 3 displays "3". A null
						// list leaves the previous count in place.
						arrangeCountText.setText(data.size() + "");
					}
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					refreshLayout.setRefreshing(false);
					ToastUtils.showMessage(getActivity(), errorMessage);
				}
			});
		}
		List<BasicNameValuePair> valuePairs = new LinkedList<BasicNameValuePair>();
		// Appending "" turns the stored corpcode into its string form, whatever its type.
		valuePairs.add(new BasicNameValuePair("corpcode", Storage
				.getLoginCorpcode() + ""));
		valuePairs.add(new BasicNameValuePair("fromappid", "teacher"));
		activeListRequest.sendGETRequest(SystemParams.GET_ACTIVE_LIST,
				valuePairs);
	}

	/**
	 * Called only from onActivityResult, not from loadAll or onRefresh. On success it only stops
	 * the spinner; the bean's content is not displayed.
	 */
	private void loadUnreadMsg() {
		if (unreadMsgRequest == null) {
			unreadMsgRequest = new IsNoReadMsgRequest(getActivity());
			unreadMsgRequest.setUiDataListener(new UIDataListener() {

				@Override
				public void onDataChanged(Object data) {
					onUnreadReceived((ISNOReadMsgBean) data);
				}

				public void onUnreadReceived(ISNOReadMsgBean data) {
					refreshLayout.setRefreshing(false);
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					refreshLayout.setRefreshing(false);
					ToastUtils.showMessage(getActivity(), errorMessage);
				}
			});
		}
		List<BasicNameValuePair> valuePairs = new LinkedList<BasicNameValuePair>();
		valuePairs.add(new BasicNameValuePair("appid", "teacher"));
		valuePairs.add(new BasicNameValuePair("userid", Storage
				.getLoginUserid() + ""));
		unreadMsgRequest.sendGETRequest(SystemParams.IS_NO_READMSG_URL,
				valuePairs);
	}

	private void bindViews(View view) {
		nameText = (TextView) view.findViewById(R.id.txt_name);
		phoneText = (TextView) view.findViewById(R.id.txt_user_phone);
		moneyText = (TextView) view.findViewById(R.id.txt_money);
		redMoneyText = (TextView) view.findViewById(R.id.txt_red_money);
		arrangeCountText = (TextView) view.findViewById(R.id.txt_arrange);
		modifyDetailImage = (ImageView) view
				.findViewById(R.id.img_modify_detail);
		headerImage = (RemoteSelectableRoundedImageView) view
				.findViewById(R.id.img_header);
		refreshLayout = (RefreshLayout) view.findViewById(R.id.layout_refresh);
		redPacketLayout = (RelativeLayout) view
				.findViewById(R.id.layout_redpacket);
		propertyLayout = (RelativeLayout) view
				.findViewById(R.id.layout_person_property);
		trendsLayout = (RelativeLayout) view.findViewById(R.id.layout_trends);
		arrangeLayout = (RelativeLayout) view.findViewById(R.id.layout_arrange);
		messageLayout = (RelativeLayout) view.findViewById(R.id.layout_message);
		collectLayout = (RelativeLayout) view.findViewById(R.id.layout_collect);
		leaveLayout = (RelativeLayout) view.findViewById(R.id.layout_leave);
		approveLayout = (RelativeLayout) view.findViewById(R.id.layout_approve);
		settingLayout = (RelativeLayout) view.findViewById(R.id.layout_setting);
		adScrollView = (AdActiveScrollView) view
				.findViewById(R.id.scrollView);
		scaleBigAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_ad_acitive_big);
		scaleSmallAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_ad_acitive_small);
		// fillAfter keeps each animation's final scale applied after it ends, instead of snapping
		// back.
		scaleSmallAnimation.setFillAfter(true);
		scaleBigAnimation.setFillAfter(true);
		redPacketLayout.setOnClickListener(this);
		trendsLayout.setOnClickListener(this);
		propertyLayout.setOnClickListener(this);
		modifyDetailImage.setOnClickListener(this);
		arrangeLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		approveLayout.setOnClickListener(this);
		leaveLayout.setOnClickListener(this);
		headerImage.setOnClickListener(this);
		// Passing the same colour four times keeps the spinner a single colour.
		refreshLayout.setColorSchemeResources(R.color.dark_blue,
				R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
		refreshLayout.setOnRefreshListener(this);
		adScrollView.setScrollListener(new AdActiveScrollView.ScrollListener() {

			@Override
			public void scrollOritention(int orientation) {
				// orientation codes as reported by AdActiveScrollView
				switch (orientation) {
				// Code 1 sets adScrolled and code 16 clears it; any other code leaves it
				// unchanged. The inner checks make repeated codes for the same direction no-ops.
				case 1:
					if (!adScrolled) {

						adScrolled = true;
					}
					break;
				case 16:
					if (adScrolled) {
						adScrolled = false;
					}
					break;
				default:
					break;
				}
			}
		});

		// These header fields come from values already in Storage, with no network call; the phone
		// text is passed through formatPhoneOrEmail first.
		phoneText.setText(StringUtil
				.formatPhoneOrEmail(Storage.getTeacherPhone()));
		headerImage.setImageUrl(Storage.getHeadImageUrl());
		nameText.setText(Storage.getLoginRealname());
	}

	/**
	 * The position is stored under the key "position" in the arguments Bundle, which the framework
	 * keeps when it recreates the fragment.
	 */
	public static MeInfoFragment instantiation(int position) {
		MeInfoFragment meInfoFragment = new MeInfoFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		meInfoFragment.setArguments(args);
		return meInfoFragment;
	}

	/**
	 * The unread-message check is not part of this set and runs only after returning from
	 * messages.
	 */
	private void loadAll() {
		loadBalance();
		loadRedPacket();
		loadActiveList();
	}

	private void loadRedPacket() {
		if (redPacketRequest == null) {
			redPacketRequest = new RedPacketMainRequest(getActivity());
			redPacketRequest.setUiDataListener(new UIDataListener() {

				@Override
				public void onDataChanged(Object data) {
					onRedPacketReceived((RedPacketListBean) data);
				}

				public void onRedPacketReceived(RedPacketListBean data) {
					refreshLayout.setRefreshing(false);
					// Shows how many red-packet entries came back, not a sum of amounts; for
					// example, two beans display "2".
					redMoneyText.setText(String.valueOf(data.getRedPacketBeans().size()));
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					// Unlike the other listeners, this error path shows no toast and only stops
					// the spinner.
					refreshLayout.setRefreshing(false);
				}
			});
		}
		List<BasicNameValuePair> valuePairs = new LinkedList<BasicNameValuePair>();
		valuePairs.add(new BasicNameValuePair("userid", Storage
				.getLoginUserid() + ""));
		valuePairs.add(new BasicNameValuePair("corpcode", Storage
				.getLoginCorpcode() + ""));
		// pagename and fromappid are fixed strings sent with the user's id and corpcode.
		valuePairs.add(new BasicNameValuePair("pagename", "redpackage"));
		valuePairs.add(new BasicNameValuePair("fromappid", "teacher"));

		redPacketRequest
				.sendGETRequest(SystemParams.RED_PACKET_LIST_URL, valuePairs);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the request code used when opening MessageActivity
		if (requestCode == 200) {
			loadUnreadMsg();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		// Only the property case uses this variable, because it needs an extra; the other cases
		// build their Intent inline.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_header:
			UMengConstants.addUMengCount("v440_userHomePage", "个人主页_头像");
			startActivity(new Intent(getActivity(), PersonMainPageActivity.class));
			break;
		case R.id.img_modify_detail:
			UMengConstants.addUMengCount("v440_userCenter", "个人中心_我");
			startActivity(new Intent(getActivity(), UserInfoDetailActivity.class));
			break;
		case R.id.layout_person_property:
			intent = new Intent(getActivity(), PersonPerpertyActivity.class);
			// red_packet_type 1 is passed to PersonPerpertyActivity under this key.
			intent.putExtra("red_packet_type", 1);
			startActivity(intent);
			break;
		case R.id.layout_redpacket:
			UMengConstants.addUMengCount("v440_userHomePage", "个人主页_红包");
			startActivity(new Intent(getActivity(), RedPacketActivity.class));
			break;
		case R.id.layout_arrange:
			UMengConstants.addUMengCount("v440_userCenter", "个人中心_理财");
			startActivity(new Intent(getActivity(), ActiveActivity.class));
			break;
		case R.id.layout_message:
			UMengConstants.addUMengCount("v440_userCenter", "个人中心_消息");
			// 200 is the code that onActivityResult checks before it reloads the unread status.
			startActivityForResult(new Intent(getActivity(),
					MessageActivity.class),
					200);
			break;
		case R.id.layout_collect:
			UMengConstants.addUMengCount("v440_userCenter", "个人中心_收藏");
			startActivity(new Intent(getActivity(),
					CollectDrivingTabloidActivity.class));
			break;
		case R.id.layout_leave:
			startActivity(new Intent(getActivity(), LeaverequestActivity.class));
			break;
		case R.id.layout_approve:
			startActivity(new Intent(getActivity(), ApproveLeaveActivity.class));
			break;
		case R.id.layout_setting:
			UMengConstants.addUMengCount("v440_userCenter", "个人中心_设置");
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_person_main_page,
				container, false);
		bindViews(view);
		// Data is fetched every time the view is created, so a fragment whose view was destroyed
		// and rebuilt fetches again.
		loadAll();
		return view;
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh reruns the same three requests, which reuse their request objects.
		loadAll();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The avatar is reloaded on every start, so a head image URL saved to Storage while
		// another screen was open is shown on return.
		headerImage.setImageUrl(Storage.getHeadImageUrl());
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView is null before onCreateView, so the visibility only changes once the view
		// exists; a hidden page uses GONE, so it takes no layout space.
		final View view = getView();
		if (view != null) {
			view.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
