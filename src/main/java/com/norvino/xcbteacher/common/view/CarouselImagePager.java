/*
 * A ViewPager carousel of remote ad images from an AdsBean, with a CircleFlowIndicator that marks
 * the current page. setResourceList stores the data and calls showPicture. showPicture builds one
 * RemoteImageView per resource, installs an adapter over those views and adds a page listener. The
 * listener moves the indicator and sends an ad-log GET for each page shown. A Handler-posted
 * runnable advances one page every `time` milliseconds while flag is set. Attaching to the window
 * re-posts it and detaching removes it. Tapping an image opens AdWebViewActivity with that
 * resource's URL, ids, page type and title.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.Activity.AdWebViewActivity;
import com.norvino.xcbteacher.ui.DataRequest.AdLogRequest;
import com.norvino.xcbteacher.ui.bean.AdsBean;
import com.norvino.xcbteacher.ui.bean.AdsBeanResource;
import com.norvino.xcbteacher.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 图片轮播控件
 * 
 */
public class CarouselImagePager extends RelativeLayout {
    private Context mContext;
    private ViewPager viewpager;
    private CircleFlowIndicator indicator;
    private ArrayList<AdsBeanResource> resourcelist;
    private int count; // 图片数量
    private int currentItem = 0;
    /**
     * Whether auto-advance is on; the runnable checks it on every tick.
     */
    private boolean flag;
    /**
     * The auto-advance interval in milliseconds.
     */
    private long time;

    private Handler mHandler = new Handler();

    private RelativeLayout relativeLayout;// 图片控件布局

    private String adtype;

    private AdsBean adsBean;

    public CarouselImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        relativeLayout = (RelativeLayout) inflater.inflate(R.layout.layout_carouse_image, this, true);
        viewpager = (ViewPager) relativeLayout.findViewById(R.id.viewpager_jx);
        indicator = (CircleFlowIndicator) relativeLayout.findViewById(R.id.indicator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-advance resumes only when it is enabled and there is more than one image. Removing
        // first keeps two copies of the runnable from being queued.
        if (flag && count > 1) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops the runnable from firing while the view is off screen.
        mHandler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    /**
     * 资源列表
     * 
     * @param adsBean
     *            广告数据，包含轮播图片列表和切换时间
     * @param adtype
     *            广告页面类型
     * @param flag
     *            是否轮播
     */
    public void setResourceList(AdsBean adsBean, String adtype, boolean flag) {
        this.flag = flag; // 是否轮播的标志
        this.adtype = adtype;
        // Data is loaded only when auto-advance is on or adtype is the empty string; otherwise the
        // old data stays. adtype must not be null here.
        if (flag || adtype.equals("")) {
            this.adsBean = adsBean;
            this.resourcelist = adsBean.getAdsBeanResources();
            // switchtime is in seconds and is multiplied as an int before being widened to long,
            // so 3 gives 3000 ms.
            this.time = adsBean.getSwitchtime() * 1000;
            showPicture();
        }

        // When auto-advance is off, any pending tick is cancelled even if the data was not
        // reloaded.
        if (!flag) {
            mHandler.removeCallbacks(runnable);
        }
    }

    public void showPicture() {
        currentItem = 0;
        // resourcelist must already be set; setResourceList sets it before calling this method.
        count = resourcelist.size(); // 图片数量
        // With one image, or none, the indicator keeps whatever count it already had.
        if (count > 1) { // 设置标记控件
            indicator.setCount(count);
        }
        final ArrayList<View> imgs = new ArrayList<View>();
        for (int i = 0; i < count; i++) {

            RemoteImageView remoteImageView = new RemoteImageView(mContext);
            AdsBeanResource carouselResouceModel = resourcelist.get(i);
            remoteImageView.setImageUrl(carouselResouceModel.getSourceurl());
            remoteImageView.setDefaultImage(R.drawable.default_pic);
            remoteImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A final copy lets the click listener capture this loop's resource.
            final AdsBeanResource carouselResource = carouselResouceModel;

            remoteImageView.setOnClickListener(new OnClickListener() { // 广告点击

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, AdWebViewActivity.class);
                            intent.putExtra("url", carouselResource.getDetailurl()); // 地址
                            // The ad id is read from the adsBean field at click time, not when the
                            // view is built.
                            intent.putExtra("adid", adsBean.getAdid()); // 广告id
                            intent.putExtra("adresourceid", carouselResource.getSourceid());// 广告来源id
                            intent.putExtra("adtype", adtype);
                            intent.putExtra("title", carouselResource.getTitle());
                            mContext.startActivity(intent);
                        }
                    });

            imgs.add(remoteImageView);

        }

        // The adapter reuses the prebuilt views. instantiateItem adds the view for a position,
        // destroyItem removes it, and a page matches its key by identity.
        viewpager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imgs.get(position));
                return imgs.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imgs.get(position));
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogUtil.d("drivingads", "position= " + position);
                indicator.setCurrentIndex(position);
                // Every page change, manual or automatic, sends one log request for the resource
                // now shown.
                sendAdLogRequest(adsBean.getAdid(), resourcelist.get(position).getSourceid()); // 轮播发送日志
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // A single image never produces a page change, so its log is sent once here.
        if (count == 1) {
            sendAdLogRequest(adsBean.getAdid(), resourcelist.get(0).getSourceid());
        }

        if (count > 1) {
            // Page 0 is already showing, so the first tick moves to page 1.
            currentItem = 1;
            if (flag) {
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, time);
            }

        }

    }

    Runnable runnable = new Runnable() { // 轮播线程

        @Override
        public void run() {
            if (flag) {
                // With count 3, the ticks show pages 1 and 2. Then currentItem reaches 3, is reset
                // to 0, page 0 is shown without animation and currentItem becomes 1. The cycle is
                // 0,1,2,0,1,2.
                if (currentItem < count) {
                    viewpager.setCurrentItem(currentItem);
                    currentItem++;

                } else {
                    currentItem = 0;
                    viewpager.setCurrentItem(currentItem, false);
                    currentItem++;

                }
                // The runnable re-posts itself. It stops when flag is false or when
                // removeCallbacks is called.
                mHandler.postDelayed(this, time);
            }

        }
    };
    private AdLogRequest adLogRequest = null;

    /**
     * 发送广告日志请求
     * 
     * @param adId
     *            广告id
     * @param resourceId
     *            广告资源id
     */
    private void sendAdLogRequest(int adId, int resourceId) {
        // The request object is created on first use and reused for later logs.
        if (adLogRequest == null) {
            adLogRequest = new AdLogRequest(mContext);
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("page", adtype));
        params.add(new BasicNameValuePair("appid", "teacher"));
        // The logged-in user id is sent under the key "studentid".
        params.add(new BasicNameValuePair("studentid", Storage.getLoginUserid() + ""));
        params.add(new BasicNameValuePair("adid", adId + ""));
        params.add(new BasicNameValuePair("adresourceid", resourceId + ""));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));
        params.add(new BasicNameValuePair("opentype", "1"));

        adLogRequest.sendGETRequest(SystemParams.ADLOG, params);

        LogUtil.d("ADS_URL", SystemParams.ADLOG);
    }
}
