/*
 * Hosts a tabbed pager of expired activities and lets the user clear every expired entry of the
 * visible tab after confirming in a dialog. onCreate builds the adapter with its tab titles before
 * setupViews attaches it to the pager and both indicators. The page-change callback keeps
 * currentPage up to date. currentPage picks the dialog text, the request type and which fragment
 * reloads after a successful clear. Any open dialog is dismissed in onDestroy.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.norvino.viewindicator.TabPageIndicator;
import com.norvino.viewindicator.UnderlinePageIndicatorEx;
import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.Fragment.task.BaseDiscoveryFragment;
import com.norvino.xcbteacher.ui.adapter.task.OverDatedTaskAdapter;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

/**
 * 清空过期的任务
 */
public class OverDatedTaskListActivity extends AActivity implements ViewPager.OnPageChangeListener{

    private OverDatedTaskAdapter mContentAdapter;

    private ViewPager mPager;

    private TabPageIndicator mTabPageIndicator;

    private UnderlinePageIndicatorEx mUnderlinePageIndicator;

    private ImageView mBtnBack; //返回按钮
    private ImageView mBtnRecovery; //清空按钮

    private BaseDiscoveryFragment mCurrentFragment;

    private AlertDialog.Builder mBuilder = null;

    private AlertDialog mAlertDialog = null;

    /**
     * Index of the selected page, updated only by onPageSelected. It starts at 0 for the first
     * tab.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overdated_task_list);
    	// initData must run first because setupViews hands mContentAdapter to the pager.
    	initData();
        setupViews();
    }

    private void initData(){
        String[] titleArray = getResources().getStringArray(R.array.discover);
        mContentAdapter = new OverDatedTaskAdapter(getSupportFragmentManager());
        mContentAdapter.setTitleList(titleArray);
    }

    private void setupViews(){
        mPager = (ViewPager) findViewById(R.id.car_viewpager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        mUnderlinePageIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);
        mPager.setOffscreenPageLimit(0);
        mPager.addOnPageChangeListener(this);
        mPager.setAdapter(mContentAdapter); //设置viewpager的适配器
        mTabPageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setFades(false);//true：页面滑不动的时候，指示器就消失了
        // Page changes seen by the tab indicator are passed on to the underline indicator. The
        // activity receives them through addOnPageChangeListener above.
        mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);

        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        mBtnRecovery = (ImageView) findViewById(R.id.btn_recovery);
        mBtnRecovery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

               showRecoveryDialog();
            }
        });
    }

    private void showRecoveryDialog() {
        String msg;
        // Page 0 asks about clearing expired test-drive activities. Any other page asks about
        // car-purchase activities.
        if (currentPage == 0) {
            msg = "是否清空过期的试车活动";
        } else {
            msg = "是否清空过期的购车活动";
        }
        mBuilder = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request type is the reverse of the page index: page 0 sends 1 and
                        // any other page sends 0.
                        int type = currentPage == 0 ? 1 : 0;
                        DiscoveryRequestManager
                                .getInstance()
                                .removeAllOverDatedActivity(OverDatedTaskListActivity.this,type,removeAllActivityListener());
                    }
                })
                .setNegativeButton("取消",null);

        if (mBuilder != null) {
            // The shown dialog is kept so that onDestroy can dismiss it.
            mAlertDialog = mBuilder.show();
        }
    }

    private UIDataListener<ResultCodeBean> removeAllActivityListener() {
        return new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean data) {
                ToastUtils.showMessage(OverDatedTaskListActivity.this,data.getMsg());
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Picks the fragment at index currentPage from the fragment manager's list. If it
                // is a BaseDiscoveryFragment, it is reloaded so the cleared entries disappear.
                Fragment fragment = fragmentManager.getFragments().get(currentPage);
                if (fragment != null && fragment instanceof BaseDiscoveryFragment) {
                    BaseDiscoveryFragment baseFragment = (BaseDiscoveryFragment) fragment;
                    baseFragment.loadData();
                }
            }

            @Override
            public void onErrorHappened(int code, String errorMessage) {
                // On failure only the error is shown, and no page reloads.
                ToastUtils.showMessage(OverDatedTaskListActivity.this,errorMessage);
            }
        };
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // This is the only place currentPage changes, so the dialog and the request always follow
        // the selected tab.
        currentPage = position;
    }

    private void dismissDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        dismissDialog();
    }
}
