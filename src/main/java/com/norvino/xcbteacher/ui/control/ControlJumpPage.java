/*
 * Gathers static helpers that each build an explicit Intent for one target screen, copy the
 * caller's arguments into named extras, and start that screen from the given Activity, Context or
 * Fragment. No state is kept between calls, so the helpers can be called in any order. A target
 * screen can read a value only under the exact key written here, so renaming a key on one side
 * alone loses that value. Most helpers start the screen and return, while a few use
 * startActivityForResult with a fixed request code (100, 200, 300) or one the caller passes, which
 * the caller's onActivityResult has to check.
 */
package com.norvino.xcbteacher.ui.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;
import com.norvino.xcbteacher.mvp.classmanager.view.BookDetailForLessionActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.CoachScheduleActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.InputVerifyCodeActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.InviteStudentActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.ScanQRCodeActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.ScanResultActivity;
import com.norvino.xcbteacher.mvp.main.view.AdWebViewWithShareActivity;
import com.norvino.xcbteacher.mvp.main.view.LoginActivity;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionForStudentInfoBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionTimeBean;
import com.norvino.xcbteacher.mvp.me.view.CoachRecordActivity;
import com.norvino.xcbteacher.mvp.me.view.EvaluationActivity;
import com.norvino.xcbteacher.mvp.me.view.EvaluationShowActivity;
import com.norvino.xcbteacher.ui.Activity.AdWebViewActivity;
import com.norvino.xcbteacher.ui.Activity.DrivingTabloidDetailActivity;
import com.norvino.xcbteacher.ui.Activity.HelpFeedBackActivity;
import com.norvino.xcbteacher.ui.Activity.HelpFeedMainActivity;
import com.norvino.xcbteacher.ui.Activity.task.BuyCarDetailActivity;
import com.norvino.xcbteacher.ui.Activity.task.BuyCarTaskStatusActivity;
import com.norvino.xcbteacher.ui.Activity.task.InvitedGroupActivity;
import com.norvino.xcbteacher.ui.Activity.task.OverDatedTaskListActivity;
import com.norvino.xcbteacher.ui.Activity.task.RecommendStudentListActivity;
import com.norvino.xcbteacher.ui.Activity.task.RecommendStudentSearchActivity;
import com.norvino.xcbteacher.ui.Activity.task.RecommendTeacherListActivity;
import com.norvino.xcbteacher.ui.Activity.task.TeamGroupExplainActivity;
import com.norvino.xcbteacher.ui.Activity.task.TeamHomeActivity;
import com.norvino.xcbteacher.ui.Activity.task.TeamNumberProfitActivity;
import com.norvino.xcbteacher.ui.Activity.task.TryDriveDetailActivity;
import com.norvino.xcbteacher.ui.Activity.task.TryDriveTaskStatusActivity;
import com.norvino.xcbteacher.ui.bean.discovery.InVitedTeacherBean;
import com.norvino.xcbteacher.ui.bean.discovery.RecommendStudentBean;

import java.util.ArrayList;

/**
 * 描述：控制用于页面跳转
 */

public class ControlJumpPage {

    /**
     * 跳转页面：帮助与反馈
     */
    public static void helpAndFeedBack(Activity activity) {
        // Writes no extras, so the help screen always opens the same way.
        Intent intent = new Intent(activity, HelpFeedMainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转页面：意见反馈
     */
    public static void feedBackActivity(Activity activity) {
        Intent intent = new Intent(activity, HelpFeedBackActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转页面：过期任务列表
     */
    public static void overDatedTaskActivity(Activity activity) {
        Intent intent = new Intent(activity, OverDatedTaskListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转页面：购车任务
     */
    public static void buycarActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, BuyCarDetailActivity.class);
        // The int is turned into a String by concatenation, for example type 7 becomes "7", so the
        // detail screen has to read "id" as a String extra, not as an int.
        intent.putExtra("id", "" + type);
        activity.startActivity(intent);
    }

    /**
     * 跳转页面：试驾任务
     */
    public static void tryDriveActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, TryDriveDetailActivity.class);
        // As in buycarActivity, the int goes in as a String, for example 12 becomes "12".
        intent.putExtra("id", "" + type);
        activity.startActivity(intent);
    }

    /**
     * 购车任务状态页面
     *
     * @param activity
     * @param id
     */
    public static void buycarTaskStatusActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, BuyCarTaskStatusActivity.class);
        // Unlike the detail pages, the id already arrives as a String and is stored unchanged.
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 试驾任务状态页面
     *
     * @param activity
     * @param id
     */
    public static void tryDriveTaskStatusActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, TryDriveTaskStatusActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 跳转到广告页面
     *
     * @param context
     */
    public static void jumpAdsPage(Context context, AdVersionItemBean adsItem) {
        // adsItem must not be null, because each getter below is called on it directly.
        Intent intent = new Intent(context, AdWebViewActivity.class);
        intent.putExtra("url", adsItem.getDetailurl());
        intent.putExtra("deepurl", adsItem.getDeeplinkurl());
        intent.putExtra("adid", adsItem.getAdid());
        intent.putExtra("adresourceid", adsItem.getSourceid());
        intent.putExtra("adtype", adsItem.getAdtype());
        // The whole bean is sent as well as its single fields, so AdVersionItemBean has to be
        // Serializable or Parcelable for this putExtra overload to apply.
        intent.putExtra("bean", adsItem);
        intent.putExtra("title", adsItem.getTitle());
        context.startActivity(intent);
    }

    /**
     * 跳转页面：推荐学员列表页
     */
    public static void recommendStudentList(Activity activity, String type, String id) {
        Intent intent = new Intent(activity, RecommendStudentListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 跳转至购车任务详情页
     */
    public static void buycardetailprofit(Activity activity, boolean overdate, String id) {
        // Same target as buycarTaskStatusActivity, plus a boolean "overdated" extra that the other
        // helper never sets.
        Intent intent = new Intent(activity, BuyCarTaskStatusActivity.class);
        intent.putExtra("overdated", overdate);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 跳转至试驾任务详情页
     */
    public static void tryDriveDetailprofit(Activity activity, boolean overdate, String id) {
        // Same target as tryDriveTaskStatusActivity, plus the boolean "overdated" extra that
        // helper leaves out.
        Intent intent = new Intent(activity, TryDriveTaskStatusActivity.class);
        intent.putExtra("overdated", overdate);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 跳转到推荐学员搜索界面
     *
     * @param activity
     */
    public static void searchRecommendStudent(Activity activity, ArrayList<RecommendStudentBean> list) {
        Intent intent = new Intent(activity, RecommendStudentSearchActivity.class);
        // The ArrayList is sent as one Serializable extra, so its RecommendStudentBean items also
        // have to be Serializable for the Intent to be written out.
        intent.putExtra("list", list);
        activity.startActivity(intent);
    }

    /**
     * 跳转到文章详情页
     *
     * @param idvalue
     */
    public static void jumpArticlePage(Activity activity, String idvalue) {
        // A null or empty id starts nothing, so the request is ignored without any message.
        if (!TextUtils.isEmpty(idvalue)) {
            Intent intent = new Intent(activity, DrivingTabloidDetailActivity.class);
            // The id must parse as an int: "5" gives 5, while " 5" or "12a" makes parseInt throw
            // NumberFormatException. It is stored as an int, unlike the String ids that other
            // helpers here pass.
            intent.putExtra("id", Integer.parseInt(idvalue));
            activity.startActivity(intent);
        }
    }

    /**
     * 打开团队主页
     *
     * @param activity
     */
    public static void teamHomeActivity(Activity activity) {
        Intent intent = new Intent(activity, TeamHomeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转至规则说明页
     *
     * @param activity
     */
    public static void teamRuleExplainActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, TeamGroupExplainActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 跳转到推荐教练列表界面
     *
     * @param activity
     */
    public static void invitedTeacherActivity(Activity activity, int groupState, int groupId) {
        Intent intent = new Intent(activity, RecommendTeacherListActivity.class);
        // groupState goes under the key "type", so the target reads it by that name, while groupId
        // goes under "groupid".
        intent.putExtra("type", groupState);
        intent.putExtra("groupid", groupId);
        activity.startActivity(intent);
    }

    public static void invitedTeacherGroup(Activity activity, ArrayList<InVitedTeacherBean> list) {

        Intent intent = new Intent(activity, InvitedGroupActivity.class);
        intent.putExtra("invitedlist", list);
        // Request code 200 marks this screen's result in the calling activity's onActivityResult.
        activity.startActivityForResult(intent, 200);
    }

    public static void teamProfitNumberListActivity(Activity activity, String profitMoney, String buycarMoney, String trydriveMoney) {

        Intent intent = new Intent(activity, TeamNumberProfitActivity.class);
        intent.putExtra("profitMoney", profitMoney);
        // Keys are written in a different order from the parameters, and buycarMoney is stored
        // under "buyCarMoney" with a capital C. Only the key names matter to the screen that reads
        // them.
        intent.putExtra("trydriveMoney", trydriveMoney);
        intent.putExtra("buyCarMoney", buycarMoney);
        // Request code 300 marks this result for the calling activity.
        activity.startActivityForResult(intent, 300);
    }

    public static void loginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void qrCodeResultForScan(Context context, VerifyQrCodeBean data) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        // The scanned verification bean is passed whole under "verifyCodeBean", so it has to be
        // Serializable or Parcelable.
        intent.putExtra("verifyCodeBean", data);
        context.startActivity(intent);
    }

    public static void scanActivity(Context context) {
        Intent intent = new Intent(context, ScanQRCodeActivity.class);
        context.startActivity(intent);
    }

    public static void inputQrCodeActivity(Context context) {
        Intent intent = new Intent(context, InputVerifyCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到可分享的网页界面
     *
     * @param context
     */
    public static void adWebviewWithsharePage(Context context, String url) {
        Intent intent = new Intent(context, AdWebViewWithShareActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 跳转到其他界面
     *
     * @param context
     */
    public static void firstPage(Context context, String type, String title, String url) {
        // Opens the same share-capable web screen as adWebviewWithsharePage, and also writes
        // "title" and "type" next to "url".
        Intent intent = new Intent(context, AdWebViewWithShareActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 跳转到上课模式 - 课表列表
     *
     * @param context
     */
    public static void coachSchedule(Context context) {
        Intent intent = new Intent(context, CoachScheduleActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到预约课时详情界面
     *
     * @param activity
     */
    public static void bookDetailPage(Activity activity, String datevalue, String fm, String to) {
        // The three strings go through unchanged and no format is checked here, so the detail page
        // receives whatever date and time text the caller built.
        Intent intent = new Intent(activity, BookDetailForLessionActivity.class);
        intent.putExtra("selectDate", datevalue);
        intent.putExtra("fmTime", fm);
        intent.putExtra("toTime", to);
        // Request code 100 is also used by bookDetailPageFromFragment. The
        // caller tells the results apart only by which page it launched.
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 跳转到预约课时详情界面
     *
     * @param fragment
     */
    public static void bookDetailPageFromFragment(Fragment fragment, String datevalue, String fm, String to) {
        // The fragment has to be attached, so that getActivity() returns a context for building
        // the Intent.
        Intent intent = new Intent(fragment.getActivity(), BookDetailForLessionActivity.class);
        intent.putExtra("selectDate", datevalue);
        intent.putExtra("fmTime", fm);
        intent.putExtra("toTime", to);
        // Because the fragment starts the screen, the result comes back to the fragment's
        // onActivityResult, with the same code 100 as the activity variant.
        fragment.startActivityForResult(intent, 100);
    }

    /**
     * 跳转到预约学员界面
     */
    public static void inviteStudentPage(Context context, String appointdate, String apponttime) {
        Intent intent = new Intent(context, InviteStudentActivity.class);
        // The keys differ from the parameter names: appointdate is stored under "lessiondate" and
        // apponttime under "lessiontime".
        intent.putExtra("lessiondate", appointdate);
        intent.putExtra("lessiontime", apponttime);
        context.startActivity(intent);
    }

    public static void commentStudent(Fragment fragment, int requestCode, String lessionDate, String weekStr, LessionForStudentInfoBean studentInfo, LessionTimeBean lessionTime) {
        // The caller supplies requestCode, so it can tell this evaluation result apart from its
        // other launches.
        Intent intent = new Intent(fragment.getActivity(), EvaluationActivity.class);
        intent.putExtra("student_info", studentInfo);
        intent.putExtra("time_info", lessionTime);
        intent.putExtra("lession_date", lessionDate);
        intent.putExtra("lession_week", weekStr);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showCommentedContent(Context context, String lessionDate, LessionForStudentInfoBean studentInfo, LessionTimeBean lessionTime) {
        Intent intent = new Intent(context, EvaluationShowActivity.class);
        // Keys here use the "pram_" prefix, unlike commentStudent's "student_info" and
        // "time_info", so the two screens read the same kind of data under different names.
        intent.putExtra("pram_student", studentInfo);
        intent.putExtra("pram_time", lessionTime);
        intent.putExtra("pram_lession_date", lessionDate);
        context.startActivity(intent);
    }

    public static void showCoachRecord(Fragment fragment, int fragmentRequestCode, int index) {
        Intent intent = new Intent(fragment.getActivity(), CoachRecordActivity.class);
        // index travels as an int extra, and the result returns to the fragment under
        // fragmentRequestCode.
        intent.putExtra("index", index);
        fragment.startActivityForResult(intent, fragmentRequestCode);
    }

}
