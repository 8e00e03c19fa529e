/*
 * Turns the day-booking detail JSON into a BookInfoBean. disposeResponse reads code and msg first;
 * only when code is 0 does it walk data in a fixed order: selected date, show type, can_book_date,
 * book_info with its nested book_student arrays, then period_detail. The bean reaches
 * notifyDataChanged only after every list is built, so the success callback never sees a partly
 * filled result. A non-zero code is forwarded with the server message, and a null or malformed
 * reply gets a SystemParams error code.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookedDateBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookedStudentInfoBeanForTime;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookedStudentInfoForDayBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionTimeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailForDayRequest extends NetworkHelper<BookInfoBean> {

    public BookDetailForDayRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                // Both code and msg are required even on success: a missing msg throws, and the
                // whole reply is reported as a format error.
                int code = response.getInt("code");
                String msg = response.getString("msg");

                BookInfoBean bookInfoBean = new BookInfoBean();
                bookInfoBean.setCode(code);
                bookInfoBean.setMsg(msg);
                if (code == 0) {
                    // data is only looked up when code is 0, so an error reply without it still
                    // reaches notifyErrorHappened with its own code.
                    JSONObject object = response.getJSONObject("data");

                    bookInfoBean.setSelectDate(object.getString("select_date"));

                    bookInfoBean.setShowType(object.getInt("show_type"));

                    // Each can_book_date element becomes one BookedDateBean in array order; an
                    // empty array leaves dateList empty but still set on the bean.
                    JSONArray dateArray = object.getJSONArray("can_book_date");
                    ArrayList<BookedDateBean> dateList = new ArrayList<BookedDateBean>();
                    int size2 = dateArray.length();
                    if (size2 > 0) {
                        for (int j = 0; j < size2; j++) {
                            BookedDateBean aDate = new BookedDateBean();
                            JSONObject dateObj = dateArray.getJSONObject(j);
                            aDate.setBookDate(dateObj.getString("book_date"));
                            aDate.setWeek(dateObj.getString("week"));
                            aDate.setBookState(dateObj.getString("book_state"));
                            dateList.add(aDate);
                        }
                    }
                    bookInfoBean.setBookedDateList(dateList);


                    // Two levels: each book_info element is one booking time, and its book_student
                    // array lists the students at that time. For example, two elements holding
                    // three and zero students give two entries whose lists have three and zero
                    // students.
                    JSONArray bookInfoArr = object.getJSONArray("book_info");
                    ArrayList<BookedStudentInfoForDayBean> bookInfo = new ArrayList<BookedStudentInfoForDayBean>();
                    if (bookInfoArr != null && bookInfoArr.length() > 0) {
                        int size = bookInfoArr.length();
                        for (int i = 0; i < size; i++) {
                            BookedStudentInfoForDayBean aDay = new BookedStudentInfoForDayBean();
                            JSONObject dayObj = bookInfoArr.getJSONObject(i);
                            // book_count is stored as sent, not derived from the book_student
                            // array.
                            aDay.setBookCount(dayObj.getInt("book_count"));
                            aDay.setBookTime(dayObj.getString("book_time"));

                            JSONArray bookStudentArr = dayObj.getJSONArray("book_student");
                            ArrayList<BookedStudentInfoBeanForTime> studentInfoList = new ArrayList<BookedStudentInfoBeanForTime>();
                            if (bookStudentArr != null && bookStudentArr.length() > 0) {

                                int studentSize = bookStudentArr.length();
                                for (int j = 0; j < studentSize; j++) {
                                    BookedStudentInfoBeanForTime studentInfo = new BookedStudentInfoBeanForTime();
                                    JSONObject studentObj = bookStudentArr.getJSONObject(j);
                                    studentInfo.headerImageUrl = studentObj.getString("head_image_url");
                                    studentInfo.studentName = studentObj.getString("student_name");
                                    // study_subject stays a String here, while
                                    // InvitedStudentInfoListRequest reads the same key with
                                    // getInt.
                                    studentInfo.studentSubject = studentObj.getString("study_subject");
                                    studentInfo.studnetPhone = studentObj.getString("student_phone");
                                    studentInfo.studentState = studentObj.getInt("student_state");
                                    studentInfo.studentId = studentObj.getInt("student_id");
                                    studentInfo.bookId = studentObj.getInt("book_id");

                                    studentInfo.studyedLession = studentObj.getInt("have_study_lession");

                                    studentInfoList.add(studentInfo);
                                }
                            }
                            aDay.setStudentInfoforTimeList(studentInfoList);

                            bookInfo.add(aDay);
                        }
                    }
                    bookInfoBean.setStudentInfoForDayList(bookInfo);


                    // Each period_detail element becomes one LessionTimeBean; its fields are
                    // assigned directly rather than through setters.
                    JSONArray lessionTimeArr = object.getJSONArray("period_detail");
                    ArrayList<LessionTimeBean> lessionTimeList = new ArrayList<LessionTimeBean>();
                    if (lessionTimeArr != null && lessionTimeArr.length() > 0) {
                        int size = lessionTimeArr.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject timeObj = lessionTimeArr.getJSONObject(i);
                            LessionTimeBean lessionTimeBean = new LessionTimeBean();
                            lessionTimeBean.lessionTime = timeObj.getString("lesstion_time");
                            // closeOrOpen is read apart from lesstion_state, so each period
                            // carries both an on/off switch and a status string.
                            lessionTimeBean.lessionSwitch = timeObj.getInt("closeOrOpen");
                            lessionTimeBean.lessionState = timeObj.getString("lesstion_state");
                            lessionTimeBean.closeId = timeObj.getInt("close_id");
                            lessionTimeBean.bookedPersonCount = timeObj.getInt("have_book_count");
                            lessionTimeList.add(lessionTimeBean);
                        }
                    }
                    bookInfoBean.setLessionTimeList(lessionTimeList);
                    notifyDataChanged(bookInfoBean);
                } else {
                    notifyErrorHappened(code, msg);
                }
            } catch (JSONException e) {
                // Catches a missing key or wrong type anywhere above, including inside the nested
                // loops; the unfinished bean and its lists are dropped.
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR,
                        "Response format error");
            }
        } else {
            // A null reply gets its own code, kept apart from the format error.
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }
}
