/*
 * Butter Knife binding that assigns the activity's back button, list view and status layout from a
 * root view, and clears them on unbind. The one-argument constructor uses the window's decor view
 * as that root. Each lookup fails if its id is missing or has the wrong type. Calling unbind a
 * second time throws, because the first call clears the target reference.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;

public class InvitedGroupActivity_ViewBinding implements Unbinder {
  private InvitedGroupActivity target;

  public InvitedGroupActivity_ViewBinding(InvitedGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitedGroupActivity_ViewBinding(InvitedGroupActivity target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageView.class);
    target.mInvitedListView = Utils.findRequiredViewAsType(source, R.id.invited_teacher_listview, "field 'mInvitedListView'", ListView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'mErrorLayout'", AHErrorLayout.class);
  }

  @Override
  public void unbind() {
    InvitedGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mInvitedListView = null;
    target.mErrorLayout = null;
  }
}
