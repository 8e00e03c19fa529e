/*
 * Finds each of the nine views LeaverequestActivity marks with @BindView inside a root view and
 * assigns them to its fields. unbind clears those fields again.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvino.xcbteacher.R;

public class LeaverequestActivity_ViewBinding implements Unbinder {
  private LeaverequestActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content layout must already be
   * set.
   */
  public LeaverequestActivity_ViewBinding(LeaverequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeaverequestActivity_ViewBinding(LeaverequestActivity target, View view) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing or the view has
    // another type.
    target.mBackBtn = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'mBackBtn'", ImageView.class);
    target.mStartTimeContainer = Utils.findRequiredViewAsType(view, R.id.layout_start_time, "field 'mStartTimeContainer'", RelativeLayout.class);
    target.mTxtStartTime = Utils.findRequiredViewAsType(view, R.id.txt_start_time, "field 'mTxtStartTime'", TextView.class);
    target.mEndTimeContainer = Utils.findRequiredViewAsType(view, R.id.layout_end_time, "field 'mEndTimeContainer'", RelativeLayout.class);
    target.mEndTime = Utils.findRequiredViewAsType(view, R.id.txt_end_time, "field 'mEndTime'", TextView.class);
    target.mLeaveDays = Utils.findRequiredViewAsType(view, R.id.txt_leave_days, "field 'mLeaveDays'", TextView.class);
    target.editReason = Utils.findRequiredViewAsType(view, R.id.edit_reason, "field 'editReason'", EditText.class);
    target.txtCount = Utils.findRequiredViewAsType(view, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(view, R.id.btn_save, "field 'mSaveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    LeaverequestActivity target = this.target;
    // The target is nulled below, so a second unbind call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound view so the activity no longer holds references to them after unbinding.
    target.mBackBtn = null;
    target.mStartTimeContainer = null;
    target.mTxtStartTime = null;
    target.mEndTimeContainer = null;
    target.mEndTime = null;
    target.mLeaveDays = null;
    target.editReason = null;
    target.txtCount = null;
    target.mSaveBtn = null;
  }
}
