/*
 * Checks the coach app's task and team screens against the stub server's seeded task data. Each
 * screen is started directly from a hand-built Intent carrying the extras its caller would pass,
 * and results are read both from the screen and from what the stub stored. teamPage runs the same
 * request as the team page and hands back its bean, whose lists, group id, sums and rules link
 * feed the management, invite, income and rules screens. Results from pick screens are handed back
 * with receiveResult by hand. Stub state edited inside a test is changed while holding the state
 * object's lock.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.ui.Activity.task.BuyCarTaskStatusActivity;
import com.norvino.xcbteacher.ui.Activity.task.InvitedGroupActivity;
import com.norvino.xcbteacher.ui.Activity.task.InvitedTeacherSearchActivity;
import com.norvino.xcbteacher.ui.Activity.task.RecommendStudentListActivity;
import com.norvino.xcbteacher.ui.Activity.task.RecommendStudentSearchActivity;
import com.norvino.xcbteacher.ui.Activity.task.RecommendTeacherListActivity;
import com.norvino.xcbteacher.ui.Activity.task.TeamGroupExplainActivity;
import com.norvino.xcbteacher.ui.Activity.task.TeamManagmentActivity;
import com.norvino.xcbteacher.ui.Activity.task.TeamNumberProfitActivity;
import com.norvino.xcbteacher.ui.Activity.task.TryDriveDetailActivity;
import com.norvino.xcbteacher.ui.Activity.task.TryDriveTaskStatusActivity;
import com.norvino.xcbteacher.ui.DataRequest.discover.DiscoveryRequestManager;
import com.norvino.xcbteacher.ui.Fragment.task.BuyCarTaskForProfitFragment;
import com.norvino.xcbteacher.ui.Fragment.task.TryCarTaskForProfitFragment;
import com.norvino.xcbteacher.ui.adapter.task.TeacherListAdapter;
import com.norvino.xcbteacher.ui.bean.discovery.InVitedTeacherBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupByLevelBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupOneTwoBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The pages a task or team push opens, and a promoted task's page. The push's datakey
 * opens a task's status page; the team pushes open the team page, whose request (taskGroupData) gives the
 * extras its buttons pass on. The seeded coach leads group 7001.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTeamTest {

    @Before
    public void setUp() {
        loggedIn();
    }

    /**
     * Explicit Intents against the test application let a screen start without the screen that
     * normally opens it.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** What the team page loads (DiscoveryRequestManager.taskGroupData). */
    private static TaskGroupByLevelBean teamPage() throws Exception {
        // A one-slot array lets the anonymous listener hand its answer out: the slot holds the
        // bean on success and the error message on failure, so the wait ends either way.
        final Object[] out = new Object[1];
        DiscoveryRequestManager.getInstance().taskGroupData(RuntimeEnvironment.getApplication(),
                new UIDataListener<TaskGroupByLevelBean>() {
                    @Override
                    public void onDataChanged(TaskGroupByLevelBean data) {
                        out[0] = data;
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        out[0] = msg;
                    }
                });
        waitUntil(() -> out[0] != null);
        // On failure the slot holds a String, and this cast then fails the test with a
        // ClassCastException instead of leaving it waiting.
        return (TaskGroupByLevelBean) out[0];
    }

    /**
     * Reads a view's text from the row that Screens.row builds at that position, so rows not on
     * screen can be read too.
     */
    private static String row(ListView list, int position, int id) {
        return text(Screens.row(list, position), id);
    }

    private static JsonObject task(String name, String id) {
        return StubServer.find(StubServer.state().list("task", name), id);
    }

    /**
     * The members array is compared as its JSON text, so order matters: "[1002,1003]" does not
     * equal "[1003,1002]".
     */
    private static String members(String group) {
        return task("groups", group).get("members").toString();
    }

    /** Push 24 / 25 with the task id: the try-drive and buy-car progress of my students. */
    @Test
    public void taskProgressOfRecommendedStudents() throws Exception {
        // The status pages take only the task id, in extra "id", the id that the push's datakey
        // carries.
        TryDriveTaskStatusActivity tryDrive = start(TryDriveTaskStatusActivity.class,
                intent(TryDriveTaskStatusActivity.class).putExtra("id", "6001"));
        ListView students = tryDrive.findViewById(R.id.listViewStudentInfo);
        waitUntil(() -> rows(students).getCount() == 3);
        assertEquals("试驾任务收益", text(tryDrive, R.id.profit_header_info_1_label));
        // Worked: 2 finished students at 50.00 each give the 100.00 total checked below, and the
        // three rows match the footer's recommended count.
        assertEquals("每人50.00元", text(tryDrive, R.id.profit_person_trydrive));
        assertEquals("完成2人", text(tryDrive, R.id.profit_rmb_trydrive));
        assertEquals("100.00元", text(tryDrive, R.id.trydrive_task_status_profit));
        assertEquals("学员到店完成试驾后，每人奖励50元", text(tryDrive, R.id.trydrive_task_status_profit_explain));
        assertEquals("安琪", row(students, 0, R.id.task_student_name));
        // Row labels: 未 for not yet done and 完 for done; the buy-car page uses 兑 and 核, and an
        // empty label for a student with neither.
        assertEquals("未", row(students, 0, R.id.task_status_label));
        assertEquals("完", row(students, 2, R.id.task_status_label));
        assertEquals("共推荐3名学员", text(tryDrive, R.id.footview_recommend_count));

        BuyCarTaskStatusActivity buyCar = start(BuyCarTaskStatusActivity.class,
                intent(BuyCarTaskStatusActivity.class).putExtra("id", "6101"));
        ListView buyers = buyCar.findViewById(R.id.listViewStudentInfo);
        waitUntil(() -> rows(buyers).getCount() == 3);
        assertEquals("购车任务收益", text(buyCar, R.id.profit_header_info_1_label));
        assertEquals("300.00元", text(buyCar, R.id.buycar_task_status_profit));
        assertEquals("兑换1人", text(buyCar, R.id.profit_person_buycar));
        assertEquals("核销1人", text(buyCar, R.id.profit_rmb_buycar));
        assertEquals("", row(buyers, 0, R.id.task_status_label));
        assertEquals("李娜", row(buyers, 1, R.id.task_student_name));
        assertEquals("核", row(buyers, 1, R.id.task_status_label));
        assertEquals("兑", row(buyers, 2, R.id.task_status_label));
    }

    /** The try-drive promotion opens its task; two students recommended, one picked on the search page. */
    @Test
    public void recommendStudentsToAPromotedTask() throws Exception {
        freshDatabase(); // the seeded promotions, not ones an earlier test cached
        MainActivity main = mainTab(0);
        // The promotions dialog comes up once the class tab loads, so the test waits for a dialog
        // before reading its entries; child 1 is the try-drive task.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null); // the promotions come up with the class tab
        assertEquals("新款轩逸到店试驾", ((TextView) promotions().getChildAt(1)).getText().toString());
        promotions().getChildAt(1).performClick();
        TryDriveDetailActivity task = start(TryDriveDetailActivity.class, nextStarted(main, TryDriveDetailActivity.class));
        waitUntil(() -> "日产 轩逸".equals(text(task, R.id.discovery_detail_title)));

        task.findViewById(R.id.task_trydirve_recommend_student_btn).performClick();
        RecommendStudentListActivity screen = start(RecommendStudentListActivity.class,
                nextStarted(task, RecommendStudentListActivity.class));
        ListView students = screen.findViewById(R.id.listViewStudentInfo);
        waitUntil(() -> rows(students).getCount() == 2);
        assertEquals("李娜", row(students, 0, R.id.task_student_name));
        // Ticking row 0 on the list and picking one student on the search page gives the two
        // students recommended below.
        students.performItemClick(Screens.row(students, 0), 0, 0);
        screen.findViewById(R.id.txt_search).performClick();
        Intent searchIntent = nextStarted(screen, RecommendStudentSearchActivity.class);
        RecommendStudentSearchActivity search = start(RecommendStudentSearchActivity.class, searchIntent);
        type(search, R.id.edittext, "wang");
        search.findViewById(R.id.txt_cancel).performClick();
        ListView found = search.findViewById(R.id.lv_student);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // Robolectric does not deliver activity results by itself, so the search screen's result
        // code and Intent are fed back to the list by hand.
        shadowOf(screen).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // Worked: the stub held 8 recommends, so the two new ones land at indexes 8 and 9 in list
        // order, each with task 6001, coach 1001 and state 0.
        screen.findViewById(R.id.btn_recommend_student).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("推荐成功", toast());
        JsonArray recommends = StubServer.state().list("task", "recommends");
        assertEquals(10, recommends.size());
        assertEquals("{\"taskid\":6001,\"teacherid\":1001,\"studentid\":4004,\"state\":0}", recommends.get(8).toString());
        assertEquals("{\"taskid\":6001,\"teacherid\":1001,\"studentid\":4005,\"state\":0}", recommends.get(9).toString());
    }

    /**
     * Builds the management screen from the team page's own lists, the two extras its button
     * passes on, so the pending leaves and the members come from that one response.
     */
    private static TeamManagmentActivity management() throws Exception {
        TaskGroupOneTwoBean team = teamPage().getOneTwoBean();
        return start(TeamManagmentActivity.class, intent(TeamManagmentActivity.class)
                .putExtra(TeamManagmentActivity.DISBANDMENT_LIST, team.getInvitedDisbandNumberList())
                .putExtra(TeamManagmentActivity.GROUPNUMBER_LIST, team.getTaskGroupNumberlist()));
    }

    /** Agree to a member's request to leave, then remove another member. */
    @Test
    public void manageTeam() throws Exception {
        TeamManagmentActivity screen = management();
        // The count is 2 because the coach asking to leave sits in the request list, not among the
        // members.
        assertEquals("小组成员（2人）", text(screen, R.id.team_numbers));
        ListView requests = screen.findViewById(R.id.apply_teacher_list_view);
        View request = rows(requests).getView(0, null, requests);
        assertEquals("吴军", text(request, R.id.task_teacher_name));
        // Agreeing removes coach 1004 from group 7001 and empties the stored applications; the
        // request section then hides.
        request.findViewById(R.id.disbandment_confirm_btn).performClick();
        waitUntil(() -> screen.findViewById(R.id.apply_teacher_list_view_layout).getVisibility() == View.GONE);
        assertEquals("已同意申请", toast());
        assertEquals("[1002,1003]", members("7001"));
        assertEquals(0, StubServer.state().list("task", "applications").size());

        ListView members = screen.findViewById(R.id.listViewTeacherInfo);
        View sunLi = rows(members).getView(1, null, members);
        assertEquals("孙丽", text(sunLi, R.id.task_teacher_name));
        // Removing a member asks for confirmation first; after the positive button the count text
        // drops to one and the stored members to [1002].
        sunLi.findViewById(R.id.group_management_remove_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定将该教练移出小组吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "小组成员（1人）".equals(text(screen, R.id.team_numbers)));
        assertEquals("[1002]", members("7001"));
        assertEquals(1, rows(members).getCount());
    }

    /** Refusing to let a coach leave: the coach who asked to leave goes back into the member list and the group. */
    @Test
    public void refusingLeaveKeepsTheMember() throws Exception {
        TeamManagmentActivity screen = management();
        ListView requests = screen.findViewById(R.id.apply_teacher_list_view);
        // Refusing puts the leaver back: the member list grows from 2 to 3 with them last, and the
        // stored group regains 1004.
        rows(requests).getView(0, null, requests).findViewById(R.id.disbandment_refuse_btn).performClick();
        waitUntil(() -> screen.findViewById(R.id.apply_teacher_list_view_layout).getVisibility() == View.GONE);
        ListView members = screen.findViewById(R.id.listViewTeacherInfo);
        assertEquals(3, rows(members).getCount());
        assertEquals("吴军", row(members, 2, R.id.task_teacher_name));
        assertEquals("[1002,1003,1004]", members("7001"));
        assertEquals(0, StubServer.state().list("task", "applications").size());
    }

    /** The coaches in no group, one ticked and one found by pinyin on the search page, invited into my group. */
    @Test
    public void inviteCoaches() throws Exception {
        // The invite list takes type 0 and the team's group id, and the invites it sends name that
        // group.
        TaskGroupOneTwoBean team = teamPage().getOneTwoBean();
        RecommendTeacherListActivity screen = start(RecommendTeacherListActivity.class,
                intent(RecommendTeacherListActivity.class).putExtra("type", 0).putExtra("groupid", team.getGroupId()));
        ListView coaches = screen.findViewById(R.id.listViewTeacherInfo);
        // Three coaches in no group, sorted by letter, with row 1 carrying the H letter header.
        waitUntil(() -> rows(coaches).getCount() == 3);
        assertEquals("白雪", row(coaches, 0, R.id.task_teacher_name));
        assertEquals("H", row(coaches, 1, R.id.task_teacher_letter));
        assertEquals("郑涛", row(coaches, 2, R.id.task_teacher_name));
        coaches.performItemClick(Screens.row(coaches, 0), 0, 0);

        screen.findViewById(R.id.txt_search).performClick();
        Intent searchIntent = nextStarted(screen, InvitedTeacherSearchActivity.class);
        InvitedTeacherSearchActivity search = start(InvitedTeacherSearchActivity.class, searchIntent);
        // "zheng" finds only the third row's coach; picking it finishes the search and, after
        // receiveResult, ticks row 2 in TeacherListAdapter's selection map, which is static and so
        // is read off the class.
        type(search, R.id.edittext, "zheng");
        search.findViewById(R.id.txt_cancel).performClick();
        ListView found = search.findViewById(R.id.lv_student);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertTrue(search.isFinishing());
        shadowOf(screen).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(TeacherListAdapter.getIsSelected().get(2));

        // Worked: two invites were seeded, so the ticked row-0 coach lands at index 2 (teacher
        // 1010) and the searched coach at index 3 (teacher 1005), both for group 7001.
        screen.findViewById(R.id.btn_recommend_teacher).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("邀请已发送", toast());
        JsonObject invite = StubServer.state().list("task", "invites").get(3).getAsJsonObject();
        assertEquals(7001, invite.get("group").getAsInt());
        assertEquals(1005, invite.get("teacherid").getAsInt());
        assertEquals(1010, StubServer.state().list("task", "invites").get(2).getAsJsonObject().get("teacherid").getAsInt());
    }

    /** Back from a search without a pick, the coach list still invites the coach ticked on it. */
    @Test
    public void inviteAfterASearchLeftWithoutAPick() throws Exception {
        TaskGroupOneTwoBean team = teamPage().getOneTwoBean();
        RecommendTeacherListActivity screen = start(RecommendTeacherListActivity.class,
                intent(RecommendTeacherListActivity.class).putExtra("type", 0).putExtra("groupid", team.getGroupId()));
        ListView coaches = screen.findViewById(R.id.listViewTeacherInfo);
        waitUntil(() -> rows(coaches).getCount() == 3);
        screen.findViewById(R.id.txt_search).performClick();
        Intent searchIntent = nextStarted(screen, InvitedTeacherSearchActivity.class);
        InvitedTeacherSearchActivity search = start(InvitedTeacherSearchActivity.class, searchIntent);
        type(search, R.id.edittext, "zheng");
        search.findViewById(R.id.txt_cancel).performClick();
        // Back press leaves the search without a pick; its result is still delivered, and the list
        // must keep its own ticks after it.
        search.onBackPressed();
        shadowOf(screen).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // Only row 2 is ticked here, so the single invite sent sits at index 2 with teacher 1005.
        coaches.performItemClick(Screens.row(coaches, 2), 2, 2);
        screen.findViewById(R.id.btn_recommend_teacher).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("邀请已发送", toast());
        assertEquals(1005, StubServer.state().list("task", "invites").get(2).getAsJsonObject().get("teacherid").getAsInt());
    }

    /** Out of any group, the coach declines one invitation and accepts the other. */
    @Test
    public void acceptOrDeclineInvitation() throws Exception {
        final Object[] left = new Object[1];
        // Sent with 1 by the coach who leads group 7001, the request is answered 小组已解散, which
        // leaves the coach in no group for the rest of the test.
        DiscoveryRequestManager.getInstance().taskGroupAndExitGroup(RuntimeEnvironment.getApplication(), 1,
                new UIDataListener<com.norvino.xcbteacher.ui.bean.ResultCodeBean>() {
                    @Override
                    public void onDataChanged(com.norvino.xcbteacher.ui.bean.ResultCodeBean data) {
                        left[0] = data.getMsg();
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        left[0] = msg;
                    }
                });
        waitUntil(() -> left[0] != null);
        assertEquals("小组已解散", left[0]);
        TaskGroupByLevelBean page = teamPage();
        // Level 0 goes with having no group, and the free-man part then counts 2 invitations not
        // yet seen.
        assertEquals(0, page.getLevel());
        assertEquals(2, page.getFreeMan().getInvitedNum());

        InvitedGroupActivity screen = start(InvitedGroupActivity.class,
                intent(InvitedGroupActivity.class).putExtra(InvitedGroupActivity.listKey, page.getFreeMan().getTeacherList()));
        // Opening the list marks its invitations shown in the stub, and waiting on 7202 tells the
        // test that request has finished.
        waitUntil(() -> task("invites", "7202").get("shown").getAsBoolean());
        ListView list = screen.findViewById(R.id.invited_teacher_listview);
        // Idles the looper so the list lays out the children that getChildAt reads.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一级小组", text(list.getChildAt(0), R.id.teacher_group_level));
        View second = list.getChildAt(1);
        assertEquals("冯娟", text(second, R.id.teacher_name));
        // A long press reveals the row's delete action; deleting finishes the screen, and with the
        // other invitation already marked seen the unseen count falls to 0.
        list.getOnItemLongClickListener().onItemLongClick(list, second, 1, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.linear_del).getVisibility());
        second.findViewById(R.id.tv_del).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("已删除邀请", toast());
        assertEquals(0, teamPage().getFreeMan().getInvitedNum());

        // The list is rebuilt from a fresh team page, so only the remaining invitation is shown.
        InvitedGroupActivity again = start(InvitedGroupActivity.class,
                intent(InvitedGroupActivity.class).putExtra(InvitedGroupActivity.listKey, teamPage().getFreeMan().getTeacherList()));
        ListView one = again.findViewById(R.id.invited_teacher_listview);
        assertEquals(1, one.getAdapter().getCount());
        View ma = one.getAdapter().getView(0, null, one);
        assertEquals("马超", text(ma, R.id.teacher_name));
        // Accepting appends the coach to group 7003 after its member 1009, and the team page then
        // reports level 2.
        ma.findViewById(R.id.accept_btn).performClick();
        waitUntil(again::isFinishing);
        assertEquals("已加入小组", toast());
        assertEquals("[1009,1001]", members("7003"));
        assertEquals(2, teamPage().getLevel());
    }

    /** The invitation page records as seen the invitations it lists, not one that came in after. */
    @Test
    public void invitationPageMarksOnlyItsInvitationsSeen() throws Exception {
        // Removing the first stored group, 7001, takes the coach out of any group, so the team
        // page reports free-man invitations.
        synchronized (StubServer.state()) {   // group 7001 is gone: the coach is in no group
            StubServer.state().list("task", "groups").remove(0);
        }
        ArrayList<InVitedTeacherBean> listed = teamPage().getFreeMan().getTeacherList();
        // This invite is added after the list was read, so it is not in the extras the screen
        // gets.
        synchronized (StubServer.state()) {   // 马超 invites again while the team page is open
            JsonObject later = new JsonObject();
            later.addProperty("id", 7203);
            later.addProperty("group", 7003);
            later.addProperty("teacherid", COACH_ID);
            later.addProperty("shown", false);
            StubServer.state().list("task", "invites").add(later);
        }
        start(InvitedGroupActivity.class, intent(InvitedGroupActivity.class).putExtra(InvitedGroupActivity.listKey, listed));
        waitUntil(() -> task("invites", "7202").get("shown").getAsBoolean());
        // Worked: only the later invite stays unseen, so the count is 1, not 0.
        assertEquals(1, teamPage().getFreeMan().getInvitedNum());
    }

    /** The team's income, and per task type what each coach under me brought in. */
    @Test
    public void teamIncomeByTaskType() throws Exception {
        TaskGroupOneTwoBean team = teamPage().getOneTwoBean();
        // The sums go in as strings by concatenation, so a double sum of 1000 shows as "1000.0".
        TeamNumberProfitActivity screen = start(TeamNumberProfitActivity.class, intent(TeamNumberProfitActivity.class)
                .putExtra("profitMoney", team.getProfitSum() + "")
                .putExtra("trydriveMoney", team.getTryDriveProfiteSum() + "")
                .putExtra("buyCarMoney", team.getActivityProfitSum() + ""));
        assertEquals("1000.0", text(screen, R.id.profit_money));
        assertEquals("200.0", text(screen, R.id.trydrive_money_value));
        assertEquals("800.0", text(screen, R.id.buycar_money_value));

        ListView tryDrive = null;
        ListView buyCar = null;
        // The fragment list is copied before the loop, so it is read as it stood when the screen
        // started.
        List<Fragment> pages = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        for (Fragment f : pages) {
            if (f instanceof TryCarTaskForProfitFragment) {
                // Each page fragment is found by its type, and both lists share the lv_discover
                // id, each inside its own view.
                tryDrive = f.getView().findViewById(R.id.lv_discover);
            } else if (f instanceof BuyCarTaskForProfitFragment) {
                buyCar = f.getView().findViewById(R.id.lv_discover);
            }
        }
        final ListView t = tryDrive;
        final ListView b = buyCar;
        // The two pages load on their own, so the test waits until each holds its 4 coaches.
        waitUntil(() -> rows(t).getCount() == 4 && rows(b).getCount() == 4);
        assertEquals("刘强", row(t, 0, R.id.teacher_name));
        assertEquals("二级", row(t, 0, R.id.teacher_level));
        assertEquals("80.00", row(t, 0, R.id.teacher_profit_money));
        assertEquals("周平", row(t, 3, R.id.teacher_name));
        assertEquals("三级", row(t, 3, R.id.teacher_level));
        assertEquals("400.00", row(b, 0, R.id.teacher_profit_money));
        assertEquals("100.00", row(b, 3, R.id.teacher_profit_money));
    }

    /** A page of the team's buy-car income that fails to load is asked for again by the next load-more. */
    @Test
    public void failedLoadMoreOfTeamIncomeIsAskedAgain() throws Exception {
        // Each added coach is a deep copy of coach 1002 with a new id, so 1002's own record is
        // untouched; with 4 coaches before, the 12 rows make a first page of 10 and a second of 2.
        synchronized (StubServer.state()) {   // 8 more coaches in my group: 12 rows, two pages
            for (int id = 1101; id <= 1108; id++) {
                JsonObject coach = task("coaches", "1002").deepCopy();
                coach.addProperty("id", id);
                StubServer.state().list("task", "coaches").add(coach);
                task("groups", "7001").getAsJsonArray("members").add(id);
            }
        }
        TeamNumberProfitActivity screen = start(TeamNumberProfitActivity.class, intent(TeamNumberProfitActivity.class));
        BuyCarTaskForProfitFragment buyCar = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyCarTaskForProfitFragment) {
                buyCar = (BuyCarTaskForProfitFragment) f;
            }
        }
        ListView list = buyCar.getView().findViewById(R.id.lv_discover);
        AHErrorLayout error = buyCar.getView().findViewById(R.id.buycar_profit_detail_status_layout);
        waitUntil(() -> rows(list).getCount() == 10);
        // Going offline makes the load-more request fail; online is restored in finally so a
        // failed wait cannot leave the stub offline for later tests.
        StubServer.offline();
        try {
            buyCar.onLoad();
            waitUntil(error::isLoadError);
        } finally {
            StubServer.online();
        }
        // The retry asks for the same second page rather than a third, which is why the count
        // reaches exactly 12 with the last coach in row 11.
        buyCar.onLoad();
        waitUntil(() -> rows(list).getCount() == 12);
        assertEquals("周平", row(list, 11, R.id.teacher_name));
    }

    /** The rules page the team page links to. */
    @Test
    public void teamRules() throws Exception {
        // The rules link comes from the team page's response and reaches the screen as extra
        // "url".
        String url = teamPage().getOneTwoBean().getH5Url();
        TeamGroupExplainActivity screen = start(TeamGroupExplainActivity.class,
                intent(TeamGroupExplainActivity.class).putExtra("url", url));
        assertEquals("玩法说明", text(screen, R.id.txt_common_title));
        // The SDK WebView wraps a platform WebView; getView() returns that view, whose shadow
        // records the last URL it loaded.
        com.tencent.smtt.sdk.WebView web = first(screen.findViewById(R.id.rule_content_container),
                com.tencent.smtt.sdk.WebView.class);
        assertEquals(url, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}
