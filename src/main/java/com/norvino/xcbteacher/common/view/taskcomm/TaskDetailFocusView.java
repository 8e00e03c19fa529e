/*
 * Wraps a ConvenientBanner image carousel of FocusDataBean pages in a fixed-size custom layout.
 * Every constructor calls init, which inflates the layout into this view, hides its close button
 * and keeps references to the hint text and the banner. setFocusData stores the list, starts
 * auto-turning every SWITCH_TIME seconds and builds the pages with TaskNetworkImageHolderView. It
 * then shows the view, or hides it when the list is empty. startTurning and stopTurning pause and
 * resume the carousel, and startTurning only acts once data has been set.
 */
package com.norvino.xcbteacher.common.view.taskcomm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.ui.bean.discovery.FocusDataBean;

import java.util.ArrayList;

/** 
 * 任务焦点图
 */

public class TaskDetailFocusView extends RelativeLayout implements ViewPager.OnPageChangeListener,
        OnItemClickListener {

    private TextView mAdHint;

    private ConvenientBanner mBanner;

    /**
     * Counted in seconds; setSwithTime converts it to milliseconds.
     */
    private final int SWITCH_TIME = 5; // 切换间隔时间，单位为秒

    private Context mContext;

    private ArrayList<FocusDataBean> mItemList;

    /**
     * Holds this view itself, because inflate with attachToRoot true returns the root.
     */
    private RelativeLayout mContainer;//外部容器

    public TaskDetailFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TaskDetailFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskDetailFocusView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.task_focus_bar, this, true);
        // 容器宽为屏幕宽，高为屏幕宽的一半
        mContainer.setLayoutParams(new LayoutParams(Storage.getScreenWidth(),Storage.getScreenWidth()/2));
        
        //找到镶嵌界面
        mAdHint = (TextView)mContainer.findViewById(R.id.ad_hint);
        mBanner = (ConvenientBanner)mContainer.findViewById(R.id.ads_carouse);
        // The close button in the shared layout is never shown for this banner.
        mContainer.findViewById(R.id.img_close_layout).setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int screenWidth = Storage.getScreenWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
        // The height ignores the parent's specs. Integer division runs before the multiply, so a
        // width of 1080 gives 1080/4*3 = 810, and 1081 also gives 810.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth / 4 * 3, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setSwithTime(int time) {
        // 设置广告的切换速度
        if (mBanner != null) {
            // For example, 5 seconds becomes 5000 ms.
            mBanner.startTurning(time * 1000);
        }
    }

    /** 
     * 设置是否展示焦点图
     * @param isShow    true 展示;  false 不展示
     */
    public void setShowAds(boolean isShow) {
        if (isShow) {
            showAdsView();
        } else {
            hideAdsView();
        }
    }

    public void setFocusData(ArrayList<FocusDataBean> mItemList) {
        // A null list is ignored and earlier data and state stay as they were. An empty list still
        // starts turning and then hides the view.
        if (mItemList==null) {
            return;
        }
        this.mItemList = mItemList;
        // 设置广告的切换速度
        setSwithTime(SWITCH_TIME);

        // Turning is started before the pages exist, and the page listener is registered only
        // after they are built.
        initAdsView();

        mBanner.setOnPageChangeListener(this);
    }

    /** 
     * 开始滚动
     */
    public void startTurning() {
        // 开始滚动
        if (mItemList != null) {
            // Restarts turning only if setFocusData has stored a list at least once.
            setSwithTime(SWITCH_TIME);
        }
    }

    /** 
     * 停止滚动
     */
    public void stopTurning() {
        // 暂停滚动
        if (mBanner != null) {
            mBanner.stopTurning();
        }
    }

    /** 
     * 构造 焦点图
     */
    private void initAdsView() {
        if (mItemList==null) {
            return;
        }
        // The hint is hidden for any non-null list, including an empty one.
        mAdHint.setVisibility(View.GONE);
        if (mItemList != null && mItemList.size() > 0) {
            // The creator makes one holder per page, and the builder calls return the banner so
            // the indicator, alignment and click listener can be chained.
            mBanner.setPages(new CBViewHolderCreator<TaskNetworkImageHolderView>() {
                @Override
                public TaskNetworkImageHolderView createHolder() {
                    return new TaskNetworkImageHolderView();
                }
            }, mItemList).setPageIndicator(
                    new int[] { R.drawable.ic_page_indicator,
                            R.drawable.ic_page_indicator_focused }).setPageIndicatorAlign(
                    ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).setOnItemClickListener(this);
            showAdsView();
        } else {
            hideAdsView();
        }
    }

    public void hideAdsView() {
        //娶掉镶嵌界面的visible
        mContainer.setVisibility(View.GONE);
        mBanner.setVisibility(View.GONE);
    }

    public void showAdsView() {

        mContainer.setVisibility(View.VISIBLE);
        mBanner.setVisibility(View.VISIBLE);
    }

    /**
     *   实现OnPageChangeListener接口,监听滑动事件
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * 焦点图点击事件
     * @param position
     */
    @Override
    public void onItemClick(int position) {

    }

}
