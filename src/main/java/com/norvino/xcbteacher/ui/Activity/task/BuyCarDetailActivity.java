/*
 * Shows the detail page of one car-purchase task and lets a logged-in teacher recommend students
 * to it or share it. onCreate reads the "id" extra, builds the views, then asks
 * DiscoveryRequestManager for the task. The listener either puts the error layout into its error
 * state or fills the banner, titles, money, dates, product fields and share data. Scrolling the
 * app bar calls onOffsetChanged, which flips isShowToolbarTitle and rebuilds the options menu, so
 * onPrepareOptionsMenu shows the share action only while the bar is collapsed. The toolbar share
 * item and the share image both open the same option drawer, which initShareData fills after each
 * successful load.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.AHOptionUpdrawer;
import com.norvino.xcbteacher.common.view.taskcomm.TaskDetailFocusView;
import com.norvino.xcbteacher.mvp.main.view.LoginActivity;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.bean.discovery.TaskDetailBean;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BuyCarDetailActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    private TaskDetailFocusView mDdiscoveryDetailFocusView;
    private TextView mGivenMoney;
    private TextView mUsedDuration;
    private TextView mProductBrand;
    private TextView mProductCarTypeNm;
    private TextView mProductGrade;
    private TextView mProductPriceDuration;
    private ImageView mTryDriveBuyCarImg;
    private ImageView mTryDriveShare;
    private AHErrorLayout mErrorLayout;

    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Distance in pixels the app bar must scroll before it counts as collapsed; 0 means not yet
     * measured, and onOffsetChanged measures it on first use.
     */
    private int collapsingOffsite = 0;

    /**
     * Task id from the launching intent (null if the extra is missing); it is sent with the detail
     * request and with the recommend-student jump.
     */
    private String mActivityId;

    private AppBarLayout mAppBarLayout;
    private TextView mRecommendStudent;
    private RelativeLayout mSubTitleLayout;
    private TextView mCarTypeNm;
    /**
     * True while the bar is collapsed; onOffsetChanged writes it and onPrepareOptionsMenu reads it
     * to decide whether the share action shows.
     */
    private boolean isShowToolbarTitle = false;
    private AHOptionUpdrawer mOptionDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail_buycar);

        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("id");

        // initview must run before loadData, because loadData immediately uses mErrorLayout to
        // show the loading state.
        initview();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // 加载menu文件到 menu
        menuInflater.inflate(R.menu.menu_task_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Share is visible only when the bar is collapsed; favorite is hidden in both states.
        if (isShowToolbarTitle) {
            menu.findItem(R.id.action_share).setVisible(true);
            menu.findItem(R.id.action_favorite).setVisible(false);
        } else {
            menu.findItem(R.id.action_share).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The share item opens the drawer; every item, including this one, still goes on to the
        // default handling.
        if (item.getItemId() == R.id.action_share) {
            mOptionDrawer.setVisibility(View.VISIBLE);
            mOptionDrawer.openDrawer();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The focus banner turns only while the page is in the foreground and is stopped again in
        // onPause.
        if (mDdiscoveryDetailFocusView != null) {
            mDdiscoveryDetailFocusView.startTurning();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDdiscoveryDetailFocusView != null) {
            mDdiscoveryDetailFocusView.stopTurning();
        }
    }

    private void initview() {
        mErrorLayout = (AHErrorLayout) findViewById(R.id.error_status);
        // Tapping the error layout retries the whole detail request.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Replaces the default up icon that setDisplayHomeAsUpEnabled installs; the click listener
        // above handles navigation.
        mToolbar.setNavigationIcon(getResources().getDrawable(
                R.drawable.back_grey));

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mCollapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.textcolor04));
        // Only a starting value: onOffsetChanged overwrites the collapsed title colour on every
        // scroll.
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        mAppBarLayout.addOnOffsetChangedListener(this);

        mDdiscoveryDetailFocusView = (TaskDetailFocusView) findViewById(R.id.discover_detail_focus_bar_layout);

        mTryDriveBuyCarImg = (ImageView) findViewById(R.id.dicovery_trydive_buycar_img);

        // The image is as wide as the screen and 5/4 as tall, with the division done first: width
        // 1080 gives 270 × 5 = 1350, and 1082 also gives 1350 because the remainder is dropped.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                Storage.getScreenWidth(), Storage.getScreenWidth() / 4 * 5);
        lp.addRule(RelativeLayout.BELOW, R.id.discovery_buycar_layout);
        mTryDriveBuyCarImg.setLayoutParams(lp);


        mCarTypeNm = (TextView) findViewById(R.id.discovery_detail_title);
        mSubTitleLayout = (RelativeLayout) findViewById(R.id.discovery_layout_sub_title);

        mGivenMoney = (TextView) findViewById(R.id.discovery_money_buycar_given);
        mUsedDuration = (TextView) findViewById(R.id.discovery_detail_buycar_2);
        mProductBrand = (TextView) findViewById(R.id.dis_det_buycar_product_brand_value);
        mProductCarTypeNm = (TextView) findViewById(R.id.dis_det_buycar_product_cartype_value);
        mProductGrade = (TextView) findViewById(R.id.dis_det_buycar_product_cargrade_value);
        mProductPriceDuration = (TextView) findViewById(R.id.dis_det_buycar_product_carprice_duration_value);

        mRecommendStudent = (TextView) findViewById(R.id.task_recommend_student);
        // Starts in the same orange that enableRecommendStudent uses for the enabled state.
        mRecommendStudent.setBackgroundColor(Color.rgb(253, 99, 32));

        mRecommendStudent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-in users go to the student list for this task, typed "activity"; anyone
                // else is sent to the login screen instead.
                if (Storage.isLoginedUser()) {
                    ControlJumpPage.recommendStudentList(BuyCarDetailActivity.this,
                            "activity",
                            mActivityId);

                } else {
                    Intent intent = new Intent(BuyCarDetailActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        mOptionDrawer = (AHOptionUpdrawer) findViewById(R.id.option_drawer);

        mTryDriveShare = (ImageView) findViewById(R.id.discovery_detail_share);
        mTryDriveShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOptionDrawer.setVisibility(View.VISIBLE);
                mOptionDrawer.openDrawer();
            }
        });
    }

    private void loadData() {
        // Called both at start and on retry, so the loading state always covers the page until the
        // listener answers.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        DiscoveryRequestManager.getInstance().taskDetailPage(BuyCarDetailActivity.this,
                "activity",
                mActivityId, getBuyCarListener());
    }

    private UIDataListener<TaskDetailBean> getBuyCarListener() {
        return new UIDataListener<TaskDetailBean>() {

            @Override
            public void onDataChanged(TaskDetailBean data) {
                // The error layout is dismissed even when data is null, leaving the views as laid
                // out.
                mErrorLayout.dismiss();
                if (data != null) {
                    updateUiData(data);
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // Error state; a tap on it reruns loadData through the listener set in initview.
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            }

        };
    }

    private void updateUiData(TaskDetailBean buyCarBean) {
        // The task name becomes the collapsing-toolbar title, and the car type goes into the
        // subtitle view.
        mDdiscoveryDetailFocusView.setFocusData(buyCarBean.getFocuslist());

        String carTypeNm = buyCarBean.getName();
        String shareTitle = buyCarBean.getCarType();

        mCollapsingToolbarLayout.setTitle(carTypeNm);
        mCarTypeNm.setText(shareTitle);
        mTryDriveBuyCarImg.setImageDrawable(getResources().getDrawable(R.drawable.buycar_img_teacher));

        mGivenMoney.setText(getResources().getString(R.string.pay_money, buyCarBean.getMoney()));
        mUsedDuration.setText(getResources().getString(R.string.task_detail_activity_duration, buyCarBean.getDateDown(), buyCarBean.getDateUp()));

        mProductBrand.setText(buyCarBean.getProductBrand());
        mProductCarTypeNm.setText(buyCarBean.getProductCarType());
        mProductGrade.setText(buyCarBean.getProductCarClass());
        mProductPriceDuration.setText(buyCarBean.getProductPriceRange());

        String mIsFull = buyCarBean.getIsFull();
        int has_student = buyCarBean.getHasStudent();
        // Recommending is enabled only when isFull is exactly "N" and hasStudent is exactly 1; a
        // null isFull or hasStudent 0 disables it, for example.
        if ("N".equals(mIsFull) && 1 == has_student) {
            // 判断是否可推荐学生
            enableRecommendStudent(true);
        } else {
            enableRecommendStudent(false);
        }
        initShareData(buyCarBean);
    }

    /**
     * Switches the button between orange and enabled with the recommend label, and pale orange and
     * disabled with the no-student label.
     */
    private void enableRecommendStudent(boolean isEnabled) {
        if (isEnabled) {
            mRecommendStudent.setEnabled(true);
            mRecommendStudent.setBackgroundColor(Color.rgb(253, 99, 32));
            mRecommendStudent.setText(getResources().getString(R.string.task_recommend_student));
        } else {
            mRecommendStudent.setEnabled(false);
            mRecommendStudent.setBackgroundColor(Color.rgb(254, 169, 133));
            mRecommendStudent.setText(getResources().getString(R.string.task_recommend_no_student));
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Measured lazily because the heights are only known after layout; if they are still equal
        // or zero, the value stays 0 and is measured again on the next call.
        if (collapsingOffsite == 0) {
            collapsingOffsite = mCollapsingToolbarLayout.getHeight() - findViewById(R.id.toolbar).getHeight();
        }
        boolean wasShown = isShowToolbarTitle;
        // verticalOffset runs from 0 down to minus the scroll range; with a 600 px collapsing
        // layout and a 168 px toolbar, the threshold is 432, so an offset of -432 or lower counts
        // as collapsed.
        if (collapsingOffsite + verticalOffset <= 0) {
            isShowToolbarTitle = true;
            mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.textcolor04));
        } else {
            isShowToolbarTitle = false;
            // A fully transparent collapsed title keeps it hidden until the bar has actually
            // collapsed.
            mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.argb(0, 0, 0, 0));
        }
        Log.d("lhp", "isShowToolbarTitle:" + isShowToolbarTitle);
        // Only when the flag changed: the new menu lays the bar out again, which calls back here.
        if (isShowToolbarTitle != wasShown) {
            invalidateOptionsMenu();
        }
        // Colour 0 is fully transparent, so the expanded title never shows; the subtitle view
        // carries the text instead.
        mCollapsingToolbarLayout.setExpandedTitleColor(0);

    }

    /**
     * Builds the share link and hands it, with the title, explanation and icon, to both share
     * targets of the drawer.
     */
    private void initShareData(TaskDetailBean buyCarBean) {
        if (buyCarBean == null) {
            return;
        }
        String shareUrl = buyCarBean.getShareUrl();
        String share_product_title = buyCarBean.getName();
        String share_second_title = buyCarBean.getShareExplain();
        String mShareIconUrl = buyCarBean.getShareImgUrl();
        // 为分享链接添加参数
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        String str = String.valueOf(buyCarBean.getActivityId());
        // The activity id is passed through EncryptUtils before it goes into the link as "id".
        String encrpty = EncryptUtils.encrpty(str);

        urlParams.add(new BasicNameValuePair("id", encrpty));
        urlParams.add(new BasicNameValuePair(
                "fromappid",
                "teacher"));
        // The corpcode parameter is the encrypted corp code only when a user id above 0 is stored;
        // otherwise it is "0".
        String app_id = Storage.getLoginUserid() > 0 ? Storage.getLoginCorpcodeEncrpty() : "0";
        urlParams.add(new BasicNameValuePair("corpcode", app_id));
        // Adds id, fromappid=teacher and corpcode to the server-supplied share URL.
        shareUrl = StringUtil.urlBuilder(shareUrl, urlParams);

        shareFriendInfo(share_product_title, shareUrl, share_second_title, mShareIconUrl);
        shareCircleFriendInfo(share_product_title, shareUrl, share_second_title, mShareIconUrl);

    }

    public void shareFriendInfo(String title, String url, String second_title, String icon_url) {
        // Arguments go to the drawer as title, second title, url, for friends and Moments alike.
        mOptionDrawer.setShareFriendInfo(title, second_title, url, AHOptionUpdrawer.SHARE_TASK_BUYCAR, icon_url);
    }

    public void shareCircleFriendInfo(String title, String url, String second_title, String icon_url) {
        mOptionDrawer.setShareCircleFriendInfo(title, second_title, url, AHOptionUpdrawer.SHARE_TASK_BUYCAR, icon_url);
    }

}
