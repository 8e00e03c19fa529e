/*
 * Splash screen that shows an opening ad and then moves on to the introduction, main or login
 * screen. initData asks the presenter for ad data. The view callbacks show the first ad, fire
 * impression trackers and schedule the shared runnable, which calls go2NextPage after 3 seconds.
 * When the ad image finishes loading, that pending jump is cancelled and replaced by a per-second
 * countdown on the skip button, which ends by posting the same runnable. Tapping the ad hands it
 * to ControlJumpPage and sets isClick; this stops the timed jump and makes onResume leave the
 * splash on return.
 */
package com.norvino.xcbteacher.mvp.main.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.IntroductionActivity;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import com.norvino.xcbteacher.common.bean.AdsVersionBean;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.mvp.main.presenter.HomeActivityPresenterImpl;
import com.norvino.xcbteacher.mvp.main.presenter.IHomeActivityPresenter;
import com.norvino.xcbteacher.ui.bean.AdsBeanResource;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.ScreenUtils;
import com.norvino.xcbteacher.util.SysUtils;
import com.norvino.xcbteacher.util.imageUtil;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements IHomeActivityView {
    private TextView txtPass;//跳过
    private RemoteImageView imgAds;//广告图片
    private LinearLayout layoutPass;//包含跳过和吧啦吧啦
    private TextView txtAdsTip;
    private IHomeActivityPresenter mPresenter;


    /**
     * Shared by the 3-second fallback and the end of the countdown; it does nothing once the ad
     * has been tapped.
     */
    private Runnable runnable;//执行跳转的线程
    private String adsType;


    private ArrayList<AdsBeanResource> adsBeanResources = null;
    /**
     * Carries every scheduled jump and countdown tick, so removeCallbacksAndMessages(null) on it
     * stops both.
     */
    private Handler handler = new Handler();
    private Handler counttime = new Handler();
    /**
     * Set when the ad is tapped; from then on the timed runnable skips navigation and onResume
     * performs it instead.
     */
    boolean isClick = false;//判断广告是否被点击
    /**
     * Seconds left on the skip countdown, decremented by the countdown runnable.
     */
    private int count = 0;//跳过计时时间

    public static final boolean isShowIntroduction = true;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.splash);
        adsType = "startpage";
        mPresenter = new HomeActivityPresenterImpl(this);
    }

    private void initConfig() {
        ScreenUtils.setScreenValue(this);
    }


    @Override
    protected void initView() {
        txtPass = (TextView) this.findViewById(R.id.tv_pass);
        imgAds = (RemoteImageView) this.findViewById(R.id.reimg_ads);
        layoutPass = (LinearLayout) this.findViewById(R.id.layout_pass);
        txtAdsTip = (TextView) this.findViewById(R.id.txt_ads_tip);
        boolean isShowIntroduction = SysUtils.isFirstUseApp(HomeActivity.this);
        initConfig();
        if (isShowIntroduction) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (!isClick)//防止重复执行go2Next方法(点击广告时已执行该方法)
                    {
                        go2NextPage();
                    }
                }
            };
        }else {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (!isClick)//防止重复执行go2Next方法(点击广告时已执行该方法)
                    {
                        go2NextPage();
                    }
                }
            };
        }

        layoutPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // 同时取消跳转和倒计时，避免倒计时结束后再次跳转
               handler.removeCallbacksAndMessages(null);
               go2NextPage();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from the ad's target page, isClick has already kept the timed jump from
        // navigating, so navigation happens here.
        if (isClick) {
            go2NextPage();
        }
    }

    @Override
    protected void initData() {
        mPresenter.getAdsData(HomeActivity.this,adsType);
    }

    /**
     * On first use, the current version code is stored and the introduction opens. Otherwise a
     * positive saved user id leads to MainActivity with this Intent's extras copied over, and any
     * other id leads to LoginActivity. The splash finishes in every case.
     */
    private void go2NextPage() {//启动主程序或引导页
        if (SysUtils.isFirstUseApp(this)) {
            //初次打开应用界面
            Storage.setLocalVersion(SysUtils.getVersionCode());
            startActivity(new Intent(this, IntroductionActivity.class));
        } else {
            Bundle extrasbundle = getIntent().getExtras();
            if (Storage.getLoginUserid() > 0) {
                Intent intent = new Intent(this, MainActivity.class);
                if (extrasbundle != null) {
                    intent.putExtras(extrasbundle);
                }
                startActivity(intent);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
        finish();
    }


    private void showAds(final AdsVersionBean adsBean) {
        // A null bean, a null list or an empty list all hide the ad, the skip button and the tip.
        // Navigation is then left to the runnable the caller posts after this returns.
        if (adsBean == null || adsBean.getAdList() == null || adsBean.getAdList().size() <= 0) {
            layoutPass.setVisibility(View.GONE);
            imgAds.setVisibility(View.GONE);
            txtAdsTip.setVisibility(View.GONE);
            return;
        }
        //显示广告
        imgAds.setVisibility(View.VISIBLE);
        // Only the first ad in the list is displayed, even though impressions are reported for all
        // of them.
        final AdVersionItemBean adsBeanResource = adsBean.getAdList().get(0);
        String imgUrl = adsBeanResource.getSourceurl();
        //根据高大不同的手机，广告条和广告图都有所不同，故开屏页面也需要有所区分
        hideImageAdsBottom(adsBeanResource.getType());
        //加载广告图片
        imgAds.setImageUrl(imgUrl);
        imgAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.jumpAdsPage(HomeActivity.this, adsBeanResource);
                if (adsBeanResource.getClicktrackers() != null && adsBeanResource.getClicktrackers().size() > 0) {
                    for (String tracker : adsBeanResource.getClicktrackers()) {
                        // Each tracker has __CLICK_ID__ replaced by the ad id and is sent as a
                        // GET; with ad id 17, a tracker ending in id=__CLICK_ID__ becomes id=17.
                        String clickUrl = tracker.replace("__CLICK_ID__", "" + adsBeanResource.getAdid());
                        CommonRequestManagement.getInstance().uploadGet(HomeActivity.this, clickUrl);
                    }
                }
                isClick = true;
            }
        });

        imgAds.setLoadImageCompleted(new RemoteImageView.LoadImageCompletedListener() {
            @Override
            public void onLoadCompleted(Bitmap bitmap) {
                // showtime is the countdown length in seconds and defaults to 3 when empty;
                // Integer.valueOf throws on non-numeric text.
                String countstr = adsBean.getShowtime();
                int time = 3;
                if (!TextUtils.isEmpty(countstr)) {
                    time = Integer.valueOf(countstr);
                }

                //跳过显示
                count = time;
                // Cancels the 3-second fallback if it has not fired yet, so the countdown alone
                // decides when to leave.
                handler.removeCallbacks(runnable);
                final Runnable countRunnable = new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.d("homeadstime", "" + count);
                        // With a showtime of 3, the first tick comes 1 s after loading and shows
                        // 3S, then 2S and 1S a second apart. The next tick finds count at 0 and
                        // posts runnable, about 4 s after the image loaded.
                        if (count > 0) {
                            txtPass.setText(count + "S");
                            count --;
                            handler.postDelayed(this, 1000);
                        } else {
                            handler.post(runnable);
                        }
                    }
                };
                layoutPass.setVisibility(View.VISIBLE);
                //启动计时器
                handler.postDelayed(countRunnable, 1000);
                txtAdsTip.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("devtrace", "destory bmp!");
        // Drops any pending jump or countdown tick so none fires into the finished activity.
        handler.removeCallbacksAndMessages(null);
        if (adsBeanResources != null) {
            adsBeanResources.clear();
            adsBeanResources = null;
        }
        if (imgAds != null) {
            imageUtil.clearImgMemory(imgAds);
        }

    }

    @Override
    public void onAdsDataSuccess(AdsVersionBean adsBean) {
        // Impression trackers fire for every ad in the list, with the same __CLICK_ID__
        // substitution as clicks, before the first ad is shown.
        if (adsBean != null) {
            ArrayList<AdVersionItemBean> adsList = adsBean.getAdList();

            if (adsList != null && adsList.size() > 0) {
                for (AdVersionItemBean itemAdsBean : adsList) {


                    if (itemAdsBean.getImptrackers() != null && itemAdsBean.getImptrackers().size() > 0) {
                        for (String tracker : itemAdsBean.getImptrackers()) {
                            String impUrl = tracker.replace("__CLICK_ID__", "" + itemAdsBean.getAdid());
                            CommonRequestManagement.getInstance().uploadGet(this, impUrl);
                        }
                    }
                }
            }

            showAds(adsBean);
        }
        // The fallback jump is scheduled whether or not there is an ad; a loaded image later
        // cancels it in favour of the countdown.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onAdsDataFailure(String errorMessage) {
        // An empty adsUrl means there is no cache key, so the cached response is read only when
        // the request returned one.
        if (!TextUtils.isEmpty(mPresenter.getAdsUrl())) {
            showAds(mPresenter.getCachedAdVersionBean(HomeActivity.this));
        } else {
            layoutPass.setVisibility(View.GONE);
            imgAds.setVisibility(View.GONE);
        }
        handler.postDelayed(runnable, 3000);
    }


    private void hideImageAdsBottom(int type) {
        // Type 1 ads get a zero bottom margin; other types keep whatever margin the layout sets.
        if (type == 1) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imgAds.getLayoutParams();
            param.bottomMargin = 0;
            imgAds.setLayoutParams(param);
        }
    }
}
