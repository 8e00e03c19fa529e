/*
 * Holds app-wide constants: app state values with one mutable current state, string codes naming
 * pages and modules, server result codes, system message type ids, notification ids derived from
 * them, and runtime permission request codes. Several string codes share one value, so code
 * comparing by value cannot tell those names apart.
 */
package com.norvino.xcbteacher.common;

public class AppConstants {
    /**
     * State values run from 0 to 2; appStatus is the only mutable field and starts as
     * APPSTATE_CLOSE until other code writes it.
     */
    public static final int APPSTATE_FOREGROUND = 0;
    public static final int APPSTATE_BACKGROUND = 1;
    public static final int APPSTATE_CLOSE = 2;
    public static int appStatus = APPSTATE_CLOSE;


    /**
     * Equal values here and below: ME and CODE_ABOUTME are both "aboutme", STARTPAGE and
     * ADS_START_PAGE both "startpage", STUDENT and CODE_STUDENTLIST both "studentlist",
     * CALENDER_WAITING and CODE_TEACHINGSCHEDULE both "teachingschedule", ADS_ARTICLE and
     * CODE_ARTICLE both "article".
     */
    public static final String ME = "aboutme";
    public static final String FLOAT = "float";
    public static final String STUDENT = "studentlist";
    public static final String STARTPAGE = "startpage";
    public static final String ADS_START_PAGE = "startpage";
    public static final String ADS_ARTICLE = "article";
    public static final String CALENDER_WAITING = "teachingschedule";
    public static final String TASK_GROUP_INDEX = "taskgroupindex";
    public static final String MODEL_DISCOVERY = "teacherDiscovery";

    /**
     * Compile-time constant, so branches that test it are fixed when the app is built.
     */
    public static final boolean TASK_MODULE_ONLINE = false;

    public static final String USE_NEW_BANK_CARD = "usenewcard";
    /**
     * Menu type values 1 to 3, distinct from each other.
     */
    public static final int PERSON_MONEY_MENU_TYPE = 1;
    public static final int ME_SHARED_MENU_TYPE = 2;
    public static final int ME_GETTED_MENU_TYPE = 3;

    /**
     * Same value "lession" as CODE_LESSION below.
     */
    public static final String CLASS_MANAGE = "lession";
    public static final String CODE_STUDENTLIST = "studentlist";
    public static final String CODE_MESSAGECENTER = "messagecenter";
    public static final String CODE_INCOME = "income";
    public static final String CODE_DRAW = "draw";
    public static final String CODE_LEAVE = "leave";
    public static final String CODE_LEAVELOG = "leavelog";
    public static final String CODE_MODIFYPASSWORD = "modifypassword";


    public static final String CODE_CHANGEPHONE = "changephone";
    public static final String CODE_ABOUTME = "aboutme";
    public static final String CODE_PERSONALCOLLECTION = "personalcollection";
    public static final String CODE_TEACHINGSCHEDULE = "teachingschedule";
    public static final String CODE_SYSTEMMESSAGE = "systemmessage";
    public static final String CODE_COMPANYMESSAGE = "companymessage";
    public static final String CODE_EVALUATETREND = "evaluatetrend";
    public static final String CODE_RESETPASSWORD = "resetpassword";
    public static final String CODE_LOOKDETAIL = "lookdetail";
    public static final String CODE_LESSION = "lession";
    public static final String CODE_OPENLESSION = "openlession";
    public static final String CODE_ARTICLE = "article";
    public static final String CODE_TREND = "trend";
    public static final String CODE_ARTICLEDETAIL = "articledetail";
    public static final String CODE_BANKCARD = "bankcard";
    public static final String CODE_BANKCARDADD = "bankcardadd";
    public static final String CODE_REDPACKAGE = "redpackage";
    public static final String CODE_REDPACKAGEDETAIL = "redpackagedetail";


    public static final String RED_PACKET_TYPE = "red_packet_type";


    public static final String ADD_BANK_CARD = "addbankcard";
    public static final String WITH_DRAW_DONE = "withdrawdone";

    public static final String REMOVE_ALL_OVERDATED_ACTIVITY = "emptyoverdateactivitys";

    /**
     * Result codes 620 to 626; the numeric order differs from the declaration order, with
     * CODE_OUT_TIME_NOT_CLOSE at 620 below CODE_BOOKED_NOT_CLOSE at 621.
     */
    public static final int CODE_BOOKED_NOT_CLOSE = 621;
    public static final int CODE_OUT_TIME_NOT_CLOSE = 620;
    public static final int CODE_OUT_TIME_NOT_CANCEL = 622;
    public static final int CODE_HAS_CANCELED = 623;
    public static final int CODE_HAS_EVALUTESTUDENT = 624;
    public static final int CODE_STUDENT_UNBIND = 625;
    public static final int CODE_RECOMMAND_ERROR = 626;

    /**
     * Message type ids are sparse: 1, 5, 9, 13, 15, 17, then 24 to 32 without gaps.
     */
    public static final int SYSTEM_MSG_ORDER_CAR = 1;
    public static final int SYSTEM_MSG_TEA_LEAVE = 5;
    public static final int SYSTEM_MSG_JX_NOTICE = 9;//驾校消息
    public static final int SYSTEM_MSG_ARTICLE = 13;
    public static final int SYSTEM_MSG_RED_PACKAGE = 15;
    public static final int SYSTEM_MSG_ACTIVITY = 17;
    public static final int SYSTEM_MSG_FINISH_TRY_DRIVE_RECOMMEND = 24;//完成所有试驾的消息
    public static final int SYSTEM_MSG_FINISH_BUY_CAR_RECOMMEND = 25;//完成所有购车的消息
    public static final int SYSTEM_MSG_INVITE_PERSON = 26;//邀请驾校人士的消息
    public static final int SYSTEM_MSG_RECEIVE_INVITED = 27;//其他驾校人士邀请你的消息
    public static final int SYSTEM_MSG_PERSON_FINISH_TASK = 28;//单个学员作业完成消息

    public static final int SYSTEM_MSG_APPLY_EXIT_GROUP = 29;
    public static final int SYSTEM_MSG_GROUP_PASS_OR_REFUSE = 30;
    public static final int SYSTEM_MSG_DISBANDMENT_GROUP = 31;
    public static final int SYSTEM_MSG_DISBANDMENT_GROUPMAN = 32;

    //Notification ID需要区分与消息类型ID
    public static final int NOTICE_ID_SYSTEM_ACTIVITY = SYSTEM_MSG_ACTIVITY * 10;
    /**
     * Each notification id is its message type times ten, e.g. SYSTEM_MSG_ARTICLE 13 gives 130 and
     * SYSTEM_MSG_ACTIVITY 17 gives 170. Since the types are distinct, the ids are distinct, and
     * with types between 1 and 32 the ids run from 10 to 320 and none equals a type id.
     */
    public static final int NOTICE_ID_SYSTEM_ARTICLE = SYSTEM_MSG_ARTICLE * 10;
    public static final int NOTICE_ID_SYSTEM_RED_PACKAGE = SYSTEM_MSG_RED_PACKAGE * 10;
    public static final int NOTICE_ID_SYSTEM_FINISH_TRY_DRIVE_RECOMMEND = SYSTEM_MSG_FINISH_TRY_DRIVE_RECOMMEND * 10;
    public static final int NOTICE_ID_SYSTEM_FINISH_BUY_CAR_RECOMMEND = SYSTEM_MSG_FINISH_BUY_CAR_RECOMMEND * 10;
    public static final int NOTICE_ID_SYSTEM_INVITE_PERSON = SYSTEM_MSG_INVITE_PERSON * 10;
    public static final int NOTICE_ID_SYSTEM_RECEIVE_INVITED = SYSTEM_MSG_RECEIVE_INVITED * 10;
    public static final int NOTICE_ID_SYSTEM_PERSON_FINISH_TASK = SYSTEM_MSG_PERSON_FINISH_TASK * 10;

    public static final int NOTICE_ID_SYSTEM_APPLY_EXIT_GROUP = SYSTEM_MSG_APPLY_EXIT_GROUP * 10;
    public static final int NOTICE_ID_SYSTEM_GROUP_PASS_OR_REFUSE = SYSTEM_MSG_GROUP_PASS_OR_REFUSE * 10;
    public static final int NOTICE_ID_SYSTEM_DISBANDMENT_GROUP = SYSTEM_MSG_DISBANDMENT_GROUP * 10;
    public static final int NOTICE_ID_SYSTEM_DISBANDMENT_GROUPMAN = SYSTEM_MSG_DISBANDMENT_GROUPMAN * 10;

    public static final int NOTICE_ID_SYSTEM_MSG_ORDER_CAR = SYSTEM_MSG_ORDER_CAR * 10;
    public static final int NOTICE_ID_SYSTEM_MSG_TEA_LEAVE = SYSTEM_MSG_TEA_LEAVE * 10;
    public static final int NOTICE_ID_SYSTEM_MSG_JX_NOTICE = SYSTEM_MSG_JX_NOTICE * 10;

    /**
     * Distinct request codes 900, 901, 903, 904 and 905; 902 is not assigned here.
     */
    public static final int REQUECT_CODE_SDCARD = 900;
    public static final int REQUECT_CODE_CALL_PHONE = 901;
    public static final int REQUECT_CODE_LOCATION = 903;
    public static final int REQUECT_CODE_CAMERA = 904;
    public static final int REQUECT_CODE_READ_PHONE_STATUS = 905;
}
