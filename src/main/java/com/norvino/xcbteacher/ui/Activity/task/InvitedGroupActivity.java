/*
 * Shows the pending invitations passed in through the intent, and lets the teacher accept one by
 * tapping a widget in its row or delete one from a panel opened by a long press. initContentLayout
 * reads the list and builds a comma-joined id string. initView attaches the adapter and calls
 * loadData, which reports those ids to the server once, only when the string is non-empty. Accept
 * and delete share one result listener, which removes the matching entry by id and closes the
 * screen. finish is overridden so that each call sets result code 201 for the caller.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.adapter.task.InvitedTeacherAdapter;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.discovery.InVitedTeacherBean;
import com.norvino.xcbteacher.ui.bean.discovery.ResultAcceptInvitedBean;
import com.norvino.xcbteacher.ui.control.ListItemClickHelp;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

/**
 * 己邀请老师列表
 */

public class InvitedGroupActivity extends BaseActivity implements AdapterView.OnItemLongClickListener,ListItemClickHelp {

    /**
     * Intent extra key under which callers pass the serializable list of invitations.
     */
    public static final String listKey = "invitedlist";
    @BindView(R.id.btn_back)
    ImageView mBackBtn;

    @BindView(R.id.invited_teacher_listview)
    ListView mInvitedListView;

    @BindView(R.id.statusLayout)
    AHErrorLayout mErrorLayout;

    private InvitedTeacherAdapter mAdapter;

    /**
     * Overwritten in initContentLayout by the intent extra. The adapter and the click handlers
     * index into it by list position.
     */
    private ArrayList<InVitedTeacherBean> mInvitedList = new ArrayList<>();

    /**
     * Comma-joined invitation ids. It stays empty when the list is missing or empty, and loadData
     * then sends no request.
     */
    private String mInvitedIds = "";

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_invited_group);
        ButterKnife.bind(this);
        mInvitedList = (ArrayList<InVitedTeacherBean>) getIntent().getSerializableExtra(listKey);
        if (mInvitedList != null) {
            int size = mInvitedList.size();
            if (size > 0) {
                // Example: ids 3, 7 and 9 build "3,7,9," and the substring below trims the
                // trailing comma to "3,7,9". The size check above means the trim never runs on an
                // empty string.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    builder.append(mInvitedList.get(i).getId())
                            .append(",");
                }
                mInvitedIds = builder.toString();
                mInvitedIds = mInvitedIds.substring(0,mInvitedIds.length()-1);
                // A non-empty list shows the ListView and hides the status layout. An empty list
                // hides the ListView and shows the no-data state. A null list changes neither.
                mInvitedListView.setVisibility(View.VISIBLE);
                mErrorLayout.dismiss();
            } else {
                mInvitedListView.setVisibility(View.GONE);
                mErrorLayout.setErrorType(AHErrorLayout.NODATA);
            }
        }
    }

    @Override
    protected void initView() {
        // Passing this activity as the ListItemClickHelp routes taps on row widgets back to
        // onClick below.
        mAdapter = new InvitedTeacherAdapter(this, mInvitedList,this);
        mInvitedListView.setAdapter(mAdapter);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mInvitedListView.setOnItemLongClickListener(this);
        // Relies on mInvitedIds having already been filled by initContentLayout.
        loadData();
    }

    /**
     * 请求向学车宝记录老师进入邀请页展示的请求
     * 由于是向学车宝记录老师进入邀请页展示，所以不需要做任何的网络回调处理。加上一个空的实现就行了
     */
    private void loadData(){
        if (!TextUtils.isEmpty(mInvitedIds)) {
            DiscoveryRequestManager.getInstance().recordInviteShowLog(this,mInvitedIds,getInvitedIdListener());
        }
    }

    /**
     * The report needs no feedback, so both the result and the error are ignored.
     */
    private UIDataListener<ResultCodeBean> getInvitedIdListener() {
        return new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean data) {
            }

            @Override
            public void onErrorHappened(int code, String errorMessage) {
            }
        };
    }

    /**
     * Delete panel of the row that was long-pressed last. It is hidden before another row's panel
     * opens, so at most one is visible at a time.
     */
    private View delview ;
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(delview!=null) {
            delview.setVisibility(View.GONE);
        }
        delview = view.findViewById(R.id.linear_del);
        delview.setVisibility(View.VISIBLE);
        // The id is captured at long-press time, so the delete button acts on this row whenever it
        // is pressed.
        final int invitedID = mInvitedList.get(position).getId();
        delview.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delview.setVisibility(View.GONE);
                // Deletion uses the same listener as accepting. A successful delete therefore also
                // removes the entry, toasts the message and closes the screen.
                DiscoveryRequestManager
                        .getInstance()
                        .deleteInvited(InvitedGroupActivity.this,invitedID, getResultListener());
            }
        });
        delview.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delview.setVisibility(View.GONE);
            }
        });
        return true;
    }

    @Override
    public void onClick(View item, View widget, int position, int which) {
        // Every widget tap in a row accepts that invitation. The which argument is not consulted.
        int id = mInvitedList.get(position).getId();
        progressDialogShow("正在接受");
        DiscoveryRequestManager.getInstance().acceptInvited(this,id, getResultListener());
    }

    private UIDataListener<ResultAcceptInvitedBean> getResultListener() {
        return new UIDataListener<ResultAcceptInvitedBean>() {
            @Override
            public void onDataChanged(ResultAcceptInvitedBean data) {
                if (data != null) {
                    int size = mInvitedList.size();
                    boolean isRemove = false;
                    int invitedId = data.getInvitedId();
                    // Removes the first entry whose id equals the id returned by the server. With
                    // no match nothing is removed and the screen stays open, but the message is
                    // still shown.
                    for (int i = 0; i < size; i++) {
                        int id = mInvitedList.get(i).getId();
                        if (invitedId == id) {
                            mInvitedList.remove(i);
                            isRemove = true;
                            break;
                        }
                    }

                    if (isRemove) {
                        mAdapter.notifyDataSetChanged();
                        // Closing right after the removal sends the caller result 201 through the
                        // overridden finish.
                        finish();
                    }
                    progressDialogCancel();
                    ToastUtils.showMessage(InvitedGroupActivity.this, data.getMsg(), true);
                }
            }

            @Override
            public void onErrorHappened(int code, String errorMessage) {
                progressDialogCancel();
                ToastUtils.showMessage(InvitedGroupActivity.this, errorMessage);
            }
        };
    }

    @Override
    public void finish() {
        // Every close, including the back button and a successful accept or delete, returns code
        // 201.
        setResult(201);
        super.finish();
    }

}
