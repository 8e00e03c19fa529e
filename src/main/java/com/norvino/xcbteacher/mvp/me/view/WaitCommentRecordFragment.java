/*
 * Shows a coach's lesson records that are still waiting for a comment, as a pinned-section list
 * that grows page by page. onCreate builds the presenter and the adapter over the shared
 * coachRecordBeans list, and onViewCreated wires the refresh layout and list view.
 * onActivityCreated then posts the first request. Each request passes a date cursor, mLessionDate:
 * empty for a fresh load, or the last record's date to fetch the next page. The presenter replies
 * through showRecordList, showErrorMsg or showNoData, and isRefresh decides whether a reply
 * replaces the list or extends it.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.RefreshLayout;
import com.norvino.xcbteacher.common.view.pinnedheader.PinnedSectionListViewWithFooter;
import com.norvino.xcbteacher.mvp.me.mode.bean.CoachRecordBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.CoachRecordBeanList;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionForStudentInfoBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionTimeBean;
import com.norvino.xcbteacher.mvp.me.presenter.IWaitCommentRecordPresent;
import com.norvino.xcbteacher.mvp.me.presenter.WaitCommentRecordPresentImpl;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.ToastUtils;

import java.util.ArrayList;

/**
 * Acts as its own refresh, load-more and comment-click listener, so all list events come back into
 * this one object.
 */
public class WaitCommentRecordFragment extends BaseFragment implements IWaitCommentRecordView, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, WaitCommentDataAdapter.ICommentClickListener {
    private PinnedSectionListViewWithFooter mListView;
    private WaitCommentDataAdapter mAdapter;
    private IWaitCommentRecordPresent mPresent;
    private RefreshLayout mRefreshLayout;
    private AHErrorLayout mErrorLayout;
    /**
     * True while the pending request is a full reload, so its reply replaces the list; false after
     * load-more, so the reply is appended.
     */
    private boolean isRefresh = true;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<CoachRecordBean> coachRecordBeans = new ArrayList<CoachRecordBean>();
    /**
     * Paging cursor sent to the presenter: empty for the first page, otherwise the date of the
     * last record received.
     */
    private String mLessionDate = "";
    private static final int REQUEST_CODE_FOR_COMMENT = 101;

    /**
     * Stores the record type in the fragment arguments under "record_list_for_record_type" so it
     * is kept when the fragment is recreated.
     */
    public static WaitCommentRecordFragment newInstance(int type) {
        WaitCommentRecordFragment fragment = new WaitCommentRecordFragment();
        Bundle args = new Bundle();
        args.putInt("record_list_for_record_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted to the refresh layout so the spinner is set and the first page requested after
        // the view is laid out; mRefreshLayout comes from onViewCreated, which runs before this.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                mPresent.waitCommentData(getActivity(), "");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresent = new WaitCommentRecordPresentImpl(this);
        mAdapter = new WaitCommentDataAdapter(getActivity(), coachRecordBeans);
        mAdapter.setListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.wait_comment_list_container);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mErrorLayout = (AHErrorLayout) view.findViewById(R.id.wait_comment_error_status);
        mListView = (PinnedSectionListViewWithFooter) view.findViewById(R.id.recordlistview);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait_comment_record, container, false);
        return view;
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor restarts paging from the first page.
        mLessionDate = "";
        mRefreshLayout.setRefreshing(true);
        mPresent.waitCommentData(getActivity(), "");
        isRefresh = true;
    }

    @Override
    public void onLoad() {
        // Clears the load indicator at once; the list footer text reports paging state instead.
        mRefreshLayout.setLoading(false);
        // Load-more is skipped while the list is empty, because there is no last date to page from
        // yet.
        if (coachRecordBeans != null && coachRecordBeans.size() > 0) {
            mPresent.waitCommentData(getActivity(), mLessionDate);
            isRefresh = false;
        }
    }

    @Override
    public void showLoading() {
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
    }

    @Override
    public void hideLoading() {
        mErrorLayout.dismiss();
    }

    @Override
    public void showRecordList(CoachRecordBeanList coachRecordBeanList) {
        mRefreshLayout.setRefreshing(false);
        // This local list shadows the field: it holds only the new page, while
        // this.coachRecordBeans is the accumulated list.
        ArrayList<CoachRecordBean> coachRecordBeans = coachRecordBeanList.getBeans();
        int size = coachRecordBeans.size();
        if (size > 0) {
            // Example: a page whose last record has date D sets the cursor to D, so the next
            // onLoad asks for records after D.
            mLessionDate = String.valueOf(coachRecordBeans.get(size - 1).getDate());
            if (isRefresh) {
                this.coachRecordBeans.clear();
                mListView.showFooterView(true, "上拉加载更多数据");
            }
            this.coachRecordBeans.addAll(coachRecordBeans);
            mAdapter.setList(this.coachRecordBeans);
        } else {
            // An empty page on refresh empties the list; an empty page on load-more keeps what is
            // shown and only switches the footer to its no-more-data text.
            if (isRefresh) {
                this.coachRecordBeans.clear();
                mAdapter.setList(this.coachRecordBeans);
            }
            mListView.showFooterView(true, "没有更多数据了");
        }
        // Checks the accumulated list, not the page: with no records at all the no-data state is
        // shown and the footer hidden; otherwise the status overlay is dismissed.
        if (this.coachRecordBeans.size() == 0) {
            showNoData();
            mListView.showFooterView(false);
        } else {
            hideLoading();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        setRefreshLayout(false);
        ToastUtils.showMessage(getActivity(), msg);
    }

    @Override
    public void showNoData() {
        mErrorLayout.setErrorType(AHErrorLayout.NODATA);
    }

    @Override
    public void setRefreshLayout(boolean isShow) {
        mRefreshLayout.setRefreshing(isShow);
    }

    @Override
    public void onComment(String lessionId, String lessionDate, LessionForStudentInfoBean lessionForStudentInfoBean, LessionTimeBean lessionTimeBean) {
        // Opens the comment screen for the tapped lesson, with a request code so the result
        // returns to onActivityResult.
        ControlJumpPage.commentStudent(this, REQUEST_CODE_FOR_COMMENT, lessionId, lessionDate, lessionForStudentInfoBean, lessionTimeBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the first page whenever the comment screen returns, whatever the result
        // code, so a commented lesson drops out of the list.
        if (requestCode == REQUEST_CODE_FOR_COMMENT) {
            onRefresh();
        }
    }
}
