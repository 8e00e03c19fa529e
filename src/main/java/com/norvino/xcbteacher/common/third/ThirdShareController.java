/*
 * Shares a web link to a WeChat chat or to WeChat Moments through UMeng's ShareAction. A lazily
 * created singleton keeps the last UMWeb and the caller's UMengListener. One fixed UMShareListener
 * forwards every UMeng callback to whichever listener the most recent share call stored. Because
 * that field is shared, starting a second share before the first finishes redirects the first
 * share's later callbacks.
 */
package com.norvino.xcbteacher.common.third;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ThirdShareController {
    /**
     * Created on the first getInstance call; the null check has no locking, so calls are expected
     * from one thread.
     */
    private static ThirdShareController instance = null;
    private UMWeb web;
    private UMengListener mListener;

    /**
     * Each callback calls mListener unconditionally, so every share must be given a non-null
     * listener.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            mListener.onStart(platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            mListener.onResult(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            mListener.onError(platform, t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            mListener.onCancel(platform);
        }
    };


    private ThirdShareController() {
        initConfig();
    }

    public static ThirdShareController getInstance(){
        if(instance == null)
            instance = new ThirdShareController();
        return instance;
    }

    private void initConfig(){
    }

    //直接分享微信
    public void directShareToWX(Activity activity,String title,String description,UMImage image, String shareUrl, UMengListener listener){
        // Targets a single WeChat chat; directShareToWXCircle differs only in choosing Moments.
        doDirectShareToWX(activity,title,description,image,shareUrl, listener,SHARE_MEDIA.WEIXIN);
    }

    //直接分享朋友圈
    public void directShareToWXCircle(Activity activity,String title,String description,UMImage image, String shareUrl, UMengListener listener){
        doDirectShareToWX(activity,title,description,image,shareUrl, listener,SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void doDirectShareToWX(Activity activity,String title,String description,UMImage image, String shareUrl, UMengListener listener,SHARE_MEDIA media){

        // A fresh UMWeb per call carries the link, title, thumbnail and description as one shared
        // card.
        web = new UMWeb(shareUrl);
        web.setTitle(title);//标题

        web.setThumb(image);  //缩略图

        web.setDescription(description);//描述
        // The listener is stored before share() so that callbacks fired during or after the share
        // reach this caller.
        mListener = listener;
        new ShareAction(activity).withMedia(web)
                .setPlatform(media)
                .setCallback(shareListener).share();
    }

}
