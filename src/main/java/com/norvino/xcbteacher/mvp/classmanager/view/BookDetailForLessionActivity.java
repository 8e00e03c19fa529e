/*
 * Shows the students booked into one lesson slot on a chosen date, and lets the teacher call a
 * student or close the lesson. initContentLayout reads the date and the slot's start and end times
 * from the launching Intent and creates the presenter. initView fills in the labels and click
 * handlers, and initData attaches the adapter and starts the first load. The presenter reports
 * back through the view callbacks, which switch the error layout between loading, empty and error
 * states, or hide it and fill the adapter. A tap on a row's call button arrives in onCall, which
 * opens a confirmation dialog before dialing.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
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
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionStudentListBean;
import com.norvino.xcbteacher.mvp.classmanager.presenter.BookDetailForLessionPresenterImpl;
import com.norvino.xcbteacher.mvp.classmanager.presenter.IBookDetailForLessionPresenter;
import com.norvino.xcbteacher.util.DateTimeUtil;
import com.norvino.xcbteacher.util.ToastUtils;

public class BookDetailForLessionActivity extends BaseActivity implements IBookDetailForLessionView,
        BookDetailForLessionAdapter.IBookDetailForLessionListener {

    private IBookDetailForLessionPresenter mPresenter;
    private BookDetailForLessionAdapter mAdapter;

    @BindView(R.id.book_detail_back_btn)
    ImageView mBackBtn;

    @BindView(R.id.book_detail_close_lession)
    Button mCloseLession;

    @BindView(R.id.book_detail_recyclerView)
    RecyclerView mBookDetailStudentListView;

    @BindView(R.id.error_layout)
    AHErrorLayout mErrorLayout;

    @BindView(R.id.select_date)
    TextView mDateView;

    @BindView(R.id.lession_info)
    TextView mLessionView;

    /**
     * Extra keys the launching Intent must supply. A missing extra comes back as null from
     * getStringExtra, so the slot label would read "null - null".
     */
    public static final String PARM_SELECT_DATE = "selectDate";
    public static final String PARM_FM_TIME = "fmTime";
    public static final String PARM_TO_TIME = "toTime";

    private String selectDate;
    private String fmTime;
    private String toTime;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_book_detail);
        // Must follow setContentView, because binding looks up the annotated views in the layout
        // that was just set.
        ButterKnife.bind(this);
        // initView and initData both use these three values, so they have to be read here first.
        selectDate = getIntent().getStringExtra(PARM_SELECT_DATE);
        fmTime = getIntent().getStringExtra(PARM_FM_TIME);
        toTime = getIntent().getStringExtra(PARM_TO_TIME);
        mPresenter = new BookDetailForLessionPresenterImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        String date = DateTimeUtil.getDateWithFormate(selectDate, "MM月dd日");
        mDateView.setText(date);
        // For example, fmTime "08:00" and toTime "10:00" display as "08:00 - 10:00".
        mLessionView.setText(fmTime + " - " + toTime);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCloseLession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间段：fmTime,toTime
                String shijiduan = fmTime + "," + toTime;
                // The slot is sent as start and end joined by a comma, for example "08:00,10:00".
                mPresenter.closeLession(BookDetailForLessionActivity.this, selectDate, shijiduan);
            }
        });
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout retries the same load with the values from the Intent.
                mPresenter.loadBookDetailData(BookDetailForLessionActivity.this, selectDate, fmTime, toTime);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mBookDetailStudentListView.setLayoutManager(layoutManager);
        mBookDetailStudentListView.addItemDecoration(new SimplePaddingDecoration(this));
    }

    @Override
    protected void initData() {
        super.initData();
        mAdapter = new BookDetailForLessionAdapter(this);
        // Registering this activity as the listener is what routes call-button taps to onCall.
        mAdapter.setListener(this);
        mBookDetailStudentListView.setAdapter(mAdapter);
        mPresenter.loadBookDetailData(this, selectDate, fmTime, toTime);
    }

    @Override
    public void showNoData() {
        mErrorLayout.setErrorType(AHErrorLayout.NODATA);
        mErrorLayout.setErrorMessage("没有预约学员信息");
    }

    @Override
    public void showBookDetailBeforeProcess() {
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
    }

    @Override
    public void showBookDetailData(LessionStudentListBean lessionStudentListBean) {
        mErrorLayout.dismiss();
        // The adapter copies the rows into its own list, replacing any earlier contents.
        mAdapter.setList(lessionStudentListBean.getStudentInfoList());
    }

    @Override
    public void showFailure(String msg) {
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
    }

    @Override
    public void closeLessionSuccess(String msg) {
        ToastUtils.showMessage(this, msg, true);
        // A successful close shows the message and then leaves the screen, since the slot no
        // longer has a lesson.
        finish();
    }

    @Override
    public void closeLessionFailure(String msg) {
        ToastUtils.showMessage(this, msg);
    }

    private void createPhoneDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("呼叫");
        builder.setMessage(phone);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // ACTION_CALL dials straight away, and startActivity throws if the call permission
                // is missing or nothing handles the Intent. Catching here keeps a failed dial from
                // crashing the dialog click.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    @Override
    public void onCall(View view, int position) {
        // The adapter stores the student's phone number in the button's tag, so the position is
        // not needed to find it.
        createPhoneDialog((String) view.getTag());
    }
}
