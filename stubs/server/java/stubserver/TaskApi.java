/*
 * Stand-in backend (see StubServer): the try-drive and buy-car tasks a coach recommends students to,
 * and the coaches' task groups ("教练团"). Seed section "task":
 *   "coaches"       the other coaches: id, name, head_imgurl (the app's coach comes from account.teachers)
 *   "contributions" teacherid, trydrive, activity: what a coach brought in, per task type
 *   "rewards"       per group level "1", "2", "3": trydrive, activity (the bonus shown on the team page)
 *   "groups"        id, owner, parent (0 for a top group), members [coach ids] (the owner is not a member)
 *   "applications"  id, group, teacherid, kind (0 a member asks to leave the group, 1 a sub-group
 *                   owner asks to disband the sub-group): what the group owner agrees to or refuses
 *   "invites"       id, group, teacherid, shown (the coach has seen it on the invitation page)
 *   "students"      id, teacherid, name, headimageurl: the coaches' students who can be recommended
 *   "tasks"         id, kind ("trydrive" or "activity" = buy car), name, car_type, car_img, propaganda,
 *                   brand, car_class, product_car_type, car_price_range, date_down, date_up, days,
 *                   credits, money, price (reward per finished try-drive / exchanged purchase), remark,
 *                   quota, expired, share_url, abstract, banner_img_url, resources [{imgid, imgurl}]
 *   "recommends"    taskid, teacherid, studentid, state (try-drive 0 pending, 1 finished; buy car
 *                   0 pending, 1 exchanged "兑", 2 verified "核")
 *   "rule"          the rules page (HTML) served at /teamrule/
 * A coach's level follows from the groups: 1 owns a top group, 2 is a member of a top group (and may
 * own a sub-group under it), 3 is a member of a sub-group, 0 is in no group (and sees invitations).
 * Accepting an invitation joins the group; an agreed leave request or a removal takes the coach out
 * (with the sub-group the coach owned there); the owner of a top group disbands it at once.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static stubserver.StubServer.*;

final class TaskApi {

    static final int PAGE_SIZE = 10;
    static final String TRYDRIVE = "trydrive";
    static final String BUYCAR = "activity";
    static final String RULE_URL = BASE_URL + "/teamrule/";

    private TaskApi() {
    }

    static void register() {
        // STUDENT_TRYDRIVE_TASK_STATUS (token, activityid): my students on a try-drive task.
        route(BASE, "/api_teacher/gettrydrivefinish/", req -> {
            String me = id(req.teacher());
            JsonObject task = task(req.need("activityid"), TRYDRIVE);
            JsonArray students = recommended(task, me);
            JsonObject o = new JsonObject();
            o.add("price", task.get("price"));
            o.addProperty("finishnum", count(students, 1));
            o.add("remark", task.get("remark"));
            o.add("students", students);
            JsonArray data = new JsonArray();
            data.add(o);
            return ok(data);
        });

        // STUDENT_BUYCAR_TASK_STATUS (token, activityid): my students on a buy-car task, what I earned.
        route(BASE, "/api_teacher/getactivityfinish/", req -> {
            String me = id(req.teacher());
            JsonObject task = task(req.need("activityid"), BUYCAR);
            JsonArray students = recommended(task, me);
            int exchanged = count(students, 1);
            JsonObject o = new JsonObject();
            o.addProperty("price", task.get("price").getAsInt() * exchanged);
            o.addProperty("exchangenum", exchanged);
            o.add("remark", task.get("remark"));
            o.addProperty("verifynum", count(students, 2));
            o.add("students", students);
            JsonArray data = new JsonArray();
            data.add(o);
            return ok(data);
        });

        // TASK_ACTIVITY_LIST (token, type, page_number): 0 buy car, 1 buy car expired, 2 try-drive,
        // 3 try-drive expired (those I recommended students to and have not cleared).
        route(BASE, "/api_teacher/getactivitylist/", req -> {
            String me = id(req.teacher());
            int type = req.intParam("type", -1);
            if (type < 0 || type > 3) {
                return fail(1, "参数错误");
            }
            String kind = type < 2 ? BUYCAR : TRYDRIVE;
            boolean expired = type % 2 == 1;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : list("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!kind.equals(t.get("kind").getAsString()) || t.get("expired").getAsBoolean() != expired) {
                    continue;
                }
                JsonArray mine = recommended(t, me);
                if (expired && mine.size() == 0) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("id", t.get("id"));
                item.add("car_img", t.get("car_img"));
                item.add("car_type", t.get("car_type"));
                item.addProperty("days", expired ? "" : t.get("days").getAsString());
                item.addProperty("iscometoaccount", expired ? 1 : 0);
                item.add("name", t.get("name"));
                item.addProperty("profit", money(t.get("price").getAsInt() * count(mine, 1)));
                item.addProperty("state", expired ? 1 : 0);
                item.add("propaganda", t.get("propaganda"));
                items.add(item);
            }
            return ok(page(items, req.intParam("page_number", 1)));
        });

        // TASK_DETAIL_PAGE (token, type, id): one task, as an array of one.
        route(BASE, "/api_teacher/getdetailsactivity/", req -> {
            String me = id(req.teacher());
            JsonObject t = task(req.need("id"), req.need("type"));
            JsonObject o = new JsonObject();
            o.add("id", t.get("id"));
            o.add("car_type", t.get("car_type"));
            o.add("credits", t.get("credits"));
            o.add("date_down", t.get("date_down"));
            o.add("date_up", t.get("date_up"));
            o.addProperty("is_full", full(t) ? "Y" : "N");
            o.add("name", t.get("name"));
            o.add("brand", t.get("brand"));
            o.add("car_class", t.get("car_class"));
            o.add("product_car_type", t.get("product_car_type"));
            o.add("car_price_range", t.get("car_price_range"));
            o.add("share_url", t.get("share_url"));
            o.add("abstract", t.get("abstract"));
            o.add("banner_img_url", t.get("banner_img_url"));
            o.add("propaganda", t.get("propaganda"));
            o.add("money", t.get("money"));
            o.addProperty("has_student", recommendable(t, me).size() > 0 ? 1 : 0);
            o.add("resourcelist", t.get("resources"));
            JsonArray data = new JsonArray();
            data.add(o);
            return ok(data);
        });

        // RECOMMEND_STUDENT_LIST (token, type, id): my students not yet recommended to the task.
        route(BASE, "/api_teacher/getrecommandstudents/", req -> {
            String me = id(req.teacher());
            JsonArray data = new JsonArray();
            for (JsonObject s : recommendable(task(req.need("id"), req.need("type")), me)) {
                JsonObject o = new JsonObject();
                o.add("studentid", s.get("id"));
                o.add("headimageurl", s.get("headimageurl"));
                o.add("name", s.get("name"));
                data.add(o);
            }
            return ok(data);
        });

        // RECOMMEND_STUDENT (POST token, type, id, studentids "1,2"): recommends them to the task.
        route(BASE, "/api_teacher/recommandstudent/", req -> {
            String me = id(req.teacher());
            JsonObject t = task(req.need("id"), req.need("type"));
            if (t.get("expired").getAsBoolean()) {
                return fail(1, "任务已结束");
            }
            List<JsonObject> open = recommendable(t, me);
            List<JsonObject> chosen = new ArrayList<>();
            for (String sid : req.need("studentids").split(",")) {
                JsonObject s = null;
                for (JsonObject o : open) {
                    if (o.get("id").getAsString().equals(sid.trim())) {
                        s = o;
                    }
                }
                if (s == null) {
                    return fail(1, "学员不能推荐");
                }
                chosen.add(s);
            }
            if (recommendsOf(t).size() + chosen.size() > t.get("quota").getAsInt()) {
                return fail(1, "推荐名额已满");
            }
            for (JsonObject s : chosen) {
                JsonObject r = new JsonObject();
                r.add("taskid", t.get("id"));
                r.addProperty("teacherid", Integer.parseInt(me));
                r.add("studentid", s.get("id"));
                r.addProperty("state", 0);
                list("recommends").add(r);
            }
            return done("推荐成功");
        });

        // REMOVE_ALL_OVERDATED_STUDENT (token, type 0 buy car, 1 try-drive): clears my expired tasks.
        route(BASE, "/api_teacher/emptyoverdateactivitys/", req -> {
            String me = id(req.teacher());
            int type = req.intParam("type", -1);
            if (type != 0 && type != 1) {
                return fail(1, "参数错误");
            }
            String kind = type == 0 ? BUYCAR : TRYDRIVE;
            for (Iterator<JsonElement> it = list("recommends").iterator(); it.hasNext(); ) {
                JsonObject r = it.next().getAsJsonObject();
                JsonObject t = find(list("tasks"), r.get("taskid").getAsString());
                if (me.equals(r.get("teacherid").getAsString()) && t != null
                        && kind.equals(t.get("kind").getAsString()) && t.get("expired").getAsBoolean()) {
                    it.remove();
                }
            }
            return done("已清空过期任务");
        });

        // STUDENT_TASK_GROUP_INFO (token): my level and the page of that level.
        route(BASE, "/api_teacher/getTaskGroupByTeacherid/", req -> {
            JsonObject teacher = req.teacher();
            String me = id(teacher);
            int level = level(me);
            JsonObject page = new JsonObject();
            page.addProperty("h5_url", RULE_URL);
            if (level == 0) {
                JsonArray invites = new JsonArray();
                int unseen = 0;
                for (JsonObject inv : invitesOf(me)) {
                    JsonObject g = find(list("groups"), inv.get("group").getAsString());
                    JsonObject owner = coach(g.get("owner").getAsString());
                    JsonObject o = new JsonObject();
                    o.add("invite_id", inv.get("id"));
                    o.addProperty("group_level", g.get("parent").getAsInt() == 0 ? 1 : 2);
                    o.add("head_imgurl", owner.get("head_imgurl"));
                    o.add("invite_name", owner.get("name"));
                    invites.add(o);
                    if (!inv.get("shown").getAsBoolean()) {
                        unseen++;
                    }
                }
                page.addProperty("invite_num", unseen);
                page.add("invites", invites);
            } else {
                JsonObject self = coach(me);
                JsonObject reward = state().section("task").getAsJsonObject("rewards").getAsJsonObject(String.valueOf(level));
                page.add("teacher_name", self.get("name"));
                page.add("head_imgurl", self.get("head_imgurl"));
                page.add("trydrive_reward", reward.get(TRYDRIVE));
                page.add("activity_reward", reward.get(BUYCAR));
                page.addProperty("my_contribution", money(contribution(me, TRYDRIVE).add(contribution(me, BUYCAR))));
                JsonObject in = groupOfMember(me);
                page.addProperty("is_apply_disband", applicationOf(me) != null ? 1 : 0);
                if (level == 3) {
                    page.add("group_id", in.get("id"));
                } else {
                    JsonObject own = level == 1 ? ownGroup(me, true) : ownGroup(me, false);
                    page.add("group_id", (level == 1 ? own : in).get("id"));
                    page.addProperty("create_group_id", own == null ? 0 : own.get("id").getAsInt());
                    page.addProperty("parent_group", level == 1 ? "" : coach(in.get("owner").getAsString()).get("name").getAsString());
                    JsonArray members = new JsonArray();
                    JsonArray disband = new JsonArray();
                    if (own != null) {
                        for (JsonElement m : own.getAsJsonArray("members")) {
                            String mid = m.getAsString();
                            JsonObject c = coach(mid);
                            JsonObject app = applicationOf(mid);
                            JsonObject o = new JsonObject();
                            o.addProperty("member_id", Integer.parseInt(mid));
                            o.add("head_imgurl", c.get("head_imgurl"));
                            o.addProperty("contribution", money(contribution(mid, TRYDRIVE).add(contribution(mid, BUYCAR))));
                            if (app != null && app.get("group").getAsString().equals(own.get("id").getAsString())) {
                                o.add("disband_id", app.get("id"));
                                o.add("disband_name", c.get("name"));
                                disband.add(o);
                            } else {
                                o.add("member_name", c.get("name"));
                                members.add(o);
                            }
                        }
                    }
                    page.add("group_members", members);
                    page.add("disband_members", disband);
                    BigDecimal trydrive = BigDecimal.ZERO;
                    BigDecimal buycar = BigDecimal.ZERO;
                    for (String[] row : team(me)) {
                        trydrive = trydrive.add(contribution(row[0], TRYDRIVE));
                        buycar = buycar.add(contribution(row[0], BUYCAR));
                    }
                    page.addProperty("trydrive_profit_sum", trydrive);
                    page.addProperty("activity_profit_sum", buycar);
                    page.addProperty("profit_sum", trydrive.add(buycar));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("level", level);
            data.add("page_data", page);
            return ok(data);
        });

        // TEACHER_TASK_GROUP (token): the coaches in no group, whom I can invite.
        route(BASE, "/api_teacher/getTeacherList2Invite/", req -> {
            String me = id(req.teacher());
            JsonArray data = new JsonArray();
            for (JsonElement e : list("coaches")) {
                JsonObject c = e.getAsJsonObject();
                String cid = c.get("id").getAsString();
                if (!cid.equals(me) && level(cid) == 0) {
                    JsonObject o = new JsonObject();
                    o.add("teacher_name", c.get("name"));
                    o.add("head_imgurl", c.get("head_imgurl"));
                    o.add("teacher_id", c.get("id"));
                    data.add(o);
                }
            }
            return ok(data);
        });

        // CREATE_TASK_GROUP_INVITE_USER (token, type, teacherids "1,2", group_id): type 0 invites into
        // my top group (group_id 0: a coach in no group creates it), type 1 into the sub-group I own
        // under top group group_id (created on the first invitation).
        route(BASE, "/api_teacher/createTaskGroupAndInvite/", req -> {
            String me = id(req.teacher());
            int type = req.intParam("type", -1);
            int groupId = req.intParam("group_id", -1);
            List<String> ids = new ArrayList<>();
            for (String s : req.param("teacherids", "").split(",")) {
                if (!s.trim().isEmpty()) {
                    ids.add(s.trim());
                }
            }
            if (ids.isEmpty()) {
                return fail(1, "请选择教练");
            }
            for (String cid : ids) {
                if (cid.equals(me) || find(list("coaches"), cid) == null) {
                    return fail(1, "教练不存在");
                }
                if (level(cid) != 0) {
                    return fail(1, coach(cid).get("name").getAsString() + "已加入其他小组");
                }
            }
            JsonObject group;
            if (type == 0 && groupId == 0) {
                if (level(me) != 0) {
                    return fail(1, "你已加入小组");
                }
                group = newGroup(me, 0);
            } else if (type == 0) {
                group = ownGroup(me, true);
                if (group == null || group.get("id").getAsInt() != groupId) {
                    return fail(1, "只能邀请教练加入自己的小组");
                }
            } else if (type == 1) {
                JsonObject in = groupOfMember(me);
                if (in == null || in.get("parent").getAsInt() != 0 || in.get("id").getAsInt() != groupId) {
                    return fail(1, "只能在所在的小组下建立小组");
                }
                group = ownGroup(me, false);
                if (group == null) {
                    group = newGroup(me, groupId);
                }
            } else {
                return fail(1, "参数错误");
            }
            JsonArray invites = list("invites");
            for (String cid : ids) {
                boolean already = false;
                for (JsonObject inv : invitesOf(cid)) {
                    already |= inv.get("group").getAsString().equals(group.get("id").getAsString());
                }
                if (!already) {
                    JsonObject inv = new JsonObject();
                    inv.addProperty("id", state().nextId(invites));
                    inv.add("group", group.get("id"));
                    inv.addProperty("teacherid", Integer.parseInt(cid));
                    inv.addProperty("shown", false);
                    invites.add(inv);
                }
            }
            return done("邀请已发送");
        });

        // ACCEPT_TASK_INVITED (token, invite_id): joins that group; my other invitations go.
        route(BASE, "/api_teacher/acceptTaskGroupInvite/", req -> {
            String me = id(req.teacher());
            JsonObject inv = myInvite(me, req.need("invite_id"));
            if (level(me) != 0) {
                return fail(1, "你已加入小组");
            }
            JsonObject group = find(list("groups"), inv.get("group").getAsString());
            if (group == null) {
                removeAll(list("invites"), "id", inv.get("id").getAsString());
                return fail(1, "该小组已解散");
            }
            group.getAsJsonArray("members").add(Integer.parseInt(me));
            removeAll(list("invites"), "teacherid", me);
            return done("已加入小组");
        });

        // DETELE_TASK_INVITED (token, invite_id): declines the invitation.
        route(BASE, "/api_teacher/deleteTaskGroupInvite/", req -> {
            String me = id(req.teacher());
            JsonObject inv = myInvite(me, req.need("invite_id"));
            removeAll(list("invites"), "id", inv.get("id").getAsString());
            return done("已删除邀请");
        });

        // RECORD_INVITE_SHOW_LOG (token, inviteids): the coach saw the invitations (all of them
        // when inviteids is empty).
        route(BASE, "/api_teacher/recordInviteShowLog/", req -> {
            String me = id(req.teacher());
            String ids = "," + req.param("inviteids", "").replace(" ", "") + ",";
            for (JsonObject inv : invitesOf(me)) {
                if (ids.equals(",,") || ids.contains("," + inv.get("id").getAsString() + ",")) {
                    inv.addProperty("shown", true);
                }
            }
            return ok(new JsonObject());
        });

        // REALSE_TASK_GROUP_EXIT (token, type): 0 asks the group owner to let me leave; 1 disbands the
        // group I own (a top group at once, a sub-group once the top group's owner agrees).
        route(BASE, "/api_teacher/releaseTaskGroupAndExitGroup/", req -> {
            String me = id(req.teacher());
            int type = req.intParam("type", -1);
            if (applicationOf(me) != null) {
                return fail(1, "申请已提交，请等待处理");
            }
            if (type == 0) {
                JsonObject in = groupOfMember(me);
                if (in == null) {
                    return fail(1, "你还没有加入小组");
                }
                addApplication(in, me, 0);
                return done("退出申请已提交");
            }
            if (type == 1) {
                JsonObject top = ownGroup(me, true);
                if (top != null) {
                    dissolve(top);
                    return done("小组已解散");
                }
                JsonObject sub = ownGroup(me, false);
                if (sub == null) {
                    return fail(1, "你没有创建小组");
                }
                addApplication(find(list("groups"), sub.get("parent").getAsString()), me, 1);
                return done("解散申请已提交");
            }
            return fail(1, "参数错误");
        });

        // DO_DISBAND_TASK_GROUP (token, disband_id, type 0 agree, 1 refuse): a request to my group.
        route(BASE, "/api_teacher/doDisbandTaskGroup/", req -> {
            String me = id(req.teacher());
            int type = req.intParam("type", -1);
            JsonObject app = find(list("applications"), req.need("disband_id"));
            JsonObject group = app == null ? null : find(list("groups"), app.get("group").getAsString());
            if (group == null || !me.equals(group.get("owner").getAsString())) {
                return fail(1, "申请不存在");
            }
            if (type != 0 && type != 1) {
                return fail(1, "参数错误");
            }
            removeAll(list("applications"), "id", app.get("id").getAsString());
            if (type == 1) {
                return done("已拒绝申请");
            }
            String who = app.get("teacherid").getAsString();
            JsonObject sub = ownGroup(who, false);
            if (sub != null) {
                dissolve(sub);
            }
            if (app.get("kind").getAsInt() == 0) {
                removeMember(group, who);
            }
            return done("已同意申请");
        });

        // REALSE_ONE_TEACHER (token, member_id): takes a member out of my group.
        route(BASE, "/api_teacher/releaseOneTeacher/", req -> {
            String me = id(req.teacher());
            String who = req.need("member_id");
            JsonObject own = groupOfOwner(me, who);
            if (own == null) {
                return fail(1, "该教练不在你的小组");
            }
            JsonObject sub = ownGroup(who, false);
            if (sub != null && sub.get("parent").getAsString().equals(own.get("id").getAsString())) {
                dissolve(sub);
            }
            removeMember(own, who);
            return done("已将该教练移出小组");
        });

        // TASK_GROUP_PROFIT_LIST (token, type 0 buy car, 1 try-drive, page_number): what each coach
        // under me brought in.
        route(BASE, "/api_teacher/getTaskGroupProfitList/", req -> {
            String me = id(req.teacher());
            int type = req.intParam("type", -1);
            if (type != 0 && type != 1) {
                return fail(1, "参数错误");
            }
            String kind = type == 0 ? BUYCAR : TRYDRIVE;
            List<JsonObject> rows = new ArrayList<>();
            for (String[] row : team(me)) {
                JsonObject c = coach(row[0]);
                JsonObject o = new JsonObject();
                o.add("head_imgurl", c.get("head_imgurl"));
                o.addProperty("contribution", money(contribution(row[0], kind)));
                o.addProperty("group_level", Integer.parseInt(row[1]));
                o.add("teacher_name", c.get("name"));
                rows.add(o);
            }
            return ok(page(rows, req.intParam("page_number", 1)));
        });

        // The rules page the team page links to (h5_url).
        route(BASE, "/teamrule/", req -> state().section("task").get("rule").getAsString());

        // A task's share page (share_url; id encrpty'd, fromappid, corpcode).
        route(BASE, "/taskshare/", req -> {
            JsonObject t = find(list("tasks"), req.plain("id") == null ? "" : req.plain("id"));
            if (t == null) {
                return fail(1, "任务不存在");
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + t.get("name").getAsString() + "</title></head><body><h3>"
                    + t.get("name").getAsString() + "</h3><p>" + t.get("propaganda").getAsString() + "</p></body></html>";
        });
    }

    // ---------------------------------------------------------------- tasks and students

    private static JsonArray list(String name) {
        return state().list("task", name);
    }

    private static String id(JsonObject o) {
        return o.get("id").getAsString();
    }

    private static void removeAll(JsonArray a, String key, String value) {
        for (Iterator<JsonElement> it = a.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get(key).getAsString().equals(value)) {
                it.remove();
            }
        }
    }

    private static String money(Number n) {
        return new BigDecimal(n.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonArray page(List<JsonObject> items, int page) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** A task of the kind the request names; else fail. */
    private static JsonObject task(String id, String kind) {
        JsonObject t = find(list("tasks"), id);
        if (t == null || !t.get("kind").getAsString().equals(kind)) {
            throw new Failure(1, "任务不存在");
        }
        return t;
    }

    private static List<JsonObject> recommendsOf(JsonObject task) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("recommends")) {
            if (e.getAsJsonObject().get("taskid").getAsString().equals(id(task))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The students a coach recommended to a task, as the status pages list them. */
    private static JsonArray recommended(JsonObject task, String teacher) {
        JsonArray out = new JsonArray();
        for (JsonObject r : recommendsOf(task)) {
            if (r.get("teacherid").getAsString().equals(teacher)) {
                JsonObject s = find(list("students"), r.get("studentid").getAsString());
                JsonObject o = new JsonObject();
                o.add("name", s.get("name"));
                o.add("headimageurl", s.get("headimageurl"));
                o.add("studentid", s.get("id"));
                o.add("state", r.get("state"));
                out.add(o);
            }
        }
        return out;
    }

    /** A coach's students not yet recommended to the task. */
    private static List<JsonObject> recommendable(JsonObject task, String teacher) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("students")) {
            JsonObject s = e.getAsJsonObject();
            boolean taken = false;
            for (JsonObject r : recommendsOf(task)) {
                taken |= r.get("studentid").getAsString().equals(id(s));
            }
            if (!taken && s.get("teacherid").getAsString().equals(teacher)) {
                out.add(s);
            }
        }
        return out;
    }

    private static boolean full(JsonObject task) {
        return recommendsOf(task).size() >= task.get("quota").getAsInt();
    }

    // ---------------------------------------------------------------- coaches and groups

    /** name and head_imgurl of a coach: the app's account, or one of the section's coaches. */
    private static JsonObject coach(String id) {
        JsonObject t = state().teacher(id);
        if (t != null) {
            JsonObject o = new JsonObject();
            o.add("name", t.get("name"));
            o.add("head_imgurl", t.get("headimageurl"));
            return o;
        }
        return find(list("coaches"), id);
    }

    private static BigDecimal contribution(String teacher, String kind) {
        for (JsonElement e : list("contributions")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("teacherid").getAsString().equals(teacher)) {
                return new BigDecimal(c.get(kind).getAsString());
            }
        }
        return BigDecimal.ZERO;
    }

    private static boolean isMember(JsonObject group, String teacher) {
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (m.getAsString().equals(teacher)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject groupOfMember(String teacher) {
        for (JsonElement e : list("groups")) {
            if (isMember(e.getAsJsonObject(), teacher)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The top group (top) or the sub-group (!top) a coach owns. */
    private static JsonObject ownGroup(String teacher, boolean top) {
        for (JsonElement e : list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("owner").getAsString().equals(teacher) && (g.get("parent").getAsInt() == 0) == top) {
                return g;
            }
        }
        return null;
    }

    /** The group of mine that has this member. */
    private static JsonObject groupOfOwner(String owner, String member) {
        for (JsonElement e : list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("owner").getAsString().equals(owner) && isMember(g, member)) {
                return g;
            }
        }
        return null;
    }

    private static int level(String teacher) {
        if (ownGroup(teacher, true) != null) {
            return 1;
        }
        JsonObject in = groupOfMember(teacher);
        if (in == null) {
            return 0;
        }
        return in.get("parent").getAsInt() == 0 ? 2 : 3;
    }

    /** The coaches under me with their level: my group's members, then their sub-groups' members. */
    private static List<String[]> team(String teacher) {
        List<String[]> out = new ArrayList<>();
        JsonObject top = ownGroup(teacher, true);
        JsonObject own = top != null ? top : ownGroup(teacher, false);
        if (own == null) {
            return out;
        }
        String memberLevel = top != null ? "2" : "3";
        for (JsonElement m : own.getAsJsonArray("members")) {
            out.add(new String[]{m.getAsString(), memberLevel});
        }
        if (top != null) {
            for (JsonElement m : top.getAsJsonArray("members")) {
                JsonObject sub = ownGroup(m.getAsString(), false);
                if (sub != null) {
                    for (JsonElement s : sub.getAsJsonArray("members")) {
                        out.add(new String[]{s.getAsString(), "3"});
                    }
                }
            }
        }
        return out;
    }

    private static List<JsonObject> invitesOf(String teacher) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("invites")) {
            if (e.getAsJsonObject().get("teacherid").getAsString().equals(teacher)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject myInvite(String teacher, String inviteId) {
        for (JsonObject inv : invitesOf(teacher)) {
            if (id(inv).equals(inviteId)) {
                return inv;
            }
        }
        throw new Failure(1, "邀请不存在");
    }

    private static JsonObject applicationOf(String teacher) {
        for (JsonElement e : list("applications")) {
            if (e.getAsJsonObject().get("teacherid").getAsString().equals(teacher)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void addApplication(JsonObject group, String teacher, int kind) {
        JsonArray apps = list("applications");
        JsonObject app = new JsonObject();
        app.addProperty("id", state().nextId(apps));
        app.add("group", group.get("id"));
        app.addProperty("teacherid", Integer.parseInt(teacher));
        app.addProperty("kind", kind);
        apps.add(app);
    }

    private static JsonObject newGroup(String owner, int parent) {
        JsonArray groups = list("groups");
        JsonObject g = new JsonObject();
        g.addProperty("id", state().nextId(groups));
        g.addProperty("owner", Integer.parseInt(owner));
        g.addProperty("parent", parent);
        g.add("members", new JsonArray());
        groups.add(g);
        return g;
    }

    private static void removeMember(JsonObject group, String teacher) {
        for (Iterator<JsonElement> it = group.getAsJsonArray("members").iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(teacher)) {
                it.remove();
            }
        }
        removeAll(list("applications"), "teacherid", teacher);
    }

    /** A group and the sub-groups under it go; their members are in no group any more. */
    private static void dissolve(JsonObject group) {
        String gid = id(group);
        for (JsonElement e : new ArrayList<>(list("groups").asList())) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("parent").getAsString().equals(gid)) {
                dissolve(g);
            }
        }
        for (JsonElement m : group.getAsJsonArray("members")) {
            removeAll(list("applications"), "teacherid", m.getAsString());
        }
        removeAll(list("applications"), "teacherid", group.get("owner").getAsString());
        removeAll(list("applications"), "group", gid);
        removeAll(list("invites"), "group", gid);
        removeAll(list("groups"), "id", gid);
    }
}
