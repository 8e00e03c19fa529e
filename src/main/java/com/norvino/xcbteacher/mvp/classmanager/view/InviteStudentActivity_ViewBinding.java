/*
 * Binds the five @BindView fields of InviteStudentActivity by looking up each id under a root
 * view, and unbind clears them again.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;

public class InviteStudentActivity_ViewBinding implements Unbinder {
  private InviteStudentActivity target;

  public InviteStudentActivity_ViewBinding(InviteStudentActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InviteStudentActivity_ViewBinding(InviteStudentActivity target,
       View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and it
    // names the field in the message.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackBtn'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.invite_student_recyclerView, "field 'mListView'", RecyclerView.class);
    target.mSubjectNameView = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mSubjectNameView'", TextView.class);
    target.mInviteDateTime = Utils.findRequiredViewAsType(source, R.id.invite_date_time, "field 'mInviteDateTime'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", AHErrorLayout.class);
  }

  @Override
  public void unbind() {
    InviteStudentActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views.
    target.mBackBtn = null;
    target.mListView = null;
    target.mSubjectNameView = null;
    target.mInviteDateTime = null;
    target.mErrorLayout = null;
  }
}
