/*
 * Builds and sends the discovery and teacher-group network calls. Each public method creates a new
 * NetworkHelper subclass for one endpoint, attaches the caller's UIDataListener, fills in the
 * request parameters and sends them. Credentials are read from Storage at call time rather than
 * kept in fields, so every request uses whatever login is current. Most calls send the user token,
 * but the activity list sends the encrypted corpcode and userid instead. Every call except
 * recommendStudent goes out as a GET with a NameValuePair list, while recommendStudent posts a
 * String map. Parsing and result delivery happen in each request class's disposeResponse, so this
 * class holds no state besides its shared instance.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.discovery.BuyCarStudentListBean;
import com.norvino.xcbteacher.ui.bean.discovery.DiscoveryListBean;
import com.norvino.xcbteacher.ui.bean.discovery.InvitedTeacherListBean;
import com.norvino.xcbteacher.ui.bean.discovery.RecommendStudentListBean;
import com.norvino.xcbteacher.ui.bean.discovery.ResultAcceptInvitedBean;
import com.norvino.xcbteacher.ui.bean.discovery.ResultDisbandmentApplyTeacherBean;
import com.norvino.xcbteacher.ui.bean.discovery.ResultReleasebyTeachIdBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskDetailBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupByLevelBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupProfitListBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskItemListBean;
import com.norvino.xcbteacher.ui.bean.discovery.TryDriveStudentListBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DiscoveryRequestManager {

	/**
	 * Created eagerly when the class loads, so the instance already exists before the first
	 * getInstance call.
	 */
	private static DiscoveryRequestManager mInstance = new DiscoveryRequestManager();
	
	/***根据任务等级获取 已报名未完成的任务列表    0：未完成的购车任务列表，     1：未完成但是超过上课时限的列表，  2：未完成的试驾任务列表，3：未完成且超过上课时限的试驾任务列表中***/
	public final static int BUYCAR_TYPE_FOR_TASK_LIST = 0;
	public final static int BUYCAR_TYPE_OVER_DATE_FOR_TASK_LIST = 1;
	public final static int TRYCAR_TYPE_FOR_TASK_LIST = 2;
	public final static int TRYCAR_TYPE_OVER_DATE_FOR_TASK_LIST = 3;
	/*** 接受邀请 ***/
	public static final int TYPE_BUYCAR_INVITED = 0;
	/**
	 * The invitation kinds are int codes, 0 and 1, while the task kinds below are strings.
	 */
	public static final int TYPE_TRYDRIVE_INVITED = 1;
	/*** 解散教练团 ***/
	public static final int DISBAND_AGREE = 0;
	/**
	 * The disband codes are plain ints: 0 for agree and 1 for refuse.
	 */
	public static final int DISBAND_REFUSE = 1;
	/*** 任务类型：购车任务、试驾任务 **/
	public static final String TYPE_BUYCAR = "activity";
	/**
	 * Task kinds are strings, which matches the String type parameter taken by taskDetailPage,
	 * recommendStudentList and recommendStudent.
	 */
	public static final String TYPE_TRYDRIVE = "trydrive";
	/**
	 * Synchronized so that concurrent callers all receive the same object; the null branch creates
	 * one if the field holds none.
	 */
	public static synchronized DiscoveryRequestManager getInstance(){
		if(mInstance == null){
			mInstance = new DiscoveryRequestManager();
		}
		
		return mInstance;
	}
	
	
	/**
	 * Unlike the token-based calls below, this identifies the user by the encrypted corpcode and
	 * userid from Storage and adds fixed fromappid and pagename values. The corpcode is prefixed
	 * with an empty string, so a null from Storage is sent as the text "null", while a null userid
	 * is passed on as null.
	 */
	public void getDiscoveryList(Context mContext,final UIDataListener<DiscoveryListBean> uiDataListener){
		DiscoverListRequest discoverListRequest = new DiscoverListRequest(mContext);
		discoverListRequest.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("corpcode", "" + Storage.getLoginCorpcodeEncrpty()));
		paramList.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
		paramList.add(new BasicNameValuePair("fromappid", "teacher"));
		paramList.add(new BasicNameValuePair("pagename", "teacheractivitylist"));
		discoverListRequest.sendGETRequest(SystemParams.ACTIVITY_LIST, paramList);
	}
	
	/**
	 * 获取我所有未完成的任务列表
	 * @param mContext
	 * @param type   0：未完成的购车任务列表，     1：未完成但是超过上课时限的列表，  2：未完成的试驾任务列表，3：未完成且超过上课时限的试驾任务列表中
	 * @param pageNumber
	 * @param uiDataListener
	 */
	public void getTaskList(Context mContext, int type, int pageNumber, final UIDataListener<TaskItemListBean> uiDataListener){
		// A new request object is made on every call, so two page loads in flight never share one
		// object or listener.
		TaskListRequest taskListRequest = new TaskListRequest(mContext);
		taskListRequest.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token", "" + Storage.getKeyUserToken()));
		// The type selects one of the four list kinds named by the constants at the top; for
		// example TRYCAR_TYPE_FOR_TASK_LIST goes out as type=2. The page number is converted the
		// same way, so page 3 is sent as page_number=3.
		paramList.add(new BasicNameValuePair("type", "" + type));
		paramList.add(new BasicNameValuePair("page_number", "" + pageNumber));
		taskListRequest.sendGETRequest(SystemParams.TASK_ACTIVITY_LIST, paramList);
	}
	
	/**
	 * 获取任务详情
	 * @param mContext
	 * @param type
	 * @param taskId
	 * @param uiDataListener
	 */
	public void taskDetailPage(Context mContext, String type, String taskId, final UIDataListener<TaskDetailBean> uiDataListener){
		// Here type and taskId are added without the empty-string prefix, so a null value is
		// passed on as null rather than as the text "null".
		TaskDetailRequest taskDetailRequest = new TaskDetailRequest(mContext);
		taskDetailRequest.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token", "" + Storage.getKeyUserToken()));
		paramList.add(new BasicNameValuePair("type", type));
		paramList.add(new BasicNameValuePair("id", taskId));
		taskDetailRequest.sendGETRequest(SystemParams.TASK_DETAIL_PAGE, paramList);
	}
	
	/**
	 * 可推荐学员列表
	 * @param mContext
	 * @param type
	 * @param taskId
	 * @param uiDataListener
	 */
	public void recommendStudentList(Context mContext, String type, String taskId, final UIDataListener<RecommendStudentListBean> uiDataListener){
		// Takes the same three values as taskDetailPage but sends them to the
		// RECOMMEND_STUDENT_LIST endpoint. Here type is prefixed, so a null type becomes "null".
		RecommendStudentListRequest studentListRequest = new RecommendStudentListRequest(mContext);
		studentListRequest.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token", "" + Storage.getKeyUserToken()));
		paramList.add(new BasicNameValuePair("type", "" + type));
		paramList.add(new BasicNameValuePair("id", taskId));
		studentListRequest.sendGETRequest(SystemParams.RECOMMEND_STUDENT_LIST, paramList);
	}
	
	/**
	 * 推荐学员
	 * @param mContext
	 * @param type
	 * @param taskId
	 * @param stuIds
	 * @param uiDataListener
     */
	public void recommendStudent(Context mContext, String type, String taskId, String stuIds, final UIDataListener<ResultCodeBean> uiDataListener){
		RecommendStudentRequest studentRequest = new RecommendStudentRequest(mContext);
		studentRequest.setUiDataListener(uiDataListener);
		// This is the only call in this class that posts. Its parameters go into a HashMap, which
		// keeps no insertion order, and the map is passed to sendPostRequest instead of a GET
		// query list. stuIds travels as a single string value.
		Map<String,String> params = new HashMap<String, String>();
		params.put("token", "" + Storage.getKeyUserToken());
		params.put("type", type);
		params.put("id", taskId);
		params.put("studentids", "" + stuIds);
		studentRequest.sendPostRequest(SystemParams.RECOMMEND_STUDENT, params);
	}
	
	/**
	 * 删除已过期的学员
	 * @param mContext
	 * @param type
	 * @param uiDataListener
	 */
	public void removeAllOverDatedActivity(Context mContext, int type, final UIDataListener<ResultCodeBean> uiDataListener){
		// Sends only the token and the int type as text; the reply is reduced to a code and a
		// message in a ResultCodeBean.
		RemoveAllActivityRequest removeAllActivityRequest = new RemoveAllActivityRequest(mContext);
		removeAllActivityRequest.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token", "" + Storage.getKeyUserToken()));
		paramList.add(new BasicNameValuePair("type", "" + type));
		removeAllActivityRequest.sendGETRequest(SystemParams.REMOVE_ALL_OVERDATED_STUDENT, paramList);
	}
	
	/**
	 * 学员任务购车信息
	 * @param mContext
	 * @param activityId
	 * @param uiDataListener
	 */
	public void buyCarStudentState(Context mContext, String activityId, final UIDataListener<BuyCarStudentListBean> uiDataListener){
		// Queries by activityId under the activityid key. tryDriveStudentState below sends the
		// same two parameters and differs only in its endpoint, request class and result bean.
		BuyCarStudentRequest studentRequest = new BuyCarStudentRequest(mContext);
		studentRequest.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token", "" + Storage.getKeyUserToken()));
		paramList.add(new BasicNameValuePair("activityid", activityId));
		studentRequest.sendGETRequest(SystemParams.STUDENT_BUYCAR_TASK_STATUS, paramList);
	}
	
	/**
	 * 学员任务试驾信息
	 * @param mContext
	 * @param activityId
	 * @param uiDataListener
	 */
	public void tryDriveStudentState(Context mContext, String activityId, final UIDataListener<TryDriveStudentListBean> uiDataListener){
		TryDriveStudnetRequest request = new TryDriveStudnetRequest(mContext);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token", "" + Storage.getKeyUserToken()));
		paramList.add(new BasicNameValuePair("activityid", activityId));
		request.sendGETRequest(SystemParams.STUDENT_TRYDRIVE_TASK_STATUS, paramList);
	}
	
	/**
	 * 教练的任务分组等级列表
	 * @param mContext
	 * @param uiDataListener
	 */
	public void taskGroupData(Context mContext, final UIDataListener<TaskGroupByLevelBean> uiDataListener){
		// The token is added without the empty-string prefix, so a null token is passed on as null
		// here, whereas calls that write "" + token send "null".
		TaskgroupRequest request = new TaskgroupRequest(mContext);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token",  Storage.getKeyUserToken()));
		request.sendGETRequest(SystemParams.STUDENT_TASK_GROUP_INFO, paramList);
	}
	
	/**
	 * 创建教练团并邀请成员加入
	 * @param mContext
	 * @param teacherIds
	 * @param type
	 * @param groupId
	 * @param uiDataListener
	 */
	public void createGroupAndInvited(Context mContext, String teacherIds, int type, int groupId, final UIDataListener<ResultCodeBean> uiDataListener){
		// type and groupId are turned into text, so groupId 12 is sent as group_id=12. teacherIds
		// is forwarded as one string.
		CreateGroupAndInviteRequest request = new CreateGroupAndInviteRequest(mContext);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("type", "" + type));
		paramList.add(new BasicNameValuePair("teacherids", teacherIds));
		paramList.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
		paramList.add(new BasicNameValuePair("group_id",""+groupId));
		request.sendGETRequest(SystemParams.CREATE_TASK_GROUP_INVITE_USER, paramList);
	}
	
	/**
	 * 获取已加入教练团的老师列表
	 * @param mContext
	 * @param uiDataListener
     */
	public void getInvitedTeacherList(Context mContext, final UIDataListener<InvitedTeacherListBean> uiDataListener){
		// Sends nothing but the token; InvitedTeacherListRequest turns the data array of the reply
		// into the teacher list.
		InvitedTeacherListRequest request = new InvitedTeacherListRequest(mContext);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token",  Storage.getKeyUserToken()));
		request.sendGETRequest(SystemParams.TEACHER_TASK_GROUP, paramList);
	}
	
	/**
	 * 接受邀请
	 * @param mContext
	 * @param id
	 * @param uiDataListener
	 */
	public void acceptInvited(Context mContext, int id, final UIDataListener<ResultAcceptInvitedBean> uiDataListener){
		// The invite id is passed to the request constructor and also sent as invite_id.
		// acceptInvited and deleteInvited build identical requests and differ only in the endpoint
		// constant.
		AcceptAnddeleteApplyRequest request = new AcceptAnddeleteApplyRequest(mContext, id);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token", "" + Storage.getKeyUserToken()));
		paramList.add(new BasicNameValuePair("invite_id", "" + id));
		request.sendGETRequest(SystemParams.ACCEPT_TASK_INVITED, paramList);
	}
	
	/**
	 * 拒绝邀请或删除邀请记录
	 * @param mContext
	 * @param id
	 * @param uiDataListener
	 */
	public void deleteInvited(Context mContext, int id, final UIDataListener<ResultAcceptInvitedBean> uiDataListener){
		AcceptAnddeleteApplyRequest request = new AcceptAnddeleteApplyRequest(mContext, id);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token", "" + Storage.getKeyUserToken()));
		paramList.add(new BasicNameValuePair("invite_id", "" + id));
		request.sendGETRequest(SystemParams.DETELE_TASK_INVITED, paramList);
	}
	
	/**
	 * 退出教练团
	 * @param mContext
	 * @param type
	 * @param uiDataListener
     */
	public void taskGroupAndExitGroup(Context mContext, int type, final UIDataListener<ResultCodeBean> uiDataListener){
		// Sends the token and the int type as text, with no group or member id.
		ReleaseTaskGroupAndExitRequest request = new ReleaseTaskGroupAndExitRequest(mContext);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("token",  Storage.getKeyUserToken()));
		paramList.add(new BasicNameValuePair("type", "" + type));
		request.sendGETRequest(SystemParams.REALSE_TASK_GROUP_EXIT, paramList);
	}
	
	/**
	 * 申请解散教练团
	 * @param mContext
	 * @param type
	 * @param groupId
	 * @param uiDataListener
     */
	public void disbandTaskGroup(Context mContext, int type, int groupId, final UIDataListener<ResultDisbandmentApplyTeacherBean> uiDataListener){
		// groupId and type are given to the request constructor and also sent as disband_id and
		// type; for example groupId 7 with type 1 produces disband_id=7 and type=1.
		DisbandTaskGroupRequest request = new DisbandTaskGroupRequest(mContext, groupId, type);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("disband_id", "" + groupId));
		paramList.add(new BasicNameValuePair("type", "" + type));
		paramList.add(new BasicNameValuePair("token", "" + Storage.getKeyUserToken()));
		request.sendGETRequest(SystemParams.DO_DISBAND_TASK_GROUP, paramList);
	}
	
	/**
	 * 管理员 踢人
	 * @param mContext
	 * @param memberId
	 * @param uiDataListener
     */
	public void releaseOneTeacher(Context mContext, int memberId, final UIDataListener<ResultReleasebyTeachIdBean> uiDataListener){
		// memberId is kept by GroupManagementForRealseTeacherRequest and copied into its result
		// bean, so a success result names the removed member; the same id is also sent as
		// member_id.
		GroupManagementForRealseTeacherRequest request = new GroupManagementForRealseTeacherRequest(mContext, memberId);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("member_id", "" + memberId));
		paramList.add(new BasicNameValuePair("token", "" + Storage.getKeyUserToken()));
		request.sendGETRequest(SystemParams.REALSE_ONE_TEACHER, paramList);
	}
	
	/**
	 * 记录进入显示的时间
	 * @param mContext
	 * @param inviteId
	 * @param uiDataListener
     */
	public void recordInviteShowLog(Context mContext, String inviteId, final UIDataListener<ResultCodeBean> uiDataListener){
		// inviteId is sent under the inviteids key exactly as the caller gives it, together with
		// the raw token.
		RecordInviteShowLog request = new RecordInviteShowLog(mContext);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("inviteids", inviteId));
		paramList.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
		request.sendGETRequest(SystemParams.RECORD_INVITE_SHOW_LOG, paramList);
	}
	
	/**
	 * 获取教练团的结算列表
	 * @param mContext
	 * @param type
	 * @param page
	 * @param uiDataListener
     */
	public void taskGroupProfitList(Context mContext, int type,int page, final UIDataListener<TaskGroupProfitListBean> uiDataListener){
		// page and type are sent as text, so page 1 with type 0 goes out as page_number=1 and
		// type=0.
		TaskGroupProfitListRequest request = new TaskGroupProfitListRequest(mContext);
		request.setUiDataListener(uiDataListener);
		List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		paramList.add(new BasicNameValuePair("page_number", ""+page));
		paramList.add(new BasicNameValuePair("type", ""+type));
		paramList.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
		request.sendGETRequest(SystemParams.TASK_GROUP_PROFIT_LIST, paramList);
	}
	
}
