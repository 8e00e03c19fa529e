/*
 * Central table of server addresses, broadcast action names, numeric error codes and date patterns
 * for the teacher app. Every address is built once, when the class is initialized, from one base
 * address read from the AppContext singleton. Teacher calls hang under BASE_URL_TEACHER, shared
 * calls under BASE_URL plus "/api_student", and message and ad calls under ADS_URL with ports :90
 * or :100 appended. Static fields are initialized top to bottom, so each derived address depends
 * on the base fields above it. Most paths end in a slash, but the message and ad-log paths on
 * ADS_URL do not, so callers must add parameters in the form each address expects.
 */
package com.norvino.xcbteacher.common;

import com.norvino.xcbteacher.AppContext;

/**
 * Only constants live here. Reading a field whose value is not a compile-time constant, such as
 * BASE_URL or any address built from it, triggers class initialization and so the read of
 * AppContext. Reading a literal constant, such as APPID or a DATE_TYPE pattern, does not, because
 * the compiler copies that value into the calling class.
 */
public class SystemParams {
    /**
     * This is a compile-time constant, so its value is copied into every class that reads it.
     * Changing it only takes effect after those classes are recompiled, not just this one.
     */
    public static final boolean DEVELOPER_MODE = false;

    /**
     * The base address is read a single time, at class initialization, so AppContext must already
     * hold baseUrl before anything touches a non-literal field here. Changing AppContext's baseUrl
     * afterwards does not change this value or any address built from it. If baseUrl is null at
     * that moment, the replace call on the next line throws NullPointerException. Class
     * initialization then fails with ExceptionInInitializerError, and later uses of the class
     * throw NoClassDefFoundError.
     */
    public static final String BASE_URL = AppContext.getInstance().baseUrl;
    public static final String ADS_URL = BASE_URL.replace(":81", "");

    public static final String BASE_URL_TEACHER = BASE_URL + "/api_teacher";
    /**
     * This is a literal compile-time constant, so reading it neither initializes the class nor
     * depends on AppContext.
     */
    public static final String APPID = "teacher";
    /**
     * The value is literal text equal to the field's own name, not an address, so it is not built
     * from BASE_URL. It is available even when the base address cannot be read.
     */
    public static final String REMOTE_BASE_URL = "REMOTE_BASE_URL";
    // 短信验证码
    public static final String MOBILE_VERIFYCODE = BASE_URL_TEACHER + "/sendVerifyCode/";
    /**
     * The three leave endpoints share the teacher prefix and each ends with a slash. This matches
     * the other teacher paths that take the form "/name/".
     */
    public static final String TEACHER_Leave_List = BASE_URL_TEACHER
            + "/searchUserLeave/";
    public static final String TEACHER_Leave_Save = BASE_URL_TEACHER
            + "/submitLeave/";
    public static final String TEACHER_Leave_Cancel = BASE_URL_TEACHER
            + "/cancleLeave/";

    // 获取学生列表
    public static final String STUDENT_LIST = BASE_URL_TEACHER + "/studentList/";
    // 学生详细信息
    public static final String STUDENT_DETAIL_INFO = BASE_URL_TEACHER + "/getStudent/";
    // 学生记录
    public static final String STUDENT_RECORD = BASE_URL_TEACHER + "/studentRecord/";
    // 等待上课列表
    public static final String STUDENT_WAIT_LESSION_LIST = BASE_URL_TEACHER
            + "/searchStudentStatus1/";
    // 等待评价列表
    public static final String STUDENT_WAIT_EVALUATED_LIST = BASE_URL_TEACHER
            + "/searchStudentStatus2/";
    // 已完成列表
    public static final String STUDENT_HAS_FINISH_LIST = BASE_URL_TEACHER
            + "/searchStudentStatus3/";

    // 老师预约请假
    public static final String SET_APPOINTMENT_LEAVE = BASE_URL_TEACHER
            + "/setAppointmentLeave/";


    // 提交评论
    public static final String SUBMIT_COMMENT = BASE_URL_TEACHER
            + "/submitComments/";
    // 科目筛选获取
    public static final String STUDY_ITEM = BASE_URL_TEACHER
            + "/getstudyitem/";

    // 获取推送消息
    public static final String PLYLOAD_MSG = "com.norvino.xcbteacher.msg.plyload.action";
    // 获取总信息数
    public static final String UNREAD_MSG_COUNT = "com.norvino.xcbteacher.msg.count.action";

    // vollley error code
    public static int VOLLEY_ERROR_CODE = 9001;
    // 返回值格式不对
    public static int RESPONSE_FORMAT_ERROR = 9002;
    // 返回值是null
    public static int RESPONSE_IS_NULL = 9003;
    // 返回值是非0
    public static int RESPONSE_ERROR = 9004;

    /******** 红包 ********/
    // 红包基本URL
    public static final String RED_PACKET_LIST_URL = BASE_URL + "/api_student/getcanredpacketslist/";
    public static final String RED_PACKET_SHARE_URL = BASE_URL + "/sharetofriend/";
    // 推送信息注册
    public static final String PUSH_REGISTER = BASE_URL_TEACHER + "/registPushToken/";
    // 取消注册
    public static final String PUSH_UNREGISTER = BASE_URL_TEACHER + "/unregistPushToken/";
    // 获取用户已经绑定的银行卡信息
    public static final String GETUSERBANKCATD = BASE_URL + "/api_student/getuserbankbyuserid/";
    // 删除银行卡（传入id)
    public static final String DELETEUSERBANKCATD = BASE_URL + "/api_student/deleteuserbankid/";
    // 插入银行卡信息(传入cardnum)
    public static final String ADDUSERBANKCATD = BASE_URL + "/api_student/addbankinfo/";
    //获取银行卡种类信息
    public static final String GETBANKINFOLIST =BASE_URL + "/api_student/getallbanklist/";

    //获取我的红包列表
    public static final String GETMYGETREDPACKET =BASE_URL + "/api_student/gethasreceivelist/";
    //获取共享我的红包
    public static final String GETMYSHAREREDPACKET =BASE_URL + "/api_student/gethasshareredpacketlist/";

    //激活红包url
    public static final String ACTIVATEREAPACKET = BASE_URL + "/api_student/activateredpacket/";
    //我的共享红包
    public static final String MYSHAREREDPACKETPROCESS = BASE_URL + "/api_student/gethasshareredpackprocesslist/";




    // 验证码
    public static final String MOBILE_VERIFYCODE_URL = BASE_URL + "/api_student/getvalidatecode/";
    //验证用户输入验证码是否正确
    public static final String MOBILE_CONFIRM_VERIFYCODE_URL =BASE_URL+"/api_student/validatephonecode/";
    // 修改头像
    public static final String UPDATE_IMAGE_URL = BASE_URL_TEACHER + "/updatTeachereHeadImage/";
    //知识库列表
    public static final String GETKNOWLEDGELIBRARYLIST = BASE_URL+"/api_student/getknowledgelibrarylist/";
    //知识库文章详情
    public static final String SHARE_SOURCE_DRIVING_TABLOID = BASE_URL + "/librarydetail/";
    //知识库加载收藏
    public static final String LIBRARY_ADD_FAVORITE = BASE_URL+"/api_student/libraryaddfavorities/";
    //知识库删除收藏
    public static final String LIBRARY_DELETE_FAVORITE = BASE_URL+"/api_student/librarydeletefavorities/";
    //知识库阅读量
    public static final String SET_LIBRARY_READ_AMOUNT = BASE_URL + "/api_student/libraryreadamount/";
    // 收藏列表
    public static final String GET_LIBRARY_FAVORITIES_LIST = BASE_URL + "/api_student/getlibraryfavoritieslist/";
    // 设置点赞
    public static final String SET_LIBRARY_PRAISEAMOUNT = BASE_URL + "/api_student/librarypraiseamount/";
    //老师动态
    public static final String GETTEACHERINDIVIDUALTREND = BASE_URL_TEACHER+"/getteacherindividualtrend/";
    // 登陆老师的接口
    public static final String LOGIN_TEACHER = BASE_URL_TEACHER + "/login/";
    // 按身份证查询老师（旧的确认身份页）
    public static final String TEACHER_INFO_BY_IDCARD = BASE_URL_TEACHER + "/getteacherbyidcard/";
    // 发布微动态---图片/音频/视频
    public static final String UPLOAD_RESOURCE_URL = BASE_URL + "/api_student/loadtrendresource/";
    // 发布微动态信息
    public static final String PUBLISH_PERSON_INFO_URL = BASE_URL + "/api_student/publishtrend/";
    //获取我的微动态
    public static final String GETINDIVIDUALLIST = BASE_URL + "/api_student/getindividuallistbyuseridandtype/";
    //删除动态
    public static final String DELETETRENDSINFO =BASE_URL +"/api_student/deletetrend/";
    // 微动态
    public static final String SHARE_SOURCE_HAPPY_STREAM = BASE_URL + "/individualteachertrends/";
    // 修改密码
    public static final String MODIFY_PWD_URL = BASE_URL_TEACHER + "/resetpassword/";

    // 修改密码(点击消息重置密码，不验证老密码)
    public static final String CHANGEPASSWORD = BASE_URL_TEACHER + "/changepassword/";

    // 消息列表
    public static final String OWNER_MSG_LIST = ADS_URL + ":90/getmessagelist";

    // 是否有未读信息
    public static final String IS_NO_READMSG_URL = ADS_URL + ":90/isnoreadmsgbyuser";

    // 设置已读 flag
    public static final String SET_READ_FLAG = ADS_URL + ":90/setreadflag";

    // 获取未读信息条数
    public static final String GET_UNREAD_COUNT = ADS_URL + ":90/getunreadcount";

    // 广告统计
    public static final String ADLOG = ADS_URL + ":100/api/adeventlog";
    //获取广告列表
    public static final String GETRESOURCELISTBYPAGE = ADS_URL + ":100/api/getrourcelistbypage/";



    // 修改手机号
    public static final String MODIFY_PHONE = BASE_URL_TEACHER + "/changephone/";
    //获取API服务器时间
    public static final String GET_SERVICE_TIME = BASE_URL + "/api_student/getservertime/";
    //获取点战费参数
    public static final String GET_YZH_URL = BASE_URL+"/api_student/getyzhurl/";
    // 首页集卡活动
    public static final String GET_ACTIVE_LIST = BASE_URL + "/api_student/getactivitylist/";
    // 关闭列表
    public static final String CLOSE_LESSION_BY_TIME = BASE_URL_TEACHER + "/lessionbytimeclose/";
    // 删除关闭列表
    public static final String DELETE_CLOSE_LESSION =  BASE_URL_TEACHER + "/deletecolselession/";
    //查询关闭列表
    public static final String GET_CLOSE_LESSION_BY_ID = BASE_URL_TEACHER + "/getcloselessionlistbyid/";
    //开课模式
    public static final String GET_UNBIND_STUDENT =  BASE_URL_TEACHER + "/getunbindstudent/";


    // 查询预约课程
    public static final String GET_TEACHER_BOOK_BY_MONTH = BASE_URL + "/api_student/getteacherbookbymonth/";
    // 获取老师预约课程列表
    public static final String GET_TEACHER_BOOK_BY_DAY = BASE_URL + "/api_student/getteacherbookbyday/";
    // action 已预约课程
    public static final String ACTION_TEACHER_CANCEL_BOOK = BASE_URL + "/api_student/actionteachercancelbook/";
    // 获取已经预约的课程详情
    public static final String GET_TEACHER_HAS_BOOK_DETAIL = BASE_URL + "/api_student/getteacherhasbookdetaillistbyid/";



    // 获取红包的金额
    public static final String RED_PACKAGE_AMOUNT = BASE_URL + "/api_student/redpackageamount/";
    // 发送到服务器的广告点击数
    public static final String AD_ACTIVE_LOG = BASE_URL + "/api_student/adactivelog/";
    // 分析分享案例动态根据用户ID获取所有分享链接
    public static final String GET_SHARE_ACTIVE_URL = BASE_URL + "/api_student/getadactiveshareurl/";
    // 获取客户端版本号
    public static final String GET_VERSION = BASE_URL + "/api_student/getverson/";

    //获取我的余额
    public static final String GET_BALANCE =  BASE_URL_TEACHER + "/getbalance/";
    //可提现金额（旧的个人资产页）
    public static final String CANACCOUNTMONEY = BASE_URL_TEACHER + "/getcanaccountmoney/";
   //通过帐本类型查询钱包列表
    public static final String GET_DETAIL_LIST_BALANCE =BASE_URL_TEACHER+"/getdetaillistbalance/";
    //通过ID获取一个钱包详情
    public static final String GET_ONE_BALANCE_DETAIL =BASE_URL_TEACHER+"/getonebalancedetail/";
    //提现申请
    public static final String GET_APPLY_CASH = BASE_URL_TEACHER +"/applycash/";
    //解绑支付宝账号
    public static final String UN_WRAP_ALIPAY =BASE_URL_TEACHER +"/unwrapalipay/";
    //验证支付密码
    public static final String CHECK_PWD =BASE_URL_TEACHER +"/passwordcheck/";
    //获取收款方式列表
    public static final String GET_USER_RECEIVER_LIST =BASE_URL+"/api_student/getuserreceiverlist/";
    //绑定支付宝账号
    public static final String BIND_ALIPAY =BASE_URL_TEACHER +"/bindingalipay/";
    //任务中心列表
    public static final String ACTIVITY_LIST = BASE_URL_TEACHER + "/activitylist/";
    //帮助文档列表
    public static final String HELP_URL=BASE_URL+"/faqteacher/";
    //详细介绍
    public static final String ARTICLE_DETAIL_URL=BASE_URL+"/api_student/getlibrarybyid/";
    //联网反馈
    public static final String FEEDBACK_ACTION_URL=BASE_URL+"/api_student/appfeedback/";
    //所有活动列表
    public static final String TASK_ACTIVITY_LIST=BASE_URL_TEACHER+"/getactivitylist/";
    //任务包详情
    public static final String TASK_DETAIL_PAGE=BASE_URL_TEACHER+"/getdetailsactivity/";
    //推荐学生列表
    public static final String RECOMMEND_STUDENT_LIST=BASE_URL_TEACHER+"/getrecommandstudents/";
    //推荐学生
    public static final String RECOMMEND_STUDENT=BASE_URL_TEACHER+"/recommandstudent/";
    //删除所有过期
    public static final String REMOVE_ALL_OVERDATED_STUDENT=BASE_URL_TEACHER+"/emptyoverdateactivitys/";
    // 买车任务状态接口
    public static final String STUDENT_BUYCAR_TASK_STATUS = BASE_URL_TEACHER + "/getactivityfinish/";
    // 试驾任务状态接口
    public static final String STUDENT_TRYDRIVE_TASK_STATUS = BASE_URL_TEACHER + "/gettrydrivefinish/";
    // 老师任务组信息列表
    public static final String STUDENT_TASK_GROUP_INFO = BASE_URL_TEACHER + "/getTaskGroupByTeacherid/";
    // 创建任务组并邀请老师
    public static final String CREATE_TASK_GROUP_INVITE_USER = BASE_URL_TEACHER + "/createTaskGroupAndInvite/";
    // 获取老师联系人列表
    public static final String TEACHER_TASK_GROUP = BASE_URL_TEACHER + "/getTeacherList2Invite/";
    // 接受任务邀请
    public static final String ACCEPT_TASK_INVITED = BASE_URL_TEACHER + "/acceptTaskGroupInvite/";
    // 拒绝任务邀请
    public static final String DETELE_TASK_INVITED = BASE_URL_TEACHER + "/deleteTaskGroupInvite/";
    // 解散并退出任务组
    public static final String REALSE_TASK_GROUP_EXIT = BASE_URL_TEACHER + "/releaseTaskGroupAndExitGroup/";
    // 确认解散自己的任务组
    public static final String DO_DISBAND_TASK_GROUP = BASE_URL_TEACHER + "/doDisbandTaskGroup/";
    // 确定退出本任务组
    public static final String REALSE_ONE_TEACHER = BASE_URL_TEACHER + "/releaseOneTeacher/";
    // 上传邀请运行器埋点
    public static final String RECORD_INVITE_SHOW_LOG = BASE_URL_TEACHER + "/recordInviteShowLog/";
    // 任务组收益列表
    public static final String TASK_GROUP_PROFIT_LIST = BASE_URL_TEACHER + "/getTaskGroupProfitList/";

    // 新版上课管理（课程包）
    public static final String CLASS_MANAGEMENT_MAIN_LESSION_INFO  = BASE_URL_TEACHER + "/getPeriodInfo/";
    // 上课管理（邀请体验课的学员列表）
    public static final String CLASS_MANAGEMENT_INVITESTUDENT  = BASE_URL_TEACHER + "/getInviteStudent/";
    // 获取预约课程详情
    public static final String CLASS_MANAGEMENT_BOOK_DETAIL = BASE_URL_TEACHER + "/getBookDetail/";
    // 上课管理（课程安排列表）
    public static final String CLASS_MANAGEMENT_SCHEDULE_INFO  = BASE_URL_TEACHER + "/getTeachScheduleInfo/";
    // 上课管理（课程显示）
    public static final String CLASS_MANAGEMENT_LESSION_INFO_BY_DAY = BASE_URL_TEACHER + "/getLessionInfoByDay/";
    // 上课管理（一键开课 顶部）
    public static final String CLASS_MANAGEMENT_ONEKEY_OPEN_LESSIONS  = BASE_URL_TEACHER + "/oneKeyOpenLessions/";
    // 扫描成功后老师上报
    public static final String CLASS_MANAGEMENT_SCAN_SUCCESS = BASE_URL_TEACHER + "/scanCodeSuccess/";
    // 验证二维码是否有效
    public static final String CLASS_MANAGEMENT_VERIFY_CLASS_CHECKCODE = BASE_URL_TEACHER + "/verifyClassCheckCode/";
    // 取消已经预约的课程
    public static final String CLASS_MANAGEMENT_CANCELL_BOOK_BY_ID = BASE_URL_TEACHER + "/cancelBookedById/";
    // 上课管理（一键开课）
    public static final String CLASS_MANAGEMENT_OPEN_CLOSED_LESSION = BASE_URL_TEACHER + "/openColsedLessions/";
    // 上课管理（一键关课）
    public static final String CLASS_MANAGEMENT_CLOSE_LESSION = BASE_URL_TEACHER + "/closeLessions/";
    // 老师推广的URL
    public static final String APP_SPREAD_URL=BASE_URL + "/api_student/getappspread/";

    //我的教学 (学生学习状况)
    public static final String STUDENT_STUDY_STATUS_URL = BASE_URL_TEACHER + "/getStudentStudyStatus/";

    // 我的教学 (我的动态数据)
    public static final String ME_SHOW_DATA_URL = BASE_URL_TEACHER + "/getMeShowData/";

    // 我的教学 (展示所有的已教学课程数据)
    public static final String ALL_COMMENT_DATA_URL = BASE_URL_TEACHER + "/getAllHaveDoneData/";
    // 我的教学 所有的待评论课程的数据
    public static final String WAIT_COMMENT_DATA_URL = BASE_URL_TEACHER + "/getWaitCommentsData/";
    // 我的教学 进行评论接口
    public static final String COMMENT_BY_LESSION_ID_URL = BASE_URL_TEACHER + "/commentStudentByLessionId/";
    // 我的教学 展示评论接口
    public static final String COMMENTED_CONTENT_URL = BASE_URL_TEACHER + "/getCommentContent/";
    // 日期格式
    public static final String DATE_TYPE_1 = "MM-dd HH:mm";
    /**
     * These are pattern strings in SimpleDateFormat letter syntax. MM is month, mm is minutes, HH
     * is the hour from 00 to 23, and dd is the day of the month. Mixing up MM and mm silently
     * prints minutes where a month was meant. This full pattern pads each field, so hour 9 appears
     * as "09".
     */
    public static final String DATE_TYPE_2 = "yyyy-MM-dd HH:mm:ss";
    /**
     * This is the date-only form with the year, month and day joined by hyphens. Any time part of
     * the formatted value is dropped.
     */
    public static final String DATE_TYPE_3 = "yyyy-MM-dd";
    /**
     * This is the same as DATE_TYPE_2 but without seconds. Parsing a string that carries seconds
     * with it stops after the minutes.
     */
    public static final String DATE_TYPE_4 = "yyyy-MM-dd HH:mm";
    /**
     * The Chinese characters are not pattern letters, so the formatter copies them through
     * literally. The output is the four-digit year, the character 年, the two-digit month, then 月.
     */
    public static final String DATE_TYPE_5 = "yyyy年MM月";
    /**
     * This is a time-only form on a 24-hour clock. Because HH is used, 2 p.m. renders as "14", not
     * "02".
     */
    public static final String DATE_TYPE_6 = "HH:mm";
    /**
     * This is a month and day form with no year. Parsing with it alone cannot recover which year
     * was meant.
     */
    public static final String DATE_TYPE_7 = "MM-dd";
    /**
     * As in DATE_TYPE_5, the characters 月 and 日 are literal text placed after the zero-padded
     * month and day.
     */
    public static final String DATE_TYPE_8 = "MM月dd日";

}
