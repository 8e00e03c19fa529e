/*
 * Shows the students booked for one day, and lets the teacher call a student or cancel a booking.
 * The fragment arguments carry the date and, optionally, an already-loaded list. Without the list,
 * the presenter fetches the day's bookings by date while the error layout shows its loading state.
 * Adapter taps arrive as onCall, which reads a phone number from the view tag, and onCancel, which
 * reads an Integer booking id. A confirmed cancel goes to the presenter, and a successful cancel
 * reloads the whole day. Clicks on the error layout either retry the load or, in one layout state,
 * hand control to the host through BookDetailFragmentListener.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SimplePaddingDecoration;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookedStudentInfoForDayBean;
import com.norvino.xcbteacher.mvp.classmanager.presenter.BookDetailFragmentPresentImpl;
import com.norvino.xcbteacher.mvp.classmanager.presenter.IBookDetailFragmentPresent;
import com.norvino.xcbteacher.util.ToastUtils;

import java.util.ArrayList;

public class BookDetailFragment extends BaseFragment implements IBookDetailFragmentView,
        BookDetailAdapter.IBookDetailClickListener {

    /**
     * Argument keys. onCreate calls getArguments() without a check, so the fragment must be
     * created with an arguments Bundle, or it throws NullPointerException.
     */
    public static final String BOOK_DETAIL_DATA = "bookDetailData";
    public static final String BOOK_DETAIL_CURRENT_DATE = "bookDetailCurrentDate";

    private RecyclerView mRecyclerView;

    private BookDetailAdapter mAdapter;

    private IBookDetailFragmentPresent mPresenter;

    /**
     * Null when no list was passed in the arguments, which tells initData to fetch from the
     * presenter instead.
     */
    private ArrayList<BookedStudentInfoForDayBean> mBookDetailList;

    private String mCurrentDate;

    private AHErrorLayout mErrorLayout;

    private  BookDetailFragmentListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked. A missing entry yields null, and a value stored under this key
        // with a different type fails with ClassCastException.
        mBookDetailList = (ArrayList<BookedStudentInfoForDayBean>) getArguments().getSerializable(BOOK_DETAIL_DATA);
        mCurrentDate = getArguments().getString(BOOK_DETAIL_CURRENT_DATE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView and initData, because initData may call the presenter right away
        // and the error-layout click handler uses it.
        mPresenter = new BookDetailFragmentPresentImpl(this);
        initView(view);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_detail, container, false);
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.book_detail_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SimplePaddingDecoration(getActivity()));
        mErrorLayout = (AHErrorLayout) view.findViewById(R.id.book_detail_error_layout);
        // The fragment starts in the loading state. When a list was passed in, initData hides this
        // layout instead.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the layout reports student state 6, the click goes to the host listener, if
                // one is set, instead of reloading.
                if (mErrorLayout.getStudentState() == 6) {
                    if (mListener != null) {
                        mListener.jumpToLessionDetailFragment();
                    }
                } else {
                    mPresenter.bookDetailData(getActivity(), mCurrentDate);
                }
            }
        });
    }

    private void initData() {
        mAdapter = new BookDetailAdapter(getActivity());
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        if (mBookDetailList == null) {
            mPresenter.bookDetailData(getActivity(), mCurrentDate);// 请求数据
        } else {
            mErrorLayout.setVisibility(View.GONE);
            showBookDetailData(mBookDetailList);
        }

    }

    public void setListener(BookDetailFragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCall(View v, int position) {
        String phoneNumber = (String) v.getTag();
        // A null or empty number opens no dialog.
        if (!TextUtils.isEmpty(phoneNumber)) {
            createPhoneDialog(phoneNumber);
        }
    }

    private void createPhoneDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("呼叫");
        builder.setMessage(phone);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Failures from ACTION_CALL, such as a missing call permission or no handler, are
                // caught and printed so the click does not crash.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    @Override
    public void onCallResult() {
    }

    @Override
    public void onCancel(View v, int position) {
        // The adapter must put an Integer on the view. A null tag fails when it is unboxed to int.
        int studentStudySchedule = (Integer) v.getTag();
        showCancelDailog(studentStudySchedule);
    }

    @Override
    public void bookDetailData(BookInfoBean bookInfoBean) {
        // The layout is hidden first. showBookDetailData shows it again if the list is empty.
        mErrorLayout.setVisibility(View.GONE);
        showBookDetailData(bookInfoBean.getStudentInfoForDayList());
    }

    private void showBookDetailData(ArrayList<BookedStudentInfoForDayBean> infoBeanArrayList) {
        // An empty list leaves the adapter as it was and switches the layout to its clickable
        // no-student state.
        if (infoBeanArrayList.size() > 0) {
            mAdapter.setList(infoBeanArrayList);
        } else {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setErrorType(AHErrorLayout.NOSTUDENT_ENABLE_CLICK);
        }
    }

    @Override
    public void bookDetailDataForFailure(String msg) {
        // The msg text is not displayed. Only the error state is shown, and tapping it retries
        // through the click handler set in initView.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
    }

    @Override
    public void cancelResultForSuccess(String msg) {
        ToastUtils.showMessage(getActivity(), msg, true);
        // A successful cancel refetches the day, so the list reflects the server after the change.
        mPresenter.bookDetailData(getActivity(), mCurrentDate);
    }

    @Override
    public void cancelResultForFailure(String msg) {
        ToastUtils.showMessage(getActivity(), msg);
    }

    /**
     * Implemented by the host, which decides what happens when the layout is in state 6 and the
     * user taps it.
     */
    public interface BookDetailFragmentListener {
        void jumpToLessionDetailFragment();
    }

    // 取消学员的确认框
    private void showCancelDailog(final int bookId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage(getResources().getString(R.string.cancel_book_dailog_hint));
        // The positive button only dismisses the dialog. The negative button is the one that
        // confirms the cancellation.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("已确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The booking id is sent as its decimal string, for example 42 becomes "42".
                mPresenter.cancelbook(getActivity(), String.valueOf(bookId));
            }
        });
        builder.create().show();
    }
}
