/*
 * Fetches the teacher's students and splits them by study status into four groups, one
 * StudentFragment page each in a ViewPager kept in step with a TabLayout. initView creates the
 * request on its first send. After that, each onStart, each setMenuVisibility call and each tap on
 * the error layout sends it again. Each success rebuilds all four pages and a new pager adapter
 * from the request's stored list, then returns to the tab that was last selected. The search
 * button passes the request's full student list to the search screen.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.adapter.MyPagerAdapter;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.ui.Activity.StudentSearchActivity;
import com.norvino.xcbteacher.ui.DataRequest.StudentListRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.StudentInfo;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StudentMainFragment extends BaseFragment {
    /**
     * The four status groups are reused across loads and cleared at the start of each showData.
     */
    private ArrayList<StudentInfo> listkm1,listkm2,listkm3,listkm4;
    /**
     * Set when a tab is selected and applied again after each rebuild, so a reload keeps the user
     * on the same page.
     */
    private int currenttab = 0;
    private AHErrorLayout mErrorLayout;
    private TextView txtSearch;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private StudentListRequest studentListRequest;
    private List<StudentInfo> studentInfoList;
    private String[] mtitles;
    private List<Fragment> list;
    private MyPagerAdapter adapter;


    public static StudentMainFragment instantiation(int position) {
        StudentMainFragment rootFragment =new StudentMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        rootFragment.setArguments(bundle);
        return rootFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.student_list_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        View view = getView();
        if (view != null) {
            int visibility = menuVisible ? View.VISIBLE : View.GONE;
            view.setVisibility(visibility);
        }
        // Once the request exists, every visibility change resends it, including when the fragment
        // is hidden.
        if(studentListRequest != null){
            sendStudentlistData();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // Also resends on every start after initView, so a start followed by a visibility change
        // can fetch twice.
        if(studentListRequest != null){
            sendStudentlistData();
        }
    }


    private void initView(View view){
        txtSearch = (TextView)view.findViewById(R.id.txt_search);
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转搜索界面
                Intent intent=new Intent(getActivity(),StudentSearchActivity.class);
                intent.putExtra("list",studentListRequest.getStudentlist());
                startActivity(intent);
            }
        });
        mErrorLayout = (AHErrorLayout) view.findViewById(R.id.statusLayout);
        // The loading state is shown before the first request is sent at the end of initView.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStudentlistData();
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        mtitles = getActivity().getResources().getStringArray(R.array.student_status);
        list = new ArrayList<>();
        listkm1 = new ArrayList<StudentInfo>();
        listkm2 = new ArrayList<StudentInfo>();
        listkm3 = new ArrayList<StudentInfo>();
        listkm4 = new ArrayList<StudentInfo>();
        // The number of tabs follows the student_status string array; the pages are built
        // separately in showData.
        for (int i = 0; i < mtitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mtitles[i]));
        }
        // Page swipes move the tab indicator through this listener, and tab taps move the page
        // through onTabSelected, keeping the two in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currenttab = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

        });
        sendStudentlistData();
    }

    private void sendStudentlistData(){
        if (studentListRequest == null) {
            studentListRequest = new StudentListRequest(getActivity());
            studentListRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean resultCodeBean) {
                    if(mErrorLayout != null){
                        mErrorLayout.dismiss();
                    }
                    // showData reads the student list from the request object, not from the
                    // callback argument.
                    showData();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    // 数据加载出错，显示错误提示
                    mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                    // On failure only the error layout is shown; the pages from the last success
                    // stay as they were.
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Both teacherid and userid carry the same encrypted login user id, sent together with the
        // device IMEI and the encrypted corp code.
        NameValuePair imeiParamsPair = new BasicNameValuePair("deviceid", PhoneHelper.getIMEI());
        NameValuePair teacheridParamsPair = new BasicNameValuePair("teacherid", Storage.getLoginUseridEncrpty());
        NameValuePair useridParamsPair = new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty());
        NameValuePair pagenameParamsPair = new BasicNameValuePair("pagename", "studentlist");
        NameValuePair corpcodeParamsPair = new BasicNameValuePair("corpcode",Storage.getLoginCorpcodeEncrpty());
        NameValuePair fromparamsPair = new BasicNameValuePair("fromappid","teacher");
        params.add(imeiParamsPair);
        params.add(teacheridParamsPair);
        params.add(useridParamsPair);
        params.add(pagenameParamsPair);
        params.add(corpcodeParamsPair);
        params.add(fromparamsPair);

        studentListRequest.sendGETRequest(SystemParams.STUDENT_LIST, params);
    }

    //显示数据
    private void showData(){
        listkm1.clear();
        listkm2.clear();
        listkm3.clear();
        listkm4.clear();
        list.clear();
        // Groups by study status: below 14 goes to the first group, 14 to 16 to the second, 17 to
        // 19 to the third, and 20 or more to the fourth. For example, status 15 lands in listkm2
        // and status 20 in listkm4.
        studentInfoList = studentListRequest.getStudentlist();
        for(int i = 0; i<studentInfoList.size();i++){
            StudentInfo studentInfo = studentInfoList.get(i);
            if(studentInfo.getStudystatus() < 14)
                listkm1.add(studentInfo);
            else if(studentInfo.getStudystatus() < 17)
                listkm2.add(studentInfo);
            else if(studentInfo.getStudystatus() < 20)
                listkm3.add(studentInfo);
            else
                listkm4.add(studentInfo);
        }
        // Each page receives its group under "studentlist", the key StudentFragment reads when it
        // builds its view.
        StudentFragment student1 = new StudentFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("studentlist", listkm1);
        student1.setArguments(bundle1);
        list.add(student1);

        StudentFragment student2 = new StudentFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("studentlist", listkm2);
        student2.setArguments(bundle2);
        list.add(student2);

        StudentFragment student3 = new StudentFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("studentlist", listkm3);
        student3.setArguments(bundle3);
        list.add(student3);

        StudentFragment student4 = new StudentFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("studentlist", listkm4);
        student4.setArguments(bundle4);
        list.add(student4);

        // A new adapter is made on every success over the refilled fragment list, using the child
        // fragment manager because the pages are nested inside this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currenttab);
    }
}
