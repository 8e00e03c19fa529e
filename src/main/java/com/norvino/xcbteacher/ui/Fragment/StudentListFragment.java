/*
 * Student list tab for the logged-in teacher. Creating the view shows a loading state and sends a
 * GET request carrying the device id and teacher id. On success the returned students are sorted
 * by first letter and bound to the list, and the letter sidebar and search box are wired. On
 * failure an error layout appears whose click resends the request. Later search text rebuilds the
 * adapter from the sorted list, which acts as the master copy.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.adapter.MyStudentInfoAdapter;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.ProgressDialogCommon;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.SidebarView;
import com.norvino.xcbteacher.ui.Activity.StudentInfoActivity;
import com.norvino.xcbteacher.ui.DataRequest.StudentListRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.StudentInfo;
import com.norvino.xcbteacher.util.ChineseToPinyinHelper;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 学员列表
 */
public class StudentListFragment extends BaseFragment {
    private ProgressDialogCommon progressDialogCommon;
    private List<StudentInfo> studentInfoList;
    private MyStudentInfoAdapter adapterstudentinfo;

    private ListView listViewStudentInfo;
    private SidebarView sidebarViewletter;
    private TextView txtDialog;
    private EditText editSearch;
    private View main_content;
    private StudentListRequest studentListRequest;

    /**
     * 错误界面
     */
    private AHErrorLayout mErrorLayout;

    /**
     * The list position is passed through the fragment arguments under the key "position", so it
     * is restored with the fragment rather than held in a field.
     */
    public static StudentListFragment instantiation(int position) {
        StudentListFragment studentListFragment = new StudentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        studentListFragment.setArguments(bundle);
        return studentListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main_content = inflater.inflate(R.layout.student_list_fragment, container, false);
        return main_content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Views are looked up from the inflated root kept in onCreateView, so this must run after that
     * method has returned it, as onViewCreated ensures.
     */
    private void initView() {
        listViewStudentInfo = (ListView) main_content.findViewById(R.id.listViewStudentInfo);
        sidebarViewletter = (SidebarView) main_content.findViewById(R.id.sidebarViewStudentletter);
        txtDialog = (TextView) main_content.findViewById(R.id.txtdialog);
        editSearch = (EditText) main_content.findViewById(R.id.edit_search);
        mErrorLayout = (AHErrorLayout) main_content.findViewById(R.id.statusLayout);
        // The loading state stays visible until a response arrives, then the success callback
        // dismisses it or the error callback switches it to the network error type.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendStudentlistData();
            }
        });
        sendStudentlistData();
    }

    /**
     * While the fragment's menu is hidden, its root view is set to GONE, and it becomes VISIBLE
     * again when the menu is shown.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);

        if (getView() != null) {
            getView().setVisibility(
                    visible ?
                            View.VISIBLE :
                            View.GONE

            );
        }
    }

    /**
     * 发送学员列表信息请求
     */
    private void sendStudentlistData() {
        // The request and its listener are created once and reused, so a retry from the error
        // layout resends through the same object instead of stacking listeners.
        if (studentListRequest == null) {
            studentListRequest = new StudentListRequest(getActivity());
            studentListRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean object) {
                    mErrorLayout.dismiss();
                    reloadStudentList();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        // The user id is concatenated with an empty string so it is sent as text whatever its
        // type.
        params.add(new BasicNameValuePair("teacherid", "" + Storage.getLoginUserid()));
        studentListRequest.sendGETRequest(SystemParams.STUDENT_LIST, params);
    }

    /**
     * 重新加载学员列表
     */
    private void reloadStudentList() {
        studentInfoList = new ArrayList<StudentInfo>();
        // The list comes straight from the request that just succeeded and is sorted in place
        // below.
        studentInfoList = studentListRequest.getStudentlist();
        // Entries whose first letter is "#" go to the end and the rest sort by letter, so first
        // letters A, #, B come out as A, B, #, and two "#" entries compare equal.
        Collections.sort(studentInfoList, new Comparator<StudentInfo>() {
                    @Override
                    public int compare(StudentInfo lhs, StudentInfo rhs) {
                        if (lhs.getFirstletter().equals("#")) {
                            return rhs.getFirstletter().equals("#") ? 0 : 1;
                        } else if (rhs.getFirstletter().equals("#")) {
                            return -1;
                        } else {
                            return lhs.getFirstletter().compareTo(rhs.getFirstletter());
                        }
                    }
                }
        );
        // A list click opens the detail screen with the clicked student serialized under
        // "studentinfo", indexed into the full sorted list.
        adapterstudentinfo = new MyStudentInfoAdapter(getActivity(), studentInfoList);
        listViewStudentInfo.setAdapter(adapterstudentinfo);
        listViewStudentInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                Intent in = new Intent(getActivity(), StudentInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("studentinfo", (Serializable) studentInfoList.get(position));
                in.putExtras(bundle);
                getActivity().startActivity(in);
            }
        });
        sidebarViewletter.setTextView(txtDialog);
        sidebarViewletter.setOnLetterClickedListener(new SidebarView.OnLetterClickedListener() {
            @Override
            public void onLetterClicked(String s) {
                // Only the first character of the tapped letter is used, and the adapter maps it
                // to the row where that section starts, which the list then jumps to.
                int position = adapterstudentinfo.getPositionForSection(s.charAt(0));
                listViewStudentInfo.setSelection(position);
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Every keystroke rebuilds the list from the full sorted list, so deleting text
                // restores entries without another request.
                refreshStudentList(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 刷新学员列表
     */
    private void refreshStudentList(String text) {
        // Text made only of ASCII letters is matched against each name's pinyin, for example "zh"
        // against a name's pinyin. Any other text is matched against the name itself. Empty text
        // fails the letters-only pattern, which needs at least one letter, so every name contains
        // it and the full list comes back.
        List<StudentInfo> list = new ArrayList<StudentInfo>();
        if (text.matches("^[a-zA-Z]+$")) {

            for (int i = 0; i < studentInfoList.size(); i++) {
                String pinyin = ChineseToPinyinHelper.getPinYin(studentInfoList.get(i).getName());
                if (pinyin.contains(text)) {
                    list.add(studentInfoList.get(i));
                }
            }
        } else {
            for (int i = 0; i < studentInfoList.size(); i++) {
                if (studentInfoList.get(i).getName().contains(text)) {
                    list.add(studentInfoList.get(i));
                }
            }
        }
        // Replacing the adapter also replaces the click listener, because positions now refer to
        // the filtered list rather than the full one.
        adapterstudentinfo = new MyStudentInfoAdapter(getActivity(), list);
        listViewStudentInfo.setAdapter(adapterstudentinfo);
        listViewStudentInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //添加友盟统计量
                UMengConstants.addUMengCount("v440_student", "学员_查看学员");
                Intent intent = new Intent(getActivity(), StudentInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("studentinfo", (Serializable) list.get(position));
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

    }


}
