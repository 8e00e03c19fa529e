/*
 * Shows the teacher's team home screen in one of four layouts, chosen by the level that the team
 * request returns, and lets the teacher create or join groups, open group management, view profits
 * and leave or disband a group. Loading starts in initView, and again after a push broadcast, a
 * retry tap on the error layout, a finished exit request or a return from a group screen. Each
 * load shows the loading state, then either hands the bean to initUiData or shows the network
 * error. initUiData picks one initViewLevel method, which shows its panel, looks up that panel's
 * views into shared fields and wires click handlers. The fields type, groupId, createdGroupId and
 * isApplyDisband carry state from the last load into later clicks, and the profit and group
 * management red dots read and write flags kept in Storage.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.common.view.message.BadgeViewForCount;
import com.norvino.xcbteacher.common.view.message.TextBadgeView;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.discovery.InvitedDisbandNumberBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupByFreeMan;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupByLevelBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupNumberBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupOneTwoBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupThreeMemberBean;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

/**
 * 团队首页
 */
public class TeamHomeActivity extends BaseActivity {

    /**
     * Request code for the group management screen; onActivityResult reloads the team data when
     * this code, or 200, comes back.
     */
    public final static int GROUP_MANAGEMENT_REQ_CODE = 100;

    /**xml控件布局**/
    //返回按钮,错误布局
    private ImageView mBackBtn;
    /**
     * Covers the page while loading or after a failed request; a tap on it calls loadData again,
     * and dismiss hides it once data arrives.
     */
    private AHErrorLayout mErrorLayout;
    private TextView mTaskName;
    /**
     * Leave or disband button. It is hidden on error and for level 0, enabled only while
     * isApplyDisband is 0, and its click handler is replaced on every successful load.
     */
    private ImageView mExitGroupBtn;

    /**
     * Root panels for levels 0 to 3; each initViewLevel method shows its own panel and hides the
     * other three, so only one is visible at a time.
     */
    private View mViewLevel0;
    private View mViewLevel1;
    private View mViewLevel2;
    private View mViewLevel3;

    /**
     * Level setups 1 to 3 reassign this and the following view fields to views inside their own
     * panel, so a field refers to the last panel that looked it up.
     */
    private TextView mName;//老师姓名
    private TextView mGroupNumbers;//老师管理的小组个数
    private RemoteImageView mTeacherHeaderImage;//老师头像地址
    private TextView mTryDrivePrice;//试驾奖励
    private TextView mBuyCarPrice;//买车奖励
    /**
     * Looked up by the level 1 or level 2 setup; profitMoneyHintRefresh, also called from
     * onActivityResult, draws the Storage profit flag on whichever one was found last.
     */
    private TextBadgeView mProfitBadgeView;//利润红点
    private RelativeLayout mProfitLayout;//利润布局
    private TextView mProfitMoney;//利润数字
    private RelativeLayout mGroupMangement;//小组管理
    private TextView mTeamLevelBtn;//创建小组按钮
    private TextView mTxtContribution;//我的贡献值
    private LinearLayout mRuleExplain;//游戏规则说明
    private TextBadgeView mLevel2badgeview;
    private TextBadgeView mLevel1badgeview;
    private TextView mParentGroupName;
    private TextView mRightgroupNumleve2;
    private Button mInvitedBtn;
    private View mInvitedBtnLayout;
    private BadgeViewForCount inVitedBtnBadgeView;
    private TextView mExplainBtn;
    private Button mCreateGroupBtn;





    /**
     * 该界面需要的数据
     */
    private int isApplyDisband = 0;             //当前老师是否申请解散小组  0: 否  1:申请解散
    /**
     * Id of the group this teacher created, 0 when there is none. It is copied from the level 1 or
     * 2 bean, set to 0 for level 3 and left unchanged for level 0; a non-zero value turns the exit
     * button into a disband request.
     */
    private int createdGroupId = 0;
    /**
     * Set to 0 by levels 0 and 1 and to 1 by level 2; level 3 leaves it as it was.
     */
    private int type;//区分创建小组的类型
    /**
     * Passed with type to the invite screen: 0 for level 0, taken from the bean for levels 1 and
     * 2, and left unchanged by level 3. Click handlers read it when tapped, not when they are
     * wired.
     */
    private int groupId;




    /**接收推送通知后刷新数据**/
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        // Only the push action registered in initContentLayout is handled. Page types 26 and 30
        // only reload, while 27, 31 and 32 first set the group management hint so the management
        // red dot shows after the reload. Any other page type, including the default 0 when the
        // extra is missing, is ignored.
        @Override
        public void onReceive (Context context, Intent intent) {
            if ("com.norvino.xcbteacher.msg.plyload.action".equals(intent.getAction())) {
                switch (intent.getIntExtra("pageType", 0)) {
                    case 26:
                    case 30:
                        loadData();
                        break;
                    case 27:
                        Storage.setGroupManagementHint(true);
                        loadData();
                        break;
                    case 31:
                        Storage.setGroupManagementHint(true);
                        loadData();
                        break;
                    case 32:
                        Storage.setGroupManagementHint(true);
                        loadData();
                        break;
                }
            }
        }
    };

    /**
     * Kept so dismissDialog can close the last exit or disband dialog in onDestroy; each
     * showDisbandDialog call replaces both fields.
     */
    private AlertDialog.Builder mBuilder = null;
    private AlertDialog mAlertDialog = null;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_team_home);
        // Registered before initView triggers the first load. The matching unregisterReceiver is
        // in onDestroy; without it the registered receiver would leak.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norvino.xcbteacher.msg.plyload.action");
        registerReceiver(mBroadcastReceiver, filter);//注册广播，接收到通知消息后刷新数据
    }

    @Override
    protected void initView() {
        mTaskName = (TextView) findViewById(R.id.task_name);
        mExitGroupBtn = (ImageView)findViewById(R.id.exit_group_btn);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.statusLayout);
        // A tap on the error or loading layout retries the whole load.
        mErrorLayout.setOnLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick (View v) {
                TeamHomeActivity.this.finish();
            }
        });

        mViewLevel0 = findViewById(R.id.team_home_freedom_man);
        mViewLevel1 = findViewById(R.id.team_home_level_one);
        mViewLevel2 = findViewById(R.id.team_home_level_two);
        mViewLevel3 = findViewById(R.id.team_home_level_three);
        // The level panels must be looked up before loading, because initUiData toggles their
        // visibility.
        loadData();
    }

    /**
     * 加载团队数据
     */
    private void loadData() {

        // Show the loading state first; the listener either dismisses it or switches it to the
        // network error.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        DiscoveryRequestManager.getInstance().taskGroupData(this, getTaskGroupByLevelListener());
    }

    /**
     * A new listener is made for each request. On success the exit button is made visible before
     * initUiData runs, so the level 0 setup can hide it again; on failure the button is hidden, so
     * no exit can be requested without data.
     */
    private UIDataListener<TaskGroupByLevelBean> getTaskGroupByLevelListener() {
        return new UIDataListener<TaskGroupByLevelBean>() {
            @Override
            public void onDataChanged(TaskGroupByLevelBean bean) {
                mErrorLayout.dismiss();
                mExitGroupBtn.setVisibility(View.VISIBLE);
                initUiData(bean);
            }

            @Override
            public void onErrorHappened(int code, String msg) {
                mExitGroupBtn.setVisibility(View.GONE);
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            }
        };
    }

    private void initUiData(TaskGroupByLevelBean bean) {
        if (bean != null) {
            // Levels 0 to 3 each fill their own panel. Any other value changes no panel, but the
            // exit button rules below still apply, using the values left from the previous load.
            int level = bean.getLevel();
            switch (level) {
                // Level 0 leaves createdGroupId and isApplyDisband as they were; initViewLevel0
                // hides the exit button anyway.
                case 0://自由人是不能申请解散的
                    TaskGroupByFreeMan freeMan = bean.getFreeMan();
                    initViewLevel0(freeMan);
                    break;
                case 1:
                    TaskGroupOneTwoBean oneTwoBeanl = bean.getOneTwoBean();
                    initViewLevel1(oneTwoBeanl);
                    // Read after initViewLevel1 has filled the panel; both fields decide how the
                    // exit button behaves below.
                    createdGroupId = oneTwoBeanl.getCreatedGroupId();
                    isApplyDisband = oneTwoBeanl.getIsApplyDisband();
                    break;
                case 2:
                    TaskGroupOneTwoBean oneTwoBean = bean.getOneTwoBean();
                    initViewLevel2(oneTwoBean);
                    createdGroupId = oneTwoBean.getCreatedGroupId();
                    isApplyDisband = oneTwoBean.getIsApplyDisband();
                    break;
                case 3:
                    TaskGroupThreeMemberBean threeMemberBean = bean.getThreeMemberBean();
                    initViewLevel3(threeMemberBean);
                    // A three-member teacher has no created group, so the exit button asks to
                    // leave, not to disband.
                    createdGroupId = 0;
                    isApplyDisband = threeMemberBean.getIsApplyDisband();
                    break;
            }
            // A pending disband request (non-zero) disables the exit button, so no second request
            // is sent from here.
            if(isApplyDisband == 0){
                mExitGroupBtn.setEnabled(true);
            }else{
                mExitGroupBtn.setEnabled(false);
            }
            // Copied into a final local because the anonymous listener needs it; a later load sets
            // a new listener with its own copy.
            final int createdGroupIdFinal = createdGroupId;
            mExitGroupBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a createdGroupId of 0 sends type 0 (leave the group); any other id,
                    // say 15, sends type 1 (disband the group).
                    if(createdGroupIdFinal == 0){
                        showDisbandDialog(getResources().getString(R.string.team_exit_group_apply_hint), 0);//申请退出小组
                    }else{
                        showDisbandDialog(getResources().getString(R.string.team_disbandment_hint), 1);//申请解散小组
                    }
                }
            });
        }
    }

    /**
     * A successful leave or disband reloads the page so the new level shows; an error shows the
     * server message as a toast and leaves the page as it is.
     */
    private UIDataListener<ResultCodeBean> getExitGroupListener() {
        return new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean bean) {
                loadData();
            }

            @Override
            public void onErrorHappened(int code, String msg) {
                ToastUtils.showMessage(TeamHomeActivity.this, msg);
            }
        };
    }

    /**
     * 显示退出或解散小组的dialog
     * @param type 0:表示自己退出小组， 1:表示解散小组
     */
    private void showDisbandDialog (String msg, final int type) {
        // The confirm button sends the request with type unchanged as its argument; the cancel
        // button has no listener and only closes the dialog.
        mBuilder = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(type == 0){
                    DiscoveryRequestManager.getInstance().taskGroupAndExitGroup(TeamHomeActivity.this,0,getExitGroupListener());//申请退出小组
                }else{
                    DiscoveryRequestManager.getInstance().taskGroupAndExitGroup(TeamHomeActivity.this,1,getExitGroupListener());//申请解散小组
                }
            }
        }).setNegativeButton("取消", null);
        // show both displays the dialog and returns it, and the result is kept for dismissDialog.
        mAlertDialog = mBuilder.show();
    }

    /**
     * 销毁dialog
     */
    private void dismissDialog () {
        // Null until a dialog has been shown once; dismiss on a dialog that is no longer showing
        // does nothing.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * 在职老师初始化页面   无任何组织
     */
    private void initViewLevel0(final TaskGroupByFreeMan taskGroupByFreeMan) {
        // The create-group button passes these two values to the invite screen.
        type = 0;//开启一个新的team 将type设置为0
        groupId = 0;
        mViewLevel0.setVisibility(View.VISIBLE);
        mViewLevel1.setVisibility(View.GONE);
        mViewLevel2.setVisibility(View.GONE);
        mViewLevel3.setVisibility(View.GONE);
        // Hidden here even though the success listener just made it visible, because a free
        // teacher cannot apply to leave or disband.
        mExitGroupBtn.setVisibility(View.GONE);

        createGroupBtnForFreeMan(taskGroupByFreeMan);  //创建小组btn
        explainBtnFreeMan(taskGroupByFreeMan);             //小组介绍
        showInvitedBtnForFreeMan(taskGroupByFreeMan); //被邀请的老师
    }

    /**
     * 自由人的创建小组按钮
     */
    private void createGroupBtnForFreeMan(TaskGroupByFreeMan taskGroupByFreeMan){
        // The listener reads the type and groupId fields when tapped, so it sends whatever the
        // most recent load stored.
        mCreateGroupBtn = (Button)findViewById(R.id.team_home_create_group_btn);
        mCreateGroupBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.invitedTeacherActivity(TeamHomeActivity.this, type, groupId);
            }
        });
    }

    /**
     * 团队说明按钮
     */
    private void explainBtnFreeMan(TaskGroupByFreeMan taskGroupByFreeMan){
       // The rule page URL is captured now, so a tap opens the URL from this load.
       final String url = taskGroupByFreeMan.getH5Url();
        mExplainBtn = (TextView)findViewById(R.id.team_home_explain_btn);
        mExplainBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.teamRuleExplainActivity(TeamHomeActivity.this, url);
            }
        });
    }

    /**
     * 是否有人被邀请按钮
     */
    private void showInvitedBtnForFreeMan(TaskGroupByFreeMan taskGroupByFreeMan){
        // Raw ArrayList of inviting teachers, captured for the click and passed on unchanged.
        final ArrayList list = taskGroupByFreeMan.getTeacherList();
        mInvitedBtnLayout = findViewById(R.id.team_home_group_inivited_btn_layout);
        mInvitedBtn = (Button) findViewById(R.id.team_home_group_inivited_btn);
        // A new count badge is attached to the button layout on each load, showing invitedNum from
        // the bean.
        inVitedBtnBadgeView = new BadgeViewForCount(this);
        inVitedBtnBadgeView.setTargetView(mInvitedBtnLayout);
        int invitedNum = taskGroupByFreeMan.getInvitedNum();
        inVitedBtnBadgeView.setBadgeCount(invitedNum);
        mInvitedBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.invitedTeacherGroup(TeamHomeActivity.this,list);
            }
        });
    }

    /**
     * 一级管理者--小组老大
     */
    private void initViewLevel1(TaskGroupOneTwoBean taskGroupOneTwoBean) {
        // Level 1 uses type 0 like a free teacher; groupId comes from the bean when the bean is
        // present and otherwise keeps its previous value.
        type = 0;
        if (taskGroupOneTwoBean != null) {
            groupId = taskGroupOneTwoBean.getGroupId();
        }
        mExitGroupBtn.setVisibility(View.VISIBLE);
        mViewLevel0.setVisibility(View.GONE);
        mViewLevel1.setVisibility(View.VISIBLE);
        mViewLevel2.setVisibility(View.GONE);
        mViewLevel3.setVisibility(View.GONE);
        /**找到组件**/
        mName = (TextView) findViewById(R.id.level_one_name);
        mTeacherHeaderImage = (RemoteImageView) findViewById(R.id.level1_teacher_header_img);
        mGroupNumbers = (TextView) findViewById(R.id.level1_group_number);
        mTryDrivePrice = (TextView) findViewById(R.id.level1_trydrive_bonus_price);
        mBuyCarPrice = (TextView) findViewById(R.id.level1_buycar_bonus_price);
        mGroupMangement = (RelativeLayout) findViewById(R.id.level1_group_management);
        mLevel1badgeview = (TextBadgeView) findViewById(R.id.level1_group_management_red_hint);
        // Shows the management red dot while the shared hint flag is set; push types 27, 31 and 32
        // set that flag.
        if (Storage.getGroupManagementHint()) {
            mLevel1badgeview.setBadgeview(true);
        } else {
            mLevel1badgeview.setBadgeview(false);
        }

        // Must follow the lookup of mGroupMangement above, because jumpGroupManagment attaches its
        // listener through that field.
        jumpGroupManagment(taskGroupOneTwoBean);

        // Looked up before showCreateAndInvited, which configures this button through the field.
        mTeamLevelBtn = (TextView) findViewById(R.id.team_home_level_one_btn);
        showCreateAndInvited(taskGroupOneTwoBean);//按钮
        showProfitViewForLevelone(taskGroupOneTwoBean);//利润显示
        showRuleForLevelone(taskGroupOneTwoBean);//关于团队显示
        ArrayList<TaskGroupNumberBean> taskGroupNumberlist = taskGroupOneTwoBean.getTaskGroupNumberlist();
        ArrayList<InvitedDisbandNumberBean> invitedDisbandNumberList = taskGroupOneTwoBean.getInvitedDisbandNumberList();
        // The subgroup count is the sum of both list sizes, with a null list counting as 0; for
        // example, 2 groups and 1 disband entry give 3.
        int sum = (taskGroupNumberlist != null ? taskGroupNumberlist.size() : 0) + (invitedDisbandNumberList != null ? invitedDisbandNumberList.size() : 0);
        mName.setText(taskGroupOneTwoBean.getTeacherName());
        mGroupNumbers.setText(getResources().getString(R.string.team_home_group_number_count, Integer.valueOf(sum)));
        mTeacherHeaderImage.setImageUrl(taskGroupOneTwoBean.getHeaderUrl());
        // The rewards go into the profit_money format string as the bean returns them.
        mTryDrivePrice.setText(getResources().getString(R.string.profit_money, taskGroupOneTwoBean.getTryDriveReward()));

        mBuyCarPrice.setText(getResources().getString(R.string.profit_money, taskGroupOneTwoBean.getBuyCarReward()));
    }

    /**
     * 创建小组和邀请
     */
    private void showCreateAndInvited(TaskGroupOneTwoBean taskGroupOneTwoBean) {
        // Local copy from the bean, separate from the field of the same name that initUiData sets
        // afterwards.
        final int createdGroupId = taskGroupOneTwoBean.getCreatedGroupId();
        // Disabled while a disband request is pending, the same rule the exit button follows.
        if(taskGroupOneTwoBean.getIsApplyDisband() == 0){
            mTeamLevelBtn.setEnabled(true);
        }else{
            mTeamLevelBtn.setEnabled(false);
        }
        // A non-zero created group id shows the invite label and 0 shows the create label; both
        // open the same invite screen with the current type and groupId.
        if (createdGroupId != 0) {//有小组   点击邀请老师进入小组
            mTeamLevelBtn.setText(getResources().getString(R.string.team_home_invited_btn));
        } else {//创建小组
            mTeamLevelBtn.setText(getResources().getString(R.string.team_home_created_btn));
        }

        mTeamLevelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.invitedTeacherActivity(TeamHomeActivity.this, type ,groupId);
            }

        });
    }

    /**
     * 规则说明（一级）
     */
    private void showRuleForLevelone(TaskGroupOneTwoBean taskGroupOneTwoBean) {
        // Wires the level 1 rule entry to open the H5 rule page from this bean.
        mRuleExplain = (LinearLayout)findViewById(R.id.level1_rule_game);
       final String url = taskGroupOneTwoBean.getH5Url();
        mRuleExplain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.teamRuleExplainActivity(TeamHomeActivity.this, url);
            }
        });
    }

    /**
     * 一级管理者利润界面
     *
     * @param taskGroupOneTwoBean
     */
    private void showProfitViewForLevelone(TaskGroupOneTwoBean taskGroupOneTwoBean) {
        mProfitBadgeView = (TextBadgeView) findViewById(R.id.level1_profit_txtbadge_view);
        mProfitMoney = (TextView) findViewById(R.id.level1_profit_money_value);
        // String.valueOf on a double keeps a decimal part, so a profit of 12 shows as 12.0 and
        // 12.5 as 12.5.
        double profitSum = taskGroupOneTwoBean.getProfitSum();
        String profitMoney = String.valueOf(profitSum);
        mProfitMoney.setText(getResources().getString(R.string.profit_money, profitMoney));
        mProfitLayout = (RelativeLayout) findViewById(R.id.level1_profit_money_layout);
        // profitSum + "" gives the same text as String.valueOf; the three sums go to the profit
        // list screen as strings.
        final String profitMoney_s = profitSum + "";
        final String buyCarMoney_s = taskGroupOneTwoBean.getActivityProfitSum() + "";
        final String tryDriveMoney_s = taskGroupOneTwoBean.getTryDriveProfiteSum() + "";
        mProfitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                ControlJumpPage.teamProfitNumberListActivity(TeamHomeActivity.this, profitMoney_s, buyCarMoney_s, tryDriveMoney_s);
            }
        });
        // Runs after mProfitBadgeView is looked up above, because the red dot is drawn on it.
        showRedForProfit(profitSum);
    }

    /**
     * 显示利润界面的小红点
     */
    private void showRedForProfit(double profitSum) {
        // Compares against the last stored sum. Stored 10.0 and new 12.5 give -2.5, so the hint is
        // set and 12.5 is stored; equal sums change nothing, and the hint keeps whatever state it
        // had.
        double profitMoneyValue = Storage.getProfitMoneyValue() - profitSum;
        if (profitMoneyValue != 0) {//说明数据有变化
            Storage.setProfitMoneyHint(true);
            Storage.setProfitMoneyValue(profitSum);
        }
        profitMoneyHintRefresh();
    }

    private void profitMoneyHintRefresh () {
        // Draws the shared flag onto mProfitBadgeView. onActivityResult calls this for request
        // code 300 without reloading, so it relies on a badge view looked up by an earlier level 1
        // or 2 setup.
        if (Storage.getProfitMoneyHint()) {//说明数据变化了
            mProfitBadgeView.setBadgeview(true);
        } else {
            mProfitBadgeView.setBadgeview(false);
        }
    }

    /**
     * 二级建立小组管理者
     */
    private void initViewLevel2(TaskGroupOneTwoBean taskGroupOneTwoBean) {
        // Level 2 passes type 1 to the invite screen; groupId is handled as in level 1.
        type = 1;
        if (taskGroupOneTwoBean != null) {
            groupId = taskGroupOneTwoBean.getGroupId();
        }
        ArrayList<TaskGroupNumberBean> taskGroupNumberlist1 = taskGroupOneTwoBean.getTaskGroupNumberlist();
        int leve1Sum = taskGroupNumberlist1 != null ? taskGroupNumberlist1.size() : 0;
        // With no subgroups the title is the parent group name plus a fixed suffix; with at least
        // one subgroup it is a fixed title.
        if (leve1Sum == 0) {
            mTaskName.setText(taskGroupOneTwoBean.getParentGroup() + "的小组");
        } else {
            mTaskName.setText("任务小组");
        }
        mExitGroupBtn.setVisibility(View.VISIBLE);
        mViewLevel0.setVisibility(View.GONE);
        mViewLevel1.setVisibility(View.GONE);
        mViewLevel2.setVisibility(View.VISIBLE);
        mViewLevel3.setVisibility(View.GONE);
        /** 找到组件 **/
        mName = (TextView) findViewById(R.id.level_two_name);
        mTeacherHeaderImage = (RemoteImageView) findViewById(R.id.level2_teacher_header_img);
        mGroupNumbers = (TextView) findViewById(R.id.level2_group_number);
        mRightgroupNumleve2 = (TextView) findViewById(R.id.level2_group_number_right);
        mProfitBadgeView = (TextBadgeView) findViewById(R.id.level2_profit_txtbadge_view);
        mProfitMoney = (TextView) findViewById(R.id.level2_profit_money_value);
        mProfitLayout = (RelativeLayout) findViewById(R.id.level2_profit_money_layout);
        final String profitMoney = taskGroupOneTwoBean.getProfitSum() + "";
        final String buyCarMoney = taskGroupOneTwoBean.getActivityProfitSum() + "";
        final String tryDriveMoney = taskGroupOneTwoBean.getTryDriveProfiteSum() + "";
        // The profit texts are captured as strings when the listener is wired, as in the level 1
        // profit setup.
        mProfitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.teamProfitNumberListActivity(TeamHomeActivity.this, profitMoney, buyCarMoney, tryDriveMoney);
            }
        });
        mTryDrivePrice = (TextView) findViewById(R.id.level2_trydrive_bonus_price);
        mBuyCarPrice = (TextView) findViewById(R.id.level2_buycar_bonus_price);
        mGroupMangement = (RelativeLayout) findViewById(R.id.level2_group_management);
        mLevel2badgeview = (TextBadgeView) findViewById(R.id.level2_group_management_red_hint);
        // Same management red dot rule as level 1, applied to the level 2 badge.
        if (Storage.getGroupManagementHint()) {
            mLevel2badgeview.setBadgeview(true);
        } else {
            mLevel2badgeview.setBadgeview(false);
        }
        // Needs mGroupMangement from the lookup just above.
        jumpGroupManagment(taskGroupOneTwoBean);
        mTxtContribution = (TextView) findViewById(R.id.level2_my_contribution_value);
        mRuleExplain = (LinearLayout) findViewById(R.id.level2_rule_game);
        final String url = taskGroupOneTwoBean.getH5Url();
        mRuleExplain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.teamRuleExplainActivity(TeamHomeActivity.this, url);
            }
        });
        mTeamLevelBtn = (TextView) findViewById(R.id.level2_team_home_level_two_btn);
        // This listener is replaced by showCreateAndInvited, called from
        // showlevel2ForCreateGroupUi below, which wires the same action.
        mTeamLevelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.invitedTeacherActivity(TeamHomeActivity.this, type, groupId);
            }
        });
        mName.setText(taskGroupOneTwoBean.getTeacherName());
        // In level 2, mGroupNumbers shows the parent group name instead of a count; the count goes
        // to the right-hand view only when there is at least one subgroup.
        mGroupNumbers.setText(getResources().getString(R.string.team_home_prant_group_name, taskGroupOneTwoBean.getParentGroup()));//上级小组
        if (leve1Sum > 0) {
            mRightgroupNumleve2.setVisibility(View.VISIBLE);
            mRightgroupNumleve2.setText(getResources().getString(R.string.team_home_group_number_count, Integer.valueOf(leve1Sum)));//下级小组数
        } else {
            mRightgroupNumleve2.setVisibility(View.GONE);
        }
        mTeacherHeaderImage.setImageUrl(taskGroupOneTwoBean.getHeaderUrl());
        mTryDrivePrice.setText(getResources().getString(R.string.profit_money, taskGroupOneTwoBean.getTryDriveReward()));
        mBuyCarPrice.setText(getResources().getString(R.string.profit_money, taskGroupOneTwoBean.getBuyCarReward()));
        mTxtContribution.setText(getResources().getString(R.string.profit_money, taskGroupOneTwoBean.getMyContribution()));
        double profitSum = taskGroupOneTwoBean.getProfitSum();
        String profitMoney_s = String.valueOf(profitSum);
        mProfitMoney.setText(getResources().getString(R.string.profit_money, profitMoney_s));
        // Must run after mGroupMangement, mProfitLayout, mGroupNumbers and mTeamLevelBtn are
        // looked up, since it sets their visibility and configures the button.
        showlevel2ForCreateGroupUi(taskGroupOneTwoBean);//  二级小组建组条件创建各种布局
        // The profit red dot is updated even when the profit layout has just been hidden.
        showRedForProfit(profitSum);
    }

    /**
     * 显示二级小组的管理人的创建小组界面
     */
    private void showlevel2ForCreateGroupUi(TaskGroupOneTwoBean taskGroupOneTwoBean) {
        ArrayList<InvitedDisbandNumberBean> invitedDisbandNumberList = taskGroupOneTwoBean.getInvitedDisbandNumberList();
        ArrayList<TaskGroupNumberBean> taskGroupNumberList = taskGroupOneTwoBean.getTaskGroupNumberlist();

        boolean isCreateGroup = false;//默认是不能创建 需要小条件
        int moreThanZero = 0;
        // Either list with at least one entry shows the management, profit and parent-group views;
        // when both are null or empty they are hidden. moreThanZero is the threshold, so a size of
        // 1 is enough.
        if ((invitedDisbandNumberList != null && invitedDisbandNumberList.size() > moreThanZero) || (taskGroupNumberList != null && taskGroupNumberList.size() > moreThanZero)) {
            isCreateGroup = true;
        }

        //创建小组条件是否满足
        if (isCreateGroup) {
            mGroupMangement.setVisibility(View.VISIBLE);
            mProfitLayout.setVisibility(View.VISIBLE);
            mGroupNumbers.setVisibility(View.VISIBLE);
        } else {
            mGroupMangement.setVisibility(View.GONE);
            mProfitLayout.setVisibility(View.GONE);
            mGroupNumbers.setVisibility(View.GONE);
        }

        showCreateAndInvited(taskGroupOneTwoBean);//创建界面的处理函数
    }

    /**
     * 跳转到小组管理界面
     *
     * @param taskGroupOneTwoBean
     */
    private void jumpGroupManagment(TaskGroupOneTwoBean taskGroupOneTwoBean) {
        // The lists are captured now. The ArrayList overload of putExtra used below is the
        // Serializable one, so their elements must be serializable too.
        final ArrayList<InvitedDisbandNumberBean> invitedDisbandNumbers = taskGroupOneTwoBean.getInvitedDisbandNumberList();
        final ArrayList<TaskGroupNumberBean> groupNumberBeans = taskGroupOneTwoBean.getTaskGroupNumberlist();
        mGroupMangement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                Intent intent = new Intent(TeamHomeActivity.this, TeamManagmentActivity.class);
                intent.putExtra(TeamManagmentActivity.DISBANDMENT_LIST,invitedDisbandNumbers);
                intent.putExtra(TeamManagmentActivity.GROUPNUMBER_LIST, groupNumberBeans);
                // Started for result with GROUP_MANAGEMENT_REQ_CODE, so returning from it reloads
                // this page.
                TeamHomeActivity.this.startActivityForResult(intent, GROUP_MANAGEMENT_REQ_CODE);
            }
        });
    }

    /**
     * 建立小组的三人成员
     */
    private void initViewLevel3(TaskGroupThreeMemberBean taskGroupThreeMemberBean) {
        // Level 3 shows only the name, avatar, rewards, contribution and rule entry, and leaves
        // type and groupId unchanged.
        mExitGroupBtn.setVisibility(View.VISIBLE);
        mViewLevel0.setVisibility(View.GONE);
        mViewLevel1.setVisibility(View.GONE);
        mViewLevel2.setVisibility(View.GONE);
        mViewLevel3.setVisibility(View.VISIBLE);
        mName = (TextView) findViewById(R.id.level3_three_name);
        mTeacherHeaderImage = (RemoteImageView) findViewById(R.id.level3_teacher_header_img);
        mTryDrivePrice = (TextView) findViewById(R.id.level3_trydrive_bonus_price);
        mBuyCarPrice = (TextView) findViewById(R.id.level3_buycar_bonus_price);
        mTxtContribution = (TextView) findViewById(R.id.level3_my_contribution_value);
        mRuleExplain = (LinearLayout) findViewById(R.id.level3_rule_game);
        final String url = taskGroupThreeMemberBean.getH5Url();
        mRuleExplain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlJumpPage.teamRuleExplainActivity(TeamHomeActivity.this, url);
            }
        });
        mName.setText(taskGroupThreeMemberBean.getTeacherName());
        mTeacherHeaderImage.setImageUrl(taskGroupThreeMemberBean.getHeaderUrl());
        mTryDrivePrice.setText(getResources().getString(R.string.profit_money, taskGroupThreeMemberBean.getTryDriveReward()));
        mBuyCarPrice.setText(getResources().getString(R.string.profit_money, taskGroupThreeMemberBean.getBuyCarReward()));
        mTxtContribution.setText(getResources().getString(R.string.profit_money, taskGroupThreeMemberBean.getMyContribution()));
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked. Returning with request code 100 or 200 reloads, 300 only
        // redraws the profit dot from Storage, and other codes do nothing here.
        super.onActivityResult(requestCode, resultCode, intent);
        // 100、200 刷新数据，300 刷新利润红点
        if (requestCode == GROUP_MANAGEMENT_REQ_CODE || requestCode == 200) {
            loadData();
        } else if (requestCode == 300) {
            profitMoneyHintRefresh();
        }
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Closes any open dialog, then unregisters the receiver added in initContentLayout, so no
        // later broadcast starts a load on the destroyed activity.
        dismissDialog();
        unregisterReceiver(mBroadcastReceiver);
    }



}
