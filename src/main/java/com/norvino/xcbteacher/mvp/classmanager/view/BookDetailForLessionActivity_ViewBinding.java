/*
 * Connects the booking-detail activity's annotated view fields to views in its layout, and clears
 * them again. Each constructor looks up every id with findRequiredViewAsType, which throws if a
 * view is absent or has a different type. unbind nulls the same fields and may run only once.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;

public class BookDetailForLessionActivity_ViewBinding implements Unbinder {
  private BookDetailForLessionActivity target;

  public BookDetailForLessionActivity_ViewBinding(BookDetailForLessionActivity target) {
    // The window's decor view is used as the search root, so the lookup covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public BookDetailForLessionActivity_ViewBinding(BookDetailForLessionActivity target,
      View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.book_detail_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mCloseLession = Utils.findRequiredViewAsType(source, R.id.book_detail_close_lession, "field 'mCloseLession'", Button.class);
    target.mBookDetailStudentListView = Utils.findRequiredViewAsType(source, R.id.book_detail_recyclerView, "field 'mBookDetailStudentListView'", RecyclerView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", AHErrorLayout.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.select_date, "field 'mDateView'", TextView.class);
    target.mLessionView = Utils.findRequiredViewAsType(source, R.id.lession_info, "field 'mLessionView'", TextView.class);
  }

  @Override
  public void unbind() {
    BookDetailForLessionActivity target = this.target;
    // A second unbind finds target already null and fails, which makes a repeated cleanup visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later call to unbind hits the guard above.
    this.target = null;

    target.mBackBtn = null;
    target.mCloseLession = null;
    target.mBookDetailStudentListView = null;
    target.mErrorLayout = null;
    target.mDateView = null;
    target.mLessionView = null;
  }
}
