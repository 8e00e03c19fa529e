/*
 * Shows a closable, auto-playing image banner of ads taken from an AdsVersionBean. setAdsData
 * stores the data, sets the switch interval and calls initAdsView. initAdsView sends a GET to each
 * impression tracker, hands the items to the banner and shows the bar, or hides it when the list
 * is empty. Tapping an image opens the ad page through ControlJumpPage and sends the click
 * trackers. The close button hides the bar and sets mIsClose, which callers read through
 * getCloseCurrentAdsFlag. startTurning and stopTurning resume and pause auto-play.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import com.norvino.xcbteacher.common.bean.AdsVersionBean;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class AdsCommView extends RelativeLayout implements ViewPager.OnPageChangeListener, OnBannerListener {
    private Context mContext;

    private RelativeLayout mContainer;

    private Banner mBanner;

    private RelativeLayout mCloseLayout;

    private ImageView mClose;

    private String mPageType;

    private ArrayList<AdVersionItemBean> mItemList;
    //广告数据
    private AdsVersionBean mAdsVersionBean;
    // 是否关闭当前广告栏
    private boolean mIsClose = false;

    public AdsCommView(Context context) {
        super(context);
        init(context);
    }

    public AdsCommView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdsCommView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // When attachToRoot is true, inflate returns the root, so mContainer is this view itself.
        // Hiding mContainer therefore hides the whole control.
        mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ad_common_bar, this, true);
        mBanner = mContainer.findViewById(R.id.ads_carouse);

        mBanner.setImageLoader(new MyLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        //自动轮播
        mBanner.isAutoPlay(true);
        // The gravity is passed as a raw int to the banner library.
        mBanner.setIndicatorGravity(1);
        mBanner.setOnBannerListener(this);

        mCloseLayout = mContainer.findViewById(R.id.img_close_layout);
        mCloseLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The view is hidden first and the flag recorded after. Nothing in this class
                // clears the flag again except setCloseCurrentAds.
                hideAdsView();
                setCloseCurrentAds(true);
            }
        });
    }
    /**
     * 设置当前广告是否被手动关闭
     * @param isClose
     */
    public void setCloseCurrentAds(boolean isClose) {
        this.mIsClose = isClose;
    }

    public boolean getCloseCurrentAdsFlag() {
        return mIsClose;
    }

    //设置轮播时间
    private void setSwithTime(int switchTime) {
        if (mBanner != null) {
            // The interval is given in seconds and the banner expects milliseconds, so a
            // switchtime of 5 becomes 5000.
            mBanner.setDelayTime(switchTime * 1000);
        }
    }
    //设置是否展示广告
    public void setShowAds(boolean isShow) {
        if (isShow) {
            showAdsView();
        } else {
            hideAdsView();
        }
    }
    //传入解析的广告内容
    public void setAdsData(AdsVersionBean bean, String pageType) {
        // With a null bean, the previous data, page type and listener stay in place.
        if (bean == null) {
            return;
        }
        mPageType = pageType;
        mAdsVersionBean = bean;
        mItemList = bean.getAdList();
        // The interval is set before initAdsView starts the banner, so the first rotation already
        // uses it.
        setSwithTime(mAdsVersionBean.getSwitchtime());
        initAdsView();
        mBanner.setOnPageChangeListener(this);
    }

    /**
     * This reapplies the switch interval and resumes auto-play. It does nothing until setAdsData has supplied data.
     */
    public void startTurning() {
        // This guard keeps auto-play off until data exists.
        if (mAdsVersionBean != null) {
            setSwithTime(mAdsVersionBean.getSwitchtime());
            mBanner.startAutoPlay();
        }
    }

    public void stopTurning() {
        if (mBanner != null)
            mBanner.stopAutoPlay();
    }
    private void initAdsView() {
        if (mAdsVersionBean == null) {
            return;
        }
        ArrayList<AdVersionItemBean> itemList = mAdsVersionBean.getAdList();
        // A null or empty ad list hides the bar and skips both tracking and the banner.
        if (itemList == null || itemList.size() <= 0) {
            hideAdsView();
            return;
        }
        if (itemList != null && itemList.size() > 0) {
            // In each tracker URL the placeholder is replaced by the ad id. For example,
            // "...?c=__CLICK_ID__" with adid 42 becomes "...?c=42". Impressions are sent on every
            // setAdsData call that has items.
            String clickIdText = "__CLICK_ID__";
            for (AdVersionItemBean bean : itemList) {
                if (bean.getImptrackers() != null && bean.getImptrackers().size() > 0) {
                    List<String> trackers = bean.getImptrackers();
                    for (String url : trackers) {
                        String newUrl = url.replace(clickIdText, "" + bean.getAdid());
                        CommonRequestManagement.getInstance().uploadGet(getContext(), newUrl);
                    }
                }
            }
        }

        // The banner receives the beans themselves, and MyLoader casts each one back to
        // AdVersionItemBean to get its image URL.
        mBanner.setImages(itemList);
        mBanner.start();

        showAdsView();
    }
    //不展示广告
    public void hideAdsView() {
        // mContainer is this view, so this call alone already hides the control. The inner views
        // are hidden as well.
        mContainer.setVisibility(View.GONE);
        mBanner.setVisibility(View.GONE);
        mCloseLayout.setVisibility(View.GONE);
    }

    public boolean getVisible(){
        if(mContainer.getVisibility() == View.VISIBLE){
            return true;
        }else{
            return false;
        }
    }
    //展示广告
    public void showAdsView() {
        setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.VISIBLE);
        mBanner.setVisibility(View.VISIBLE);
        mCloseLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnBannerClick(int position) {
        // The banner position is used as an index into the bean list, so both must stay in the
        // same order.
        AdVersionItemBean bean = mAdsVersionBean.getAdList().get(position);
        ControlJumpPage.jumpAdsPage(mContext, bean);
        // 点击上报
        if (bean.getClicktrackers() != null && bean.getClicktrackers().size() > 0) {
            List<String> trackers = bean.getClicktrackers();
            String clickIdText = "__CLICK_ID__";
            for (String url : trackers) {
                String newUrl = url.replace(clickIdText, "" + bean.getAdid());
                CommonRequestManagement.getInstance().uploadGet(getContext(), newUrl);
            }
        }
    }

    /**
     * These page callbacks are registered in setAdsData but do nothing.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    // 广告设置
    private class MyLoader implements ImageLoaderInterface<RemoteImageView> {
        @Override
        public void displayImage(Context context, Object path, RemoteImageView imageView) {
            imageView.setDefaultImage(context.getResources().getDrawable(R.drawable.default_pic));
            // path is one of the AdVersionItemBean objects passed to setImages.
            AdVersionItemBean urlPath = (AdVersionItemBean) path;
            imageView.setImageUrl(urlPath.getSourceurl());
        }

        @Override
        public RemoteImageView createImageView(Context context) {
            RemoteImageView remoteImageView = new RemoteImageView(context);
            // FIT_XY stretches each ad image to fill the banner, ignoring its aspect ratio.
            remoteImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return remoteImageView;
        }
    }
}
