/*
 * Shows the profit summary and the recommended-student list for one car-purchase task.
 * initContentLayout sets the layout, binds the annotated views with ButterKnife and reads the "id"
 * and "overdated" extras. initView wires the letter sidebar and back button and inflates the list
 * footer, and initData creates the adapter and starts the request. The other two hooks depend on
 * the views that initContentLayout binds, and the letter listener depends on the adapter from
 * initData. The listener fills the summary texts, swaps in the student list and puts the footer
 * with the student count at the bottom.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.content.Intent;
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
import com.norvino.xcbteacher.ui.bean.discovery.BuyCarStudentListBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskStudentBean;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

public class BuyCarTaskStatusActivity extends BaseActivity {
    @BindView(R.id.buycar_task_status_profit)
    TextView mTaskProfit;
    @BindView(R.id.buycar_task_status_profit_explain)
    TextView mTaskProfitExplain;
    @BindView(R.id.profit_person_buycar)
    TextView mPersonBuyCar;
    @BindView(R.id.profit_rmb_buycar)
    TextView mRmbBuycar;
    @BindView(R.id.profit_header_info_1_label)
    TextView mTaskProfitTitle;
    @BindView(R.id.statusLayout)
    AHErrorLayout mErrorLayout;
    @BindView(R.id.txtdialog)
    TextView mTxtDialogForLetter;
    @BindView(R.id.sidebarViewStudentletter)
    SidebarView mLetterView;
    @BindView(R.id.listViewStudentInfo)
    ListView mStudentListView;
    /**
     * Inflated once in initView; each successful load sets its count and attaches it to the list
     * again.
     */
    private View footView;
    private TaskStatusStudentListAdapter mAdapter;
    @BindView(R.id.btn_back)
    ImageView mBackBtn;

    private String mActivityId;
    /**
     * From the "overdated" extra; it selects the title and money strings shown in the profit
     * header.
     */
    private boolean isOverDated = false;
    private TextView mFootViewCount;
    /**
     * Starts empty so the adapter has a list before the first response; each load replaces it with
     * the response's list.
     */
    private ArrayList<TaskStudentBean> mStudentList = new ArrayList<TaskStudentBean>();

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_buycar_profit);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("id");
        isOverDated = intent.getBooleanExtra("overdated", false);
    }

    @Override
    protected void initData() {
        mAdapter = new TaskStatusStudentListAdapter(this, mStudentList,
                0);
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
                // Uses the first character of the tapped letter as the adapter's section key and
                // scrolls the list there; the letter must not be empty.
                int idex = mAdapter
                        .getPositionForSection(letter.charAt(0));
                mStudentListView.setSelection(idex);
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        footView = LayoutInflater.from(this).inflate(R.layout.list_footview, null);
        mFootViewCount = (TextView) footView.findViewById(R.id.footview_recommend_count);
    }

    private void loadData() {

        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // Loading state is shown until the listener either dismisses it or switches it to the
        // error state.
        DiscoveryRequestManager.getInstance().buyCarStudentState(
                BuyCarTaskStatusActivity.this, mActivityId,
                getBuyCarStudentListListener());
    }

    private UIDataListener<BuyCarStudentListBean> getBuyCarStudentListListener() {
        return new UIDataListener<BuyCarStudentListBean>() {

            @Override
            public void onDataChanged(BuyCarStudentListBean data) {
                mErrorLayout.dismiss();
                if (data != null) {
                    // Both branches format the price with the pattern "0.00" but use different
                    // strings: the overdated one uses its own title and the buycar money text.
                    if (isOverDated) {
                        mTaskProfitTitle.setText(getResources().getString(R.string.profit_title_for_overDate));
                        mTaskProfit.setText(getResources().getString(R.string.buycar_profit_money, StringUtil.getMoneyFormat(data.getPrice(), "0.00")));
                    } else {
                        mTaskProfit.setText(getResources().getString(R.string.profit_money, StringUtil.getMoneyFormat(data.getPrice(), "0.00")));
                        mTaskProfitTitle.setText(getResources().getString(R.string.buycar_detail_profit_title));
                    }
                    mTaskProfitExplain.setText(data.getRemark());
                    mPersonBuyCar.setText(getResources().getString(R.string.profit_person_buycar, data.getExchangeNum()));
                    mRmbBuycar.setText(getResources().getString(R.string.profit_rmb_buycar, data.getVerifyNum()));

                    // The field is replaced rather than cleared and refilled, so the adapter is
                    // pointed at the new list before it is notified.
                    mStudentList = data.getList();
                    mAdapter.setList(mStudentList);
                    mAdapter.notifyDataSetChanged();

                    // On a reload the footer is removed and added back with the new count, so it
                    // appears once and stays last.
                    if (mStudentListView.getFooterViewsCount() == 0) {
                        mFootViewCount.setText(getResources().getString(R.string.recommend_student_count, mStudentList.size()));
                        mStudentListView.addFooterView(footView);
                    } else {
                        mStudentListView.removeFooterView(footView);
                        mFootViewCount.setText(getResources().getString(R.string.recommend_student_count, mStudentList.size()));
                        mStudentListView.addFooterView(footView);
                    }
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            }
        };
    }

}
