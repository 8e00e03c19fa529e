/*
 * Calendar decorator that gives every day the same selection drawable, so whichever day is
 * selected shows it.
 */
package com.norvino.xcbteacher.common.view.calendar;

import android.content.Context;

import com.norvino.xcbteacher.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 选中日期的背景
 */
public class OneDayDecorator implements DayViewDecorator {

    private final Context context;

    public OneDayDecorator(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // True for every day, because the selection drawable appears only on the day that is
        // selected.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(context.getResources().getDrawable(R.drawable.calendar_selected_bg));
    }
}
