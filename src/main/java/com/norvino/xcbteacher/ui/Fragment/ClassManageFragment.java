/*
 * Shows a teacher's month as a hand-built calendar, lists the current day's time slots in a grid,
 * totals that day's booked time and orders, and lets the teacher close checked slots. initViews
 * sends three requests: the month reply replaces lessionDates and rebuilds the calendar rows
 * through buildCalendar, the day reply fills the grid through showAppointList, and the detail
 * reply feeds updateTotals, which also reads the lesson unit held by dayRequest. Pull-to-refresh
 * sends the same three requests again. Closing slots runs from onClick through a confirm dialog to
 * sendCloseLesson, whose reply reloads the day list. The calendar highlight is shared state kept
 * in selectedIndex and selectedView.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.MyGridView;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.ui.Activity.OrderDetailActivity;
import com.norvino.xcbteacher.ui.DataRequest.CloseLessionByTimeRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetTeacherBookByDayRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetTeacherBookByMonthRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetTeacherHasBookDetailRequest;
import com.norvino.xcbteacher.ui.adapter.MyClassManageAdapter;
import com.norvino.xcbteacher.ui.bean.LessionDateBean;
import com.norvino.xcbteacher.ui.bean.OrderDetailBean;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.StuAppointInterval;
import com.norvino.xcbteacher.ui.bean.TimeDetail;
import com.norvino.xcbteacher.ui.bean.learnTime.TeacherBookByDayBean;
import com.norvino.xcbteacher.util.DateTimeUtil;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.ScreenUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 教学模块-约课管理
 */
public class ClassManageFragment extends BaseFragment implements View.OnClickListener, MyClassManageAdapter.OnChangeBtnColorListener {

    private ImageView emptyImageView;
    private TextView emptyTextView;
    private TextView hoursText;
    private TextView countText;
    private TextView hoursUnitText;
    private TextView countUnitText;
    Button submitButton;
    ScrollSwipeRefreshLayout refreshLayout;

    LinearLayout calendarContainer;
    MyGridView gridView;

    /**
     * One entry per calendar date, in order. buildCalendar and isCrossMonth index into it, and
     * each month reply replaces it whole.
     */
    ArrayList<LessionDateBean> lessionDates;

    /**
     * The day TextView that now carries the highlight background. createDayCell sets it when a
     * cell's position equals selectedIndex, and selectCell moves it.
     */
    private View selectedView;
    /**
     * Index into lessionDates of the highlighted day. Blank cells use position -1, so they never
     * match while this is 0 or more.
     */
    int selectedIndex = 0;
    /**
     * Date in yyyy-MM-dd form used by the day, detail, close and order-list calls. In this class
     * it is only set once, in initViews, to today.
     */
    String currentDate = "";

    private MyClassManageAdapter adapter;
    private ArrayList<StuAppointInterval> appointIntervals = new ArrayList<StuAppointInterval>();

    MainActivity mainActivity;

    /**
     * Pixel sizes converted from dp in onCreateView and read by the row and cell factories below.
     */
    private int dayRowHeight;
    private int dayCellSize;
    private int monthRowHeight;
    private int dotRowHeight;
    private int footerRowHeight;


    /**
     * Each request object is built on its first send, together with its listener, and is reused
     * for later sends.
     */
    private CloseLessionByTimeRequest closeLessonRequest = null;
    private GetTeacherBookByMonthRequest monthRequest = null;
    private GetTeacherHasBookDetailRequest bookDetailRequest = null;
    private GetTeacherBookByDayRequest dayRequest = null;

    /**
     * Last value computed by updateTotals: summed slot time divided by the lesson unit.
     */
    double totalHours = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to MainActivity. Its month field is
        // the month sent in every calendar request.
        mainActivity = (MainActivity) activity;
    }

    /**
     * Factory that stores the given position in the arguments under the key "position".
     */
    public static ClassManageFragment instantiation(int position) {
        ClassManageFragment fragment = new ClassManageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_manage, container, false);

        // The sizes are set before initViews sends any request, so they are in place when a reply
        // builds calendar cells.
        dayRowHeight = ScreenUtils.dpToPxInt(getActivity(), 40);
        dayCellSize = ScreenUtils.dpToPxInt(getActivity(), 40);
        monthRowHeight = ScreenUtils.dpToPxInt(getActivity(), 25);
        dotRowHeight = ScreenUtils.dpToPxInt(getActivity(), 10);
        footerRowHeight = ScreenUtils.dpToPxInt(getActivity(), 10);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        hoursText = (TextView) view.findViewById(R.id.tv_total_hours);
        countText = (TextView) view.findViewById(R.id.tv_total_order);
        hoursUnitText = (TextView) view.findViewById(R.id.tv_hours);
        countUnitText = (TextView) view.findViewById(R.id.tv_order);

        submitButton = (Button) view.findViewById(R.id.btn_submit);

        view.findViewById(R.id.tv_all_order).setOnClickListener(this);
        submitButton.setOnClickListener(this);

        lessionDates = new ArrayList<>();
        calendarContainer = (LinearLayout) view.findViewById(R.id.ll_calendar_container);
        gridView = (MyGridView) view.findViewById(R.id.mGridView);
        emptyImageView = (ImageView) view.findViewById(R.id.emptyImageView);
        emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
        refreshLayout = (ScrollSwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor, R.color.themeColor, R.color.refresh_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // autoSelect is false here, so selectedIndex and the highlighted day stay as they
                // were. The day and detail requests reload currentDate.
                sendGetTeacherBookByMonth(mainActivity.month, false);
                sendGetTeacherBookByDay(currentDate);
                sendGetTeacherHasBookDetail(currentDate);
            }
        });

        // Same yyyy-MM-dd pattern that the date parsers below expect.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = dateFormat.format(new Date());
        sendGetTeacherBookByDay(currentDate);

        // autoSelect is true on first load, so the highlight moves to today when the requested
        // month is the current month, and to the first date otherwise.
        sendGetTeacherBookByMonth(mainActivity.month, true);

        sendGetTeacherHasBookDetail(currentDate);
    }

    /**
     * Confirmation step before closing slots. Only the positive button sends the close request,
     * with the date and slot string passed in. The negative button just dismisses the dialog.
     */
    private void showConfirmDialog(final String lessondate, final String closeLessons) {
        AlertDialog.Builder builderNetError = new AlertDialog.Builder(
                getActivity());
        builderNetError.setMessage(getResources().getString(R.string.confirm_close_lession));
        builderNetError.setTitle(getResources().getString(R.string.confirm_info));
        builderNetError.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderNetError.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCloseLesson(lessondate, closeLessons);
                dialog.dismiss();
            }
        });
        AlertDialog alertNetError = builderNetError.create();
        alertNetError.show();
    }


    /**
     * A non-empty list is bound to the grid. A null or empty list hides the grid and shows the
     * empty image and text instead. monthData is not read.
     */
    private void showAppointList(String monthData, ArrayList<StuAppointInterval> list) {
        if (null != list && list.size() > 0) {
            bindAdapter(list);
        } else {
            gridView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sums the time of every interval of every order into timeTotal, using
     * DateTimeUtil.timeInternal for each from/to pair. The number of orders becomes stuTotal.
     */
    private void updateTotals(ArrayList<OrderDetailBean> orderDetailBeanArrayList) {
        int stuTotal = 0;
        int timeTotal = 0;
        // Called from bookDetailRequest's listener. dayRequest is created before it, and the
        // lesson unit is the one of the last day reply.
        int unit1 = dayRequest.getLessionunit();

        if (null != orderDetailBeanArrayList && orderDetailBeanArrayList.size() > 0) {
            for (int j = 0; j < orderDetailBeanArrayList.size(); j++) {
                OrderDetailBean bean = orderDetailBeanArrayList.get(j);

                for (int i = 0; i < bean.getTimeIntervallist().size(); i++) {
                    TimeDetail timeDetail = bean.getTimeIntervallist().get(i);
                    timeTotal += DateTimeUtil.timeInternal(timeDetail.getFmtime(),
                            timeDetail.getTotime());
                }
            }
            stuTotal = orderDetailBeanArrayList.size();
        }

        // Totals are shown only when both the time and the order count are above zero. Otherwise
        // the else branch shows the zero state.
        if (timeTotal > 0 && stuTotal > 0) {
            // Example: timeTotal 90 with a unit of 60 gives 1.5, which fails the whole-number test
            // and is shown as "1.5". A timeTotal of 120 gives 2.0, which is shown as "2".
            totalHours = (double) timeTotal / (double) unit1;
            if (totalHours % 1 == 0) {
                hoursText.setText("" + (int) totalHours);
            } else {
                DecimalFormat df = new DecimalFormat("0.0");
                hoursText.setText("" + df.format(totalHours));
            }
            countText.setText("" + stuTotal);
            countText.setTextColor(getResources().getColor(R.color.themeColor));
            hoursUnitText.setVisibility(View.VISIBLE);
            countUnitText.setVisibility(View.VISIBLE);
        } else {
            // Zero state: hours read "0", the count shows the "none" string in a muted color, and
            // both unit labels are hidden.
            hoursText.setText("0");
            countText.setText(getResources().getString(R.string.none));
            countText.setTextColor(getResources().getColor(R.color.press_budionnew));
            countUnitText.setVisibility(View.GONE);
            hoursUnitText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The order-list screen receives currentDate under the extra "bookdate".
        switch (v.getId()) {
            case R.id.tv_all_order:
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("bookdate", currentDate);
                startActivity(intent);
                break;
            case R.id.btn_submit:
                String closeTime = "";
                // Reads the check state from the grid's current child views rather than from the
                // adapter. Each checked slot's text is appended with a trailing "|".
                for (int j = 0; j < gridView.getChildCount(); j++) {
                    View view = gridView.getChildAt(j);
                    CheckedTextView view2 = (CheckedTextView) view.findViewById(R.id.checktxt_time);
                    if (view2.isChecked()) {
                        closeTime = closeTime.concat(view2.getText().toString()+"|");
                    }
                }
                // Example: two checked slots with texts 08:00-09:00 and 10:00-11:00 give
                // "08:00-09:00|10:00-11:00|". The replace turns that into
                // "08:00,09:00|10:00,11:00|", and the substring drops the final "|".
                String times = closeTime.replace("-", ",");
                // When no slot is checked the string is empty and no dialog opens.
                if (times.length() > 0) {
                    times = times.substring(0, times.length() - 1);
                    showConfirmDialog(currentDate, times);
                }
                break;
        }
    }

    @Override
    public void onchangeBtncolor() {
        boolean haveBtnChecked = false;
        for (int j = 0; j < gridView.getChildCount(); j++) {
            View view = gridView.getChildAt(j);
            CheckedTextView view2 = (CheckedTextView) view.findViewById(R.id.checktxt_time);
            if (view2.isChecked()) {
                haveBtnChecked = true;
                break;
            }
        }
        if (haveBtnChecked) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.title));
        } else {
            submitButton.setTextColor(getResources().getColor(R.color.wait_confirm_textcolor));
            submitButton.setEnabled(false);
        }
    }

    /**
     * 关闭课时
     */
    final void sendCloseLesson(String bookdate, String closeLessions) {
        // The listener is attached once. On success only the day list is reloaded, and on failure
        // a toast is shown.
        if (closeLessonRequest == null) {
            closeLessonRequest = new CloseLessionByTimeRequest(getActivity());
            closeLessonRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean data) {
                    // After a successful close only the day list is reloaded. The month calendar
                    // keeps its dots until the next refresh.
                    sendGetTeacherBookByDay(currentDate);
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    LogUtil.toast("关闭课时失败", getActivity());
                }
            });
        }
        // Here teacherid and corpcode are sent in encrypted form, while the other requests in this
        // class send the plain login values.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("teacherid",
                Storage.getLoginUseridEncrpty()));
        String corpcode = EncryptUtils.encrpty("" + Storage.getLoginCorpcode());
        params.add(new BasicNameValuePair("corpcode", corpcode));
        params.add(new BasicNameValuePair("lessiondate",
                bookdate));
        params.add(new BasicNameValuePair("closelessions",
                closeLessions));
        closeLessonRequest.sendGETRequest(
                SystemParams.CLOSE_LESSION_BY_TIME, params);
    }


    private void bindAdapter(ArrayList<StuAppointInterval> list) {
        // Current time shifted by Storage.getTimeDifference(), formatted and handed to the adapter
        // together with currentDate.
        String dateTime = DateTimeUtil.getCurrentTime(new Date().getTime() + Storage.getTimeDifference(), "yyyy-MM-dd HH:mm:ss");
        LogUtil.d("time", dateTime);
        // A new adapter is created for every reply, so the check states of the previous grid are
        // dropped with it.
        adapter = null;
        adapter = new MyClassManageAdapter(getActivity(), list, this, dateTime, currentDate);
        gridView.setAdapter(adapter);
        emptyImageView.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * 生成日历
     */
    final void buildCalendar() {
        // Returns without adding any rows when there are no dates. isCrossMonth and the indexing
        // below need at least one entry.
        if (lessionDates == null || lessionDates.size() <= 0) return;

        // 0 for Sunday through 6 for Saturday. It is the number of blank cells placed before the
        // first date in the first row.
        int weekday = getweekdaybydatestr(lessionDates.get(0).getDate());
        // A month-label row is added above a week row only when isCrossMonth reports different
        // months at the two indices it compares.
        boolean crossed = isCrossMonth(0, 7 - weekday);
        LessionDateBean dateModel;
        // Each week is drawn as a day row and a dot row, with an optional month row above them.
        LinearLayout monthRow = null, dayRow = createDayRow(), dotRow = createDotRow();
        LinearLayout dayCell = null, dotCell = null;
        TextView monthCell = null;

        if (crossed) {
            monthRow = createMonthRow();
            calendarContainer.addView(monthRow);
        }
        calendarContainer.addView(dayRow);
        calendarContainer.addView(dotRow);

        // 构建第一行的单元格
        for (int i = 0; i < 7; i++) {
            if (i >= weekday) {
                // 位移后的日期位置
                int day_index = i - weekday;
                // If there are fewer dates than the row's remaining cells, the extra cells are
                // blanks.
                if (day_index <= lessionDates.size() - 1) {
                    dateModel = lessionDates.get(day_index);
                    String date = dateModel.getDate();
                    // 构建日历里的单元格
                    dayCell = createDayCell("" + getdaybydatestr(date), day_index);
                    // 跨月日期需要的数据和单元格
                    if (monthRow != null) {
                        // A label such as "5月" appears only on a date whose month differs from the
                        // previous date's month. The very first date has no previous date, so its
                        // label is blank.
                        if (day_index - 1 >= 0) {

                            int preMonth = getMonthbydatestr(lessionDates.get(day_index - 1).getDate());
                            int month = getMonthbydatestr(date);
                            if (preMonth != month) {   // 这行日期所在月，和前1天所在月不同，显示月份
                                monthCell = createTextCell(month + "月");
                            } else {
                                monthCell = createTextCell("");
                            }
                        } else {
                            monthCell = createTextCell("");
                        }
                    }
                    // Dot marking a booked or closed date. See createDotCell.
                    dotCell = createDotCell(dateModel.getIsbook(), dateModel.getIsclose());
                } else {
                    dayCell = createDayCell("", -1); // 占位
                    dotCell = createDotCell(0, 0); // 占位
                    monthCell = createTextCell(""); // 占位
                }
            } else {
                dayCell = createDayCell("", -1);  // 占位
                dotCell = createDotCell(0, 0); // 占位
                monthCell = createTextCell("");  // 占位
            }
            // monthCell is built even without a month row, but it is added only when a month row
            // exists for this week.
            if (monthRow != null) {
                monthRow.addView(monthCell);
            }
            if (dayRow != null && dayCell != null) {
                dayRow.addView(dayCell);
            }
            if (dotRow != null && dotCell != null) {
                dotRow.addView(dotCell);
            }
        }

        /**
         **************日历的第一行和第二行分割线*************
         **/

        // 这行是否跨月
        crossed = isCrossMonth(7 - weekday, 7 - weekday + 7);

        if (crossed) {
            monthRow = createMonthRow();
            calendarContainer.addView(monthRow);
        } else {
            monthRow = null;
        }

        dayRow = createDayRow();
        dotRow = createDotRow();
        calendarContainer.addView(dayRow);
        calendarContainer.addView(dotRow);

        // 当前行中下一个单元格的位置（1~7）
        int j = 1;
        for (int i = 7 - weekday; i < lessionDates.size(); i++, j++) {
            dateModel = lessionDates.get(i);
            String date = dateModel.getDate();
            dayCell = createDayCell("" + getdaybydatestr(date), i);
            dotCell = createDotCell(dateModel.getIsbook(), dateModel.getIsclose());
            dayRow.addView(dayCell);
            dotRow.addView(dotCell);

            if (monthRow != null) {    // 显示月份
                // i starts at 7 - weekday, which is at least 1 because weekday is at most 6, so i
                // - 1 is always a valid index here.
                int preMonth = getMonthbydatestr(lessionDates.get(i - 1).getDate());
                int month = getMonthbydatestr(date);
                if (preMonth != month) {
                    monthCell = createTextCell(month + "月");
                } else {
                    monthCell = createTextCell("");
                }
                monthRow.addView(monthCell);
            }

            // 一周结束=>换行
            if (j == 7 && i != lessionDates.size() - 1) {
                dayRow = createDayRow();
                dotRow = createDotRow();
                crossed = isCrossMonth(i, i + 7);
                if (crossed) {
                    monthRow = createMonthRow();
                    calendarContainer.addView(monthRow);
                } else {
                    monthRow = null;
                }
                calendarContainer.addView(dayRow);
                calendarContainer.addView(dotRow);
                // Set to 0 because the loop's j++ brings it back to 1 for the first cell of the
                // new row.
                j = 0;
            }
        }

        /**
         *******************日历最后一行的占位单元格************************
         **/
        if (j != 1) {
            for (; j <= 7; j++) {
                dayCell = createDayCell("", -1);
                dotCell = createDotCell(0, 0);
                dayRow.addView(dayCell);
                dotRow.addView(dotCell);

                if (monthRow != null) {
                    monthCell = createTextCell("");
                    monthRow.addView(monthCell);
                }
            }
        }
        // Fixed-height spacer row added after the last week.
        LinearLayout footerRow = createFooterRow();
        calendarContainer.addView(footerRow);
    }

    /**
     * 创建阳历日的容器
     */
    private LinearLayout createDayRow() {
        // Full-width horizontal row, dayRowHeight tall, holding seven day cells.
        LinearLayout dayRow = new LinearLayout(getActivity());
        dayRow.setOrientation(LinearLayout.HORIZONTAL);
        dayRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dayRowHeight));
        return dayRow;
    }

    /**
     * 创建日历下面的竖点的容器
     */
    private LinearLayout createDotRow() {
        // Full-width row, dotRowHeight tall, holding the booked/closed markers under the day row.
        LinearLayout dotRow = new LinearLayout(getActivity());
        dotRow.setOrientation(LinearLayout.HORIZONTAL);
        dotRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dotRowHeight));
        return dotRow;
    }

    /**
     * 创建跨月月份的容器
     */
    private LinearLayout createMonthRow() {
        // Row for month labels, added only above weeks that span two months.
        LinearLayout monthRow = new LinearLayout(getActivity());
        monthRow.setOrientation(LinearLayout.HORIZONTAL);
        monthRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, monthRowHeight));
        return monthRow;
    }

    /**
     * 创建日历底下的container
     */
    private LinearLayout createFooterRow() {
        // Empty spacer row, footerRowHeight tall, closing the calendar.
        LinearLayout monthRow = new LinearLayout(getActivity());
        monthRow.setOrientation(LinearLayout.HORIZONTAL);
        monthRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, footerRowHeight));
        return monthRow;
    }


    /**
     * 创建跨月月份的单元格
     */
    private TextView createTextCell(String text) {
        // Weight 1 gives each of the seven cells an equal share of the row, so the labels line up
        // with the day cells below them.
        TextView cell = new TextView(getActivity());
        cell.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextColor(Color.WHITE);
        return cell;
    }

    /**
     * 创建阳历日的单元格
     */
    private LinearLayout createDayCell(String text, final int position) {
        // Weighted wrapper that centers a fixed dayCellSize square TextView. The wrapper, not the
        // text, receives clicks.
        LinearLayout dayCellRela = new LinearLayout(getActivity());
        dayCellRela.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        dayCellRela.setOrientation(LinearLayout.HORIZONTAL);
        dayCellRela.setGravity(Gravity.CENTER);

        // 阳历日
        final TextView dayCell = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dayCellSize, dayCellSize);
        dayCell.setLayoutParams(params);
        dayCell.setGravity(Gravity.CENTER);

        dayCell.setText(text);
        dayCell.setTextColor(getResources().getColor(R.color.choose_time_textcolor));
        // This is how the highlight survives a rebuild: the cell whose position equals
        // selectedIndex gets the background and becomes selectedView.
        if (position == selectedIndex) {
            Drawable drawable = getResources().getDrawable(R.drawable.date_bg);
            if (Build.VERSION.SDK_INT >= 16)
                dayCell.setBackground(drawable);
            else
                dayCell.setBackgroundDrawable(drawable);
            selectedView = dayCell;
        }
        dayCellRela.addView(dayCell);

        // Blank cells are created with -1 and get no click listener.
        if (position >= 0) {
            dayCellRela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCell(dayCell, position);
                }
            });
        }
        return dayCellRela;
    }

    /**
     * 创建日历下面的竖点
     */
    private LinearLayout createDotCell(int isbook, int isclose) {
        // Weighted cell that shows at most one dot sized dotRowHeight. A booked date gets the
        // booked drawable even if it is also closed, and a date with neither flag stays empty.
        LinearLayout dotCell = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1, 1.0f);
        dotCell.setOrientation(LinearLayout.HORIZONTAL);
        dotCell.setGravity(Gravity.CENTER);
        dotCell.setLayoutParams(params);
        if (isbook == 1 || isclose == 1) {
            TextView dotImage = new TextView(getActivity());
            LinearLayout.LayoutParams dotImageParams = new LinearLayout.LayoutParams(
                    dotRowHeight, dotRowHeight);
            if (isbook == 1)
                dotImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_date));
            else
                dotImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.close_date));
            dotImage.setLayoutParams(dotImageParams);
            dotImage.setGravity(Gravity.CENTER);
            dotCell.addView(dotImage);
        }
        return dotCell;
    }

    /**
     * 选择阳历日
     */
    private void selectCell(TextView view, int position) {
        // Clears the background of the previously highlighted view, then records the new one.
        if (selectedView != null) {
            if (Build.VERSION.SDK_INT >= 16)
                selectedView.setBackground(null);
            else
                selectedView.setBackgroundDrawable(null);
            selectedView = view;
        }

        Drawable drawable = getResources().getDrawable(R.drawable.date_bg);
        if (Build.VERSION.SDK_INT >= 16)
            view.setBackground(drawable);
        else
            view.setBackgroundDrawable(drawable);

        // Only the highlight and selectedIndex change. currentDate is left as it was and no
        // request is sent.
        selectedIndex = position;
    }


    /**
     * The listener is built on the first call only, so the date it passes to showAppointList is
     * that first call's value. showAppointList does not read it.
     */
    public void sendGetTeacherBookByDay(final String teacherbookdate) {
        if (dayRequest == null) {
            dayRequest = new GetTeacherBookByDayRequest(getActivity());
            dayRequest.setUiDataListener(new UIDataListener<TeacherBookByDayBean>() {
                @Override
                public void onDataChanged(TeacherBookByDayBean data) {
                    showAppointList(teacherbookdate, data.getAppointIntervalList());
                }

                // A failed reply shows the empty state and zero totals.
                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    showAppointList(teacherbookdate, null);
                    updateTotals(null);
                }
            });
        }
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("teacherid",
                "" + Storage.getLoginUserid()));
        params.add(new BasicNameValuePair("currentdate",
                teacherbookdate));
        params.add(new BasicNameValuePair("corpcode",
                "" + Storage.getLoginCorpcode()));
        dayRequest.sendGETRequest(SystemParams.GET_TEACHER_BOOK_BY_DAY, params);
    }


    /**
     * When autoSelect is true, selectedIndex is chosen before the request is sent, so the rebuilt
     * calendar highlights the chosen cell.
     */
    public void sendGetTeacherBookByMonth(final String month, boolean autoSelect) {
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM");
        String currentMonth = myFmt.format(new Date());
        if (autoSelect) {
            // The match works only if month uses the same yyyy-MM form as currentMonth. Any other
            // month selects index 0.
            if (month.equals(currentMonth)) {
                // 查找当天的位置
                myFmt = new SimpleDateFormat("dd");
                // Example: on the 15th, the "dd" format yields "15", so selectedIndex becomes 14.
                selectedIndex = Integer.parseInt(myFmt.format(new Date())) - 1;
            } else {
                selectedIndex = 0;
            }
        }

        if (monthRequest == null) {
            monthRequest = new GetTeacherBookByMonthRequest(getActivity());
            monthRequest.setUiDataListener(new UIDataListener<ArrayList<LessionDateBean>>() {
                @Override
                public void onDataChanged(ArrayList<LessionDateBean> data) {
                    // Stops the refresh spinner on success and on error alike.
                    refreshLayout.setRefreshing(false);
                    lessionDates = data;
                    // The old rows must be removed first, because buildCalendar only appends rows
                    // to calendarContainer.
                    calendarContainer.removeAllViews();
                    buildCalendar();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    // On error the previous calendar and lessionDates stay in place.
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("teacherid", ""
                + Storage.getLoginUserid()));
        params.add(new BasicNameValuePair("selectdate",
                month));
        monthRequest.sendGETRequest(
                SystemParams.GET_TEACHER_BOOK_BY_MONTH, params);
    }


    /**
     * The reply goes to updateTotals. Errors are ignored, so the totals shown before stay on
     * screen.
     */
    public void sendGetTeacherHasBookDetail(String bookdate) {
        if (bookDetailRequest == null) {
            bookDetailRequest = new GetTeacherHasBookDetailRequest(getActivity());
            bookDetailRequest.setUiDataListener(new UIDataListener<ArrayList<OrderDetailBean>>() {
                @Override
                public void onDataChanged(ArrayList<OrderDetailBean> data) {
                    updateTotals(data);
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                }
            });
        }
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("teacherid", ""
                + Storage.getLoginUserid()));
        params.add(new BasicNameValuePair("bookdate", bookdate));
        bookDetailRequest.sendGETRequest(SystemParams.GET_TEACHER_HAS_BOOK_DETAIL, params);
    }


    /**
     * Returns the month as 1 to 12 from a yyyy-MM-dd string, or -1 when parsing fails.
     */
    public int getMonthbydatestr(String date) {
        // 日期解析器
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = fmt.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c.get(Calendar.MONTH) + 1;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return -1;
    }

    /**
     * Returns the day of the month from a yyyy-MM-dd string, or -1 when parsing fails.
     */
    public int getdaybydatestr(String date) {
        // 日期解析器
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = fmt.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return -1;
    }


    /**
     * Returns 0 for Sunday through 6 for Saturday, from Calendar.DAY_OF_WEEK minus 1, or -1 when
     * parsing fails.
     */
    public int getweekdaybydatestr(String date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = fmt.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return -1;
        }
    }


    /**
     * Compares the months of the dates at the two indices, with both indices clamped to the last
     * entry. Example: with 30 dates, (28, 35) compares index 28 with index 29. The list must not
     * be empty, and buildCalendar checks that before calling.
     */
    public boolean isCrossMonth(int fromIndex, int endIndex) {
        int maxIndex = lessionDates.size();
        fromIndex = fromIndex > maxIndex - 1 ? maxIndex - 1 : fromIndex;
        endIndex = endIndex > maxIndex - 1 ? maxIndex - 1 : endIndex;
        String fromDate = lessionDates.get(fromIndex).getDate();
        String endDate = lessionDates.get(endIndex).getDate();
        if (getMonthbydatestr(fromDate) != getMonthbydatestr(endDate)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
