/*
 * Shows one coach's lesson slots for a day picked on a calendar that is limited to the current
 * year, and lets the coach close or reopen slots one at a time or all at once. Date picks, retries
 * and one-key button taps go to the presenter with the date held in mSelectDate. The presenter
 * answers through the ICoachScheduleActivityView callbacks, which toggle the error layout, restyle
 * the one-key button and hand the slot list to CoachScheduleAdapter. Row taps come back through
 * ICoachClickListener, and each successful change reloads the list for the same date. Days
 * reported as closed become red calendar marks, built on a background task.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.AppConstants;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SimplePaddingDecoration;
import com.norvino.xcbteacher.common.view.calendar.EventDecorator;
import com.norvino.xcbteacher.common.view.calendar.OneDayDecorator;
import com.norvino.xcbteacher.common.view.calendar.TodayDecorator;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.ScheduleCalenderInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.presenter.CoachScheduleActivityPresenterImpl;
import com.norvino.xcbteacher.mvp.classmanager.presenter.ICoachScheduleActivityPresenter;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.DateTimeUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 教练排班
 */
public class CoachScheduleActivity extends BaseActivity implements ICoachScheduleActivityView, OnDateSelectedListener, CoachScheduleAdapter.ICoachClickListener {

    private static final int ONE_KEY_OPEN_STATUS = 0; //课时未全部关闭：可一键关闭
    private static final int ONE_KEY_CLOSE_STATUS = 1;//课时已全部关闭：可一键开启
    /**
     * Tile height in dp for the calendar, set in initContentLayout and applied in initView.
     */
    private int currentTileHeight;
    private ArrayList<LessionInfoBean> mLessionList;
    @BindView(R.id.back_img)
    ImageView mBackBtn;
    @BindView(R.id.calendarView)
    MaterialCalendarView widget;
    @BindView(R.id.one_key_close_class_btn)
    Button mOneKeyCloseClass;
    @BindView(R.id.class_one_day_recyclerView)
    RecyclerView mListView;
    @BindView(R.id.error_layout)
    AHErrorLayout mErrorLayout;
    private CoachScheduleAdapter mAdapter;
    private ICoachScheduleActivityPresenter mPresenter;
    private String mSelectDate;
    /**
     * Result of the last isAllClose call: true when no slot in the day's list has a status other
     * than 1, and also for an empty or null list.
     */
    private boolean isAllCloseClass = false;
    /**
     * Recomputed inside isAllClose and true only when at least one slot's status is not 2, so a
     * day made up only of expired slots leaves the one-key button disabled.
     */
    private boolean isEnableOneKeyCloseBtn = false;
    /**
     * Red marker for closed days; ApiSimulator replaces it and closedClassEvent removes it when no
     * days are closed. It is null until the first marking.
     */
    private EventDecorator decorator;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_schedule_coach);
        ButterKnife.bind(this);
        currentTileHeight = 30;
    }

    @Override
    protected void initView() {
        super.initView();
        // A tap on the error layout reloads the currently selected date with the loading view
        // shown.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showData(CoachScheduleActivity.this, mSelectDate);
            }
        });

        // 一键关闭课时点击事件
        mOneKeyCloseClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is an Integer set by scheduleData, so this handler relies on
                // scheduleData having run at least once. Tag 0 sends one-key close for mSelectDate
                // and tag 1 sends one-key open.
                if ((int) mOneKeyCloseClass.getTag() == ONE_KEY_OPEN_STATUS) {
                    mPresenter.onekeyClose(CoachScheduleActivity.this, mSelectDate);
                } else if (ONE_KEY_CLOSE_STATUS == (int) mOneKeyCloseClass.getTag()) {
                    mPresenter.onekeyOpen(CoachScheduleActivity.this, mSelectDate);
                }
            }
        });

        // 日历日期选择
        widget.setOnDateChangedListener(this);
        widget.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE |
                MaterialCalendarView.SHOW_OTHER_MONTHS |
                MaterialCalendarView.SHOW_DECORATED_DISABLED |
                MaterialCalendarView.SHOW_DEFAULTS);
        // 设置当前选中日期为今天
        final Calendar instance = Calendar.getInstance();
        widget.setSelectedDate(instance.getTime());
        // 设置时间范围为当年
        Calendar instance1 = Calendar.getInstance();
        // Calendar.set keeps the current time of day, so the range runs from January 1 to December
        // 31 of this year at the present clock time.
        instance1.set(instance1.get(Calendar.YEAR), Calendar.JANUARY, 1);

        Calendar instance2 = Calendar.getInstance();
        instance2.set(instance2.get(Calendar.YEAR), Calendar.DECEMBER, 31);

        widget.state().edit()
                .setMinimumDate(instance1.getTime())
                .setMaximumDate(instance2.getTime())
                .commit();

        // 时间背景颜色设置
        widget.addDecorators(
                new OneDayDecorator(this),
                new TodayDecorator(this)
        );
        widget.setTileHeightDp(currentTileHeight);
        // 时间列表
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.addItemDecoration(new SimplePaddingDecoration(this));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mLessionList = new ArrayList<>();
        mAdapter = new CoachScheduleAdapter(this);
        // The adapter copies the list's contents into its own list, so later updates go through
        // setList rather than through mLessionList.
        mAdapter.setList(mLessionList);
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
        mPresenter = new CoachScheduleActivityPresenterImpl(this);

        // Uses the same yyyy-MM-dd form that onDateSelected produces, so every presenter call
        // receives dates in one format.
        mSelectDate = DateTimeUtil.getCurrentTime("yyyy-MM-dd");
        mPresenter.showData(CoachScheduleActivity.this, mSelectDate);
    }


    /**
     * 切换日期
     *
     * @param widget
     * @param date
     * @param selected
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The new date is stored before loading so that later retries, one-key actions and
        // per-slot changes act on the day now shown.
        String formatDate = DateTimeUtil.getDateForSpecialFormat(date.getDate(),"yyyy-MM-dd");
        mSelectDate = formatDate;
        mPresenter.showData(CoachScheduleActivity.this,formatDate);
    }

    @Override
    public void scheduleData(ScheduleCalenderInfoBean bean) {
        //隐藏页面布局
        mErrorLayout.dismiss();
        // isAllClose also refreshes isEnableOneKeyCloseBtn, so it must run before the branches
        // below read that flag.
        isAllCloseClass = isAllClose(bean.getLessionInfoList());
        if (isAllCloseClass){
            // There are four outcomes. All closed and enabled gives tag 1 on dark blue; all closed
            // but disabled gives tag 1 on grey; otherwise tag 0, on red when enabled or on grey
            // when not. For example, statuses [1, 2] give not-all-closed and enabled, so an active
            // red button.
            if (isEnableOneKeyCloseBtn){
                mOneKeyCloseClass.setText("\u4E00\u952E\u5F00\u542F");
                mOneKeyCloseClass.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_dark_blue));
                mOneKeyCloseClass.setTag(ONE_KEY_CLOSE_STATUS);
                mOneKeyCloseClass.setEnabled(true);
            }else {
                mOneKeyCloseClass.setText("\u4E00\u952E\u5F00\u542F");//一键开启
                mOneKeyCloseClass.setTag(ONE_KEY_CLOSE_STATUS);
                mOneKeyCloseClass.setEnabled(false);
                mOneKeyCloseClass.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_grey));
            }
        }else {
            if (isEnableOneKeyCloseBtn){
                mOneKeyCloseClass.setText("\u4E00\u952E\u5173\u95ED");//一键关闭
                mOneKeyCloseClass.setTag(ONE_KEY_OPEN_STATUS);
                mOneKeyCloseClass.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_red));
                mOneKeyCloseClass.setEnabled(true);
            }else {
                mOneKeyCloseClass.setText("\u4E00\u952E\u5173\u95ED");//一键关闭
                mOneKeyCloseClass.setTag(ONE_KEY_OPEN_STATUS);
                mOneKeyCloseClass.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_grey));
                mOneKeyCloseClass.setEnabled(false);
            }
        }
        // The maximum is set before the list because setList triggers the rebind that computes
        // remaining places from it.
        mAdapter.setBookMaxCount(bean.getCanBookTotalCount());
        mAdapter.setList(bean.getLessionInfoList());
    }

    /**
     * 是否全部课时已经关闭
     *
     * @param list
     * @return
     */
    private boolean isAllClose(ArrayList<LessionInfoBean> list) {
        // Starts true, so a null or empty list counts as all closed; any status other than 1
        // clears it.
        boolean flag = true;
        // Reset on each call so that the previous day's result cannot leave the button enabled.
        // Example: statuses [2, 2] leave flag false and the button disabled, while [1, 1] give
        // flag true and the button enabled.
        isEnableOneKeyCloseBtn = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                LessionInfoBean lessionInfoBean = list.get(i);
                int lessionStatus = lessionInfoBean.getLessionStatus();
                // 存在未关闭的课时
                if (lessionStatus != 1) {
                    flag = false;
                }
                // 存在未过期的课时时可使用一键按钮
                if (lessionStatus != 2) {
                    isEnableOneKeyCloseBtn = true;
                }
            }
        }
        return flag;
    }

    @Override
    public void showLoading() {
        // Error layout types used here are 2 while loading, 1 on error (a tap retries) and 3 for
        // no data. The dismiss() in scheduleData hides the layout.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
    }

    @Override
    public void showErrorPage() {
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
    }

    @Override
    public void showNoData() {
        // Empties the adapter's list before the no-data view covers it.
        mAdapter.clearData();
        mErrorLayout.setErrorType(AHErrorLayout.NODATA);
    }

    @Override
    public void closedClassEvent(ArrayList<String> closedList) {
        // A non-empty list is converted and drawn off the main thread; a null or empty one instead
        // removes the current red marks.
        if (closedList != null && closedList.size()>0){
            new ApiSimulator().executeOnExecutor(Executors.newSingleThreadExecutor(), closedList);
            return;
        }
        if (decorator != null){
            widget.removeDecorator(decorator);
        }
    }

    @Override
    public void oneResultSuccess(String msg) {
        ToastUtils.showMessage(this, msg, true);
        // Reloads the day through showDataNoLoading so the button and rows reflect the new state
        // returned by the presenter.
        mPresenter.showDataNoLoading(CoachScheduleActivity.this, mSelectDate);
    }

    @Override
    public void onekeyResultFailure(String msg) {
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void closeLessionSuccess(View view, int viewPosition, String msg) {
        // The icon of the tapped view is swapped at once; the reload that follows rebinds every
        // row from fresh data.
        if (view instanceof ImageView){
            ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.openperiod));
        }

        ToastUtils.showMessage(this, msg, true);
        // 调用一下列表接口
        mPresenter.showDataNoLoading(CoachScheduleActivity.this,mSelectDate);//调用列表接口
    }

    @Override
    public void closeLessionFailure(int errorCode, String msg, String lession) {
        // Only the booked-student error code opens a dialog that offers to view the bookings; any
        // other code just shows the message.
        if (errorCode == AppConstants.CODE_BOOKED_NOT_CLOSE) {
            // 课时存在已预约学员，不能关闭课时
            showNoticeDialog(lession);
        } else {
            ToastUtils.showMessage(this, msg);
        }

    }

    @Override
    public void openclosedLessionSuccess(View view,int viewPosition,String msg) {
        if (view instanceof ImageView){
            ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.closeperiod));
        }
        ToastUtils.showMessage(this, msg, true);
        mPresenter.showDataNoLoading(CoachScheduleActivity.this, mSelectDate);//调用列表接口

    }

    @Override
    public void openClosedLessionFailure(String msg) {
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void showProgressDailog() {
        progressDialogShow("\u6B63\u5728\u66F4\u65B0\u8BFE\u65F6\u5217\u8868...");
    }

    @Override
    public void dismissProgressDailog() {
        progressDialogCancel();
    }

    /**
     * 关闭课时提醒 对话框
     */
    private void showBeforeCloseLessionDialog(final String lessionTime, final View selectView, final int position) {

        // Asks for confirmation before closing one slot. The positive button only dismisses, and
        // the negative button sends the close request.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u5173\u95ED\u8BFE\u65F6");
        builder.setMessage(getResources().getString(R.string.alert_close_lession_hint,lessionTime));
        builder.setPositiveButton("\u53D6\u6D88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("\u786E\u5B9A", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hyphens become commas before sending; for example, a time of 08:00-09:00 is sent
                // as 08:00,09:00.
                String mLession = lessionTime.replace("-", ",");
                mPresenter.closeLession(CoachScheduleActivity.this, mSelectDate, mLession, selectView, position);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 选择无效课时 对话框
     *
     * @param lession 选择课时
     */
    private void showNoticeDialog(String lession) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u5173\u95ED\u8BFE\u65F6");
        // Commas are shown as tildes, so 08:00,09:00 reads as 08:00~09:00 in the message.
        builder.setMessage(getResources().getString(R.string.contain_booked_student_close_lession_hint,lession.replace(",","~")));
        builder.setPositiveButton("\u53D6\u6D88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("\u67E5\u770B\u9884\u7EA6", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first two comma-separated parts go to the booking detail page together with
                // mSelectDate; with fewer than two parts the tap does nothing.
                String[] col = lession.split(",");
                if (col.length > 1) {
                    ControlJumpPage.bookDetailPage(CoachScheduleActivity.this, mSelectDate, col[0], col[1]);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 单个课时关闭
     *
     * @param view
     * @param position
     */
    @Override
    public void onCloseClass(View view, int position) {
        // view 的 tag 为课时时间，position 为列表位置
        showBeforeCloseLessionDialog((String) view.getTag(), view, position);
    }

    /**
     * 单个课时开启
     *
     * @param view
     * @param position
     */
    @Override
    public void onOpenClass(View view, int position) {
        // Closed rows carry an Integer closeId tag set by the adapter, unlike the other rows,
        // whose tag is the time string read by onCloseClass.
        int closeId = (Integer) view.getTag();
        mPresenter.openClosedLession(CoachScheduleActivity.this, closeId, view, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 triggers a full reload with the loading view; other results are
        // ignored.
        if (requestCode ==100){
            // 重新请求列表接口获取最新课时状态
            mPresenter.showData(CoachScheduleActivity.this, mSelectDate);
        }
    }

    /**
     * Turns date strings into CalendarDay values on a background thread, then applies them as red
     * marks on the main thread.
     */
    private class ApiSimulator extends AsyncTask<ArrayList<String>, Void, List<CalendarDay>> {

        @Override
        protected List<CalendarDay> doInBackground(ArrayList<String>... calendarDays) {
            // Only the first argument is read, and each entry is parsed by
            // DateTimeUtil.getDateFromYYYYmmdd.
            ArrayList<String> closedList = calendarDays[0];
            ArrayList<CalendarDay> dates = new ArrayList<>();
            int size = closedList.size();
            if (size>0){
                for (int i=0;i<size;i++){
                    String dayString = closedList.get(i);
                    CalendarDay  day = new CalendarDay(DateTimeUtil.getDateFromYYYYmmdd(dayString));
                    dates.add(day);
                }
            }
            return dates;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            // Skips touching the calendar if the activity is closing by the time parsing ends.
            if (isFinishing()) {
                return;
            }
            // The last list's marks go first, so only the days closed now stay red. Kept in a
            // field so closedClassEvent can remove it once no days are closed.
            widget.removeDecorator(decorator);
            decorator = new EventDecorator(Color.RED,calendarDays);
            widget.addDecorator(decorator);
        }
    }
}
