/*
 * Shows a team screen with a list of pending disband requests above a letter-indexed list of team
 * members, both read from the launching Intent. Buttons in list rows reach onClick through the
 * ListItemClickHelp callback, which shows a progress dialog and sends a request through
 * DiscoveryRequestManager. The response listeners then edit the two shared lists in place, refresh
 * the adapters and the member count, and cancel the dialog. Accepting a request drops it, refusing
 * one moves that teacher into the member list, and removing a member first asks for confirmation.
 * When both lists end up empty the screen finishes, and every finish sets result code 101.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SidebarView;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.adapter.task.DisbandmentApplyListAdapter;
import com.norvino.xcbteacher.ui.adapter.task.GroupManagementListAdapter;
import com.norvino.xcbteacher.ui.bean.discovery.InvitedDisbandNumberBean;
import com.norvino.xcbteacher.ui.bean.discovery.ResultDisbandmentApplyTeacherBean;
import com.norvino.xcbteacher.ui.bean.discovery.ResultReleasebyTeachIdBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupNumberBean;
import com.norvino.xcbteacher.ui.control.ListItemClickHelp;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

public class TeamManagmentActivity extends BaseActivity implements ListItemClickHelp{
    /**
     * Intent extra keys under which the caller passes the two serialized lists read in
     * initContentLayout.
     */
    public static String DISBANDMENT_LIST="disbandmentlist";
    public static String GROUPNUMBER_LIST="groupnumberlist";
    //===============================view==================================================
    @BindView(R.id.statusLayout)
    AHErrorLayout               mErrorLayout;
    @BindView(R.id.apply_teacher_list_view)
    ListView  mApplyTeacherListView;                    //申请解散的列表
    @BindView(R.id.listViewTeacherInfo)
    ListView mTeacherListView;                   //老师列表
    @BindView(R.id.sidebarViewTeacherletter)
    SidebarView                 mSidebarViewLetter;
    @BindView(R.id.txtdialog)
    TextView                    mTxtDialogForLetter;
    @BindView(R.id.btn_back)
    ImageView mBackBtn;
    @BindView(R.id.apply_teacher_list_view_layout)
    LinearLayout mApplyTeacherListLayout;
    @BindView(R.id.team_numbers)
    TextView mTeamNumbers;

    //===============================end of view==================================================
    private DisbandmentApplyListAdapter     mDisbandmentAdapter;
    private GroupManagementListAdapter      mGroupListAdapter;
    //===============================data===========================================================
    private ArrayList<InvitedDisbandNumberBean> disbandmentList = new ArrayList<InvitedDisbandNumberBean>();
    private ArrayList<TaskGroupNumberBean> groupNumberList      = new ArrayList<TaskGroupNumberBean>();


    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_group_management);
        // Binding must come after setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        // Clears the stored group-management hint flag as soon as this screen opens.
        Storage.setGroupManagementHint(false);
        Intent intent = getIntent();
        // Unchecked casts of the serialized extras; the listeners below edit these same list
        // objects in place.
        disbandmentList = (ArrayList<InvitedDisbandNumberBean>) intent.getSerializableExtra(DISBANDMENT_LIST);
        groupNumberList = (ArrayList<TaskGroupNumberBean>) intent.getSerializableExtra(GROUPNUMBER_LIST);
    }

    @Override
    protected void initView() {
        mSidebarViewLetter.setTextView(mTxtDialogForLetter);
        mSidebarViewLetter.setOnLetterClickedListener(
                new SidebarView.OnLetterClickedListener() {
                    @Override
                    public void onLetterClicked(String letter) {
                        // Only the first character of the tapped letter is used; the adapter maps
                        // it to the first row of that section, and setSelection scrolls the member
                        // list there.
                        int nPosition = mGroupListAdapter.getPositionForSection(letter.charAt(0));
                        mTeacherListView.setSelection(nPosition);
                    }
                });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The disband section and its adapter exist only when there are pending requests, so
        // mDisbandmentAdapter stays null otherwise; agreeAction and refuseAction only run after a
        // tap in that list.
        if (disbandmentList != null && disbandmentList.size() > 0) {
            mApplyTeacherListLayout.setVisibility(View.VISIBLE);
            mDisbandmentAdapter = new DisbandmentApplyListAdapter(this,disbandmentList,this);
            mApplyTeacherListView.setAdapter(mDisbandmentAdapter);
        } else {
            mApplyTeacherListLayout.setVisibility(View.GONE);
        }
        // The member count fills the format argument of the string resource, for example 3 members
        // gives the text with 3 in it.
        mTeamNumbers.setText(getResources().getString(R.string.team_management_man,groupNumberList.size()));
        // Passing this as the click helper makes the row buttons call onClick with their own view
        // id as flag.
        mGroupListAdapter = new GroupManagementListAdapter(this,groupNumberList,this);
        mTeacherListView.setAdapter(mGroupListAdapter);
    }


    @Override
    public void onClick(View view, View v, int position, int flag) {
        switch (flag){
            case R.id.disbandment_refuse_btn:
                progressDialogShow("正在拒绝...");
                onClickForDisbandment(position,flag);
                break;
            case R.id.disbandment_confirm_btn://点击确定按钮
                progressDialogShow("正在确认...");
                onClickForDisbandment(position,flag);
                break;
            case R.id.group_management_remove_btn:
                onClickForGroupManagement(position);
                break;
        }
    }

    private AlertDialog.Builder mBuilder = null;
    private AlertDialog mAlertDialog = null;
    private void onClickForGroupManagement(int position) {
        String content = null;
        // A different warning is chosen when only one member is left, but both cases use the same
        // confirmation dialog.
        if(groupNumberList.size()==1){//如果编队的人数只剩下自己一个人了,弹框提醒
            content =getResources().getString(R.string.team_management_only_one_number_hint);
        }else{
            content =getResources().getString(R.string.team_disbandment_hint1);
        }
        showDisbandDialog(position,content);
    }

    private void disbandTeacherFromGroup(int position) {
        // The request carries the member id, and the response listener finds the row again by that
        // id rather than by position.
        Object object = mGroupListAdapter.getItem(position);
        TaskGroupNumberBean bean =(TaskGroupNumberBean)object;
        int memberId = bean.getMemberId();
        progressDialogShow("正在解除...");
        DiscoveryRequestManager.getInstance().releaseOneTeacher(this,memberId,getResultListener());
    }

    /**
     * The dialog is kept in mAlertDialog so onDestroy can dismiss it; the cancel button has no
     * listener and only closes the dialog.
     */
    private  void showDisbandDialog(final int tempPosition, String message){
        mBuilder = new AlertDialog.Builder(TeamManagmentActivity.this).setMessage(message)
                .setPositiveButton("确认",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disbandTeacherFromGroup(tempPosition);
                    }
                }).setNegativeButton("取消", null);
        mAlertDialog = mBuilder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that may still be showing, so it is not left attached to a destroyed
        // window.
        dismissDialog();
    }

    private void dismissDialog() {
        if(mAlertDialog!=null){
            mAlertDialog.dismiss();
        }
    }
    private UIDataListener<ResultReleasebyTeachIdBean> getResultListener() {
        return new UIDataListener<ResultReleasebyTeachIdBean>() {
            @Override
            public void onDataChanged(ResultReleasebyTeachIdBean bean) {
                TaskGroupNumberBean temp = null;
                boolean isFind = false;
                // Linear scan that removes at most the first member whose id matches the response;
                // if none matches, the list is unchanged but the views are still refreshed.
                for(int i=0;i<groupNumberList.size();i++){
                    temp = groupNumberList.get(i);
                    int memberId = temp.getMemberId();
                    if(bean.getMemberid()==memberId){
                        groupNumberList.remove(i);
                        isFind = true;
                        break;
                    }
                }
                if(isFind){//如果删除了,判断编队人数是否为0
                    // Finishes only when no members and no disband requests remain; finish does
                    // not end this method, so the views below are still updated and the toast
                    // shown.
                    if(groupNumberList.size()==0&&(disbandmentList==null||disbandmentList.size()==0)){
                        finish();
                    }
                }
                mGroupListAdapter.setList(groupNumberList);
                mGroupListAdapter.notifyDataSetChanged();
                mTeamNumbers.setText(getResources().getString(R.string.team_management_man,groupNumberList.size()));
                progressDialogCancel();
                ToastUtils.showMessage(TeamManagmentActivity.this, bean.getMsg(), true);
            }
            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                progressDialogCancel();
                ToastUtils.showMessage(TeamManagmentActivity.this, errorMessage);
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels any progress dialog once super has handled the back press, which runs the
        // overridden finish.
        progressDialogCancel();
    }

    private void onClickForDisbandment(int position,int viewId) {
        // The request id from the tapped row decides which disband request the confirm or refuse
        // call applies to.
        int id = disbandmentList.get(position).getId();
        switch (viewId){
            case R.id.disbandment_confirm_btn:
                DiscoveryRequestManager.getInstance().disbandTaskGroup(this, DiscoveryRequestManager.DISBAND_AGREE, id, getResultDisbandListener());
                break;
            case R.id.disbandment_refuse_btn:
                DiscoveryRequestManager.getInstance().disbandTaskGroup(this, DiscoveryRequestManager.DISBAND_REFUSE, id, getResultDisbandListener());
                break;
        }
    }

    private UIDataListener<ResultDisbandmentApplyTeacherBean> getResultDisbandListener() {
        return new UIDataListener<ResultDisbandmentApplyTeacherBean>() {
            @Override
            public void onDataChanged(ResultDisbandmentApplyTeacherBean bean) {
                // The branch follows the type in the response, not the tapped button; any type
                // other than DISBAND_AGREE is handled as a refusal.
                if( bean.getType() == DiscoveryRequestManager.DISBAND_AGREE) {
                    agreeAction(bean);
                }else{
                    refuseAction(bean);
                }
                progressDialogCancel();
                ToastUtils.showMessage(TeamManagmentActivity.this, bean.getMsg(), true);
            }
            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                progressDialogCancel();
                ToastUtils.showMessage(TeamManagmentActivity.this, errorMessage);
            }
        };
    }
    private void agreeAction(ResultDisbandmentApplyTeacherBean bean){
        // Matched against the request ids sent in onClickForDisbandment, for example disbandId 7
        // removes the row whose id is 7.
        int disbandId = bean.getDisbandId();               //被解散的编队id
        int i=0;
        boolean isFind = false;
        InvitedDisbandNumberBean temp = null;
        for(i=0;i<disbandmentList.size();i++){
            temp = disbandmentList.get(i);
            if(disbandId==temp.getId()){
               disbandmentList.remove(i);
               isFind = true;
               break;
            }
        }
        if(isFind){
            mDisbandmentAdapter.setList(disbandmentList);
            mDisbandmentAdapter.notifyDataSetChanged();
            if(disbandmentList.size()>0){
                mApplyTeacherListLayout.setVisibility(View.VISIBLE);
            }else{
                mApplyTeacherListLayout.setVisibility(View.GONE);
                // This unbraced if guards only the finish call: the screen closes when the request
                // list just emptied and there are no members.
                if(groupNumberList.size()==0)
                finish();
            }
        }
        mGroupListAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Every finish, from the back image, the back key or an emptied screen, returns result
        // code 101.
        setResult(101);
        super.finish();
    }

    private void refuseAction(ResultDisbandmentApplyTeacherBean bean){
        int disbandId = bean.getDisbandId();               //被解散的编队id
        InvitedDisbandNumberBean temp = null;
        int i=0;
        boolean isFind = false;
        for(i=0;i<disbandmentList.size();i++){
            temp = disbandmentList.get(i);
            if(disbandId==temp.getId()){
                // The teacher is copied into the member list before the request row is removed,
                // since the row is read at index i.
                disbandObj2GroupNumberObj(disbandmentList.get(i)); //撤销解散以后,我们需要把该老师添加到管理编队的列表中,用来管理编队列表
                disbandmentList.remove(i);
                isFind = true;
                break;
            }
        }
        if(isFind){
            if(disbandmentList.size()>0){
                mApplyTeacherListLayout.setVisibility(View.VISIBLE);
            }else{
                mApplyTeacherListLayout.setVisibility(View.GONE);
            }
        }
        mDisbandmentAdapter.notifyDataSetChanged();
    }

    /**
     * 转化方法,在撤销点对方,我们需要把list中的invitedDisbandNumberBean转化为taskGroupNumberBean的bean
     * @param bean
     */
    private void disbandObj2GroupNumberObj(InvitedDisbandNumberBean bean){
        // Builds a member entry from the request; the first letter is derived from the name for
        // the sidebar sections, and the entry is appended to the end of the member list.
        TaskGroupNumberBean temp = new TaskGroupNumberBean();
        String name = bean.getName();
        temp.setName(name);
        temp.setFirstLetter(StringUtil.getFirstLetter(name));
        temp.setContribution(bean.getContribution());
        temp.setHeaderImgUrl(bean.getHeaderImgUrl());
        temp.setMemberId(bean.getMemberId());
        groupNumberList.add(temp);
        mGroupListAdapter.setList(groupNumberList);
        mGroupListAdapter.notifyDataSetChanged();
    }
}
