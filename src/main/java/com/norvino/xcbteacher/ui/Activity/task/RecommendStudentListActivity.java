/*
 * Loads the students that can be recommended for the given type and id, shows them sorted by first
 * letter with a letter sidebar, and sends the ids of the ticked ones back to the server.
 * initContentLayout reads the extras, initView wires the listeners, and initData attaches the
 * adapter before loadData starts the list request, whose listener swaps in the server list.
 * Selection lives in the map returned by StudentListAdapter.getIsSelected(), keyed by list
 * position; select-all, row taps and a search result all write to it, and getRecommendStudents
 * reads it. Around a search the map is saved in mSelected and put back in onActivityResult.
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
import com.norvino.xcbteacher.ui.adapter.task.StudentListAdapter;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.discovery.RecommendStudentBean;
import com.norvino.xcbteacher.ui.bean.discovery.RecommendStudentListBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Acts as the list's item click listener itself, so row taps reach onItemClick below.
 */
public class RecommendStudentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.statusLayout)
    AHErrorLayout mErrorLayout;
    @BindView(R.id.listViewStudentInfo)
    ListView mStudentListView;
    @BindView(R.id.sidebarViewStudentletter)
    SidebarView mSidebarViewLetter;//右边的导航
    @BindView(R.id.recommend_student_list)
    RelativeLayout mStudentListContainer;//搜索按钮以及学生列表的容器
    @BindView(R.id.txt_search)
    TextView mTxtSearch;//搜索按钮
    @BindView(R.id.btn_recommend_student)
    TextView mRecommendActionBtn;//底部的推荐按钮
    @BindView(R.id.btn_back)
    ImageView mBackBtn;//顶部的返回按钮
    @BindView(R.id.txtdialog)
    TextView mTxtDialogForLetter;//中间显示的字母的TextView；
    @BindView(R.id.task_select_all)
    CheckBox mSelectAllCheckbox;
    @BindView(R.id.recommend_student_search)
    RelativeLayout mRecommendStudentSearch;
    /**
     * Empty until the list response arrives; its indexes are the keys of the selection map.
     */
    private ArrayList<RecommendStudentBean> mStudentList = new ArrayList<>();
    private StudentListAdapter mAdapter;//自定义的适配器
    /**
     * The default is replaced in initContentLayout by the "type" extra, which is null when the
     * launching intent carries none.
     */
    private String type = "activity";//推荐类型
    private String mActivityId; // 活动id
    /**
     * Comma-separated ids from the last recommend attempt.
     */
    private String studentIds;
    private HashMap<Integer, Boolean> mSelected; //搜索页的适配器会替换共用的选中表，返回时换回本页的

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_recommend_student);
        // Must run after setContentView so the bound views exist in the layout.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        mActivityId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        mSidebarViewLetter.setTextView(mTxtDialogForLetter);//专递中间相应的英文
        mSidebarViewLetter.setOnLetterClickedListener(new SidebarView.OnLetterClickedListener() {
            @Override
            public void onLetterClicked(String letter) {
                // Jumps the list to whatever position the adapter reports for the tapped letter's
                // first character.
                int pos = mAdapter.getPositionForSection(letter.charAt(0));
                mStudentListView.setSelection(pos);
            }
        });
        mTxtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(RecommendStudentListActivity.this, RecommendStudentSearchActivity.class);
                // The search screen receives the whole current list and filters it itself.
                intent.putExtra("list", mStudentList);
                // Captured before the search screen starts; onActivityResult restores it whatever
                // the result.
                mSelected = StudentListAdapter.getIsSelected();
                startActivityForResult(intent, 100);
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendStudentListActivity.this.finish();
            }
        });

        /**
         * 推荐选中的数据
         */
        mRecommendActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks repeat taps; recommendAction or one of its listener callbacks enables the
                // button again.
                mRecommendActionBtn.setEnabled(false);
                recommendAction();
            }
        });
        mStudentListView.setOnItemClickListener(this);
        mSelectAllCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeSelectAllBtn(isChecked);  // 更改listview选中的显示各种判断的方法
            }
        });
    }

    /**
     * Writes the same value for every position from 0 to size-1, e.g. three students checked gives
     * {0:true, 1:true, 2:true}, then redraws the rows.
     */
    private void changeSelectAllBtn(boolean isChecked) {
        // 改变内部的选中存值
        if (isChecked) {
            for (int i = 0; i < mStudentList.size(); i++) {
                StudentListAdapter.getIsSelected().put(i, true);
            }
        } else {
            for (int i = 0; i < mStudentList.size(); i++) {
                StudentListAdapter.getIsSelected().put(i, false);
            }
        }
        dataChanged(); // 刷新
    }

    @Override
    protected void initData() {
        mAdapter = new StudentListAdapter(this, mStudentList);
        mStudentListView.setAdapter(mAdapter);

        loadData();
    }

    private void loadData() {
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        DiscoveryRequestManager.getInstance().recommendStudentList(this, type, mActivityId, getRecommendListListener());
    }

    /**
     * Joins the ids of selected positions with commas: positions 0 and 2 selected with ids 7 and 9
     * give "7,9," and then "7,9". Returns an empty string when nothing is selected, and relies on
     * the map holding an entry for every index.
     */
    private String getRecommendStudents() {
        HashMap<Integer, Boolean> isSelected = StudentListAdapter.getIsSelected();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mStudentList.size(); i++) {
            RecommendStudentBean bean = mStudentList.get(i);
            if (isSelected.get(i).equals(true)) {
                builder.append(bean.getStudentId());
                builder.append(",");
            }
        }
        String students = builder.toString();
        if (!TextUtils.isEmpty(students)) {
            // Drops the trailing comma left by the loop.
            students = students.substring(0, students.length() - 1);
        }
        return students;
    }

    private void recommendAction() {
        studentIds = getRecommendStudents();
        // The request is only sent when at least one student is ticked.
        if (!TextUtils.isEmpty(studentIds)) {
            DiscoveryRequestManager.getInstance().recommendStudent(this, type, mActivityId, studentIds, getRecommendActionListener());
        } else {
            mRecommendActionBtn.setEnabled(true);
            ToastUtils.showMessage(this, "请选择学员。", true);
        }
    }

    private UIDataListener<ResultCodeBean> getRecommendActionListener() {
        return new UIDataListener<ResultCodeBean>() {

            // Success shows the server's message and closes the screen.
            @Override
            public void onDataChanged(ResultCodeBean bean) {
                mRecommendActionBtn.setEnabled(true);
                ToastUtils.showMessage(RecommendStudentListActivity.this, bean.getMsg(), true);
                finish();
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // Failure also closes the screen after showing the error text.
                mRecommendActionBtn.setEnabled(true);
                ToastUtils.showMessage(RecommendStudentListActivity.this, errorMessage, false);
                finish();
            }
        };
    }

    private UIDataListener<RecommendStudentListBean> getRecommendListListener() {
        return new UIDataListener<RecommendStudentListBean>() {

            @Override
            public void onDataChanged(RecommendStudentListBean bean) {
                // Hides the loading state before choosing between the list and the empty state.
                mErrorLayout.dismiss();
                if (bean != null) {
                    // The field now points at the server's list (or an empty one when it has none),
                    // so later searches and selection indexes refer to this object.
                    mStudentList = bean.getList();
                    if (mStudentList == null) {
                        mStudentList = new ArrayList<>();
                    }
                    // With an empty list the empty state is shown and the adapter is not given the
                    // new list.
                    if (mStudentList.size() == 0) {
                        mErrorLayout.setErrorType(AHErrorLayout.NODATA);
                    } else {
                        // Sorting happens before the adapter sees the list, so selection indexes
                        // follow the sorted order.
                        sortData(mStudentList);  // 对数据进行排序
                        mAdapter.setList(mStudentList); // 给adapter设置list
                        mAdapter.initData();
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            }
        };
    }

    /**
     * Orders by first letter with "#" entries last, e.g. "B", "#", "A" becomes "A", "B", "#".
     * Collections.sort is stable, so students with the same letter keep the server's order.
     */
    private void sortData(ArrayList<RecommendStudentBean> studentList) {
        // 对数据进行排序方法
        Collections.sort(studentList, new Comparator<RecommendStudentBean>() {
            @Override
            public int compare(RecommendStudentBean bean, RecommendStudentBean t1) {
                if (bean.getFirstLetter().equals("#")) {
                    return t1.getFirstLetter().equals("#") ? 0 : 1;
                } else if (t1.getFirstLetter().equals("#")) {
                    return -1;
                } else {
                    return bean.getFirstLetter().compareTo(t1.getFirstLetter());
                }
            }
        });
    }


    /**
     * Expects each row view's tag to be the adapter's ViewHolder; the checkbox is flipped and its
     * new state is stored for that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选中的标示是否是选中状态
        StudentListAdapter.ViewHolder vh = (StudentListAdapter.ViewHolder) view.getTag();
        vh.cb.toggle();
        StudentListAdapter.getIsSelected().put(position, vh.cb.isChecked());
    }

    /**
     * Redraws the rows so checkboxes reflect the selection map.
     */
    private void dataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        StudentListAdapter.setIsSelected(mSelected);
        // Code 101 means the search screen returned a student; every row with a matching id is
        // marked selected.
        if (resultCode == 101) {
            RecommendStudentBean bundle = (RecommendStudentBean) data.getSerializableExtra("studentinfo");
            if (bundle != null) {
                for (int i = 0; i < mStudentList.size(); i++) {
                    if (mStudentList.get(i).getStudentId() == bundle.getStudentId()) {
                        StudentListAdapter.getIsSelected().put(i, true);
                        dataChanged();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
