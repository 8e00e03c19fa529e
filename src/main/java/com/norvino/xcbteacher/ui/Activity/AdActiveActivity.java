/*
 * Shows an ad activity's page in a web view, using the AdActivityBean passed as extra "adactive".
 * initView reads the extras, sets the title and configures the web view. initData then adds user
 * parameters to the bean's detail URL, loads it and asks for a share URL. initData relies on the
 * url and webView set in initView. When the share URL arrives, it goes to the option drawer for
 * both share targets, and each finished page load sends a view log tagged with the "pagename"
 * extra.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.AHOptionUpdrawer;
import com.norvino.xcbteacher.common.view.ProgressWebView;
import com.norvino.xcbteacher.ui.DataRequest.AdActiveLogRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetShareActiveUrlRequest;
import com.norvino.xcbteacher.ui.bean.AdActivityBean;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AdActiveActivity extends BaseActivity implements View.OnClickListener {

       
    private ImageView imgBack,imgShare;

    private AdActivityBean adActivityBean; 
    private String title,url;
    private AdActiveLogRequest adActiveLogRequest = null; 
    private GetShareActiveUrlRequest getShareActiveUrlRequest = null; 
    private String  sharecontent,sharetitle,pagename;
    private AHOptionUpdrawer mOptionDrawer;  
    
    private ProgressWebView webView; 
    
	@Override
	protected void initContentLayout() {
		super.initContentLayout();
		setContentView(R.layout.activity_ad_active);
	}

	@Override
	protected void initData() {
		super.initData();
			
		
			List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid",Storage.getLoginUserid()+""));
			nameValuePairs.add(new BasicNameValuePair("fromappid","teacher"));
			nameValuePairs.add(new BasicNameValuePair("phone",Storage.getTeacherPhone()));
			
	    	String urlActive = url + "?"+URLEncodedUtils.format(nameValuePairs,"UTF-8");
			LogUtil.d("haiping", urlActive);

			webView.loadUrl(urlActive);
			
			// The share URL request runs alongside the page load; the share info is only set if it
			// succeeds.
			getShareActiveUrl(); 

	}

	

	@Override
	protected void initView() {
         
		mOptionDrawer = (AHOptionUpdrawer) findViewById(R.id.option_drawer); 
	    webView = (ProgressWebView)findViewById(R.id.webView);

		
 		imgBack = (ImageView)findViewById(R.id.img_back);
 		imgShare = (ImageView)findViewById(R.id.img_share);

		
 		imgBack.setOnClickListener(this);
 		imgShare.setOnClickListener(this);
 		
		adActivityBean = (AdActivityBean) getIntent().getSerializableExtra("adactive");
		// Stored for the view log sent after each page load.
		pagename = getIntent().getStringExtra("pagename"); 
		
		// Title and url stay null unless the bean extra is present.
		if(adActivityBean!=null){
		
		   title = adActivityBean.getTitle(); 
		   url = adActivityBean.getDetailhtmlurl(); 
		
		}
			TextView txtTitle = (TextView) findViewById(R.id.txt_title);
			txtTitle.setText(title);

			sharecontent = getString(R.string.share_active_content);
			sharetitle = getString(R.string.share_active_title); 
			
	        
	        // The cache and DOM storage are enabled and JavaScript is switched on. Wide viewport
	        // plus overview mode fits the page to the screen width, and zoom is allowed.
	        webView.getSettings().setDefaultTextEncodingName("UTF-8");
	        webView.getSettings().setAppCacheEnabled(true);
	        webView.getSettings().setDomStorageEnabled(true);
	        webView.getSettings().setUseWideViewPort(true);
	        webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setLoadWithOverviewMode(true);
	        webView.getSettings().setBuiltInZoomControls(true);
	        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	        webView.setWebViewClient(new WebViewClient(){
		    @Override
			public void onPageFinished(WebView arg0, String arg1) {
				super.onPageFinished(arg0, arg1);
				
				
				
				// onPageFinished runs each time a page finishes loading, including links followed
				// inside the view, so one log request goes out per load.
				sendActiveLog();
			}
	    	
	    });
			
	   
	}
	
	private void sendActiveLog() {
		// No listener is attached, so the log response is ignored; the one instance is reused for
		// every page load.
		if (adActiveLogRequest == null) {
			adActiveLogRequest = new AdActiveLogRequest(this);
		}
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid",Storage.getLoginUserid()+""));
		nameValuePairs.add(new BasicNameValuePair("fromappid", "teacher"));
		nameValuePairs.add(new BasicNameValuePair("pagename", pagename));

		adActiveLogRequest.sendGETRequest(SystemParams.AD_ACTIVE_LOG, nameValuePairs);	
	}
	
	
	/** 获取分享活动的url关键字*/
	private void getShareActiveUrl(){
		if (getShareActiveUrlRequest == null) {
			getShareActiveUrlRequest = new GetShareActiveUrlRequest(this);
			getShareActiveUrlRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
				@Override
				public void onDataChanged(ResultCodeBean data) {
					// The URL is read from the request object; the data parameter is unused.
					String shareurl = getShareActiveUrlRequest.getShareurl();
					shareCircleFriendInfo(shareurl); 
					shareFriendInfo(shareurl); 

				}

				// Errors are ignored, so the drawer keeps no share info from this screen.
				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
				}
			});
		}
		
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("phone", Storage.getTeacherPhone()));
		nameValuePairs.add(new BasicNameValuePair("fromappid", "teacher"));
		getShareActiveUrlRequest.sendGETRequest(SystemParams.GET_SHARE_ACTIVE_URL, nameValuePairs);
	}
	
	
	/** 分享给朋友*/
	public void shareFriendInfo(String activeUrl) {
		LogUtil.d("WX", "WX   " + activeUrl);
		// The content and title come from string resources set in initView, so this must run after
		// initView.
		mOptionDrawer.setShareFriendInfo(sharecontent,sharetitle,activeUrl, AHOptionUpdrawer.SHARE_ACTIVE,"");  
	}
	
	/** 分享到朋友圈*/
	public void shareCircleFriendInfo(String activeUrl) {
		LogUtil.d("WX", "WXFriends   " + activeUrl);
		mOptionDrawer.setShareCircleFriendInfo(sharecontent,sharetitle,activeUrl,AHOptionUpdrawer.SHARE_ACTIVE,"");

	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.img_back:
			finish();
			break; 
		case R.id.img_share:
			// The drawer is made visible before it is opened.
			mOptionDrawer.setVisibility(View.VISIBLE);
			mOptionDrawer.openDrawer();
			break; 
		}
	}
}
