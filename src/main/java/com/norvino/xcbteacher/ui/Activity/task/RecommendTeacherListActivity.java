/*
 * Shows the teachers returned by the server, sorted by first letter with "#" entries last, and
 * sends the ids of the ticked ones with the intent's type and group id, closing the screen once
 * the server answers. Ticks come from row clicks, the select-all box or a search screen. All three
 * write to the map returned by the static TeacherListAdapter.getIsSelected(), keyed by list
 * position, and getInvitedTeachers reads it back. Because the search screen's adapter puts its own
 * map in place, this screen saves the map before starting the search and puts it back in
 * onActivityResult. The adapter is created in initData before loadData runs, so the response
 * listener always has an adapter to fill.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SidebarView;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.adapter.task.TeacherListAdapter;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.discovery.InVitedTeacherBean;
import com.norvino.xcbteacher.ui.bean.discovery.InvitedTeacherListBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 球队群邀请/推荐教练
 */
public class RecommendTeacherListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    // 名字显示区域
    @BindView(R.id.listViewTeacherInfo)
    ListView mTeacherListView;
    @BindView(R.id.sidebarViewTeacherletter)
    SidebarView mSidebarViewLetter; //侧边栏字母
    @BindView(R.id.recommend_teacher_list)
    RelativeLayout mTeacherListContainer;
    @BindView(R.id.txt_search)
    TextView mTxtSearch;
    @BindView(R.id.btn_recommend_teacher)
    TextView mInvitedActionBtn;
    @BindView(R.id.btn_back)
    ImageView mBackBtn;
    @BindView(R.id.txtdialog)
    TextView mTxtDialogForLetter;
    @BindView(R.id.statusLayout)
    AHErrorLayout mErrorLayout;
    @BindView(R.id.task_select_all)
    CheckBox mSelectAllCheckbox;
    @BindView(R.id.recommend_teacher_search)
    RelativeLayout mRecommendTeacherSearch;
    private TeacherListAdapter mAdapter;
    /**
     * Taken from the "type" extra (default 0) and passed unchanged to createGroupAndInvited.
     */
    private int type = 0; //推荐状态
    /**
     * Taken from the "groupid" extra (default 0) and sent with the selected ids.
     */
    private int mGroupId;
    private String teacherIds;
    /**
     * Replaced by the server list on load. Its indexes are the keys of the shared selection map,
     * so its order must match what the adapter shows.
     */
    private ArrayList<InVitedTeacherBean> mTeacherList = new ArrayList<InVitedTeacherBean>();
    /**
     * Changed only by row clicks. It drives the button label and is not touched by select-all or
     * search results.
     */
    private int teacherCount = 0;
    private HashMap<Integer, Boolean> mSelected; //搜索页的适配器会替换共用的选中表，返回时换回本页的

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_recommend_teacher);
        ButterKnife.bind(this);
        // The extras are read here, before any listener can use type or mGroupId.
        type = getIntent().getIntExtra("type", 0);
        mGroupId = getIntent().getIntExtra("groupid", 0);
    }

    @Override
    protected void initView() {
        mSidebarViewLetter.setTextView(mTxtDialogForLetter);
        //设置右侧触摸监听
        mSidebarViewLetter.setOnLetterClickedListener(new SidebarView.OnLetterClickedListener() {

            @Override
            public void onLetterClicked(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                mTeacherListView.setSelection(position);
            }
        });
        mTxtSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendTeacherListActivity.this, InvitedTeacherSearchActivity.class);
                // The whole list goes to the search screen as a serializable extra, so it can
                // match teachers by id.
                intent.putExtra("list", mTeacherList);
                // Saved because the search screen's adapter replaces the shared map;
                // onActivityResult restores this reference.
                mSelected = TeacherListAdapter.getIsSelected();
                // Request code 100. A result code of 101 carries the teacher picked on the search
                // screen.
                startActivityForResult(intent, 100);

            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mInvitedActionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is disabled first so repeat taps cannot send twice. It is enabled
                // again by the empty-selection branch or by either callback of the send listener.
                enableInvitedActionBtn(false);
                invitedAction();

            }
        });
        mTeacherListView.setOnItemClickListener(this);
        //全选
        mSelectAllCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeSelectAllBtn(isChecked);
            }
        });
    }

    /**
     * Writes true or false for every index from 0 to size-1, then refreshes the adapter so each
     * row's check box redraws. The click counter and the button label stay as they were.
     */
    private void changeSelectAllBtn(boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < mTeacherList.size(); i++) {
                TeacherListAdapter.getIsSelected().put(i, true);
            }
        } else {
            for (int i = 0; i < mTeacherList.size(); i++) {
                TeacherListAdapter.getIsSelected().put(i, false);
            }
        }
        dataChanged();
    }


    @Override
    protected void initData() {
        // The adapter starts with the initial empty list. The loaded list reaches it later through
        // setList.
        mAdapter = new TeacherListAdapter(RecommendTeacherListActivity.this, mTeacherList);
        mTeacherListView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // The loading state stays until the listener dismisses it or switches it to the error or
        // empty state.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        DiscoveryRequestManager.getInstance()
                .getInvitedTeacherList(RecommendTeacherListActivity.this, getRecommendListListener());
    }

    /**
     * Joins the ids of ticked positions with commas. For example, ticks at positions 0 and 2 with
     * ids 7 and 9 build "7,9," and return "7,9"; with no ticks it returns "". Every index from 0
     * to size-1 needs an entry in the map, because each value is dereferenced.
     */
    private String getInvitedTeachers() {
        String teachersFroat = "";
        HashMap<Integer, Boolean> isSelected = TeacherListAdapter.getIsSelected();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mTeacherList.size(); i++) {
            InVitedTeacherBean bean = mTeacherList.get(i);
            if (isSelected.get(i).equals(true)) {
                sb.append(bean.getId());
                sb.append(",");
            }
        }
        teachersFroat = sb.toString();
        if (!TextUtils.isEmpty(teachersFroat)) {
            // Drops the trailing comma that the loop adds after the last id.
            return teachersFroat.substring(0, teachersFroat.length() - 1);
        }
        return teachersFroat;
    }

    private void invitedAction() {
        teacherIds = getInvitedTeachers();
        // With nothing ticked, no request is made; the button is enabled again and a toast asks
        // the user to choose a teacher.
        if (!TextUtils.isEmpty(teacherIds)) {
            DiscoveryRequestManager.getInstance()
                    .createGroupAndInvited(this, teacherIds, type, mGroupId, getRecommendActionListener());
        } else {
            enableInvitedActionBtn(true);
            ToastUtils.showMessage(this, "请选择教练。", true);
        }
    }

    private void enableInvitedActionBtn(boolean isEnable) {
        mInvitedActionBtn.setEnabled(isEnable);
        if (isEnable) {
            mInvitedActionBtn.setTextColor(getResources().getColor(R.color.textcolor09));
        } else {
            mInvitedActionBtn.setTextColor(getResources().getColor(R.color.textcolor01));
        }
    }

    /**
     * Success and error both re-enable the button, show the message and close the screen, so a
     * failed send is not retried here.
     */
    private UIDataListener<ResultCodeBean> getRecommendActionListener() {
        return new UIDataListener<ResultCodeBean>() {

            @Override
            public void onDataChanged(ResultCodeBean data) {
                enableInvitedActionBtn(true);
                ToastUtils.showMessage(RecommendTeacherListActivity.this, data.getMsg(), true);
                finish();
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                enableInvitedActionBtn(true);
                ToastUtils.showMessage(RecommendTeacherListActivity.this, errorMessage, false);
                finish();
            }
        };
    }

    private UIDataListener<InvitedTeacherListBean> getRecommendListListener() {
        return new UIDataListener<InvitedTeacherListBean>() {

            @Override
            public void onDataChanged(InvitedTeacherListBean data) {
                mErrorLayout.dismiss();
                if (data != null) {
                    // A missing list becomes an empty list, so the empty-state view is shown
                    // instead of the adapter.
                    mTeacherList = data.getList() != null ? data.getList() : new ArrayList<InVitedTeacherBean>();
                    if (mTeacherList != null && mTeacherList.size() == 0) {
                        mErrorLayout.setErrorType(AHErrorLayout.NODATA);
                    } else {
                        // The list is sorted before the adapter gets it, so row positions,
                        // selection keys and sidebar sections all refer to the same order.
                        sortData(mTeacherList);
                        mAdapter.setList(mTeacherList);
                        mAdapter.initData();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // A failed load shows the network error state and leaves the list empty.
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            }
        };
    }

    /**
     * The list is sorted in place. Collections.sort is stable, so teachers with the same first
     * letter keep the server's order.
     */
    private void sortData(ArrayList<InVitedTeacherBean> mTeacherList2) {
        Collections.sort(mTeacherList2, new Comparator<InVitedTeacherBean>() {

            @Override
            public int compare(InVitedTeacherBean lhs, InVitedTeacherBean rhs) {
                //首字母为#的排在最后
                if (lhs.getFirstLetter().equals("#")) {
                    // "#" goes after every letter, and two "#" entries count as equal. For
                    // example, A, #, C sorts to A, C, #.
                    return rhs.getFirstLetter().equals("#") ? 0 : 1;
                } else if (rhs.getFirstLetter().equals("#")) {
                    return -1;
                } else {
                    // Otherwise the first-letter strings are compared with String.compareTo.
                    return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the ViewHolder that the adapter stores as the row's tag, and toggles its check box
        // directly.
        TeacherListAdapter.ViewHolder holder = (TeacherListAdapter.ViewHolder) view.getTag();
        holder.cb.toggle();
        // Adds 1 when the box becomes checked and subtracts 1 when it is cleared. A count of 0
        // uses the plain label; any other count is formatted into team_apply_number.
        if (holder.cb.isChecked() == true) {
            teacherCount++;
        } else {
            teacherCount--;
        }
        if (teacherCount == 0) {
            mInvitedActionBtn.setText(getResources().getString(R.string.team_apply_number_0));
        } else {
            mInvitedActionBtn.setText(getResources().getString(R.string.team_apply_number, teacherCount));
        }
        // The new state is stored by position, so getInvitedTeachers sees this click.
        TeacherListAdapter.getIsSelected().put(position, holder.cb.isChecked());
    }

    private void dataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The saved map is restored before the result code is checked, so it comes back even when
        // the search was cancelled.
        TeacherListAdapter.setIsSelected(mSelected);
        // Ticks every list entry whose id matches the returned teacher (compared with ==) and
        // refreshes the adapter. The click counter is not changed.
        if (resultCode == 101) {
            InVitedTeacherBean bean = (InVitedTeacherBean) data.getSerializableExtra("teacherinfo");
            if (bean != null) {
                for (int i = 0; i < mTeacherList.size(); i++) {
                    InVitedTeacherBean b = mTeacherList.get(i);
                    if (b.getId() == bean.getId()) {
                        TeacherListAdapter.getIsSelected().put(i, true);
                        dataChanged();
                    }
                }
            }
        }
        // The superclass is called after the selection has been restored.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
