/*
 * Shows one test-drive task. onCreate reads the task id from the Intent extra "id", builds the
 * views and requests the detail through DiscoveryRequestManager. The listener from
 * getBuyCarListener fills the header, the focus carousel, the car fields and the recommend button,
 * then hands a share URL to the option drawer. The app bar's scroll offset, reported to
 * onOffsetChanged, sets isShowToolbarTitle, which onPrepareOptionsMenu reads so the share action
 * shows only while the bar is collapsed. The toolbar share item and the header share image open
 * the same drawer, whose share content is set only after a successful load.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.AHOptionUpdrawer;
import com.norvino.xcbteacher.common.view.taskcomm.TaskDetailFocusView;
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

/**
 * Listens to its own AppBarLayout for offset changes; it registers itself in initview, so the
 * callback only starts once that layout is bound.
 */
public class TryDriveDetailActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    //任务详情标题
    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    private AppBarLayout mAppBarLayout;

    private ImageView mTryDriveBuyCarImg;

    private NestedScrollView mScrollview;

    private TextView mCarTypeNm;

    private TextView mActivityDuration;

    // 聚焦资讯
    private TaskDetailFocusView mDdiscoveryDetailFocusView;

    //试驾车信息

    private TextView mProductBrand;

    private TextView mProductCarTypeNm;

    private TextView mProductGrade;

    private TextView mProductPriceDuration;

    private TextView mChangeButton;

    private String mCarBrand;

    /**
     * Task id from the launching Intent; it is sent with every detail request and passed on to the
     * student list page, and stays null if the extra is absent.
     */
    private String mActivityId;

    private AHErrorLayout mErrorLayout;

    private AHOptionUpdrawer mOptionDrawer;

    private ImageView mTryDriveShare;

    /**
     * Pixels the app bar must scroll before it is fully collapsed; 0 means not measured yet, so
     * onOffsetChanged computes it lazily once the views have heights.
     */
    private int collapsingOffsite = 0;

    /**
     * True while the bar is collapsed; written by onOffsetChanged and read by
     * onPrepareOptionsMenu.
     */
    private boolean isShowToolbarTitle = false;

    private TextView mTxtCredit;

    private RelativeLayout mSubTitleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail_trydrive);
        // Read before initview and loadData because the first request already needs it.
        mActivityId = this.getIntent().getStringExtra("id");
        initview();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuinflater = getMenuInflater();
        menuinflater.inflate(R.menu.menu_task_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid  = item.getItemId();
        // The toolbar share action opens the same drawer as the header share image, making it
        // visible before opening it.
        if (itemid == R.id.action_share) {
            mOptionDrawer.setVisibility(View.VISIBLE);
            mOptionDrawer.openDrawer();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Share shows only in the collapsed state, when the header share image has scrolled out of
        // view; favorite is hidden in both branches.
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
    protected void onResume() {
        super.onResume();
        // The focus carousel rotates only while the activity is in the foreground; onPause stops
        // it again.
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

    @SuppressWarnings("deprecation")
    private void initview() {
        // Tapping the error layout retries the same request, which puts the layout back into its
        // loading state.
        mErrorLayout = (AHErrorLayout) this.findViewById(R.id.error_status);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 loadData();
            }
        });

        // The toolbar becomes the action bar first, so getSupportActionBar returns it and the
        // options menu inflates into it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // Up navigation behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_grey));

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        // These starting colors hold only until the first offset callback, which makes the
        // expanded title transparent and switches the collapsed title color.
        mCollapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.textcolor04));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        // This registration is what drives onOffsetChanged and, through it, the menu state.
        mAppBarLayout.addOnOffsetChangedListener(this);

        // 聚焦资讯
        mDdiscoveryDetailFocusView = (TaskDetailFocusView) findViewById(R.id.discover_detail_focus_bar_layout);
        // 试驾车
        mTryDriveBuyCarImg = (ImageView) findViewById(R.id.dicovery_trydive_img);
        // Forces the car image to a square as wide as the screen, e.g. 1080 by 1080 pixels on a
        // 1080-pixel-wide screen, placed below the trydrive header layout; it replaces whatever
        // params the layout XML gave the image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Storage.getScreenWidth(), Storage.getScreenWidth());
        params.addRule(RelativeLayout.BELOW, R.id.discovery_trydrive_layout);
        mTryDriveBuyCarImg.setLayoutParams(params);

        mScrollview = (NestedScrollView) findViewById(R.id.trydrive_detail_scrollview);

        // 活动标题与时长
        mCarTypeNm = (TextView) findViewById(R.id.discovery_detail_title);
        mSubTitleLayout = (RelativeLayout) findViewById(R.id.discovery_layout_sub_title);
        mActivityDuration = (TextView) findViewById(R.id.discovery_detail_trydrive_2);

        // 试驾车
        mProductBrand = (TextView) findViewById(R.id.dis_det_trydrive_product_brand_value);
        mProductCarTypeNm = (TextView) findViewById(R.id.dis_det_trydrive_product_cartype_value);
        mProductGrade = (TextView) findViewById(R.id.dis_det_trydrive_product_cargrade_value);
        mProductPriceDuration = (TextView) findViewById(R.id.dis_det_trydrive_product_carprice_duration_value);

        mChangeButton = (TextView) findViewById(R.id.task_trydirve_recommend_student_btn);
        // Starts in the enabled color before data arrives; updateUiData later sets the real state
        // through enableorderTryDrive.
        mChangeButton.setBackgroundColor(Color.rgb(253, 99, 32));
        mChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendStudent();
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
                                }
        );
    }

    /**
     * 跳转到试驾推荐同学页面
     */
    private void recommendStudent() {
        // 登录用户才可以跳转到学员列表页面
        if (Storage.isLoginedUser()) {
            // Passes the "trydrive" type and the task id so the list page works on this task; for
            // a guest the tap does nothing.
            ControlJumpPage.recommendStudentList(this, "trydrive", mActivityId);
        }
    }

    /**
     * Switches the recommend button between its active orange with the recommend text and a paler
     * orange with the no-student text; disabling it also keeps taps from reaching
     * recommendStudent.
     */
    private void enableorderTryDrive(boolean _orderEnable){
        if(_orderEnable){
            mChangeButton.setBackgroundColor(Color.rgb(253, 99, 32));
            mChangeButton.setText(this.getResources().getString(R.string.task_recommend_student));
            mChangeButton.setEnabled(true);
        }else {
            mChangeButton.setBackgroundColor(Color.rgb(254, 169, 133));
            mChangeButton.setText(this.getResources().getString(R.string.task_recommend_no_student));
            mChangeButton.setEnabled(false);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The loading state covers the page until the listener either dismisses it or switches it
        // to the error state.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // 网络请求
        DiscoveryRequestManager.getInstance().taskDetailPage(this, "trydrive", mActivityId, getBuyCarListener());
    }

    //UI处理
    private UIDataListener<TaskDetailBean> getBuyCarListener() {
        return new UIDataListener<TaskDetailBean>() {

            @Override
            public void onDataChanged(TaskDetailBean pageBean) {
                // Dismisses even for a null bean, in which case the views keep whatever they
                // showed before.
                mErrorLayout.dismiss();
                if (pageBean != null) {
                    updateUiData(pageBean);
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // Errors only switch the layout to its retry state; the code and message are not
                // shown.
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            }
        };
    }

    /**
     * Copies the bean into the views, then derives the button state and the share data; it is
     * called only from the success listener with a non-null bean.
     */
    private void updateUiData(TaskDetailBean taskDetailBean) {
        // 试驾车详情页面的共通信息
        String titleString = taskDetailBean.getName();
        String titleStringTrydrive = taskDetailBean.getCarType();
        // The task name becomes the collapsing title, while the car type fills the body heading.
        mCollapsingToolbarLayout.setTitle(titleString);
        mCarTypeNm.setText(titleStringTrydrive);

        // 聚焦资讯
        mDdiscoveryDetailFocusView.setFocusData(taskDetailBean.getFocuslist());

        // The duration string is filled from the bean's down date and up date, in that order.
        mActivityDuration.setText(this.getResources().getString(R.string.discovery_detail_activity_duration,
                taskDetailBean.getDateDown(), taskDetailBean.getDateUp()));

        // 试驾车
        mProductBrand.setText(taskDetailBean.getProductBrand());
        mProductCarTypeNm.setText(taskDetailBean.getProductCarType());
        mProductGrade.setText(taskDetailBean.getProductCarClass());
        mProductPriceDuration.setText(taskDetailBean.getProductPriceRange());
        mCarBrand = taskDetailBean.getProductBrand();

        // 设置试驾车图片
        mTryDriveBuyCarImg.setImageDrawable(getResources().getDrawable(R.drawable.trydrive_img_teacher));


        // The button is enabled only when isFull is exactly "N" and hasStudent is 1; for example
        // "N" with hasStudent 0, or "Y" or null with any hasStudent, disables it.
        int hasStudent = taskDetailBean.getHasStudent();
        boolean isNotFull = "N".equals(taskDetailBean.getIsFull());
        if (isNotFull && (1 == hasStudent)) {
            enableorderTryDrive(true);
        } else {
            enableorderTryDrive(false);
        }

        //设置分享数据
        initShareData(taskDetailBean);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Computed on the first callback; if the views are not laid out yet the difference can
        // come out as 0 and is computed again on the next callback.
        if (collapsingOffsite == 0) {
            collapsingOffsite = mCollapsingToolbarLayout.getHeight() - findViewById(R.id.toolbar).getHeight();
        }
        boolean wasShown = isShowToolbarTitle;
        // verticalOffset is 0 when fully expanded and grows negative while scrolling up, so the
        // sum reaches 0 at full collapse; e.g. a 600 px layout with a 150 px toolbar gives 450,
        // and offset -450 counts as collapsed while -449 stays expanded.
        if (collapsingOffsite + verticalOffset <= 0) {
            isShowToolbarTitle = true;
            mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.textcolor04));
        } else {
            isShowToolbarTitle = false;
            // A fully transparent collapsed title keeps the toolbar title hidden until the bar has
            // collapsed.
            mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.argb(0, 0, 0, 0));
        }
        // Re-runs onPrepareOptionsMenu so the share item follows isShowToolbarTitle, only when it
        // changed: the new menu lays the bar out again, which calls back here.
        if (isShowToolbarTitle != wasShown) {
            invalidateOptionsMenu();
        }
        // Set on every callback, so the title text is only ever visible in the collapsed toolbar.
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置分享数据
     */
    private void initShareData(TaskDetailBean _data) {
        // Without a bean the drawer keeps no share data.
        if (_data == null) {
            return;
        }
        String activityName = _data.getName();
        String subTitle = _data.getShareExplain();
        String imgUrl = _data.getShareImgUrl();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The activity id is encrypted before it goes into the query; corpcode carries the user's
        // encrypted corp code when the stored user id is above 0, and "0" otherwise.
        String strId = EncryptUtils.encrpty(String.valueOf(_data.getActivityId()));
        params.add(new BasicNameValuePair("id", strId));
        params.add(new BasicNameValuePair("fromappid", "teacher"));
        params.add(new BasicNameValuePair("corpcode", (Storage.getLoginUserid() > 0) ? Storage.getLoginCorpcodeEncrpty() : "0"));
        // StringUtil.urlBuilder combines the bean's share URL with the three parameters in the
        // order they were added.
        String shareUrl = StringUtil.urlBuilder(_data.getShareUrl(), params);
        // Both share targets get the same title, link, description and image.
        shareFriendInfo(activityName, shareUrl, subTitle, imgUrl);
        shareCircleFriendInfo(activityName, shareUrl, subTitle, imgUrl);
    }

    /**
     * 设置微信好友分享数据
     */
    public void shareFriendInfo(String activityName, String shareUrl, String subTitle, String imgUrl) {
        // The drawer takes the description before the URL, the reverse of this method's parameter
        // order.
        mOptionDrawer.setShareFriendInfo(activityName,subTitle,shareUrl,AHOptionUpdrawer.SHARE_TASK_TRYDRIVE,imgUrl);
    }

    /**
     * 设置分享微信朋友圈数据
     */
    public void shareCircleFriendInfo(String activityName, String shareUrl, String subTitle, String imgUrl) {
        // Same argument reordering as shareFriendInfo, for the circle target.
        mOptionDrawer.setShareCircleFriendInfo(activityName,subTitle,shareUrl,AHOptionUpdrawer.SHARE_TASK_TRYDRIVE,imgUrl);

    }
}
