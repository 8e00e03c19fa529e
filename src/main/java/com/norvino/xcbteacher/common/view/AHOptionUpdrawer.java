/*
 * Bottom share drawer that adds two WeChat share icons and a cancel text to the parent drawer's
 * content area. A tap sends stored titles, texts, links and images to ThirdShareController for a
 * contact share or a moments share. Callers must first set a source constant and the matching
 * content fields, using setDataSource or one of the setShare...Info overloads. On tap, a switch on
 * that source picks the analytics counter, the image and the set of fields to send. The drawer
 * passes itself as the UMengListener, so a progress dialog and toasts track the share. The host
 * activity must forward its result, resume and destroy events through the ...UMShareAPI methods.
 */
package com.norvino.xcbteacher.common.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.third.ThirdShareController;
import com.norvino.xcbteacher.common.third.UMengListener;
import com.norvino.xcbteacher.util.LogUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

/**
 * 
 * 微信分享统一在这里实现
 * 
 */
public class AHOptionUpdrawer extends AHUpDrawer implements View.OnClickListener, UMengListener {
    /**
     * Accepted values of mShareSource. Any other value, including the unset 0, falls to the
     * default branch in both share methods, and nothing is shared.
     */
    public static final int SHARE_SOURCE_RED_PACKET = 1;
    public static final int SHARE_SOURCE_DRIVING_TABLOID = 2;	
    public static final int SHARE_SOURCE_HAPPY_STREAM = 3;
    public static final int SHARE_ACTIVE = 4;	
    public static final int SHARE_TASK_BUYCAR = 5;
    public static final int SHARE_TASK_TRYDRIVE = 6;
    public static final int SHARE_AD_URL = 8;
    
    private View optionLayout;
    private boolean isShowfs = true;
    private LinearLayout mOptionContainer;
    private ImageView mwechat;
    private ImageView mwechatFriends;
    static final String TAG = "AHOptionUpdrawer";
    /**
     * Contact-share fields, read by shareToWechat. The SHARE_ACTIVE moments branch also reads
     * them.
     */
    private String mContentTitle;
    private String mContent;
    private String mFriendContentUrl;
    private String mImageUrlLogo;
    private String mFriendImageUrl;
    
    /**
     * Moments-share fields, read by shareToWechatfriends and set only through
     * setShareCircleFriendInfo.
     */
    private String mCircleContentTitle;
    private String mCircleContent;
    private String mCircleFriendContentUrl;
    private String mCircleFriendImageUrl;
    private TextView mCancelView;
    private Context ctx;
    private ImageView mCancelLine;
    private TextView mTxtWechatfriends;
    private TextView mTxtWechat;
    /**
     * Every setter overwrites this value, so the last call wins for both buttons. For example,
     * setShareFriendInfo(..., 2) followed by setShareCircleFriendInfo(..., 5) leaves 5, so the
     * contact button also takes the buy-car branch.
     */
    private int mShareSource;
	/**
	 * Shown by onStart. Closed by onResult, onError, onCancel and onResumeForUMshareAPI.
	 */
	private ProgressDialog dialog;
    
    /**
     * The super constructor has already built the drawer and its content container, so
     * addOptionsView can add into it.
     */
    public AHOptionUpdrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        addOptionsView();
        dialog = new ProgressDialog(ctx);
    }
    public AHOptionUpdrawer(Context context) {
        super(context);
        this.ctx = context;
        addOptionsView();
    }
    
    /**
     * 设置分享的数据来源
     * @param shareSource 常量有段
     */
    public void setDataSource(int shareSource){
    	// Changes only the source. The content fields keep whatever the share setters last stored.
    	mShareSource = shareSource;
    }
    
    public String getImageUrlLogo() {
        return mImageUrlLogo;
    }
    
    public void setImageUrlLogo(String imageUrlLogo) {
        this.mImageUrlLogo = imageUrlLogo;
    }
    
    /**
     * This overload leaves mFriendImageUrl unchanged. Sources that build their image from that URL
     * then use the previous value, or null if no URL was ever set.
     */
    public void setShareFriendInfo(String content, 
            String contentTitle,String friendContentUrl, 
            int sourceCode){
        mContentTitle = contentTitle;   
        mContent = content;         
        mFriendContentUrl = friendContentUrl;
        mShareSource = sourceCode;
        LogUtil.d(TAG, "mContent:" + mContent + "mContentTitle:" + mContentTitle
                + " mContentUrl:" + mFriendContentUrl + " mShareSource:" + mShareSource);
    }
    
    public void setShareCircleFriendInfo(String content, 
            String contentTitle,String friendContentUrl, 
            int sourceCode){
        mCircleContentTitle = contentTitle;        
        mCircleFriendContentUrl = friendContentUrl;
        mCircleContent = content;
        mShareSource = sourceCode;
        LogUtil.d(TAG, "mContent:" + mCircleContent + "mContentTitle:" + mCircleContentTitle
                + " mContentUrl:" + mCircleFriendContentUrl + " mShareSource:" + mShareSource);
    }
    
    /**
     * The image URL stored here is what the tabloid, try-drive, buy-car and ad-URL branches wrap
     * in a UMImage.
     */
    public void setShareFriendInfo(String content, 
            String contentTitle,String friendContentUrl, 
            int sourceCode,String imageUrl){
        mContentTitle = contentTitle;   
        mContent = content;         
        mFriendContentUrl = friendContentUrl;
        mShareSource = sourceCode;
        mFriendImageUrl = imageUrl;
        LogUtil.d(TAG, "mContent:" + mContent + "mContentTitle:" + mContentTitle
                + " mContentUrl:" + mFriendContentUrl + " mShareSource:" + mShareSource);
    }
    
    /**
     * The circle image URL is read by the same four sources as the contact image, but from the
     * moments branch.
     */
    public void setShareCircleFriendInfo(String content, 
            String contentTitle,String friendContentUrl, 
            int sourceCode,String circleImageUrl){
        
        mCircleContentTitle = contentTitle;        
        mCircleFriendContentUrl = friendContentUrl;
        mCircleContent = content;
        mShareSource = sourceCode;
        mCircleFriendImageUrl = circleImageUrl;
        LogUtil.d(TAG, "mContent:" + mCircleContent + "mContentTitle:" + mCircleContentTitle
                + " mContentUrl:" + mCircleFriendContentUrl + " mShareSource:" + mShareSource);
    }
    
    private void addOptionsView() {
        // Hides the base drawer's own cancel button, because this layout supplies its own
        // canceloption view.
        setCancelButtonEnable(false);

        View drawer = View.inflate(context, R.layout.ah_options_up_drawer, null);
        // Places the inflated layout inside the base drawer's content container rather than
        // directly in this view.
        addDrawerChildView(drawer);

        optionLayout           = drawer.findViewById(R.id.optionLayout);
        mOptionContainer       = (LinearLayout) drawer.findViewById(R.id.option_container);
        mCancelLine            = (ImageView) drawer.findViewById(R.id.cancel_line);
        mTxtWechatfriends      = (TextView) drawer.findViewById(R.id.txtWechatfriends);
        mTxtWechat             = (TextView) drawer.findViewById(R.id.txtWechat);
        mwechat                = (ImageView) drawer.findViewById(R.id.share_wechat);
        mwechat.setOnClickListener(this);
        mwechatFriends         = (ImageView) drawer.findViewById(R.id.share_wechatfriends);
        mwechatFriends.setOnClickListener(this);
        mCancelView            = (TextView) drawer.findViewById(R.id.canceloption);
        // The cancel text goes to onClick, matches no share case, and so only closes the drawer.
        mCancelView.setOnClickListener(this);
        // 拦截点击，避免点击选项区域时关闭抽屉
        optionLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        
    }

    /**
     * Shares first, then closes the drawer if it is visible. super.onClick closes it again only
     * for the drawer_cancel id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.share_wechat: {
                    shareToWechat();
                    break;
                }
            case R.id.share_wechatfriends: {

                    shareToWechatfriends();
                    break;
                }
        }
        
        // isOpenDrawer only checks visibility. closeDrawer starts the close animation, and the
        // drawer's close listener hides the view when the animation ends.
        if(isOpenDrawer()){
            closeDrawer();
        }
        
        super.onClick(v);
    }
    
    /**
     * 微信好友分享
     */
    public void shareToWechat()
    {
    	// Each branch picks an image: the URL in mFriendImageUrl, a bundled drawable, or the head
    	// image URL from Storage. All but SHARE_ACTIVE and SHARE_AD_URL also record a counter
    	// event. The context must be an Activity, or the cast throws a ClassCastException.
    	switch (mShareSource){
	    	case SHARE_SOURCE_DRIVING_TABLOID:
	    		UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_分享_微信好友");
		    	ThirdShareController.getInstance().directShareToWX(
		    			(Activity) context, mContentTitle, mContent,
		    			new UMImage(context, mFriendImageUrl), mFriendContentUrl,
		    			this);
	    		break;
	    	case SHARE_SOURCE_RED_PACKET:
	    		UMengConstants.addUMengCount("v440_redPacket_main", "个人主页_红包_红包主页_红包详情页_分享_微信好友");
	    		ThirdShareController.getInstance().directShareToWX(
		    			(Activity) context, mContentTitle, mContent,
		    			new UMImage(context, R.drawable.share_img), mFriendContentUrl,
		    			this);
	    		break;
	    	case SHARE_SOURCE_HAPPY_STREAM: //微信
	    		UMengConstants.addUMengCount("v440_userHomePage", "个人主页_分享_微信好友");
	    		ThirdShareController.getInstance().directShareToWX(
		    			(Activity) context, mContentTitle, mContent,
		    			new UMImage(context, Storage.getHeadImageUrl()), mFriendContentUrl,
		    			this);
	    		break;
	    	case SHARE_TASK_TRYDRIVE : //微信
	    		UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_分享_微信好友");
	    		ThirdShareController.getInstance().directShareToWX(
		    			(Activity) context, mContentTitle, mContent,
		    			new UMImage(context, mFriendImageUrl), mFriendContentUrl,
		    			this);
	    		break;
	    	case SHARE_TASK_BUYCAR:
	    		UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_分享_微信好友");
	    	    ThirdShareController.getInstance().directShareToWX(
		    			(Activity) context, mContentTitle, mContent,
		    			new UMImage(context, mFriendImageUrl), mFriendContentUrl,
		    			this);
	    		break;
	    	case SHARE_ACTIVE:
	    	    ThirdShareController.getInstance().directShareToWX(
						(Activity) context, mContentTitle, mContent,
						new UMImage(context, R.drawable.share_active_icon), mFriendContentUrl,
						this);
	    		break;
	    		
	    	case SHARE_AD_URL:
	    	    ThirdShareController.getInstance().directShareToWX(
	                    (Activity) context, mContentTitle, mContent,
	                    new UMImage(context, mFriendImageUrl), mFriendContentUrl,
	                    this);
	            break;
	    	default:
	    	    break;
    	}
    }
    
    /**
     * 微信朋友圈分享
     */
    public void shareToWechatfriends()
    {
    	// Mirrors shareToWechat for moments sharing, using the mCircle fields and
    	// directShareToWXCircle with the same image choice and counter events per source.
    	switch (mShareSource){
	    	case SHARE_SOURCE_DRIVING_TABLOID:
	    		// 添加友盟计数
	    		UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_分享_朋友圈");
	    		ThirdShareController.getInstance().directShareToWXCircle(
		    			(Activity) context, mCircleContentTitle, mCircleContent,
		    			new UMImage(context, mCircleFriendImageUrl), mCircleFriendContentUrl,this);
	    		break;
	    	case SHARE_SOURCE_RED_PACKET:
	    		UMengConstants.addUMengCount("v440_redPacket_main", "个人主页_红包_红包主页_红包详情页_分享_朋友圈");
	    		ThirdShareController.getInstance().directShareToWXCircle(
		    			(Activity) context, mCircleContentTitle, mCircleContent,
		    			new UMImage(context, R.drawable.share_img), mCircleFriendContentUrl,this);
	    		break;
	    	case SHARE_SOURCE_HAPPY_STREAM:// 微信朋友圈
	    		UMengConstants.addUMengCount("v440_userHomePage", "个人主页_分享_朋友圈");
	    		ThirdShareController.getInstance().directShareToWXCircle(
		    			(Activity) context, mCircleContentTitle, mCircleContent,
		    			new UMImage(context, Storage.getHeadImageUrl()), mCircleFriendContentUrl,this);
	    		break;		    		
	    	case SHARE_TASK_TRYDRIVE : //朋友圈
	    		UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_分享_朋友圈");
	    		ThirdShareController.getInstance().directShareToWXCircle(
		    			(Activity) context, mCircleContentTitle, mCircleContent,
		    			new UMImage(context, mCircleFriendImageUrl), mCircleFriendContentUrl,this);
	    		break;
	    	case SHARE_TASK_BUYCAR: //朋友圈
	    		UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_分享_朋友圈");
	    	    ThirdShareController.getInstance().directShareToWXCircle(
		    			(Activity) context, mCircleContentTitle, mCircleContent,
		    			new UMImage(context, mCircleFriendImageUrl), mCircleFriendContentUrl,this);
	    		break;
	    	case SHARE_ACTIVE:
	    	    ThirdShareController.getInstance().directShareToWXCircle(
	    				(Activity) context, mContentTitle, mContent,
	    				new UMImage(context, R.drawable.share_active_icon), mFriendContentUrl,
	    				this);
	    		break;
	    		
	    	case SHARE_AD_URL:
	    	    ThirdShareController.getInstance().directShareToWXCircle(
		    			(Activity) context, mCircleContentTitle, mCircleContent,
		    			new UMImage(context, mCircleFriendImageUrl), mCircleFriendContentUrl,this);
	            break;
	            
	    	default:
	    	    break;
    	}
    }

	/**
	 * Fired when the share begins. It shows the progress dialog through the library helper.
	 */
	@Override
	public void onStart(SHARE_MEDIA platform) {
		SocializeUtils.safeShowDialog(dialog);	
	}
	@Override
	public void onResult(SHARE_MEDIA platform) {
		// The success toast appears only for the two WeChat platforms, but the dialog is closed
		// for any platform.
		if (SHARE_MEDIA.WEIXIN == platform
				|| platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			LogUtil.d(TAG, platform + " : onComplete ");
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		}
		SocializeUtils.safeCloseDialog(dialog);
	}
	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		// Any share error shows a failure toast and closes the progress dialog.
		Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		SocializeUtils.safeCloseDialog(dialog);
	}
	@Override
	public void onCancel(SHARE_MEDIA platform) {
		SocializeUtils.safeCloseDialog(dialog);
		Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
	}

	/**
	 * Hides the whole share option area, leaving any other drawer content visible.
	 */
	public void setPicDrawer(){
		optionLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Call from the host's onResume so the progress dialog does not stay up when no listener
	 * callback has closed it.
	 */
	public void onResumeForUMshareAPI(){
		SocializeUtils.safeCloseDialog(dialog);
	}
	/**
	 * Call from the host's onActivityResult so the share library can finish the share and call
	 * this listener.
	 */
	public void onActivityForResultForUMShareAPI(int requestCode, int resultCode, Intent data){
		UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Call from the host's onDestroy to release the share library's resources for this context.
	 */
	public void onDestroyForUMShareAPI(){
		 UMShareAPI.get(context).release();
	}
}
