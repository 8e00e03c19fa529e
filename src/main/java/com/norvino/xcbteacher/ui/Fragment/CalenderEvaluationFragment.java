/*
 * Shows the students who are waiting for an evaluation, in a pinned-section list loaded over the
 * network. onCreateView binds the views and calls initErrorLayout, which shows a loading overlay
 * and builds a new request. sendRequest then issues a GET with the teacher id and device id. When
 * the data arrives, DataListener.upDateUI builds an adapter from the request's list and hides the
 * overlay. Pull-to-refresh, a tap on the overlay and a resume with MainActivity.flagCalendar set
 * all run the same load again.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.adapter.EvaluationAdapter;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.common.view.pinnedheader.PinnedSectionListView;
import com.norvino.xcbteacher.ui.DataRequest.StudentWaitEvaluatedListRequest;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.util.DateTimeUtil;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.volley_framwork.NetWorkCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CalenderEvaluationFragment extends Fragment {

    private PinnedSectionListView listView;
    private EvaluationAdapter adapter;

    ScrollSwipeRefreshLayout refreshLayout;
    AHErrorLayout errorLayout;

    private StudentWaitEvaluatedListRequest request;
    /**
     * Replaced with the latest request's list on each successful load in showList, not merged with
     * earlier results.
     */
    private ArrayList<StudentRecord> recordList = new ArrayList<StudentRecord>();


    /**
     * 初始化控件
     */
    private void initViews(View view) {
        listView = (PinnedSectionListView) view.findViewById(R.id.evaluation_lessonlist);
        errorLayout = (AHErrorLayout) view.findViewById(R.id.error_layout);
        refreshLayout = (ScrollSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        refreshLayout.setColorSchemeColors(R.color.y3, R.color.y3, R.color.y3,
                R.color.y3);
        // Ties the refresh layout to this list so it can react to the list's scroll position.
        refreshLayout.setListView(listView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh takes the full loading path, so the loading overlay shows again until
                // data arrives.
                initErrorLayout();
            }
        });
    }

    private void initErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        errorLayout.setOnLayoutClickListener(new EmptyClickListener());
        // Must come after the overlay is set up, because a fast reply's upDateUI dismisses it.
        initRequest();
    }

    /**
     * 初始化请求
     */
    final void initRequest() {
        // A fresh request is built on every load, so showList always reads the list of the most
        // recent request.
        request = new StudentWaitEvaluatedListRequest(
                getActivity());
        request.setUiDataListener(new DataListener());
        sendRequest();
    }

    private void sendRequest() {
        List<NameValuePair> params = new LinkedList<>();
        String userid = Storage.getLoginUseridEncrpty();
        LogUtil.d("userid", userid +"1");
        params.add(new BasicNameValuePair("teacherid", userid));
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        // Both parameters go into the query string of a GET to the wait-for-evaluation endpoint.
        request.sendGETRequest(SystemParams.STUDENT_WAIT_EVALUATED_LIST, params);
    }


    /**
     * Stores the index in the arguments under "tabindex", the same key the sibling calendar pages
     * use.
     */
    public static CalenderEvaluationFragment newInstance(int Index) {
        CalenderEvaluationFragment evaluationFragment = new CalenderEvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabindex", Index);
        evaluationFragment.setArguments(bundle);
        return evaluationFragment;
    }


    /**
     * 监听
     *
     */
    class DataListener implements NetWorkCallBack {

        @Override
        public void upDateUI() {
            // The list is filled before the spinners stop and the overlay is dismissed, so the
            // overlay never hides an empty list.
            showList();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            dismissError();
        }

        @Override
        public void reFlashFailed(int code, String errorMsg) {
            // A failure only stops the pull spinner; the overlay stays in place, and tapping it
            // retries through initRequest.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 点击错误提示后重新请求
     *
     */
    class EmptyClickListener implements AHErrorLayout.OnLayoutClickListener {

        @Override
        public void onClick(View v) {
            initRequest();
        }
    }

    /**
     * 显示列表
     */
    final void showList() {
        // The reference time is the device clock plus the stored server offset. For example, with
        // an offset of 60000 ms, a device time of 10:00:00 becomes "…10:01:00".
        String time = DateTimeUtil.getCurrentTime(
                new Date().getTime() + Storage.getTimeDifference(),
                "yyyy-MM-dd HH:mm:ss");
        LogUtil.d("time", time);
        recordList = request.getStudentrecordList();
        adapter = new EvaluationAdapter(getActivity(), recordList, time );
        listView.setAdapter(adapter);
    }

    final void dismissError() {
        errorLayout.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_calender_evaluation, container,
                false);
        initViews(view);
        initErrorLayout();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // flagCalendar is a static flag shared across screens. When it is set, every resume
        // reloads the list.
        if (MainActivity.flagCalendar) {
            initErrorLayout();
        }
    }

}
