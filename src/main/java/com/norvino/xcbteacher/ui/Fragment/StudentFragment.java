/*
 * Shows one page of students, taken from the list passed in the arguments under "studentlist". The
 * students are sorted by first letter, with "#" entries placed last. Tapping a row opens that
 * student's detail screen, and tapping a sidebar letter scrolls the list to that letter's section.
 * A scroll listener records the scroll direction in isSmall and the last first-visible row.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.adapter.MyStudentInfoAdapter;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.view.SidebarView;
import com.norvino.xcbteacher.ui.Activity.StudentInfoActivity;
import com.norvino.xcbteacher.ui.bean.AdActivityBean;
import com.norvino.xcbteacher.ui.bean.StudentInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StudentFragment extends BaseFragment {
    private AdActivityBean adActivityBean;
    private ListView listViewStudentInfo;
    private SidebarView sidebarViewletter;
    private TextView txtDialog;
    private ArrayList<StudentInfo> list;
    private MyStudentInfoAdapter adapterstudentinfo;
    private Animation aniBig;
    private Animation aniSmall;
    /**
     * Set to true when the list scrolls toward later rows and false when it scrolls back; updated
     * only by the scroll listener.
     */
    private boolean isSmall = false;
    //上次显示的第一条item
    private int lastvisiableitem = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listViewStudentInfo = (ListView) view.findViewById(R.id.listViewStudentInfo);
        sidebarViewletter = (SidebarView) view.findViewById(R.id.sidebarViewStudentletter);
        txtDialog = (TextView) view.findViewById(R.id.txtdialog);
        aniBig = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_ad_acitive_big);
        aniSmall = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_ad_acitive_small);
        aniSmall.setFillAfter(true);
        aniBig.setFillAfter(true);
        list = new ArrayList<StudentInfo>();
        // getArguments must have been set before the view is created, or this call throws. The
        // students are copied into a new list, so sorting below does not reorder studentInfoList.
        ArrayList<StudentInfo> studentInfoList = (ArrayList<StudentInfo>) getArguments().getSerializable("studentlist");
        if (studentInfoList != null && studentInfoList.size() > 0) {
            list.addAll(studentInfoList);
        }
        //记录列表的滚动方向
        listViewStudentInfo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Compares the current first visible row with the previous one. For example, a
                // last row of 3 and a current row of 5 sets isSmall true and stores 5, while a
                // move from 5 back to 2 sets it false. Equal values change nothing.
                if (firstVisibleItem > lastvisiableitem) {
                    if (!isSmall) {
                        isSmall = true;
                    }
                    lastvisiableitem = firstVisibleItem;
                } else if (firstVisibleItem < lastvisiableitem) {
                    if (isSmall) {
                        isSmall = false;
                    }
                    lastvisiableitem = firstVisibleItem;
                }
            }
        });

        reloadStudentList();
    }

    private void reloadStudentList() {
        // Places "#" after every other letter and orders the rest with String.compareTo. For
        // example, first letters #, B and A sort to A, B, #. Collections.sort is stable, so
        // students with the same letter keep their incoming order.
        Collections.sort(list, new Comparator<StudentInfo>() {
            @Override
            public int compare(StudentInfo lhs, StudentInfo rhs) {
                //将“#”放在最后
                boolean lhsHash = lhs.getFirstletter().equals("#");
                boolean rhsHash = rhs.getFirstletter().equals("#");
                if (lhsHash && rhsHash) {
                    return 0;
                } else if (lhsHash) {
                    return 1;
                } else if (rhsHash) {
                    return -1;
                } else {
                    return lhs.getFirstletter().compareTo(rhs.getFirstletter());
                }
            }
        });
        adapterstudentinfo = new MyStudentInfoAdapter(getActivity(), list);
        listViewStudentInfo.setAdapter(adapterstudentinfo);
        listViewStudentInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转学员详细信息界面
                Intent intent = new Intent(getActivity(), StudentInfoActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes the sorted list, which is the same list the adapter was
                // built from, so a row maps to its student.
                bundle.putSerializable("studentinfo", (Serializable) list.get(position));
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        sidebarViewletter.setTextView(txtDialog);
        sidebarViewletter.setOnLetterClickedListener(new SidebarView.OnLetterClickedListener() {
            @Override
            public void onLetterClicked(String letter) {
                // Only the first character of the tapped letter is used; the adapter maps it to a
                // row index, and the list jumps there.
                int position = adapterstudentinfo.getPositionForSection(letter.charAt(0));
                listViewStudentInfo.setSelection(position);
            }
        });
    }
}
