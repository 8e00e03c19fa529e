/*
 * Binds each annotated view field of RecommendStudentListActivity to the view with the matching
 * id, and clears those fields again on unbind. Each lookup fails with an error naming the field
 * when the view is missing or of another type, and the class refuses a second unbind.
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

public class RecommendStudentListActivity_ViewBinding implements Unbinder {
    private RecommendStudentListActivity target;

    /**
     * Uses the window's decor view as the root, so lookups cover the whole content layout.
     */
    public RecommendStudentListActivity_ViewBinding(RecommendStudentListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required, so a layout without one of these ids fails here rather than
     * leaving a null field.
     */
    public RecommendStudentListActivity_ViewBinding(RecommendStudentListActivity target, View source) {
        this.target = target;

        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'mErrorLayout'", AHErrorLayout.class);
        target.mStudentListView = Utils.findRequiredViewAsType(source, R.id.listViewStudentInfo, "field 'mStudentListView'", ListView.class);
        target.mSidebarViewLetter = Utils.findRequiredViewAsType(source, R.id.sidebarViewStudentletter, "field 'mSidebarViewLetter'", SidebarView.class);
        target.mStudentListContainer = Utils.findRequiredViewAsType(source, R.id.recommend_student_list, "field 'mStudentListContainer'", RelativeLayout.class);
        target.mTxtSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'mTxtSearch'", TextView.class);
        target.mRecommendActionBtn = Utils.findRequiredViewAsType(source, R.id.btn_recommend_student, "field 'mRecommendActionBtn'", TextView.class);
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageView.class);
        target.mTxtDialogForLetter = Utils.findRequiredViewAsType(source, R.id.txtdialog, "field 'mTxtDialogForLetter'", TextView.class);
        target.mSelectAllCheckbox = Utils.findRequiredViewAsType(source, R.id.task_select_all, "field 'mSelectAllCheckbox'", CheckBox.class);
        target.mRecommendStudentSearch = Utils.findRequiredViewAsType(source, R.id.recommend_student_search, "field 'mRecommendStudentSearch'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        RecommendStudentListActivity target = this.target;
        // A second unbind throws because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so the binding no longer holds on to the activity.
        this.target = null;

        target.mErrorLayout = null;
        target.mStudentListView = null;
        target.mSidebarViewLetter = null;
        target.mStudentListContainer = null;
        target.mTxtSearch = null;
        target.mRecommendActionBtn = null;
        target.mBackBtn = null;
        target.mTxtDialogForLetter = null;
        target.mSelectAllCheckbox = null;
        target.mRecommendStudentSearch = null;
    }
}
