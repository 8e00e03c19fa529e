/*
 * Start-up ad screen that shows the first image of the AdsBean passed as extra "AdsUrl". When the
 * image finishes loading, the ad display is logged to the server. After the ad's switch time, or
 * when the user taps skip, go2NextPage opens the main screen for a logged-in user or the login
 * screen otherwise, then finishes. onDestroy cancels the pending timer and frees the image.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.mvp.main.view.LoginActivity;
import com.norvino.xcbteacher.ui.DataRequest.AdLogRequest;
import com.norvino.xcbteacher.ui.bean.AdsBean;
import com.norvino.xcbteacher.ui.bean.AdsBeanResource;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.imageUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdDispActivity extends BaseActivity{
	RemoteImageView remoteImageView;

	private Handler handler = new Handler();
	private AdLogRequest adLogRequest = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initContentLayout() {
		super.initContentLayout();
		setContentView(R.layout.activity_addisp);
	}

	@Override
	protected void initView() {
		remoteImageView = (RemoteImageView) findViewById(R.id.reimg_ads);
		TextView tvPass = (TextView) findViewById(R.id.tv_pass);
		tvPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳过
				handler.removeCallbacks(runnable);
				// The pending timer is removed first, so the next screen cannot be started a
				// second time.
				go2NextPage();
			}
		});
		
		AdsBean ads = (AdsBean) getIntent().getSerializableExtra("AdsUrl");
		// Needs the extra to be present with at least one resource; only the first resource is
		// used.
		AdsBeanResource resource = ads.getAdsBeanResources().get(0);
		
		String sFlashUrl = resource.getSourceurl();
		String detailUrl = resource.getDetailurl();
		// Marked final so the anonymous load listener can capture it.
		final int adId = ads.getAdid();
		final int adResourceId = resource.getSourceid();
		String adTitle = resource.getTitle();
		
		
		remoteImageView.setImageUrl(sFlashUrl);
		// The display log is sent from the image-load callback, not when the screen opens.
		remoteImageView.setLoadImageCompleted(new RemoteImageView.LoadImageCompletedListener() {
			@Override
			public void onLoadCompleted(Bitmap bitmap) {
				//与服务器交互
				sendAdLogRequest(adId ,adResourceId);
			}
		});
		
		// The switch time is in seconds; for example, 3 becomes a delay of 3000 ms.
		int switchTime = ads.getSwitchtime();
		/*
		 * 延时switchTime秒后跳转到下一页并且结束这个Activity
		 */
		handler.postDelayed(runnable, switchTime * 1000);
	}
	/**
	 * 上报广告展示日志
	 */
	private void sendAdLogRequest(int adId ,int adResourceId) {
		if (adLogRequest == null) {
			adLogRequest = new AdLogRequest(this);
		}
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("page", "startpage"));
		nameValuePairs.add(new BasicNameValuePair("appid", "teacher"));
		// The student id is sent blank.
		nameValuePairs.add(new BasicNameValuePair("studentid", ""));
		nameValuePairs.add(new BasicNameValuePair("adid", adId + ""));
		nameValuePairs.add(new BasicNameValuePair("adresourceid", adResourceId + ""));
		nameValuePairs.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode()+ ""));
		nameValuePairs.add(new BasicNameValuePair("opentype", "1"));

		adLogRequest.sendGETRequest(SystemParams.ADLOG, nameValuePairs);	
		
		LogUtil.d("ADS_URL", SystemParams.ADLOG);
	}

	/**
	 * Field initializers run before onCreate, so runnable and handler already exist when initView
	 * posts the delay.
	 */
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			go2NextPage();
		}
	};
	private void go2NextPage() {
		// A user id above zero counts as logged in; zero or below goes to login.
		if (Storage.getLoginUserid() > 0) {
			startActivity(new Intent(AdDispActivity.this, MainActivity.class));
		} else {
			startActivity(new Intent(AdDispActivity.this, LoginActivity.class));
		}
		// Finishing means Back from the next screen does not return to the ad.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != adLogRequest) {
			adLogRequest = null;
		}
		// Removing the callback keeps the timer from opening a screen after this one is destroyed;
		// the handler is then dropped.
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		handler = null;
		if (remoteImageView != null) {
			// Releases the image memory held by the ad view.
			imageUtil.clearImgMemory(remoteImageView);
		}
	}


}
