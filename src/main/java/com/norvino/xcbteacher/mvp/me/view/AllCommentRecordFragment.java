/*
 * Shows the teacher's lesson records as a paged, pinned-section list with pull-to-refresh and
 * pull-up loading, and sends taps on a record to the comment screen or the view-comment screen.
 * Requests go through the presenter, which answers through the IAllCommentRecordView callbacks.
 * showRecordList either replaces or extends the single coachRecordBeans list that the adapter is
 * bound to, and the isRefresh flag decides which. Paging works by cursor: mLessionDate holds the
 * date of the last record received and is sent with the next request, while an empty string asks
 * for the first page. Coming back from the comment screen triggers a full refresh.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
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
import com.norvino.xcbteacher.mvp.me.presenter.AllCommentRecordPresentImpl;
import com.norvino.xcbteacher.mvp.me.presenter.IAllCommentRecordPresent;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.ToastUtils;

import java.util.ArrayList;

/**
 * @类名: AllCommentRecordFragment
 * @描述: 全部 待点评列表 和 点评后页面
 */
public class AllCommentRecordFragment extends BaseFragment implements IAllCommentRecordView, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, AllCommentDataAdapter.ICommentClickListener {

    private AHErrorLayout mErrorLayout;
    private RefreshLayout mRefreshLayout;
    private PinnedSectionListViewWithFooter mListView;
    private IAllCommentRecordPresent mPresent;
    private AllCommentDataAdapter mAdapter;
    /**
     * Shared with the adapter from onCreate on and changed in place, so clearing or appending here
     * changes what the list shows once setList is called.
     */
    private ArrayList<CoachRecordBean> coachRecordBeans = new ArrayList<CoachRecordBean>();
    /**
     * Paging cursor: empty for the first page, otherwise the date of the last record of the latest
     * non-empty page.
     */
    private String mLessionDate = "";
    /**
     * Read when a response arrives: true replaces the list, false appends to it. It starts true so
     * that the first load replaces.
     */
    private boolean isRefresh = true;
    private static final int REQUST_CODE_FOR_COMMENT = 100;

    public static AllCommentRecordFragment newInstance(int position) {
        AllCommentRecordFragment allCommentRecordFragment = new AllCommentRecordFragment();
        Bundle b = new Bundle();
        b.putInt(CoachRecordFragment.COMMENT_TYPE, position);
        allCommentRecordFragment.setArguments(b);
        return allCommentRecordFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted so the spinner is set once the layout is attached; the first request passes an
        // empty cursor to fetch the first page.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                mPresent.allCommentRecord(getActivity(), "");
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and adapter are created before any view exists; onViewCreated later
        // attaches the adapter to the list view.
        mPresent = new AllCommentRecordPresentImpl(this);
        mAdapter = new AllCommentDataAdapter(getActivity(), coachRecordBeans);
        mAdapter.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_comment_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.all_comment_list_container);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mErrorLayout = (AHErrorLayout) view.findViewById(R.id.all_comment_error_status);
        mListView = (PinnedSectionListViewWithFooter) view.findViewById(R.id.recordlistview);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor here and setting isRefresh below make the coming response rebuild
        // the list from the first page.
        mLessionDate = "";
        mRefreshLayout.setRefreshing(true);
        mPresent.allCommentRecord(getActivity(), "");
        isRefresh = true;
    }

    @Override
    public void onLoad() {
        // The loading indicator stops at once. The request only goes out when something is already
        // listed, so an empty list never pages, and isRefresh false makes the response append.
        mRefreshLayout.setLoading(false);
        if (coachRecordBeans != null && coachRecordBeans.size() > 0) {
            mPresent.allCommentRecord(getActivity(), mLessionDate);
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
        // Example: a refresh returning 10 records whose last date is D sets the cursor to D,
        // clears the list, adds the 10 and shows the load-more footer. A later load returning 0
        // records leaves the list as it is and switches the footer to the no-more-data text.
        ArrayList<CoachRecordBean> mList = coachRecordBeanList.getBeans();
        int dataSize = mList.size();
        if (dataSize > 0) {
            mLessionDate = mList.get(dataSize - 1).getDate() + "";
            if (isRefresh) {
                coachRecordBeans.clear();
                mListView.showFooterView(true, "上拉加载更多数据");
            }
            coachRecordBeans.addAll(mList);
            mAdapter.setList(coachRecordBeans);
        } else {
            if (isRefresh) {
                coachRecordBeans.clear();
                mAdapter.setList(coachRecordBeans);
            }
            mListView.showFooterView(true, "没有更多数据了");
        }

        // When nothing is listed after the merge, the no-data state replaces the footer; otherwise
        // the error layout is dismissed so the list shows.
        if (coachRecordBeans.size() == 0) {
            showNoData();
            mListView.showFooterView(false);
        } else {
            hideLoading();
        }

    }

    @Override
    public void showErrorMsg(String msg) {
        // Only stops the spinner and shows a toast; the current list and cursor are kept, so a
        // retry resumes from the same page.
        setRefreshLayout(false);
        ToastUtils.showMessage(getActivity(), msg);
    }

    @Override
    public void showNoData() {
        mErrorLayout.setErrorType(AHErrorLayout.NODATA);
    }

    @Override
    public void setRefreshLayout(boolean isRefresh) {
        mRefreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public void onComment(String weekday, String date, LessionForStudentInfoBean studentInfo, LessionTimeBean lessionTime) {
        ControlJumpPage.commentStudent(this, REQUST_CODE_FOR_COMMENT, weekday, date, studentInfo, lessionTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any return from this screen refreshes, whatever its
        // result code.
        switch (requestCode) {
            case REQUST_CODE_FOR_COMMENT:
                // 评价状态改变,刷新列表
                onRefresh();
                break;
        }
    }

    @Override
    public void onShowCommentedContent(String date, LessionForStudentInfoBean studentInfo, LessionTimeBean lessionTime) {
        ControlJumpPage.showCommentedContent(getActivity(), date, studentInfo, lessionTime);
    }
}
