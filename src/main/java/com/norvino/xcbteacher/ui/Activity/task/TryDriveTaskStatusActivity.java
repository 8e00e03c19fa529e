/*
 * Shows the students recommended for one test-drive task together with the task's earnings. The
 * BaseActivity hooks split the setup: initContentLayout sets the layout, binds the fields and
 * reads the "id" and "overdated" extras. initData attaches the adapter and starts the request, and
 * initView wires the letter sidebar, the back button, the retry tap and the list footer. The
 * single listener from getTryDriveStudentListListener fills the header, replaces the adapter's
 * list, adds the footer once and computes the total as price times finished count.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SidebarView;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.adapter.task.TaskStatusStudentListAdapter;
import com.norvino.xcbteacher.ui.bean.discovery.TaskStudentBean;
import com.norvino.xcbteacher.ui.bean.discovery.TryDriveStudentListBean;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

/**
 * 试驾推荐学员页面
 */

public class TryDriveTaskStatusActivity extends BaseActivity {

    @BindView(R.id.trydrive_task_status_profit)
    TextView mTaskProfit;

    @BindView(R.id.trydrive_task_status_profit_explain)
    TextView mTaskProfitExplain;

    @BindView(R.id.profit_header_info_1_label)
    TextView mTaskProfitTitle;

    // 每人收益
    @BindView(R.id.profit_person_trydrive)
    TextView mPersonBuyCar;

    // 完成人数
    @BindView(R.id.profit_rmb_trydrive)
    TextView mRmbBuycar;

    /**
     * 全屏刷新
     */
    @BindView(R.id.statusLayout)
    AHErrorLayout mErrorLayout;

    @BindView(R.id.txtdialog)
    TextView mTxtDialogForLetter;

    @BindView(R.id.sidebarViewStudentletter)
    SidebarView mLetterView;

    @BindView(R.id.listViewStudentInfo)
    ListView mStudentListView;

    /**
     * 返回按钮
     */
    @BindView(R.id.btn_back)
    ImageView mBackBtn;

    /**
     * Inflated without a parent so it can be added as a list footer later; it holds
     * mFootViewCount.
     */
    private View footView;

    private String mActivityId;

    /**
     * Only selects the header title text; it is false when the extra is missing.
     */
    private boolean isOverDated = false;

    /**
     * Starts empty so the adapter has a list before the first response; a successful response
     * replaces it with the bean's list.
     */
    private ArrayList<TaskStudentBean> mStudentList = new ArrayList<TaskStudentBean>();

    private TextView mFootViewCount;

    private TaskStatusStudentListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_trydrive_profit);
        // Binding has to run before initData or initView touch any @BindView field.
        ButterKnife.bind(this);
        mActivityId = this.getIntent().getStringExtra("id");
        isOverDated = this.getIntent().getBooleanExtra("overdated", false);
    }

    @Override
    protected void initData() {
        // The adapter is built over the empty list and attached before loading, so the list and
        // the sidebar already work with no data.
        mAdapter = new TaskStatusStudentListAdapter(this, mStudentList, 1);
        mAdapter.setList(mStudentList);
        mStudentListView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    protected void initView() {
        mLetterView.setTextView(mTxtDialogForLetter);
        mLetterView.setOnLetterClickedListener(new SidebarView.OnLetterClickedListener() {

            @Override
            public void onLetterClicked(String letter) {
                // Only the first character of the sidebar letter is used; the adapter maps it to
                // the first row of that section and the list jumps there.
                int position = mAdapter.getPositionForSection(letter.charAt(0));
                mStudentListView.setSelection(position);
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // 获取footview
        LayoutInflater inflater = LayoutInflater.from(this);
        footView = inflater.inflate(R.layout.list_footview, null);
        mFootViewCount = (TextView) footView.findViewById(R.id.footview_recommend_count);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The loading state covers the page until the listener dismisses it or shows the error
        // state.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // 网络请求
        DiscoveryRequestManager.getInstance().tryDriveStudentState(this, mActivityId, getTryDriveStudentListListener());
    }

    /**
     * 数据回调
     */
    private UIDataListener<TryDriveStudentListBean> getTryDriveStudentListListener() {
        return new UIDataListener<TryDriveStudentListBean>() {
            @Override
            public void onDataChanged(TryDriveStudentListBean bean) {
                mErrorLayout.dismiss();
                if (bean != null) {
                    // The over-dated flag only swaps the header label; the figures below are
                    // filled the same way in both cases.
                    if (isOverDated) {
                        mTaskProfitTitle.setText(getResources().getString(R.string.profit_title_for_overDate));
                    } else {
                        mTaskProfitTitle.setText(getResources().getString(R.string.trydrive_detail_profit_title));
                    }

                    mTaskProfitExplain.setText(bean.getRemark());
                    int perPrice = bean.getPrice();
                    // This finish count feeds the mRmbBuycar label and the total below.
                    int totalStudent = bean.getFinishNum();
                    // The per-person label formats the price with the "0.00" pattern, and the
                    // total further down uses the same pattern.
                    mPersonBuyCar.setText(getResources().getString(R.string.profit_rmb,
                            StringUtil.getMoneyFormat(bean.getPrice(), "0.00")));
                    mRmbBuycar.setText(getResources().getString(R.string.profit_person, totalStudent));
                    // 更新学员列表
                    mStudentList = bean.getList();
                    mAdapter.setList(mStudentList);
                    mAdapter.notifyDataSetChanged();

                    // 当前推荐学员个数
                    int footCount = mStudentListView.getFooterViewsCount();
                    int updateCount = mStudentList.size();
                    // 尚未添加footview
                    if (footCount == 0) {
                        mFootViewCount.setText(getResources().getString(R.string.recommend_student_count, updateCount));
                        mStudentListView.addFooterView(footView);
                    }

                    // 总收益
                    int total = perPrice * totalStudent;
                    mTaskProfit.setText(getResources().getString(R.string.profit_money, StringUtil.getMoneyFormat(total, "0.00")));

                }

            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // Shows the retry layout and puts the server's message in a toast.
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                ToastUtils.showMessage(TryDriveTaskStatusActivity.this, errorMessage);
            }
        };
    }


}
