/*
 * Shows the lesson time slots for one date in a list and lets the teacher invite students, close a
 * slot or reopen a closed one. The slots come from the fragment arguments when given, otherwise
 * from the presenter, which is built with this fragment as its view and answers through the
 * ILessionDetailFragmentView callbacks. Clicks from LessionDetailAdapter reach the presenter, and
 * every successful open or close reloads the whole list for mCurrentDate rather than patching one
 * row. A close refused because students have booked opens a second dialog that can jump to the
 * booking details, and returning from there with request code 100 reloads again.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.AppConstants;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SimplePaddingDecoration;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionTimeBean;
import com.norvino.xcbteacher.mvp.classmanager.presenter.ILessionDetailFragmentPresent;
import com.norvino.xcbteacher.mvp.classmanager.presenter.LessionDetailFragmentPresentImpl;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.ToastUtils;

import java.util.ArrayList;

/**
 * 课时详细布局Fragment
 * 
 */
public class LessionDetailFragment extends BaseFragment implements ILessionDetailFragmentView, LessionDetailAdapter.ILessionDetailClickListener{

    /**
     * Argument key for the date string that is sent with every presenter request and page jump
     * made here.
     */
    public static final String LESSION_DETAIL_CURRENT_DATE = "lessionDetailCurrentDate";

    /**
     * Argument key for a serializable ArrayList of LessionTimeBean; when it is absent the list is
     * fetched over the network instead.
     */
    public static final String LESSION_DETAIL_DATA = "lessionDetailData";

    private ArrayList<LessionTimeBean> mLessionTimeList;

    private String mCurrentDate;

    private RecyclerView mRecyclerView;

    private LessionDetailAdapter mAdapter;

    private ILessionDetailFragmentPresent mPresenter;

    private AHErrorLayout mErrorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle; the cast is unchecked and only fails later if the stored list holds another
        // type.
        mLessionTimeList = (ArrayList<LessionTimeBean>) getArguments().getSerializable(LESSION_DETAIL_DATA);
        mCurrentDate = getArguments().getString(LESSION_DETAIL_CURRENT_DATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before initData runs, because initData may start a fetch at
        // once; initView must also precede initData, which uses the recycler view and error layout
        // it finds.
        mPresenter = new LessionDetailFragmentPresentImpl(this);
        initView(view);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lession_detail, container, false);
    }

    private void initView(View view) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.lession_detail_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new SimplePaddingDecoration(getActivity()));

        mErrorLayout = (AHErrorLayout) view.findViewById(R.id.lession_detail_error_layout);
        // The error layout starts in its loading state and stays visible until data arrives or a
        // preset list is shown.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);

        // Tapping the error layout, in whatever state it is, simply repeats the fetch for the
        // current date.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重新获取网络数据
                mPresenter.lessionDetailData(getActivity(), mCurrentDate);
            }
        });
    }

    private void initData() {
        mAdapter = new LessionDetailAdapter(getActivity());
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // A null argument list means nothing was passed, whereas an empty list is treated as
        // loaded data and leads to the no-data state.
        if (mLessionTimeList == null) {
            // 没有传入课时数据时从网络获取
            mPresenter.lessionDetailData(getActivity(), mCurrentDate);
        } else {
            mErrorLayout.setVisibility(View.GONE);
            showLessionDetailData(mLessionTimeList);
        }
    }

    /**
     * The caller hides the error layout first; only an empty list shows it again with the NODATA
     * type, and in that case the adapter is left untouched.
     */
    private void showLessionDetailData(ArrayList<LessionTimeBean> lessionList) {
        if (lessionList.size() > 0) {
            mAdapter.setList(lessionList);
        } else {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setErrorType(AHErrorLayout.NODATA);
        }
    }

    /* ------------------------------------LessionDetailAdapter监听事件----------------------------------- */
    @Override
    public void onInviteStudent(View view, int position) {
        // The adapter is expected to tag the invite button with the lesson string; an empty or
        // null tag makes the click do nothing, and a tag of another type throws
        // ClassCastException.
        String currentLession = (String) view.getTag();
        if (!TextUtils.isEmpty(currentLession)) {
            ControlJumpPage.inviteStudentPage(getActivity(), mCurrentDate, currentLession);
        }
    }

    @Override
    public void onCloseLession(View view, int position) {

        // Here the tag must be the whole LessionTimeBean, unlike the invite button's String tag.
        LessionTimeBean timeBean = (LessionTimeBean) view.getTag();
        if(null != timeBean){
            // 弹窗告诉用户关闭课时的时间段
            showBeforeCloseLessionDialog(timeBean.lessionTime, view, position);
        }
    }

    @Override
    public void onOpenLession(View view, int position) {
        LessionTimeBean timeBean = (LessionTimeBean) view.getTag();
        if(null != timeBean){
            // 重新开放已关闭的课时
            mPresenter.openClosedLession(getActivity(), String.valueOf(timeBean.closeId), view, position);
        }
    }

    /* ----------------------------------ILessionDetailFragmentView监听事件-------------------------------- */
    @Override
    public void openClosedLessionSuccess(View view, int position, String message) {
        // View, position and message are ignored; the full list is refetched so the row state
        // comes from the server.
        mPresenter.lessionDetailData(getActivity(), mCurrentDate);
    }

    @Override
    public void openClosedLessionFailure(String message) {
        ToastUtils.showMessage(getActivity(), message);
    }

    @Override
    public void lessionDetailData(BookInfoBean bookInfoBean) {
        mErrorLayout.setVisibility(View.GONE);
        showLessionDetailData(bookInfoBean.getLessionTimeList());
    }

    @Override
    public void lessionDetailDataFailure() {
        // Only the error type changes, not visibility, so the error shows only while the layout is
        // still visible, for example during the first load.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
    }

    @Override
    public void closeLessionSuccess(View view, int position, String message) {

        mPresenter.lessionDetailData(getActivity(), mCurrentDate);
    }

    /**
     * 关闭课时失败，code为621时表示已有学员预约
     */
    @Override
    public void closeLessionFailure(int code, String message, String orderLessionsId) {

        // Only the booked-not-closable code gets the dialog with a way to the bookings; every
        // other code just shows the server message.
        if (code ==AppConstants.CODE_BOOKED_NOT_CLOSE) {
            showNoticeDialog(orderLessionsId);
        }else{
            ToastUtils.showMessage(getActivity(), message);
        }
    }

    /**
     * 告诉用户要关闭的课时是哪个，让用户最后确认
     * 
     * @param content
     *            要关闭的课时
     */
    private void showBeforeCloseLessionDialog(final String content, final View view, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("关闭课时");
        // The positive button only dismisses; the confirm action sits on the negative button.
        builder.setMessage(getResources().getString(R.string.alert_close_lession_hint, content));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The dash-separated time range is sent with commas, e.g. a lessionTime of
                // "08:00-09:00" is sent as "08:00,09:00".
                String lessionId = content.replace("-", ",");
                // 发送关闭课时请求
                mPresenter.closeLession(getActivity(), mCurrentDate, lessionId, view, position);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 已有学员预约时告诉用户不能关闭此课时，弹窗底部有查看预约的按钮
     * 
     * @param content
     *            已预约的课时，以逗号分隔
     */
    private void showNoticeDialog(final String content) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("关闭课时");
        // Commas are shown as "~", e.g. "a,b" is displayed as "a~b".
        builder.setMessage(getResources().getString(R.string.contain_booked_student_close_lession_hint, content.replace(",", "~")));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("查看预约", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // 跳转到预约详情页面
                String[] orderLessions = content.split(",");
                // At least two comma-separated parts are needed; the first two are passed as the
                // booked range, and with fewer the button just closes the dialog.
                if (orderLessions.length > 1) {
                    ControlJumpPage.bookDetailPageFromFragment(LessionDetailFragment.this, mCurrentDate, orderLessions[0], orderLessions[1]);
                }
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 100 reloads, whatever the result code, so changes made on
        // the booking page show up here.
        if (requestCode == 100) {
            mPresenter.lessionDetailData(getActivity(), mCurrentDate);
        }
    }

}
