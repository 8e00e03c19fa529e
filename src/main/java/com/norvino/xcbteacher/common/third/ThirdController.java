/*
 * Wraps one Umeng social service so the app can post a title, text, image and link directly to
 * WeChat chats or to WeChat Moments. Callers obtain the lazily built singleton through
 * getInstance; its constructor creates the service once with the SDK's toasts turned off. Each
 * public share method forwards to a private helper. The helper registers a WeChat handler for the
 * given activity, fills a content object, stores it as the service's current share media and
 * starts a direct share. The SDK's post callback is reduced to UMengListener.onComplete, which is
 * true only when the status is 200.
 */
package com.norvino.xcbteacher.common.third;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ThirdController
{
    /**
     * Created on the first getInstance call and never cleared here; the null check there has no
     * locking.
     */
    private static ThirdController instance;

    /**
     * Built once in the constructor and shared by both share helpers, so the most recent
     * setShareMedia call decides what the next directShare posts.
     */
    private UMSocialService socialService = null;

    /**
     * Passed as the descriptor when UMServiceFactory creates the social service.
     */
    public static final String DEFAULT_URL = "http://www.coachapp.example/login/";

    public static final String BUNDLE_OPENID = "uid";

    public static final String BUNDLE_OPENNAME = "userName";

    public static final String BUNDLE_ACCESS_TOKEN = "access_token";

    public static final String BUNDLE_EXPIRES = "expires";

    public static final String BUNDLE_PLANTFROM_ID = "plantfrom_id";

    public static final String BUNDLE_ACCESS_KEY = "access_key";

    public static final String BUNDLE_ACCESS_SECRET = "access_secret";

    /**
     * Callback contract with three outcomes (completed with a result flag, conflict, error code),
     * each naming the platform involved.
     */
    public interface UMengUploadTokenListener {

    	public abstract void onComplete(boolean result, SHARE_MEDIA platform);

    	public abstract void onConflict(SHARE_MEDIA platform);

    	public abstract void onError(int errorCode, SHARE_MEDIA platform);

    }

    /**
     * Private, so instances come only from getInstance; the service exists as soon as the object
     * does.
     */
    private ThirdController()
    {
        initSocialService();
    }

    /**
     * 初始化UMSocialService
     */
    private void initSocialService()
    {
        socialService = UMServiceFactory.getUMSocialService(DEFAULT_URL,
                RequestType.SOCIAL);
        // Suppresses the SDK's own toast messages for every share made through this service.
        socialService.getConfig().closeToast();
    }

    /**
     * @param activity
     * 				当前Activity
     * @param shareText
     *            分享内容
     */
    private void shareToWeixin(Activity activity, String title,
            String shareText, UMImage shareImage, String shareUrl,
            final UMengListener listener)
    {
        // 微信直接分享
        UMWXHandler wxHandler = new UMWXHandler(activity,
                "YOUR_WEIXIN_APP_ID");
        // A new handler is created and registered with the SDK on every call, before the share
        // starts.
        wxHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // Only non-empty title, text and URL are applied; a null or "" argument leaves that field
        // of the content unset.
        if(!TextUtils.isEmpty(title)) {
        	weixinContent.setTitle(title);
        }
        if(!TextUtils.isEmpty(shareText)) {
        	weixinContent.setShareContent(shareText);
        }
        if(!TextUtils.isEmpty(shareUrl)) {
        	weixinContent.setTargetUrl(shareUrl);
        }
        // The image is set whatever was passed, including null.
        weixinContent.setShareImage(shareImage);
        socialService.setShareMedia(weixinContent);
        socialService.directShare(activity, SHARE_MEDIA.WEIXIN,
                new SocializeListeners.SnsPostListener()
                {

                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int status,
                            SocializeEntity entity)
                    {
                        // The listener is optional; with null the share still runs and its result
                        // is dropped.
                        if (listener == null)
                        {
                            return;
                        }
                        // Status 200 maps to true; any other status reports false for the same
                        // platform.
                        if (status == 200)
                        {
                            listener.onComplete(true, platform);
                        } else
                        {
                            listener.onComplete(false, platform);
                        }

                    }
                });

    }

    private void shareToWeixinCircle(Activity activity, String title,
            String shareText, UMImage shareImage, String shareUrl,
            final UMengListener listener)
    {
        // 微信朋友圈直接分享
        UMWXHandler wxCircleHandler = new UMWXHandler(activity,
                "YOUR_WEIXIN_APP_ID");
        // Marking the handler for Moments is the only setup step that differs from shareToWeixin;
        // the content rules and result mapping are the same.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        CircleShareContent CircleshareContent = new CircleShareContent();
        if(!TextUtils.isEmpty(title)) {
            CircleshareContent.setTitle(title);
        }
        if(!TextUtils.isEmpty(shareText)) {
            CircleshareContent.setShareContent(shareText);
        }
        if(!TextUtils.isEmpty(shareUrl)) {
        	CircleshareContent.setTargetUrl(shareUrl);
        }
        CircleshareContent.setShareImage(shareImage);
        // Replaces whatever content an earlier share left on the shared service.
        socialService.setShareMedia(CircleshareContent);
        socialService.directShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE,
                new SocializeListeners.SnsPostListener()
                {

                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int status,
                            SocializeEntity entity)
                    {
                        if (listener == null)
                        {
                            return;
                        }
                        if (status == 200)
                        {
                            listener.onComplete(true, platform);
                        } else
                        {
                            listener.onComplete(false, platform);
                        }


                    }
                });
    }

    /**
     * 获取单例
     * 
     * @return ThirdController
     */
    public static ThirdController getInstance()
    {
        // Check-then-create: the first caller builds the instance, and later calls return the same
        // object.
        if (instance == null)
        {
            instance = new ThirdController();
        }

        return instance;
    }


    /**
     * 微信分享
     *
     * @param activity
     * @param title
     *            标题
     * @param shareText
     *            分享内容
     * @param shareImage
     *            分享图片
     * @param shareUrl
     *            分享URL
     * @param listener
     */
    public void directShareToWX(Activity activity, String title,
            String shareText, UMImage shareImage, String shareUrl, UMengListener listener)
    {
        // Pure pass-through to the private helper; the arguments are unchanged.
        shareToWeixin(activity, title, shareText, shareImage, shareUrl, listener);

    }

    /**
     * 微信朋友圈分享
     *
     * @param activity
     * @param title
     *            标题
     * @param shareText
     *            分享内容
     * @param shareImage
     *            分享图片
     * @param shareUrl
     *            分享URL
     * @param listener
     */
    public void directShareToWXCircle(Activity activity, String title,
            String shareText, UMImage shareImage, String shareUrl, UMengListener listener)
    {
        shareToWeixinCircle(activity, title, shareText, shareImage, shareUrl,
                listener);
    }

}
