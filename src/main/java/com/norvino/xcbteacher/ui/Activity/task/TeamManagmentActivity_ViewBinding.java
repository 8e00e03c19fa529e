/*
 * Connects each bound view field of TeamManagmentActivity to its view by id, and clears them again
 * on unbind. The one-argument constructor uses the activity window's decor view as the source, so
 * it must run after setContentView. Each lookup fails with an error naming the field when the id
 * is missing or the view has another type.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SidebarView;

public class TeamManagmentActivity_ViewBinding implements Unbinder {
  private TeamManagmentActivity target;

  public TeamManagmentActivity_ViewBinding(TeamManagmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamManagmentActivity_ViewBinding(TeamManagmentActivity target, View source) {
    this.target = target;

    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'mErrorLayout'", AHErrorLayout.class);
    target.mApplyTeacherListView = Utils.findRequiredViewAsType(source, R.id.apply_teacher_list_view, "field 'mApplyTeacherListView'", ListView.class);
    target.mTeacherListView = Utils.findRequiredViewAsType(source, R.id.listViewTeacherInfo, "field 'mTeacherListView'", ListView.class);
    target.mSidebarViewLetter = Utils.findRequiredViewAsType(source, R.id.sidebarViewTeacherletter, "field 'mSidebarViewLetter'", SidebarView.class);
    target.mTxtDialogForLetter = Utils.findRequiredViewAsType(source, R.id.txtdialog, "field 'mTxtDialogForLetter'", TextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageView.class);
    target.mApplyTeacherListLayout = Utils.findRequiredViewAsType(source, R.id.apply_teacher_list_view_layout, "field 'mApplyTeacherListLayout'", LinearLayout.class);
    target.mTeamNumbers = Utils.findRequiredViewAsType(source, R.id.team_numbers, "field 'mTeamNumbers'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamManagmentActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorLayout = null;
    target.mApplyTeacherListView = null;
    target.mTeacherListView = null;
    target.mSidebarViewLetter = null;
    target.mTxtDialogForLetter = null;
    target.mBackBtn = null;
    target.mApplyTeacherListLayout = null;
    target.mTeamNumbers = null;
  }
}
