/*
 * Shows the logged-in user's withdrawable amount and sends the withdraw button through a bank-card
 * check. onCreateView wires the buttons and pull-to-refresh, shows a progress dialog and requests
 * the amount, and pull-to-refresh sends the same request again. AccountMoneyListener stores the
 * returned amount in accountMoney, which is later passed to WithdrawActivity. Tapping withdraw
 * queries the bound cards, and BankCardListener opens either WithdrawActivity or
 * AddBankCardActivity from the result. Each of the two request objects is created on first use and
 * reused afterwards.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.ui.Activity.AddBankCardActivity;
import com.norvino.xcbteacher.ui.Activity.BankCardActivity;
import com.norvino.xcbteacher.ui.Activity.WithdrawActivity;
import com.norvino.xcbteacher.ui.DataRequest.GetBandBankCardRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetCanAccountMoneyRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.UserBankCard;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonPropertyFragment extends BaseFragment implements
		OnClickListener {
	private Button bankCardButton;
	private Button withdrawButton;
	TextView moneyText;
	ScrollSwipeRefreshLayout refreshLayout;

	/**
	 * Stays empty until the first successful amount load, so a withdraw tap before that passes an
	 * empty "ablemoney" extra.
	 */
	String accountMoney = "";
	/**
	 * Both requests are built lazily in their load methods, so their listeners are attached only
	 * once.
	 */
	GetCanAccountMoneyRequest accountMoneyRequest = null;
	GetBandBankCardRequest bankCardRequest = null;

	private void initViews(View rootView) {
		bankCardButton = (Button) rootView
				.findViewById(R.id.property_bankcard_button);
		withdrawButton = (Button) rootView
				.findViewById(R.id.property_withdraw_button);
		moneyText = (TextView) rootView.findViewById(R.id.property_money_text);
		refreshLayout = (ScrollSwipeRefreshLayout) rootView
				.findViewById(R.id.property_swipe_refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.font_5, R.color.font_5,
				R.color.font_5, R.color.font_5);
		// The listener keeps a reference to this fragment so that a swipe calls back into
		// loadAccountMoney.
		refreshLayout.setOnRefreshListener(new PropertyRefreshListener(this));

		bankCardButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
	}

	/**
	 * The index is stored under "position" in the arguments bundle, which this class never reads
	 * back.
	 */
	public static PersonPropertyFragment instantiation(int index) {
		PersonPropertyFragment reg = new PersonPropertyFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", index);
		reg.setArguments(bundle);
		return reg;
	}

	/**
	 * Package-private so PropertyRefreshListener can call it. It shows no dialog itself, so
	 * onCreateView opens one first and a swipe relies on the refresh spinner instead.
	 */
	final void loadAccountMoney() {
		if (accountMoneyRequest == null) {
			accountMoneyRequest = new GetCanAccountMoneyRequest(getActivity());
			accountMoneyRequest.setUiDataListener(new AccountMoneyListener(this));
		}
		List<NameValuePair> nParams = new LinkedList<NameValuePair>();
		// Concatenating with an empty string turns the stored id into a string, even when it is
		// not already one. This request uses the keys useridorphone and fromappid, while
		// loadBankCard uses userid and appid.
		nParams.add(new BasicNameValuePair("useridorphone", "" + (Storage.getLoginUserid())));
		nParams.add(new BasicNameValuePair("fromappid", "teacher"));
		accountMoneyRequest.sendGETRequest(SystemParams.CANACCOUNTMONEY,
				nParams);

	}

	private void loadBankCard() {
		// The dialog stays up until BankCardListener receives either a result or an error.
		progressDialogShowMessage("数据加载中");
		if (bankCardRequest == null) {
			bankCardRequest = new GetBandBankCardRequest(getActivity());
			bankCardRequest.setUiDataListener(new BankCardListener(this));
		}

		List<NameValuePair> nParams = new LinkedList<NameValuePair>();
		nParams.add(new BasicNameValuePair("userid", "" + (Storage.getLoginUserid())));
		nParams.add(new BasicNameValuePair("appid", "teacher"));

		bankCardRequest.sendGETRequest(SystemParams.GETUSERBANKCATD, nParams);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.property_bankcard_button:
			// Both buttons log the same event id and differ only in the label.
			UMengConstants.addUMengCount("v440_redpacket_personPeoperty",
					"个人主页_红包_加号_个人财产_银行卡");
			Intent bankIntent = new Intent(getActivity(), BankCardActivity.class);
			startActivity(bankIntent);

			break;
		case R.id.property_withdraw_button:
			UMengConstants.addUMengCount("v440_redpacket_personPeoperty",
					"个人主页_红包_加号_个人财产_提现");
			loadBankCard();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_property, container,
				false);
		initViews(rootView);
		progressDialogShowMessage("数据加载中");
		loadAccountMoney();
		return rootView;
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		// getView() is null before onCreateView returns. When the fragment is not the visible
		// page, its whole view is set to GONE.
		if (getView() != null) {
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 下拉刷新可提现金额
	 */
	static class PropertyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		final PersonPropertyFragment fragment;

		PropertyRefreshListener(PersonPropertyFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			fragment.loadAccountMoney();
		}
	}

	/**
	 * 可提现金额：显示并记下
	 */
	static class AccountMoneyListener implements UIDataListener<ResultCodeBean> {
		final PersonPropertyFragment fragment;

		AccountMoneyListener(PersonPropertyFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onDataChanged(ResultCodeBean data) {
			fragment.progressDialogCancelMsg();
			fragment.refreshLayout.setRefreshing(false);
			// The raw string from the response is both remembered for the withdraw screen and
			// shown unchanged.
			fragment.accountMoney = data.getData();
			fragment.moneyText.setText(fragment.accountMoney);
		}

		@Override
		public void onErrorHappened(int errorCode, String errorMessage) {
			fragment.progressDialogCancelMsg();
			// On failure the spinner is stopped too, and accountMoney keeps its previous value,
			// which may still be empty.
			fragment.refreshLayout.setRefreshing(false);
			ToastUtils.showMessage(fragment.getActivity(), errorMessage);
		}
	}

	/**
	 * 提现前查绑定的银行卡：有卡去提现，没有先添加新卡
	 */
	static class BankCardListener implements UIDataListener<ArrayList<UserBankCard>> {
		final PersonPropertyFragment fragment;

		BankCardListener(PersonPropertyFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onDataChanged(ArrayList<UserBankCard> list) {
			fragment.progressDialogCancelMsg();
			// A null list and an empty list are both treated as having no bound card.
			if (list != null && list.size() > 0) {
				Intent intent = new Intent(fragment.getActivity(), WithdrawActivity.class);
				// Carries the last loaded amount, not a freshly queried one.
				intent.putExtra("ablemoney", fragment.accountMoney);
				fragment.startActivity(intent);
			} else {
				// A shared flag on the application object is set before AddBankCardActivity
				// starts.
				AppContext.getInstance().typeactivity = "usenewcard";
				fragment.startActivity(new Intent(fragment.getActivity(), AddBankCardActivity.class));
			}
		}

		@Override
		public void onErrorHappened(int errorCode, String errorMessage) {
			fragment.progressDialogCancelMsg();
			// On error neither activity is opened, and the user only sees the message.
			ToastUtils.showMessage(fragment.getActivity(), errorMessage);
		}
	}
}
