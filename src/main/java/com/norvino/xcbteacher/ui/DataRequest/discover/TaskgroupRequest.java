/*
 * Parses the group page response, whose shape depends on the user's level. data.level selects
 * which of three private helpers reads data.page_data, and which single sub-bean of the
 * TaskGroupByLevelBean gets filled. Level 0 yields invite data; levels 1 and 2 share one parser
 * for group totals, group members and disband members; level 3 yields a reduced personal view. The
 * helpers throw JSONException upward, so a bad field in any branch is reported through the one
 * format-error callback in disposeResponse.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.InVitedTeacherBean;
import com.norvino.xcbteacher.ui.bean.discovery.InvitedDisbandNumberBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupByFreeMan;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupByLevelBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupNumberBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupOneTwoBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupThreeMemberBean;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组团
 *
 */
public class TaskgroupRequest extends NetworkHelper<TaskGroupByLevelBean> {
    public TaskgroupRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                TaskGroupByLevelBean taskgroupDetailBean = new TaskGroupByLevelBean();
                taskgroupDetailBean.setCode(code);
                taskgroupDetailBean.setMsg(msg);
                if (code == 0) {
                    JSONObject jsonObject = response.getJSONObject("data");
                    // level is stored before the switch, so consumers can read it to know which
                    // sub-bean (freeMan, oneTwoBean or threeMemberBean) holds data.
                    int level = jsonObject.getInt("level");
                    taskgroupDetailBean.setLevel(level);

                    // There is no default branch. For a level such as 4, no helper runs, page_data
                    // is never read, and notifyDataChanged still receives a bean with only code,
                    // msg and level set.
                    switch (level) {
                        case 0: // 团员
                            taskgroupDetailBean.setFreeMan(getLevelForFreeMan(jsonObject));
                            break;
                        case 1:
                        case 2: // 1，2团长，组团详情
                            taskgroupDetailBean.setOneTwoBean(getLevelForOneTwo(jsonObject));
                            break;
                        case 3: // 3学员
                            taskgroupDetailBean.setThreeMemberBean(getLevelForThree(jsonObject));
                            break;
                    }

                    // Success is reported only after the chosen helper returns, so a JSONException
                    // inside a helper skips this call and lands in the catch below.
                    notifyDataChanged(taskgroupDetailBean);
                } else {
                    notifyErrorHappened(code, msg);
                }
            } catch (JSONException e) {
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }
        } else {
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }

    // 自由人（团员）解析代码
    private TaskGroupByFreeMan getLevelForFreeMan(JSONObject data_json) throws JSONException {
        TaskGroupByFreeMan freeMan = new TaskGroupByFreeMan();
        // Each helper reads its fields from the nested page_data object rather than from data
        // itself; a missing page_data throws at once.
        JSONObject dataJson = data_json.getJSONObject("page_data");

        freeMan.setInvitedNum(dataJson.getInt("invite_num"));
        freeMan.setH5Url(dataJson.getString("h5_url"));
        ArrayList<InVitedTeacherBean> list = new ArrayList<InVitedTeacherBean>();
        // Invites map to InVitedTeacherBean objects in array order. This list is set even when
        // empty, unlike the member lists in getLevelForOneTwo, which are set only when they have
        // elements.
        JSONArray inviteArray = dataJson.getJSONArray("invites");
        if (inviteArray != null && inviteArray.length() > 0) {
            for (int i = 0; i < inviteArray.length(); i++) {
                InVitedTeacherBean invitedBean = new InVitedTeacherBean();
                JSONObject invited_json = inviteArray.getJSONObject(i);
                invitedBean.setId(invited_json.getInt("invite_id"));
                invitedBean.setGroupLevel(invited_json.getInt("group_level"));
                invitedBean.setHeaderUrl(invited_json.getString("head_imgurl"));
                invitedBean.setName(invited_json.getString("invite_name"));
                list.add(invitedBean);
            }
        }
        freeMan.setTeacherList(list);

        return freeMan;
    }

    // level=1或2时的解析代码
    private TaskGroupOneTwoBean getLevelForOneTwo(JSONObject data_json) throws JSONException {
        TaskGroupOneTwoBean two_level = new TaskGroupOneTwoBean();

        JSONObject dataJson = data_json.getJSONObject("page_data");

        // Profit sums are read as doubles, while reward amounts stay strings.
        two_level.setTryDriveProfiteSum(dataJson.getDouble("trydrive_profit_sum"));
        two_level.setTeacherName(dataJson.getString("teacher_name"));
        two_level.setH5Url(dataJson.getString("h5_url"));
        two_level.setTryDriveReward(dataJson.getString("trydrive_reward"));

        // 组团成员数组和组团成员详情信息
        JSONArray groupNumberArray = dataJson.getJSONArray("group_members");
        int length = groupNumberArray.length();
        // The member list is created and set only when group_members has elements; for an empty
        // array setTaskGroupNumberlist is never called, and the bean keeps its own value for that
        // field.
        if (length > 0) {
            ArrayList<TaskGroupNumberBean> tasgroupNumberList = new ArrayList<TaskGroupNumberBean>();
            for (int i = 0; i < length; i++) {
                TaskGroupNumberBean numberBean = new TaskGroupNumberBean();
                JSONObject json = groupNumberArray.getJSONObject(i);
                String name = json.getString("member_name");
                numberBean.setName(name);
                // The first letter is computed locally from member_name with
                // StringUtil.getFirstLetter; it is not sent by the server.
                numberBean.setFirstLetter(StringUtil.getFirstLetter(name));
                numberBean.setContribution(json.getString("contribution"));
                numberBean.setHeaderImgUrl(json.getString("head_imgurl"));
                numberBean.setMemberId(json.getInt("member_id"));
                tasgroupNumberList.add(numberBean);
            }
            two_level.setTaskGroupNumberlist(tasgroupNumberList);
        }
        // These scalars are read after the member loop, so a bad member entry aborts the parse
        // before they are reached. Since the whole bean is discarded on error, this order does not
        // change the outcome.
        two_level.setBuyCarReward(dataJson.getString("activity_reward"));
        two_level.setParentGroup(dataJson.getString("parent_group"));
        two_level.setProfitSum(dataJson.getDouble("profit_sum"));
        two_level.setHeaderUrl(dataJson.getString("head_imgurl"));
        two_level.setActivityProfitSum(dataJson.getDouble("activity_profit_sum"));
        two_level.setMyContribution(dataJson.getString("my_contribution"));
        // 分团成员数组和单个分团信息
        JSONArray memberNumberArray = dataJson.getJSONArray("disband_members");
        int disband_length = memberNumberArray.length();
        // Same rule as group_members: disband_members entries become InvitedDisbandNumberBean
        // objects only when the array is non-empty, with disband_id and disband_name filling id
        // and name, and member_id filling memberId.
        if (disband_length > 0) {
            ArrayList<InvitedDisbandNumberBean> disbandNumberList = new ArrayList<InvitedDisbandNumberBean>();
            for (int g = 0; g < disband_length; g++) {
                InvitedDisbandNumberBean disbandNumberBean = new InvitedDisbandNumberBean();
                JSONObject json = memberNumberArray.getJSONObject(g);
                disbandNumberBean.setMemberId(json.getInt("member_id"));
                disbandNumberBean.setHeaderImgUrl(json.getString("head_imgurl"));
                disbandNumberBean.setContribution(json.getString("contribution"));
                disbandNumberBean.setId(json.getInt("disband_id"));
                disbandNumberBean.setName(json.getString("disband_name"));
                disbandNumberList.add(disbandNumberBean);
            }
            two_level.setInvitedDisbandNumberList(disbandNumberList);
        }
        // group_id, create_group_id and is_apply_disband are required integers; the level 3 parser
        // also reads group_id and is_apply_disband, but not create_group_id.
        two_level.setGroupId(dataJson.getInt("group_id"));
        two_level.setCreatedGroupId(dataJson.getInt("create_group_id"));
        two_level.setIsApplyDisband(dataJson.getInt("is_apply_disband"));
        return two_level;
    }

    // level=3的解析代码
    private TaskGroupThreeMemberBean getLevelForThree(JSONObject data_json) throws JSONException {
        // Level 3 reads only flat strings and ints from page_data and no arrays, so it has no
        // empty-list cases.
        TaskGroupThreeMemberBean three_level = new TaskGroupThreeMemberBean();

        JSONObject dataJson = data_json.getJSONObject("page_data");

        three_level.setTeacherName(dataJson.getString("teacher_name"));
        three_level.setH5Url(dataJson.getString("h5_url"));
        three_level.setTryDriveReward(dataJson.getString("trydrive_reward"));
        three_level.setBuyCarReward(dataJson.getString("activity_reward"));
        three_level.setHeaderUrl(dataJson.getString("head_imgurl"));
        three_level.setMyContribution(dataJson.getString("my_contribution"));
        three_level.setGroupId(dataJson.getInt("group_id"));
        three_level.setIsApplyDisband(dataJson.getInt("is_apply_disband"));
        return three_level;
    }
}
