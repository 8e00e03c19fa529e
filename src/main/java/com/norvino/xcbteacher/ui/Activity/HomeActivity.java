/*
 * Start-up screen that may show a start-page ad and then moves on. initViews schedules
 * skipRunnable after 3 s and requests the ad. On first use the runnable opens WelcomesActivity;
 * otherwise gotoNextPage opens MainActivity (with the launch extras) when a user id is stored, or
 * LoginActivity. The ad response reschedules the same runnable: after 3 s when there is no ad, or
 * after the ad's switch time with a per-second countdown in skipText. Tapping a shown ad logs it
 * and, for point type 2, opens a web page. onDestroy removes the pending runnable and cancels the
 * countdown.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.DataRequest.AdLogRequest;
import com.norvino.xcbteacher.ui.DataRequest.AdsLogsRequest;
import com.norvino.xcbteacher.ui.bean.AdsBean;
import com.norvino.xcbteacher.ui.bean.AdsBeanResource;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.SysUtils;
import com.norvino.xcbteacher.util.imageUtil;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;
import com.norvino.xcbteacher.volley_framwork.VolleyUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HomeActivity extends BaseActivity {
	/**
	 * Constant true, so in requestAds a null ad response always takes the branch that hides the ad
	 * views and waits 3 s.
	 */
	public static final boolean isShowIntroduction = true;
	
	TextView skipText;
	private RemoteImageView adImage;
	private LinearLayout adLayout;
	
	/**
	 * Every reschedule removes it before posting it again, so at most one navigation is pending
	 * through it.
	 */
	Runnable skipRunnable;
	AdsBean adsBean = new AdsBean();
	private ArrayList<AdsBeanResource> adResources = null;
	Handler handler = new Handler();
	private AdsLogsRequest adsLogsRequest = null;
	/**
	 * Seeded with the seconds to wait and decremented in each onTick to build the "n s" label.
	 */
	int countdownSeconds = 0;
	private CountDownTimer countDownTimer;
	/**
	 * init components and request ads
	 */
	private void initViews() {
		skipText = (TextView) findViewById(R.id.skip_text);
		adImage = (RemoteImageView) findViewById(R.id.adimage);
		adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		if(SysUtils.isFirstUseApp(this)) {
			skipRunnable = new Runnable() {
				
				@Override
				public void run() {
					startActivity(new Intent(HomeActivity.this, WelcomesActivity.class));
					finish();
				}
			};
			// Baseline 3000 ms delay, so the screen moves on even if the ad request never answers.
			handler.postDelayed(skipRunnable, 3000);
		} else {
			skipRunnable = new Runnable() {
				
				@Override
				public void run() {
					gotoNextPage();
				}
			};
			handler.postDelayed(skipRunnable, 3000);
		}
		
		
		requestAds();
		
		adLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Taps are ignored until showAd has stored the ad resources.
				if(adResources == null || adResources.isEmpty())
					return;
				AdsBeanResource adresource = adResources.get(0);
				// Logged before the type check, so every tap on a shown ad is reported, even when
				// no page opens.
				reportAdLog(adsBean.getAdid(),adresource.getSourceid());
					
				String type = "" + adresource.getPointtype();
				String typeurl = "" + adresource.getPointurl();
				Bundle bundle = new Bundle();
				Intent intent = null;
				bundle.putString("page", "startpage");
				
				// Only point type "2" navigates, opening HardcodeActivity as a web view of the
				// resource URL; "1" and any other type return without opening anything.
				if(type.equals("1")) {
					return;
				} else if(type.equals("2")) {
					bundle.putString("type", "webview");
					bundle.putString("url", typeurl);
					bundle.putString("ishardcode", "N");
					intent = new Intent(HomeActivity.this, HardcodeActivity.class);
				} else {
					return;
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	private AdLogRequest adLogRequest = null;
	/**
	 *上报广告
	 */
	final void reportAdLog(int adid,int adresourceid){
		if(adLogRequest == null)
			adLogRequest = new AdLogRequest(HomeActivity.this);
		List<BasicNameValuePair> sendData = new LinkedList<BasicNameValuePair>();
		sendData.add(new BasicNameValuePair("page", "startpage"));
		sendData.add(new BasicNameValuePair("appid", "teacher"));
		// Sent empty; opentype is always 1, for both the load report and the tap report.
		sendData.add(new BasicNameValuePair("studentid", ""));
		sendData.add(new BasicNameValuePair("adid", adid+""));
		sendData.add(new BasicNameValuePair("adresourceid", adresourceid+""));
		sendData.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));
		sendData.add(new BasicNameValuePair("opentype", 1 + ""));
		adLogRequest.sendGETRequest(SystemParams.ADLOG, sendData);
		LogUtil.d("ADS_URL", SystemParams.ADLOG);
	}
	
	/**
	 * 跳转到下一个界面
	 */
	final void gotoNextPage() {
		// Pending Volley requests for this activity are cancelled before leaving.
		VolleyUtil.cancelAllRequest(this);
		Bundle bundle = getIntent().getExtras();
		long userid = Storage.getLoginUserid();
		Intent intent;
		// A stored user id above 0 leads to MainActivity; only that path forwards the launch
		// extras.
		if(userid > 0) {
			intent = new Intent(HomeActivity.this, MainActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}			
			startActivity(intent);
		} else {
			intent = new Intent(HomeActivity.this, LoginActivity.class);
			
			startActivity(intent);
		}
		finish();
	}
	
	private void requestAds() {
		if(adsLogsRequest == null) {
			adsLogsRequest = new AdsLogsRequest(this);
			adsLogsRequest.setUiDataListener(new UIDataListener<AdsBean>() {

				@Override
				public void onDataChanged(AdsBean data, boolean status,
						String message) {
					// A null payload means no ad; the status flag is not consulted.
					if(data == null){
						if(!isShowIntroduction){
							String skipString = "" + 3 + " s 跳过";
							skipText.setText(skipString);
							countdownSeconds = 3;
							skipText.setVisibility(View.VISIBLE);
							
							handler.removeCallbacks(skipRunnable);
							handler.postDelayed(skipRunnable, 3000);
							
							countDownTimer = new CountDownTimer(3000, 1000) {
								@Override
								public void onTick(long millisUntilFinished) {
									
									// CountDownTimer calls onTick once right away, so the
									// pre-decrement shows 2 first when starting from 3.
									String skipString = "" + --countdownSeconds + " s 跳过";
									skipText.setText(skipString);
								}
								
								@Override
								public void onFinish() {
								}
							}.start();
						}else{
							adLayout.setVisibility(View.GONE);
							adImage.setVisibility(View.GONE);
							//不显示广告,3秒后跳转
							handler.removeCallbacks(skipRunnable);
							handler.postDelayed(skipRunnable, 3000);
						}
						
					}else{
						adsBean = data;
						showAd();
					}
				}
			});
		}
		WindowManager windowManager = getWindowManager();
		// The display's pixel width and height are sent as request parameters.
		int screenWith = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		List<BasicNameValuePair> sendData = new LinkedList<BasicNameValuePair>();
		sendData.add(new BasicNameValuePair("page", "startpage"));
		sendData.add(new BasicNameValuePair("appid", "teacher"));
		sendData.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode()+""));
		sendData.add(new BasicNameValuePair("screenheight", screenHeight+""));
		sendData.add(new BasicNameValuePair("screenwidth", screenWith+""));
		adsLogsRequest.sendGETRequest(SystemParams.GETRESOURCELISTBYPAGE, sendData);
	}
	

	/**
	 * 展示广告
	 */
	final void showAd(){
		
		// With no resources the ad views are hidden and the 3 s runnable from initViews stays in
		// place.
		if(adsBean != null && adsBean.getAdsBeanResources().size() > 0){
			adLayout.setVisibility(View.VISIBLE);
			adImage.setVisibility(View.VISIBLE);
			AdsBeanResource adsBeanResource = adsBean.getAdsBeanResources().get(0);
			// Copy kept for the tap handler, which reads its first entry.
			adResources = new ArrayList<AdsBeanResource>(adsBean.getAdsBeanResources());
			String imageURL = adsBeanResource.getSourceurl();
			final int adid = adsBean.getAdid();
			final int adresourceid = adsBeanResource.getSourceid();
			
			adImage.setImageUrl(imageURL);
			// The load report is sent only when the image loaded without an error string.
			adImage.setLoadImageCompleted(new RemoteImageView.LoadImageCompleted() {
				
				@Override
				public void loadCompleted(String errorString) {
					if(errorString == null){
						reportAdLog(adid,adresourceid);
					}
				}
			});
			
			final int switchTime = adsBean.getSwitchtime();
			
			countdownSeconds = switchTime;
			handler.removeCallbacks(skipRunnable);
			// switchtime is in seconds: 5 posts navigation after 5000 ms, and the first tick shows
			// "4 s".
			handler.postDelayed(skipRunnable, switchTime * 1000);
			countDownTimer = new CountDownTimer(switchTime * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					String skipString = "" + --countdownSeconds + " s 跳过";
					skipText.setText(skipString);
				}
				
				@Override
				public void onFinish() {
				}
			}.start();
		}else{
			adLayout.setVisibility(View.GONE);
			adImage.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_layout);
		
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d("devuser", "destory bmp!");
		// Prevents a pending navigation from starting another activity after this one is
		// destroyed.
		handler.removeCallbacks(skipRunnable);
		if(countDownTimer != null)
			countDownTimer.cancel();
		if(adResources != null){
			adResources.clear();
			adResources = null;
		}
		adsBean = null;
		if(adsLogsRequest != null){
			adsLogsRequest = null;
		}
		
		if(adImage != null)
			imageUtil.clearImgMemory(adImage);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
