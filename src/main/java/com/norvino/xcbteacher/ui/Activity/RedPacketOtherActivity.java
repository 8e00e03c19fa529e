/*
 * Hosts one red-packet fragment chosen by the intent's "red_packet_type" extra and sets the title
 * to match. The transaction is begun in onCreate and committed at most once in showFragment; an
 * extra that is missing or matches none of the three types leaves the container empty, the title
 * unchanged and the transaction uncommitted.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.AppConstants;
import com.norvino.xcbteacher.ui.Fragment.MyGetFragment;
import com.norvino.xcbteacher.ui.Fragment.MyShareFragment;
import com.norvino.xcbteacher.ui.Fragment.PersonPropertyFragment;

/**
 * 红包信息界面，显示 “个人财产”，“我分享的”，“我领取的”信息
 */
public class RedPacketOtherActivity extends FragmentActivity {
	/**
	 * A single-use transaction, so showFragment must run only once per onCreate, since committing
	 * the same transaction twice throws IllegalStateException.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		titleText = (TextView) findViewById(R.id.title);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		Intent intent = getIntent();
		showFragment(intent.getIntExtra("red_packet_type", 0));
		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener2(this));
	}

	/**
	 * 创建fragment，显示fragment
	 * 
	 * @param type
	 *            1:个人财产 2:我分享的 3:我领取的
	 */
	private void showFragment(int type) {
		switch (type) {
		case AppConstants.PERSON_MONEY_MENU_TYPE:
			PersonPropertyFragment personPropertyFragment = new PersonPropertyFragment();
			fragmentTransaction.replace(R.id.container, personPropertyFragment);
			fragmentTransaction.commit();
			titleText.setText("个人财产");
			break;
		case AppConstants.ME_SHARED_MENU_TYPE:
			MyShareFragment myShareFragment = new MyShareFragment();
			fragmentTransaction.replace(R.id.container, myShareFragment);
			fragmentTransaction.commit();
			titleText.setText("我分享的");
			break;
		case AppConstants.ME_GETTED_MENU_TYPE:
			MyGetFragment myGetFragment = new MyGetFragment();
			fragmentTransaction.replace(R.id.container, myGetFragment);
			fragmentTransaction.commit();
			titleText.setText("我领取的");
			break;

		default:
			break;
		}
	}

	/**
	 * 返回
	 */
	static class BackClickListener2 implements View.OnClickListener {
		/**
		 * Held strongly by the listener, which is attached to a view of this same activity.
		 */
		final RedPacketOtherActivity activity;

		BackClickListener2(RedPacketOtherActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
