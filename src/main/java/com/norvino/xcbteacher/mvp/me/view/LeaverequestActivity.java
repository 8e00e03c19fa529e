/*
 * Lets the user pick a leave start and end date, type a reason, and submit them to the
 * leave-request presenter, with the result shown as a toast. One reused date picker dialog fills
 * both date texts as yyyy-MM-dd. A "type" argument in the dialog tells onDateSet which text to
 * fill. Text watchers on the two date views enable the save button only while both hold text, and
 * each pick recomputes the day count. On save, the dates are parsed and compared before the
 * presenter is called. The presenter, created in initData, answers through submitSuccess or
 * submitFailure.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.mvp.me.presenter.ILeaveRequestPresenter;
import com.norvino.xcbteacher.mvp.me.presenter.LeaveRequestPresenterImpl;
import com.norvino.xcbteacher.util.DateTimeUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 请假
 */
public class LeaverequestActivity extends BaseActivity implements ILeaveRequestView, DatePickerDialog.OnDateSetListener {
    @BindView(R.id.img_back)
    ImageView mBackBtn;
    @BindView(R.id.layout_start_time)
    RelativeLayout mStartTimeContainer;
    @BindView(R.id.txt_start_time)
    TextView mTxtStartTime;
    @BindView(R.id.layout_end_time)
    RelativeLayout mEndTimeContainer;
    @BindView(R.id.txt_end_time)
    TextView mEndTime;
    @BindView(R.id.txt_leave_days)
    TextView mLeaveDays;
    @BindView(R.id.edit_reason)
    EditText editReason;
    @BindView(R.id.btn_save)
    Button mSaveBtn;
    @BindView(R.id.txt_count)
    TextView txtCount;
    /**
     * Parses the two date texts in compare(); its pattern matches the text onDateSet writes.
     */
    private SimpleDateFormat sdf;
    /**
     * Single dialog shared by the start and end pickers, created on first use and reinitialized
     * afterwards.
     */
    private DatePickerDialog dpd;

    /**
     * Assigned in initData; the save click calls it, so initData must have run before a save.
     */
    private ILeaveRequestPresenter mPresenter;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.leaverequest);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaverequestActivity.this.finish();
            }
        });

        sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Both dates start empty, so save stays disabled until the watchers below see two dates.
        changeBtnStatus(false);

        editReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the reason length out of 100, for example 12 characters gives "12/100";
                // the count is only displayed, not limited here.
                if (TextUtils.isEmpty(s)) {
                    txtCount.setText("0/100");
                } else {
                    int i = s.length();
                    txtCount.setText(i + "/100");
                }
            }
        });

        mStartTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initStartDatePicker();
            }
        });

        mEndTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initEndDatePicker();
            }
        });

        mTxtStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is enabled only when this start text and the end text are both non-empty;
                // clearing either disables it.
                if (!TextUtils.isEmpty(s)) {
                    String s1 = mEndTime.getText().toString();
                    if (!TextUtils.isEmpty(s1))
                        changeBtnStatus(true);
                    else changeBtnStatus(false);
                } else changeBtnStatus(false);

            }
        });


        mEndTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the start watcher, so the button state is right whichever date is
                // picked last.
                if (!TextUtils.isEmpty(s)) {
                    String s1 = mTxtStartTime.getText().toString();
                    if (!TextUtils.isEmpty(s1))
                        changeBtnStatus(true);
                    else changeBtnStatus(false);
                } else changeBtnStatus(false);
            }
        });

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // compare() is also false when either text fails to parse, so that case shows the
                // same "start must be before end" toast.
                if (compare())
                    mPresenter.submitLeave(LeaverequestActivity.this, editReason.getText().toString(),mTxtStartTime.getText().toString(), mEndTime.getText().toString());
                else ToastUtils.showMessage(LeaverequestActivity.this, "开始时间必须小于结束时间哦~");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new LeaveRequestPresenterImpl(this);
    }

    private void initStartDatePicker() {
        // Resets the dialog to tomorrow's date on every open, so a previous pick is not kept as
        // the default.
        initDatePicker();
        dpd.setTitle("开始请假时间");
        dpd.setArguments(null);
        Bundle bundle = new Bundle();
        // Type "1" makes onDateSet write the picked date into the start field.
        bundle.putString("type", "1");
        dpd.setArguments(bundle);
        dpd.show(getFragmentManager(), "leaveDatePicker");
    }

    private void initEndDatePicker() {
        initDatePicker();
        dpd.setTitle("结束请假时间");
        dpd.setArguments(null);
        Bundle bundle = new Bundle();
        // Type "2" routes the pick to the end field; onDateSet treats any value other than "1" as
        // the end.
        bundle.putString("type", "2");
        dpd.setArguments(bundle);
        dpd.show(getFragmentManager(), "leaveDatePicker");
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Default selection is tomorrow; Calendar.add rolls over month and year ends, so the last
        // day of a month becomes the 1st of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        if (dpd == null)
            dpd = DatePickerDialog.newInstance(this
                    , calendar.get(Calendar.YEAR)
                    , calendar.get(Calendar.MONTH)
                    , calendar.get(Calendar.DAY_OF_MONTH));
        else
            dpd.initialize(this
                    , calendar.get(Calendar.YEAR)
                    , calendar.get(Calendar.MONTH)
                    , calendar.get(Calendar.DAY_OF_MONTH));
        dpd.setAccentColor(Color.parseColor("#0093ff"));
    }

    /**
     * Returns false when either text does not parse (SimpleDateFormat throws ParseException on
     * empty text); otherwise the result comes from DateTimeUtil.compareTwoDate.
     */
    private boolean compare() {
        boolean isCompared = false;
        try {
            Date startTime = sdf.parse(mTxtStartTime.getText().toString());
            Date endTime = sdf.parse(mEndTime.getText().toString());
            isCompared = DateTimeUtil.compareTwoDate(startTime, endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isCompared;
    }

    /**
     * A disabled button is drawn at 60% opacity; an enabled one at full opacity.
     */
    private void changeBtnStatus(boolean enable) {
        if (enable) {
            mSaveBtn.setEnabled(true);
            mSaveBtn.setAlpha(1f);
        } else {
            mSaveBtn.setEnabled(false);
            mSaveBtn.setAlpha(0.6f);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // With no arguments neither field changes, but the day count below is still recomputed
        // from the current texts.
        Bundle bundle = datePickerDialog.getArguments();
        // "00" pads to two digits. The month comes in zero-based, so month 2 and day 7 become "03"
        // and "07".
        DecimalFormat df = new DecimalFormat("00");

        if (null != bundle) {
            if (bundle.getString("type").equals("1")) {
                mTxtStartTime.setText(year + "-" + df.format(month + 1) + "-" + df.format(day));
            } else {
                mEndTime.setText(year + "-" + df.format(month + 1) + "-" + df.format(day));
            }
        }

        String start = mTxtStartTime.getText().toString();
        String end = mEndTime.getText().toString();

        // The day count stays blank until both dates are set.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            mLeaveDays.setText("");
        } else {
            // The end date is passed first and the start second, and the result is shown as "共N天"
            // (N days in total).
            long days = DateTimeUtil.twoDateDistanceForDay(DateTimeUtil.getDateFromYYYYmmdd(end), DateTimeUtil.getDateFromYYYYmmdd(start));
            mLeaveDays.setText("共" + days + "天");
        }
    }

    @Override
    public void submitSuccess(int code, String message) {
        // Only code 0 counts as success: show the message and close the screen. Any other code
        // keeps the form open with the server message.
        if (code == 0) {
            ToastUtils.showMessage(this, message, true);
            finish();
        } else {
            ToastUtils.showMessage(this, message);
        }
    }

    @Override
    public void submitFailure(String reason) {
        ToastUtils.showMessage(this, reason);
    }
}
