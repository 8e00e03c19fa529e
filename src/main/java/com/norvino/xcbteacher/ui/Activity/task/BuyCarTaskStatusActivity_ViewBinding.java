/*
 * Connects BuyCarTaskStatusActivity's @BindView fields to its views. The constructor looks up each
 * id under a root view and casts it to the field's type, and unbind sets all the fields back to
 * null. Utils.findRequiredViewAsType uses the quoted field description in the exception it throws
 * when a view is missing.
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

public class BuyCarTaskStatusActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released.
   */
  private BuyCarTaskStatusActivity target;

  public BuyCarTaskStatusActivity_ViewBinding(BuyCarTaskStatusActivity target) {
    // Uses the window's decor view as the search root, so this must run after the content layout
    // is set, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BuyCarTaskStatusActivity_ViewBinding(BuyCarTaskStatusActivity target, View source) {
    this.target = target;

    target.mTaskProfit = Utils.findRequiredViewAsType(source, R.id.buycar_task_status_profit, "field 'mTaskProfit'", TextView.class);
    target.mTaskProfitTitle = Utils.findRequiredViewAsType(source, R.id.profit_header_info_1_label, "field 'mTaskProfitTitle'", TextView.class);
    target.mTaskProfitExplain = Utils.findRequiredViewAsType(source, R.id.buycar_task_status_profit_explain, "field 'mTaskProfitExplain'", TextView.class);
    target.mPersonBuyCar = Utils.findRequiredViewAsType(source, R.id.profit_person_buycar, "field 'mPersonBuyCar'", TextView.class);
    target.mRmbBuycar = Utils.findRequiredViewAsType(source, R.id.profit_rmb_buycar, "field 'mRmbBuycar'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'mErrorLayout'", AHErrorLayout.class);
    target.mTxtDialogForLetter = Utils.findRequiredViewAsType(source, R.id.txtdialog, "field 'mTxtDialogForLetter'", TextView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, R.id.sidebarViewStudentletter, "field 'mLetterView'", SidebarView.class);
    target.mStudentListView = Utils.findRequiredViewAsType(source, R.id.listViewStudentInfo, "field 'mStudentListView'", ListView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    BuyCarTaskStatusActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference stops the activity's fields from pointing at views after unbinding.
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
