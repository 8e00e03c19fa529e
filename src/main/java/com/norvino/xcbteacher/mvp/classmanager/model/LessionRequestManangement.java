/*
 * Sends the teacher-side class-management server calls: schedules, opening and closing lessons, QR
 * and check-code checks, invited and booked students, and cancellations. Each method creates its
 * own request object and attaches the caller's UIDataListener to it. It then fills in the
 * parameters and passes them either to sendGETRequest as an ordered NameValuePair list or to
 * sendPostRequest as a HashMap, with the endpoint taken from SystemParams. Every call except
 * cancelBookedStudent carries the user token from Storage, and no state is kept between calls
 * apart from the singleton itself.
 */
package com.norvino.xcbteacher.mvp.classmanager.model;

import android.content.Context;

import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.InvitedStudentInfoListBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionInfoListForDayBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionStudentListBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.ScheduleCalenderInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.BookDetailForDayRequest;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.CancelLessionByBookIdRequest;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.CloseLessionsRequest;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.InvitedStudentInfoListRequest;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.LessionInfoListForDayRequest;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.LessionStudentDetailRequst;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.OneKeyOpenLessionsRequest;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.OpenClosedLessionRequest;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.ScanQrCodeRequest;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.ScheduleCalenderForTeachRequest;
import com.norvino.xcbteacher.mvp.classmanager.model.datasource.VerifyQrCodeRequest;
import com.norvino.xcbteacher.ui.DataRequest.ActionTeacerCancelBookRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LessionRequestManangement {
    
    /**
     * Created when the class loads; getInstance is synchronized and builds a new instance only if
     * this field is null.
     */
    private static LessionRequestManangement mInstance = new LessionRequestManangement();
    
    public static synchronized LessionRequestManangement getInstance() {
        if (mInstance == null) {
            mInstance = new LessionRequestManangement();
        }
        return mInstance;
    }
    
    /**
     * 一周的教师课程日历
     * @param context
     * @param selectDate
     * @param uiDataListener
     */
    public void getTeachScheduleInfo(Context context, String selectDate, UIDataListener<ScheduleCalenderInfoBean> uiDataListener) {
        // A new request object per call, so each caller's listener stays bound to its own request.
        ScheduleCalenderForTeachRequest request = new ScheduleCalenderForTeachRequest(context);
        request.setUiDataListener(uiDataListener);
        // LinkedList keeps the parameters in insertion order for the GET request.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The token is passed as stored; unlike the POST methods it is not joined with an empty
        // string, so a null token stays null here.
        params.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        params.add(new BasicNameValuePair("selectdate", selectDate));
        request.sendGETRequest(SystemParams.CLASS_MANAGEMENT_SCHEDULE_INFO, params);
    }
    
    /**
     * 一天的课程信息
     * @param context
     * @param selectDate
     * @param uiDataListener
     */
    public void getLessionInfoByDay(Context context, String selectDate, UIDataListener<LessionInfoListForDayBean> uiDataListener) {
        // Same parameters as getTeachScheduleInfo, sent to the per-day endpoint.
        LessionInfoListForDayRequest request = new LessionInfoListForDayRequest(context);
        request.setUiDataListener(uiDataListener);
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        params.add(new BasicNameValuePair("selectdate", selectDate));
        request.sendGETRequest(SystemParams.CLASS_MANAGEMENT_LESSION_INFO_BY_DAY, params);
    }
    
    /**
     *  一键开课
     * @param context
     * @param openDate
     * @param uiDataListener
     */
    public void oneKeyOpenLessions(Context context, String openDate, UIDataListener<ResultCodeBean> uiDataListener) {
        OneKeyOpenLessionsRequest request = new OneKeyOpenLessionsRequest(context);
        request.setUiDataListener(uiDataListener);
        // POST parameters go in a HashMap, so their order is not kept and each key holds only one
        // value.
        Map<String, String> params = new HashMap<String ,String>();
        // Joining with an empty string turns a null token into the text "null" instead of a null
        // map value.
        params.put("token", Storage.getKeyUserToken() + "");
        params.put("open_date", openDate);
        request.sendPostRequest(SystemParams.CLASS_MANAGEMENT_ONEKEY_OPEN_LESSIONS, params);
    }
    
    /**
     * 学员二维码扫描成功
     * @param context
     * @param studentId
     * @param lessionId
     * @param uiDataListener
     */
    public void scanQrCode(Context context, String studentId, String lessionId, UIDataListener<ResultCodeBean> uiDataListener) {
        ScanQrCodeRequest request = new ScanQrCodeRequest(context);
        request.setUiDataListener(uiDataListener);
        Map<String, String> params = new HashMap<String ,String>();
        params.put("token", Storage.getKeyUserToken() + "");
        // Both ids are forwarded exactly as the caller passes them.
        params.put("student_id", studentId ); 
        params.put("lession_id", lessionId);
        request.sendPostRequest(SystemParams.CLASS_MANAGEMENT_SCAN_SUCCESS, params);
    }
    
    /**
     *  验证课堂校验码
     * @param context
     * @param classCheckcode
     * @param uiDataListener
     */
    public void verifyClassCheckCode(Context context, String classCheckcode, UIDataListener<VerifyQrCodeBean> uiDataListener) {
        VerifyQrCodeRequest request = new VerifyQrCodeRequest(context);
        request.setUiDataListener(uiDataListener);
        Map<String, String> params = new HashMap<String ,String>();
        params.put("token", Storage.getKeyUserToken() + "");
        params.put("class_checkcode", classCheckcode); 
        // The corpcode is sent from getLoginCorpcode here, whereas cancelBookedStudent uses
        // getLoginCorpcodeEncrpty.
        params.put("corpcode", Storage.getLoginCorpcode()  + "");
        request.sendPostRequest(SystemParams.CLASS_MANAGEMENT_VERIFY_CLASS_CHECKCODE, params);
    }
    
    /**
     * 获取被激请的学员信息
     * @param selectdate
     * @param booktime
     */
    public void getInvitedStudent(Context context , String selectdate , String booktime , UIDataListener<InvitedStudentInfoListBean> uiDataListener){
    	
    	InvitedStudentInfoListRequest request =new InvitedStudentInfoListRequest(context);
    	request.setUiDataListener(uiDataListener);
    	List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The date and time slot are sent as book_date and book_time.
        params.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        params.add(new BasicNameValuePair("book_date", selectdate));
        params.add(new BasicNameValuePair("book_time", booktime));
        request.sendGETRequest(SystemParams.CLASS_MANAGEMENT_INVITESTUDENT, params);
    }
    
    
    /**
     * 获取预约的学员信息
     * @param selectdate
     * @param fromtime
     * @param totime
     * @param uiDataListener
     */
    public void getBookDetail(Context context , String selectdate , String fromtime , String totime ,UIDataListener<LessionStudentListBean> uiDataListener){
    	LessionStudentDetailRequst requst =new LessionStudentDetailRequst(context);
    	requst.setUiDataListener(uiDataListener);
    	List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        params.add(new BasicNameValuePair("book_date", selectdate ));
        // fmtime and totime bound the booked period on book_date.
        params.add(new BasicNameValuePair("fmtime", fromtime));
        params.add(new BasicNameValuePair("totime", totime));  
        requst.sendGETRequest(SystemParams.CLASS_MANAGEMENT_BOOK_DETAIL, params);
    	
    }
    
    /**
     * 取消预约的学员
     * @param context
     * @param bookdate
     * @param studentid
     * @param cancellessions
     * @param uiDataListener
     */
    public void cancelBookedStudent(Context context , String bookdate , String studentid , String cancellessions,
    		UIDataListener<ResultCodeBean> uiDataListener ){
    	ActionTeacerCancelBookRequest request  = new ActionTeacerCancelBookRequest(context);
    	request.setUiDataListener(uiDataListener);
    	List<NameValuePair> params = new LinkedList<NameValuePair>();
        // This call sends no token; the user is given by teacherid from getLoginUserid, and by
        // userid and corpcode from the getters ending in Encrpty.
        params.add(new BasicNameValuePair("teacherid", Storage.getLoginUserid() + ""));
        params.add(new BasicNameValuePair("bookdate", bookdate ));
        params.add(new BasicNameValuePair("studentid", studentid)); 
        params.add(new BasicNameValuePair("cancellessions", cancellessions));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        // Fixed values name the calling page and app.
        params.add(new BasicNameValuePair("pagename", "lookdetail")); 
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));  
        params.add(new BasicNameValuePair("fromappid", "teacher")); 
        // The endpoint comes from the ACTION_ constants and the request class from the ui package,
        // unlike the other methods here.
        request.sendGETRequest(SystemParams.ACTION_TEACHER_CANCEL_BOOK, params);
    	
    }
    
    
    /**
     * 删除预约课程
     * @param context
     * @param bookid
     * @param uiDataListener
     */
    public void cancelLessionByBookId(Context context , String bookid ,UIDataListener<ResultCodeBean> uiDataListener){
    	CancelLessionByBookIdRequest request =new CancelLessionByBookIdRequest(context);
    	request.setUiDataListener(uiDataListener);
        Map<String, String> params = new HashMap<String ,String>();
        params.put("bookid", bookid);
        // The token is put without joining it to an empty string, so a null token becomes a null
        // map value.
        params.put("token", Storage.getKeyUserToken() );
        request.sendPostRequest(SystemParams.CLASS_MANAGEMENT_CANCELL_BOOK_BY_ID, params);
    	
    }
    
    /**
     * 调课
     * @param context
     * @param uiDataListener
     */
    public void closeLessions(Context context, String lessiondate , String closelessions ,String closeonekey,
    		UIDataListener<ResultCodeBean> uiDataListener){
    	CloseLessionsRequest request =new CloseLessionsRequest(context);
    	request.setUiDataListener(uiDataListener);
    	  Map<String, String> params = new HashMap<String ,String>();
          params.put("token", Storage.getKeyUserToken() + "");
          // lessiondate, closelessions and close_onekey are forwarded unchanged as strings, in the
          // form the caller chooses.
          params.put("lessiondate", lessiondate);
          params.put("closelessions", closelessions); 
          params.put("close_onekey", closeonekey);
          request.sendPostRequest(SystemParams.CLASS_MANAGEMENT_CLOSE_LESSION, params);
    	
    }
    
    /**
     * 取消调课
     * @param context
     * @param closeid
     * @param uiDataListener
     */
    public void openClosedLession(Context context,String closeid , UIDataListener<ResultCodeBean> uiDataListener){
    	// Undoes the closure named by closeid; unlike closeLessions this goes out as a GET.
    	OpenClosedLessionRequest request =new OpenClosedLessionRequest(context);
    	request.setUiDataListener(uiDataListener);
    	List<NameValuePair> params = new LinkedList<NameValuePair>();
    	  params.add(new BasicNameValuePair("token", Storage.getKeyUserToken() + ""));
          params.add(new BasicNameValuePair("closeid", closeid)); 
          request.sendGETRequest(SystemParams.CLASS_MANAGEMENT_OPEN_CLOSED_LESSION, params);
    	
    }
    
    /**
     * Fetches the day's booking summary; teacherOrstudent is turned into text for show_type, so 1
     * becomes "1", and the user id is sent through String.valueOf.
     */
    public void bookInfoforDay(Context context, String currentDate, int teacherOrstudent, UIDataListener<BookInfoBean> uiDataListener){
    	
    	 BookDetailForDayRequest dataRequest = new BookDetailForDayRequest(context) ;
         dataRequest.setUiDataListener(uiDataListener);
         List<NameValuePair> params = new LinkedList<NameValuePair>();
         params.add(new BasicNameValuePair("userid", String.valueOf(Storage.getLoginUserid())));
         params.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
         params.add(new BasicNameValuePair("current_date", currentDate));
         params.add(new BasicNameValuePair("show_type", teacherOrstudent +""));
         dataRequest.sendGETRequest(SystemParams.CLASS_MANAGEMENT_MAIN_LESSION_INFO, params);  
    }

}
