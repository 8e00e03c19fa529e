/*
 * Shows one student's training report: a header with total minutes and an animated studied/total
 * progress bar, and below it a date-grouped list of lesson times that grows page by page. initData
 * creates the presenter and asks for page 0. Pull-to-refresh restarts from 0, and load-more asks
 * for the page after the last bookId seen. The isRefresh flag, read in trainingDataSuccess,
 * decides whether a response replaces the list and progress or is appended. A worker thread steps
 * the progress bar and posts to a main-thread Handler that recolours the progress text.
 */
package com.norvino.xcbteacher.mvp.studentmanager.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.RefreshLayout;
import com.norvino.xcbteacher.common.view.pinnedheader.PinnedSectionListViewWithFooter;
import com.norvino.xcbteacher.mvp.studentmanager.mode.bean.LessionForDateBean;
import com.norvino.xcbteacher.mvp.studentmanager.mode.bean.TrainingDetailBean;
import com.norvino.xcbteacher.mvp.studentmanager.presenter.ITrainningDetailPresener;
import com.norvino.xcbteacher.mvp.studentmanager.presenter.TrainningDetailPresenterImpl;
import com.norvino.xcbteacher.util.ToastUtils;

import java.util.ArrayList;

/**
 * 页面：学员的培训页面
 */
public class TrainningDetailActivity extends BaseActivity implements ITrainingDetailView,
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private AHErrorLayout mErrorLayout;
    private RefreshLayout mRefreshLayout;
    private PinnedSectionListViewWithFooter mListView;
    private TrainingDetailAdapter mAdapter;
    /**
     * The adapter holds this same list, so clearing or appending here changes what it draws after
     * setList.
     */
    private ArrayList<LessionForDateBean> mList;

    private ITrainningDetailPresener mPresenter;// 逻辑业务类
    private TextView titleName;// 学员信息
    private String studentId;// 当前学员的id
    private String studentName;// 当前学员的name
    private TextView txtTotalTime;// 总的学时
    private ProgressBar progressBar;// 进度，完成量
    private TextView txtPass;// 通过

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.trainning_detail);
        // The id comes from the "processid" extra and the name from "studentname"; the name is
        // shown until a response replaces it with the server's name.
        studentId = getIntent().getStringExtra("processid");
        studentName = getIntent().getStringExtra("studentname");
        mList = new ArrayList<LessionForDateBean>();
        mAdapter = new TrainingDetailAdapter(this, mList);

    }

    @Override
    protected void initView() {
        super.initView();
        txtTotalTime = (TextView) findViewById(R.id.txt_total_time);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        txtPass = (TextView) findViewById(R.id.txt_pass);
        titleName = (TextView) findViewById(R.id.title_student_name);
        titleName.setText(studentName);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.train_student_list_container);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        mErrorLayout = (AHErrorLayout) findViewById(R.id.train_student_error_status);
        mListView = (PinnedSectionListViewWithFooter) findViewById(R.id.train_recordlistview);
        mListView.setAdapter(mAdapter);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainningDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new TrainningDetailPresenterImpl(TrainningDetailActivity.this);
        // pageId is still 0 and isRefresh starts true, so the first response is handled as a
        // refresh.
        mPresenter.studentProgressData(TrainningDetailActivity.this, studentId, String.valueOf(pageId));
    }

    /**
     * Never reset, so a later progress run starts stepping from where the previous one stopped,
     * and does nothing if the new target is not higher.
     */
    private int currentpass = 0;// 当前进度
    private int pass;// 目标进度（百分比）
    private int textStartOffset;
    private int textEndOffset;
    private String progressText;
    private SpannableStringBuilder style;

    // 拼接进度显示
    private void showtimeProgress(int studiedTime, int totalTime) {
        txtTotalTime.setText(totalTime + "分钟");
        // Float division keeps the fraction: 30 of 60 minutes gives 0.5 × 100 = 50.
        pass = (int) ((float) studiedTime / totalTime * 100);// 进度
        progressText = studiedTime + "/" + totalTime;// 进度描述
        txtPass.setText(progressText);
        // Sets the progress value at which the text starts turning white. For "30/60" (5
        // characters), length is 7, so the start offset is 43 and the end offset is 57.
        int length = progressText.length() * 3 / 2;
        textStartOffset = 50 - length;
        textEndOffset = 50 + length;
        style = new SpannableStringBuilder(progressText);
        // The animation runs off the main thread, so its 30 ms sleeps between steps do not hold up
        // the UI.
        new Thread(new MyRunnable()).start();

    }

    // 逐步推进进度条，并把进度文字逐字染成白色
    class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Count of leading characters to colour white; it starts at 1, and each message
            // carries it as arg1.
            int mark = 1;
            while (currentpass < pass) {
                currentpass++;
                progressBar.setProgress(currentpass);
                // Up to the start offset, an empty message (arg1 0) only re-sets the text. After
                // it, every third step adds one coloured character, up to the text length. With
                // start 43, steps 46, 49, 52 and 55 raise mark from 1 to 5 for "30/60".
                if (currentpass > textStartOffset) {
                    if ((currentpass - textStartOffset) % 3 == 0 && mark < progressText.length()) {
                        mark++;
                        handler.obtainMessage(0, mark, 0).sendToTarget();
                    } else {
                        if (mark > progressText.length()) {
                            mark = progressText.length();
                        }
                        handler.obtainMessage(0, mark, 0).sendToTarget();
                    }
                } else {

                    handler.sendEmptyMessage(0);
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Created while the activity is constructed, so handleMessage runs on the main thread. It
     * widens the white span to the worker's mark (arg1) and puts the text into the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 > 0) {
                style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, msg.arg1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            txtPass.setText(style);
        }
    };

    /**
     * 1、页面初始化时加载数据成功 2、（上拉加载、下拉刷新）加载数据成功
     */
    @Override
    public void trainingDataSuccess(TrainingDetailBean traingdetail) {
        mRefreshLayout.setRefreshing(false);
        titleName.setText(traingdetail.getName());// 设置学员名字
        ArrayList<LessionForDateBean> lessionForDateBeans = traingdetail.getLessionForDateBeans();

        int size = lessionForDateBeans.size();
        if (size > 0) {// 请求的数据不为空
            // The last group's bookId becomes the cursor for the next load-more request.
            pageId = lessionForDateBeans.get(size - 1).getBookId();// 获取下次请求的pageId
            // A refresh replaces both the progress and the list; a load-more only appends.
            if (isRefresh) { // 刷新
                showtimeProgress(traingdetail.getStudiedTime(), traingdetail.getTotalTime());// 设置最新的进度值
                mList.clear();
                mListView.showFooterView(true, "上拉加载更多数据");// 出现footerview
            }
            mList.addAll(lessionForDateBeans);
            // setList rebuilds the adapter's flat row index from the updated list.
            mAdapter.setList(mList);

        } else {// 请求的数据为空
            if (isRefresh) {
                showtimeProgress(traingdetail.getStudiedTime(), traingdetail.getTotalTime());// 设置最新的进度值
                mList.clear();
            }
            // An empty page means there is no further data, so the footer says there is nothing
            // more.
            mListView.showFooterView(true, "没有更多数据了");// 出现footerview
        }
        // The no-data view is shown only when no rows are held at all, either after an empty
        // refresh or an empty first load.
        if (mList.size() == 0) {// 请求的数据为空，并且整个list为空
            showNoData();
            mListView.showFooterView(false);// 将footer隐藏，不显示
        } else {
            hideLoading();
        }
    }

    @Override
    public void trainingDataFailure(String errorMessage) {
        setRefreshLayout(false);
        ToastUtils.showMessage(this, errorMessage);
    }

    @Override
    public void showLoading() {
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
    }

    @Override
    public void hideLoading() {
        mErrorLayout.dismiss();
    }

    @Override
    public void showNoData() {
        mErrorLayout.setErrorType(AHErrorLayout.NODATA);
    }

    @Override
    public void setRefreshLayout(boolean isRefreshing) {
        mRefreshLayout.setRefreshing(isRefreshing);
    }

    private int pageId = 0;
    private boolean isRefresh = true;

    @Override
    public void onRefresh() {
        // Resetting the cursor to 0 makes the next response, handled as a refresh, start the list
        // again from the first page.
        pageId = 0;
        mRefreshLayout.setRefreshing(true);
        mPresenter.studentProgressData(TrainningDetailActivity.this, studentId, String.valueOf(pageId));
        isRefresh = true;
    }

    @Override
    public void onLoad() {
        mRefreshLayout.setLoading(false);
        // Load-more is only sent once rows are held, so pageId normally carries the last loaded
        // bookId rather than 0.
        if (mList != null && mList.size() > 0) {
            mPresenter.studentProgressData(TrainningDetailActivity.this, studentId, String.valueOf(pageId));
            isRefresh = false;
        }
    }

}
