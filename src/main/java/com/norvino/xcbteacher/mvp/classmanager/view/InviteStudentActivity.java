/*
 * Shows the students who can be invited to one lesson slot and lets the teacher phone them. The
 * slot's date and time arrive as intent extras under LESSION_DATE and LESSION_TIME. They label the
 * screen and are sent to the presenter, which reports back through showLoading,
 * inviteStudentSuccess or inviteStudentFailure. The error layout serves as both the loading and
 * the error indicator, and tapping it repeats the request. Each row's call button passes its view
 * to onCall; the view's tag holds the phone number, which a confirm dialog shows before dialing.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SimplePaddingDecoration;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.InvitedStudentInfoListBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.StudentInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.presenter.IInviteStudentPresent;
import com.norvino.xcbteacher.mvp.classmanager.presenter.InviteStudentPresentImpl;

import java.util.ArrayList;

/**
 * 邀约学员
 */

public class InviteStudentActivity extends BaseActivity implements IInviteStudentView,
    InviteStudentAdapter.IInviteStudentListener {

    //来自[邀约学生]的日期
    public static final String LESSION_DATE = "lessiondate";
    //来自[邀约学生]的时间
    public static final String LESSION_TIME = "lessiontime";

    @BindView(R.id.error_layout) AHErrorLayout mErrorLayout;
    @BindView(R.id.back_img) ImageView mBackBtn;
    @BindView(R.id.invite_student_recyclerView) RecyclerView mListView;
    @BindView(R.id.subject_name) TextView mSubjectNameView;
    @BindView(R.id.invite_date_time) TextView mInviteDateTime;

    private InviteStudentAdapter mAdapter;
    private IInviteStudentPresent mPresenter;
    /**
     * Empty list given to the adapter before any data arrives, so the list shows no rows until the
     * presenter succeeds. After that the adapter holds the bean's list instead of this one.
     */
    private ArrayList<StudentInfoBean> mList;

    private String lessionDate;
    private String lessionTime;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void initContentLayout() {
        super.initContentLayout();

        setContentView(R.layout.activity_invite_student);
        ButterKnife.bind(this);

        lessionDate = this.getIntent().getStringExtra(LESSION_DATE);
        lessionTime = this.getIntent().getStringExtra(LESSION_TIME);

        // The presenter is built here because both the retry listener and initData call it.
        mPresenter = new InviteStudentPresentImpl(this);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.addItemDecoration(new SimplePaddingDecoration(this));
    }

    @Override protected void initView() {
        super.initView();

        mInviteDateTime.setText("邀约时段: " + lessionDate + "  " + lessionTime);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The retry sends the same date and time that were read from the intent.
                mPresenter.inviteStudent(InviteStudentActivity.this, lessionDate, lessionTime);
            }
        });
    }

    @Override protected void initData() {
        super.initData();
        mList = new ArrayList<>();

        mAdapter = new InviteStudentAdapter(this);
        mAdapter.setList(mList);
        mAdapter.setLisenter(this);
        mListView.setAdapter(mAdapter);

        // 获取数据
        mPresenter.inviteStudent(this, lessionDate, lessionTime);
    }

    @Override public void showLoading() {
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
    }

    /**
     * The adapter's list is replaced by the bean's list. setList on the adapter does not notify,
     * so the notifyDataSetChanged call here is what redraws the rows.
     */
    @Override public void inviteStudentSuccess(InvitedStudentInfoListBean bean) {
        mErrorLayout.dismiss();
        mAdapter.setList(bean.getmStudentBeanList());
        mAdapter.notifyDataSetChanged();
        mSubjectNameView.setText(getSubjectName(bean.getTeachSubject()));
    }

    /**
     * The message is not shown. Only the layout's error state is set, and tapping it retries.
     */
    @Override public void inviteStudentFailure(String msg) {
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
    }

    @Override public void onCall(View view, int position) {
        // The adapter set this tag to the student's phone number when it bound the row. The
        // position argument is not used.
        final String phone = (String) view.getTag();
        createPhoneDialog(phone);
    }

    private void createPhoneDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(InviteStudentActivity.this);
        builder.setTitle("呼叫");
        builder.setMessage(phone);
        // The dialog is not cancelable, so the back key and outside touches do not close it; only
        // the two buttons do. The negative button just lets the dialog close.
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // ACTION_CALL starts the call directly, without the dialer's own confirmation
                    // step. Any exception thrown while starting it, such as a missing call
                    // permission, is only printed.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    InviteStudentActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /***
     *  1,科目一
     *  2,科目二
     *  3,科目三
     *  4,科目四
     *  其他值沿用上一个科目名称
     * @param str
     * @return
     */
    private String getSubjectName(String str){
        // str is a comma-separated list of subject codes and must not be null, since split is
        // called on it. For example, "1,3" gives "科目一 科目三 " with a trailing space, and "2,9" gives
        // "科目二 科目二 ".
        String[] strArr = str.split(",");
        StringBuilder sb = new StringBuilder();
        String tempName = null;
        for(int i = 0; i < strArr.length; i++){
            switch (strArr[i]){
                case "1":
                    tempName = "科目一";
                    break;
                case "2":
                    tempName = "科目二";
                    break;
                case "3":
                    tempName = "科目三";
                    break;
                case "4":
                    tempName = "科目四";
                    break;
            }
            sb.append(tempName);
            sb.append(" ");
        }
        return sb.toString();
    }
}
