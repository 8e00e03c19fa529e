/*
 * Calendar decorator that gives the current day its own background drawable.
 */
package com.norvino.xcbteacher.common.view.calendar;

import android.content.Context;

import com.norvino.xcbteacher.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 今天的背景
 */
public class TodayDecorator implements DayViewDecorator {

    private final Context context;
    /**
     * Fixed when the decorator is created, so it keeps marking that day if the calendar stays open
     * past midnight.
     */
    private final CalendarDay today = CalendarDay.today();

    public TodayDecorator(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Relies on CalendarDay equality, which compares year, month and day.
        return today.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendar_today_bg));
    }
}
