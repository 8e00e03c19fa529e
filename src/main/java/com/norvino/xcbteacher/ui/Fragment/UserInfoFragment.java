package com.norvino.xcbteacher.ui.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.ProgressDialogCommon;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.Activity.ActiveActivity;
import com.norvino.xcbteacher.ui.Activity.CollectDrivingTabloidActivity;
import com.norvino.xcbteacher.ui.Activity.MessageActivity;
import com.norvino.xcbteacher.ui.Activity.SettingActivity;
import com.norvino.xcbteacher.ui.Activity.UserInfoDetailActivity;
import com.norvino.xcbteacher.ui.DataRequest.TeacherLeaveListRequest;
import com.norvino.xcbteacher.ui.DataRequest.messagelist.IsNoReadMsgRequest;
import com.norvino.xcbteacher.ui.bean.ISNOReadMsgBean;
import com.norvino.xcbteacher.ui.bean.TeacherLeave;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The teacher's personal centre: name, avatar, and entries for messages, favourites, profile,
 * settings and finance. It refreshes on pull and after returning from the message screen.
 */
public class UserInfoFragment extends BaseFragment implements OnClickListener
{
	/**
	 * Implemented by the host to receive the unread message count.
	 */
	public interface OnChangeMsgCountListener
	{
		/**
		 * 改变未读消息数量
		 */
		public void changeMsgCount(int count);
	}

	private TextView nameText;
	private TeacherLeaveListRequest leaveListRequest;

	TextView mobileText;
	ImageView iconImage;
	SwipeRefreshLayout refreshLayout;
	private RemoteSelectableRoundedImageView avatarImage;
	private RelativeLayout financeLayout;
	RelativeLayout cardLayout;
	private RelativeLayout collectLayout;
	private RelativeLayout messageLayout;
	private RelativeLayout profileLayout;
	private RelativeLayout settingLayout;
	private IsNoReadMsgRequest unreadMsgRequest = null;
	ProgressDialogCommon progressDialog;

	private View rootView;

	private void initViews(View rootView)
	{
		nameText = (TextView) rootView.findViewById(R.id.teacher_name_text);
		mobileText = (TextView) rootView
				.findViewById(R.id.teacher_mobile_text);
		avatarImage = (RemoteSelectableRoundedImageView) rootView
				.findViewById(R.id.avatar_img);
		iconImage = (ImageView) rootView.findViewById(R.id.userinfo_icon_img);
		collectLayout = (RelativeLayout) rootView
				.findViewById(R.id.userinfo_collect_layout);
		cardLayout = (RelativeLayout) rootView
				.findViewById(R.id.userinfo_member_card_layout);
		messageLayout = (RelativeLayout) rootView
				.findViewById(R.id.userinfo_message_layout);
		profileLayout = (RelativeLayout) rootView
				.findViewById(R.id.userinfo_profile_layout);
		settingLayout = (RelativeLayout) rootView
				.findViewById(R.id.userinfo_setting_layout);
		financeLayout = (RelativeLayout) rootView
				.findViewById(R.id.userinfo_finance_layout);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.font_5, R.color.font_5,
				R.color.font_5, R.color.theme_color);
		refreshLayout.setOnRefreshListener(new UserInfoRefreshListener(this));
		profileLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		financeLayout.setOnClickListener(this);

	}

	public static UserInfoFragment instantiation(int index)
	{
		UserInfoFragment reg = new UserInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", index);
		reg.setArguments(bundle);
		return reg;
	}
	
	/**
	 * 刷新 userInfo
	 */
	private void refreshUserInfo()
	{
		// 刷新UI
		nameText.setText(Storage.getLoginRealname());
		// With no stored head image URL, a bundled drawable is shown instead of loading from the
		// network.
		String headImgUrl = Storage.getHeadImageUrl();
		if (headImgUrl.equals(""))
		{
			if (Storage.getTeacherSex() == 1)
				avatarImage.setImageDrawable(getResources().getDrawable(
						R.drawable.default_male_avatar2));
			else
				avatarImage.setImageDrawable(getResources().getDrawable(
						R.drawable.default_male_avatar2));

		} else
		{
			avatarImage.setImageUrl(headImgUrl);
		}

		// Every user info refresh also fetches the leave list from the server.
		loadLeaveList();
	}
	
	/**
	 * 获取服务器请假列表
	 */
	final void loadLeaveList()
	{
		// The request and its listener are built once. Each later call reuses them and sends only
		// a new GET.
		if (leaveListRequest == null)
		{
			leaveListRequest = new TeacherLeaveListRequest(getActivity());
			leaveListRequest.setUiDataListener(new LeaveListListener(this));
		}
		// A new dialog is created on every call, and this field keeps only the most recent one.
		progressDialog = new ProgressDialogCommon(getActivity());
		progressDialog.Show();

		List<NameValuePair> nParams = new LinkedList<NameValuePair>();
		nParams.add(new BasicNameValuePair("deviceid", PhoneHelper
				.getIMEI()));
		// This request sends the encrypted teacher id plus the device IMEI, while the other
		// requests here send the plain user id.
		nParams.add(new BasicNameValuePair("teacherid", Storage.getLoginUseridEncrpty()));
		leaveListRequest.sendGETRequest(SystemParams.TEACHER_Leave_List,
				nParams);
	}
	
	/**
	 * Like the leave list request, this request is created lazily and reused across calls.
	 */
	final void loadUnreadMsgCount() {
		if (unreadMsgRequest == null) {
			unreadMsgRequest = new IsNoReadMsgRequest(getActivity());
			unreadMsgRequest.setUiDataListener(new UnreadMsgListener(this));
		}
		
		List<NameValuePair> pairs = new LinkedList<NameValuePair>();
		pairs.add(new BasicNameValuePair("appid", "student"));
		pairs.add(new BasicNameValuePair("userid", ""+Storage.getLoginUserid()));
		unreadMsgRequest.sendGETRequest(SystemParams.IS_NO_READMSG_URL, pairs);
	}

	/**
	 * This stays null until setChangeMsgCount is called.
	 */
	OnChangeMsgCountListener changeMsgCountListener;

	public void setChangeMsgCount(OnChangeMsgCountListener listener)
	{
		changeMsgCountListener = listener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 matches startActivityForResult for MessageActivity in onClick.
		// Returning from messages re-fetches the unread count whatever the result code is.
		if (requestCode == 200)// 消息
		{
			loadUnreadMsgCount();
		}

		// Request code 300 triggers a fresh leave list load.
		if (requestCode == 300)
		{

			loadLeaveList();

		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.userinfo_collect_layout:
				UMengConstants
						.addUMengCount("v440_userCenter", "个人中心_收藏");
				Intent collectIntent = new Intent(getActivity(),
						CollectDrivingTabloidActivity.class);
				startActivity(collectIntent);
				break;
			case R.id.userinfo_profile_layout:
				UMengConstants.addUMengCount("v440_userCenter", "个人中心_我");
				Intent intent = new Intent(getActivity(),
						UserInfoDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.userinfo_setting_layout:
				UMengConstants.addUMengCount("v440_userCenter", "个人中心_设置");
				Intent settingIntent = new Intent(getActivity(),
						SettingActivity.class);
				startActivity(settingIntent);
				break;
			case R.id.userinfo_finance_layout:
				UMengConstants.addUMengCount("v440_userCenter", "个人中心_理财");
				Intent financeIntent = new Intent(getActivity(),
						ActiveActivity.class);
				startActivity(financeIntent);
				break;
			case R.id.userinfo_message_layout:
				UMengConstants.addUMengCount("v440_userCenter", "个人中心_消息");
				Intent msgIntent = new Intent(getActivity(),
						MessageActivity.class);
				// Code 200 must stay in sync with the check in onActivityResult, or the unread
				// count will not refresh on return.
				startActivityForResult(msgIntent, 200);
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_userinfo, container,
				false);
		initViews(rootView);
		// This must run after initViews, because refreshUserInfo writes to the views found there.
		refreshUserInfo();
		return rootView;
	}

	@Override
	public void setMenuVisibility(boolean visible)
	{
		super.setMenuVisibility(visible);
		if (getView() != null)
		{
			// Without a created view there is nothing to hide, so the null check guards calls made
			// before onCreateView.
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// This runs on every start, so a head image changed on another screen appears when the
		// user comes back here.
		avatarImage.setImageUrl(Storage.getHeadImageUrl());
	}

	/**
	 * 下拉刷新：请假列表和未读消息
	 */
	static class UserInfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener
	{
		final UserInfoFragment fragment;

		UserInfoRefreshListener(UserInfoFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onRefresh()
		{
			fragment.loadLeaveList();
			fragment.loadUnreadMsgCount();
		}
	}

	/**
	 * 请假列表返回后收起加载框和下拉刷新
	 */
	static class LeaveListListener implements UIDataListener<ArrayList<TeacherLeave>>
	{
		final UserInfoFragment fragment;

		LeaveListListener(UserInfoFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onDataChanged(ArrayList<TeacherLeave> data)
		{
			fragment.progressDialog.Hide();
			fragment.refreshLayout.setRefreshing(false);
		}

		@Override
		public void onErrorHappened(int errorCode, String errorMessage)
		{
			fragment.progressDialog.Hide();
			fragment.refreshLayout.setRefreshing(false);
			ToastUtils.showMessage(fragment.getActivity(), errorMessage);
		}
	}

	/**
	 * 未读消息：显示提示图标并告诉宿主
	 */
	static class UnreadMsgListener implements UIDataListener<ISNOReadMsgBean>
	{
		final UserInfoFragment fragment;

		UnreadMsgListener(UserInfoFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onDataChanged(ISNOReadMsgBean data)
		{
			fragment.iconImage.setVisibility(data.isNoRead() ? View.VISIBLE : View.GONE);
			if (fragment.changeMsgCountListener != null)
			{
				fragment.changeMsgCountListener.changeMsgCount(data.isNoRead() ? 1 : 0);
			}
		}

		@Override
		public void onErrorHappened(int errorCode, String errorMessage)
		{
		}
	}
}
