/*
 * Shows an AlertDialog with a date picker and a 24-hour time picker, started from a "yyyy-MM-dd
 * HH:mm" string or from the current time. Every date or time change rebuilds dateTime from both
 * pickers and puts it in the dialog title. Pressing OK copies dateTime into the given TextView.
 * dateTimePicKDialog must create the pickers and the dialog before any change callback runs,
 * because onDateChanged reads all three fields.
 */
package com.norvino.xcbteacher.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norvino.xcbteacher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private DatePicker     datePicker;
    private TimePicker     timePicker;
    private AlertDialog    ad;
    private String         dateTime;
    private String         initDateTime;
    private Context        context;

    /**
     * 日期时间弹出选择框构造函数
     * 
     * @param context
     *            定义DateTimePickerDialog对象的activity
     * @param initDateTime
     *            初始日期时间值，作为弹出窗口的标题和日期时间初始值
     */
    public DateTimePickerDialog(Context context, String initDateTime) {
        this.context = context;
        this.initDateTime = initDateTime;
    }

    public void init(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        // 获得日历实例
        if (!(initDateTime == null || "".equals(initDateTime))) // 时间不为null
        calendar = getCalendarByInintData(initDateTime);
        else {
            // This string is used only as the first title. onDateChanged replaces it right after
            // the dialog is shown.
            initDateTime = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " "
                    + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        }
        // Passing this registers the date-change callback along with the initial date.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * 弹出日期时间选择框方法
     * 
     * @param inputDate
     *            为需要设置的日期时间文本编辑框
     * @return 显示的日期时间选择对话框
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        LinearLayout dateTimeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        init(datePicker, timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        datePicker.setCalendarViewShown(false);

        // show() returns the dialog, so ad is set before the onDateChanged call below uses it.
        ad = new AlertDialog.Builder(context).setTitle(initDateTime).setView(dateTimeLayout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                inputDate.setText(dateTime);
            }

        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();

        // The arguments are ignored. This call fills dateTime from the pickers, so OK works even
        // if the user changes nothing.
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // A time change reuses the date handler, which reads both pickers.
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Seconds stay at the current time's value, but the format drops them.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateTime = sdf.format(calendar.getTime());
        ad.setTitle(dateTime);
    }

    private Calendar getCalendarByInintData(String initDateTime) {
        Calendar calendar = Calendar.getInstance();
        // 将初始日期时间2012-07-02 16:45 拆分成年 月 日 时 分
        String initial_year = initDateTime.substring(0, 4);
        String initial_month = initDateTime.substring(5, 7);
        String initial_day = initDateTime.substring(8, 10);
        String initial_hour = initDateTime.substring(11, 13);
        String initial_minute = initDateTime.substring(14, 16);
        calendar.set(Integer.valueOf(initial_year.trim()).intValue(), Integer.valueOf(initial_month.trim()).intValue() - 1, Integer.valueOf(initial_day.trim())
                .intValue(), Integer.valueOf(initial_hour.trim()).intValue(), Integer.valueOf(initial_minute.trim()).intValue());
        return calendar;
    }
}
