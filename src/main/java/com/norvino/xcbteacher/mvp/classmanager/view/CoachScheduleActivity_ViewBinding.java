/*
 * Looks up the five views the schedule screen uses by id and assigns them to the activity's
 * fields; Utils.findRequiredViewAsType fails when a view is missing or of another type. The
 * one-argument constructor searches the window's decor view, and unbind nulls those fields and may
 * be called only once.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CoachScheduleActivity_ViewBinding implements Unbinder {
  private CoachScheduleActivity target;

  public CoachScheduleActivity_ViewBinding(CoachScheduleActivity target) {
    // Binding from the decor view needs the layout already set, which initContentLayout does
    // before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public CoachScheduleActivity_ViewBinding(CoachScheduleActivity target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackBtn'", ImageView.class);
    target.widget = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'widget'", MaterialCalendarView.class);
    target.mOneKeyCloseClass = Utils.findRequiredViewAsType(source, R.id.one_key_close_class_btn, "field 'mOneKeyCloseClass'", Button.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.class_one_day_recyclerView, "field 'mListView'", RecyclerView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", AHErrorLayout.class);
  }

  @Override
  public void unbind() {
    CoachScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.widget = null;
    target.mOneKeyCloseClass = null;
    target.mListView = null;
    target.mErrorLayout = null;
  }
}
