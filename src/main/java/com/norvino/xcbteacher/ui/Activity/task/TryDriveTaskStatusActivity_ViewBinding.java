/*
 * Connects the view fields of TryDriveTaskStatusActivity to the views of its layout for
 * ButterKnife. The constructor looks up each id under the given root and casts it to the field's
 * type, and unbind clears the same fields. The one-argument constructor uses the window's decor
 * view as the root, so the content view must be set first, as initContentLayout does before
 * calling ButterKnife.bind.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SidebarView;

public class TryDriveTaskStatusActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, so a second unbind throws.
   */
  private TryDriveTaskStatusActivity target;

  public TryDriveTaskStatusActivity_ViewBinding(TryDriveTaskStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TryDriveTaskStatusActivity_ViewBinding(TryDriveTaskStatusActivity target, View source) {
    this.target = target;

    // Each lookup is required: the description string names the field in the error raised when the
    // id is absent or the view has another type.
    target.mTaskProfit = Utils.findRequiredViewAsType(source, R.id.trydrive_task_status_profit, "field 'mTaskProfit'", TextView.class);
    target.mTaskProfitTitle = Utils.findRequiredViewAsType(source, R.id.profit_header_info_1_label, "field 'mTaskProfitTitle'", TextView.class);
    target.mTaskProfitExplain = Utils.findRequiredViewAsType(source, R.id.trydrive_task_status_profit_explain, "field 'mTaskProfitExplain'", TextView.class);
    target.mPersonBuyCar = Utils.findRequiredViewAsType(source, R.id.profit_person_trydrive, "field 'mPersonBuyCar'", TextView.class);
    target.mRmbBuycar = Utils.findRequiredViewAsType(source, R.id.profit_rmb_trydrive, "field 'mRmbBuycar'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'mErrorLayout'", AHErrorLayout.class);
    target.mTxtDialogForLetter = Utils.findRequiredViewAsType(source, R.id.txtdialog, "field 'mTxtDialogForLetter'", TextView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, R.id.sidebarViewStudentletter, "field 'mLetterView'", SidebarView.class);
    target.mStudentListView = Utils.findRequiredViewAsType(source, R.id.listViewStudentInfo, "field 'mStudentListView'", ListView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    TryDriveTaskStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to views from the old hierarchy.
    target.mTaskProfit = null;
    target.mTaskProfitTitle = null;
    target.mTaskProfitExplain = null;
    target.mPersonBuyCar = null;
    target.mRmbBuycar = null;
    target.mErrorLayout = null;
    target.mTxtDialogForLetter = null;
    target.mLetterView = null;
    target.mStudentListView = null;
    target.mBackBtn = null;
  }
}
