/*
 * Connects the view fields of RecommendTeacherListActivity to the views in its layout. The
 * constructor looks up each required id under the source view and casts it to the field's type,
 * and unbind clears the same fields. After unbind, the target reference is null, so a second
 * unbind fails.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SidebarView;

public class RecommendTeacherListActivity_ViewBinding implements Unbinder {
  private RecommendTeacherListActivity target;

  public RecommendTeacherListActivity_ViewBinding(RecommendTeacherListActivity target) {
    // Without a source view, the lookup starts from the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public RecommendTeacherListActivity_ViewBinding(RecommendTeacherListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type. The quoted field
    // name appears in that error.
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'mErrorLayout'", AHErrorLayout.class);
    target.mTeacherListView = Utils.findRequiredViewAsType(source, R.id.listViewTeacherInfo, "field 'mTeacherListView'", ListView.class);
    target.mSidebarViewLetter = Utils.findRequiredViewAsType(source, R.id.sidebarViewTeacherletter, "field 'mSidebarViewLetter'", SidebarView.class);
    target.mTeacherListContainer = Utils.findRequiredViewAsType(source, R.id.recommend_teacher_list, "field 'mTeacherListContainer'", RelativeLayout.class);
    target.mTxtSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'mTxtSearch'", TextView.class);
    target.mInvitedActionBtn = Utils.findRequiredViewAsType(source, R.id.btn_recommend_teacher, "field 'mInvitedActionBtn'", TextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageView.class);
    target.mTxtDialogForLetter = Utils.findRequiredViewAsType(source, R.id.txtdialog, "field 'mTxtDialogForLetter'", TextView.class);
    target.mSelectAllCheckbox = Utils.findRequiredViewAsType(source, R.id.task_select_all, "field 'mSelectAllCheckbox'", CheckBox.class);
    target.mRecommendTeacherSearch = Utils.findRequiredViewAsType(source, R.id.recommend_teacher_search, "field 'mRecommendTeacherSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecommendTeacherListActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding no longer refers to the activity.
    this.target = null;

    target.mErrorLayout = null;
    target.mTeacherListView = null;
    target.mSidebarViewLetter = null;
    target.mTeacherListContainer = null;
    target.mTxtSearch = null;
    target.mInvitedActionBtn = null;
    target.mBackBtn = null;
    target.mTxtDialogForLetter = null;
    target.mSelectAllCheckbox = null;
    target.mRecommendTeacherSearch = null;
  }
}
