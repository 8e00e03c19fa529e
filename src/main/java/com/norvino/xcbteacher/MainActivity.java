/*
 * Hosts the main screen: a bottom tab bar whose four entries swap fragments into one container
 * through a FragmentStatePagerAdapter that is driven by hand, without a ViewPager. onCreate checks
 * for updates when a user is logged in, queues runtime permission prompts, starts push, registers
 * a broadcast receiver, builds the tabs and shows the class-manage tab. Each onResume reads the
 * current intent's pageType extra once and opens the matching message, article, task or team
 * screen. The receiver turns a push payload broadcast into an unread badge. On a connectivity
 * change it resends deletions saved in preferences and favourites stored locally with favourite id
 * -2.
 */
package com.norvino.xcbteacher;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvino.xcbteacher.DataBase.CollectTabloidDb;
import com.norvino.xcbteacher.common.ActivityStackMgr;
import com.norvino.xcbteacher.common.AppConstants;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.IGexinService;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.TabLayout;
import com.norvino.xcbteacher.common.view.TabView;
import com.norvino.xcbteacher.common.view.message.MsgView;
import com.norvino.xcbteacher.mvp.classmanager.view.ClassHourManagerFragment;
import com.norvino.xcbteacher.mvp.me.view.MeInfoFragment;
import com.norvino.xcbteacher.server.GexinPushHelper;
import com.norvino.xcbteacher.ui.Activity.MessageActivity;
import com.norvino.xcbteacher.ui.Activity.MessageDetailActivity;
import com.norvino.xcbteacher.ui.DataRequest.AddCollectDrivingTabloidRequest;
import com.norvino.xcbteacher.ui.DataRequest.DeleteInfoTrendsRequest;
import com.norvino.xcbteacher.ui.Fragment.DrivingTabloidFragment;
import com.norvino.xcbteacher.ui.Fragment.StudentMainFragment;
import com.norvino.xcbteacher.ui.Fragment.TabDiscoverFragment;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.TabItem;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.util.UpdateManager;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主界面
 */
public class MainActivity extends AActivity implements TabLayout.OnTabClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "MainActivity";//TAG 值
    /**
     * 班次管理
     */
    public final static int TYPE_CLASS_MANAGE = 0;
    /**
     * 学员
     */
    public final static int TYPE_STUDENT = 1;
    /**
     * 教练说
     */
    public final static int TYPE_DRIVING_TABLOID = 2;
    /**
     * 我的
     */
    public final static int TYPE_USER_INFO = 3;

    private TabLayout mTabLayout;//导航
    private RelativeLayout layoutFragment;//主内容
    public static IGexinService iGxService = null;
    /**
     * 旧版教学日程：置位后日程页回到前台时跳到"已完成"并刷新，隐藏日程时清除
     */
    public static boolean flagCalendar = false;
    /**
     * 旧版约课管理显示的月份（yyyy-MM），默认本月
     */
    public String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
    private ArrayList<TabItem> tabs;
    private MeInfoFragment mUserInfoFragment;
    private TabDiscoverFragment mDiscoverFragment;
    private ClassHourManagerFragment classManageFragment; //班次管理界面
    /**
     * Set only by selectPageTab; the receiver and the message icon pass it on to setMsgUi.
     */
    private int currentposition = 0;//当前页号
    /**
     * Static, so it is shared by every instance of this activity. A fresh onCreate and onNewIntent
     * reset it so that each new intent's extras are acted on once, on the next onResume; a
     * re-creation with saved state keeps it, so its intent is not acted on again.
     */
    private static boolean consumedIntent = false;//true为已处理过intent，false为未处理过reqCode
    /**
     * Pending unread flag. The push payload broadcast sets it and a tap on the message icon clears
     * it; selectPageTab re-applies it to the badge on the student and tabloid tabs.
     */
    private boolean flag = false;
    private MsgView imgMessage;
    /**
     * Working copy of the "localdelete" preference set, holding trend ids whose delete request has
     * not yet succeeded. It starts empty and is replaced on every read of the preference.
     */
    private Set<String> setStr = new HashSet();
    /**
     * Parallel FIFO queues. queuePermission appends to both and requestNextPermission polls both,
     * so the code at each index belongs to the permission at the same index.
     */
    private final LinkedList<Integer> pendingPermissionCodes = new LinkedList<>();
    private final LinkedList<String> pendingPermissions = new LinkedList<>();

    private SharedPreferences sharedPreferences = null; // 用来存储还未删除的学习动态
    private SharedPreferences.Editor editor = null;
    private boolean isShowActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            consumedIntent = false;
        }
        // Pushed here; finish removes it again after super.finish.
        ActivityStackMgr.getActivityStackMgr().pushActivity(this);
        this.setContentView(R.layout.activity_main);

        if (Storage.isLoginedUser()) {
            UpdateManager uMgr = new UpdateManager(MainActivity.this);
            uMgr.checkUpdate();
        }
        initPushServiceAndPermission();
        registerReceiver();
        // initView must run first, because initData wires the tab and icon views and at once shows
        // the class-manage fragment in layoutFragment.
        initView();
        initData();
        CommonRequestManagement.getInstance().getServiceTime(this);
    }

    private void initView() {
        imgMessage = findViewById(R.id.img_message);
        mTabLayout = (TabLayout) findViewById(R.id.tab_main_layout);
        layoutFragment = (RelativeLayout) findViewById(R.id.layout_main_fragment);
        tabs = new ArrayList<>();
    }

    /**
     * Tab order fixes the indexes: class manage 0, student 1, tabloid 2, me 3. These match the
     * TYPE_ constants that selectPageTab and the adapter switch on.
     */
    private void initData() {
        tabs = new ArrayList<>();
        //底部导航
        tabs.add(new TabItem(R.drawable.tab_class_manage, R.string.main_class_manage));
        tabs.add(new TabItem(R.drawable.tab_student, R.string.main_student));
        tabs.add(new TabItem(R.drawable.tab_driving_tabloid, R.string.main_tabloid));
        tabs.add(new TabItem(R.drawable.tab_user_info, R.string.main_me));

        // This activity is the listener, so taps come back through onTabClick.
        mTabLayout.initData(tabs, this);
        //消息图片
        imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the badge before the message list opens, and the pending flag the tab
                // switches read.
                flag = false;
                setMsgUi(false, currentposition);//设置消息UI
                Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });
        // Shows class management on start, which also hides the message icon for that tab.
        switchToClassManageByTag();
    }

    /**
     * Drives the adapter the way a ViewPager would. instantiateItem returns the fragment kept for
     * position 0 or builds one through getItem, setPrimaryItem marks it current, and finishUpdate
     * commits the pending transaction into layoutFragment. selectPageTab then repeats the same
     * calls and colours the tab.
     */
    public void switchToClassManageByTag() {
        Fragment fragment = (Fragment) mFragmentPagerAdapter.instantiateItem(layoutFragment,
                TYPE_CLASS_MANAGE);
        mFragmentPagerAdapter.setPrimaryItem(layoutFragment, 0, fragment);
        mFragmentPagerAdapter.finishUpdate(layoutFragment);
        //选中
        selectPageTab(TYPE_CLASS_MANAGE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN counts, so key-up and auto-repeat from a held key are
        // ignored. The first press shows a toast, sets isExit and posts message 0 for 2000 ms,
        // which clears isExit. A second press before then cancels that message and calls
        // AppContext's exit. Super is skipped in both cases, so the default back handling does not
        // run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isExit) {
                mExitHandler.removeMessages(0);
                AppContext.getInstance().exit();
            } else {
                Toast.makeText(MainActivity.this, "再按一次退出欢乐教练", Toast.LENGTH_SHORT).show();
                isExit = true;
                mExitHandler.removeMessages(0);
                mExitHandler.sendEmptyMessageDelayed(0, 2000);
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 跳转主界面返回时
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent in the next onResume; without it the old
        // extras would be read again.
        setIntent(intent);
        consumedIntent = false;
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "onResume......");
        // Runs before super.onResume; it marks the app as in the foreground and acts on the
        // current intent's extras.
        sendCallActivity();
        super.onResume();
    }

    private void sendCallActivity() {
        AppConstants.appStatus = AppConstants.APPSTATE_FOREGROUND;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt gives 0 when pageType is absent, and types not listed in the switch do
        // nothing. consumedIntent is set before the switch, so each intent is acted on at most
        // once. pageType is also removed from the intent afterwards.
        if (intent != null && bundle != null) {
            if (!consumedIntent) {
                consumedIntent = true;
                int type = bundle.getInt("pageType");
                String key = bundle.getString("datakey");

                switch (type) {
                    case AppConstants.SYSTEM_MSG_ORDER_CAR:
                    case AppConstants.SYSTEM_MSG_TEA_LEAVE:
                        // 系统消息
                        if (Storage.getLoginUserid() > 0) {
                            Intent intentDetail = new Intent(MainActivity.this, MessageDetailActivity.class);
                            intentDetail.putExtra("title", "system");
                            startActivity(intentDetail);
                        }
                        break;
                    case AppConstants.SYSTEM_MSG_JX_NOTICE:
                        // 校内消息
                        if (Storage.getLoginUserid() > 0) {
                            Intent intentDetail = new Intent(MainActivity.this, MessageDetailActivity.class);
                            intentDetail.putExtra("title", "school");
                            startActivity(intentDetail);
                        }
                        break;
                    case AppConstants.SYSTEM_MSG_ARTICLE:
                        // 驾校文章
                        ControlJumpPage.jumpArticlePage(MainActivity.this, key);
                        break;
                    case AppConstants.SYSTEM_MSG_FINISH_TRY_DRIVE_RECOMMEND:
                        // 教练试岗
                        if (!TextUtils.isEmpty(key)) {
                            ControlJumpPage.tryDriveTaskStatusActivity(this, key);
                        }
                        break;
                    case AppConstants.SYSTEM_MSG_FINISH_BUY_CAR_RECOMMEND:
                        // 申请购车
                        if (!TextUtils.isEmpty(key)) {
                            ControlJumpPage.buycarTaskStatusActivity(this, key);
                        }
                        break;
                    case AppConstants.SYSTEM_MSG_INVITE_PERSON:
                    case AppConstants.SYSTEM_MSG_RECEIVE_INVITED:
                    case AppConstants.SYSTEM_MSG_PERSON_FINISH_TASK:
                    case AppConstants.SYSTEM_MSG_APPLY_EXIT_GROUP:
                    case AppConstants.SYSTEM_MSG_GROUP_PASS_OR_REFUSE:
                    case AppConstants.SYSTEM_MSG_DISBANDMENT_GROUP:
                    case AppConstants.SYSTEM_MSG_DISBANDMENT_GROUPMAN:
                        // 团队主页
                        ControlJumpPage.teamHomeActivity(MainActivity.this);
                        break;
                }
                //清除类型
                intent.removeExtra("pageType");
            }
        }
    }

    private boolean isExit = false;
    /**
     * Built during activity construction on the main thread, so the reset runs there. Any message
     * clears isExit.
     */
    private Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isExit = false;
        }
    };

    /**
     * Used without a ViewPager: selectPageTab and switchToClassManageByTag call instantiateItem,
     * setPrimaryItem and finishUpdate on it, with layoutFragment as the container. destroyItem is
     * never called, so getItem runs only when no fragment is kept for a position. Each tab's
     * fragment, and the analytics count in its case, is therefore created once and then reused.
     */
    public FragmentStatePagerAdapter mFragmentPagerAdapter = new FragmentStatePagerAdapter(
            getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TYPE_CLASS_MANAGE:
                    //班次管理界面
                    classManageFragment = ClassHourManagerFragment.instantiation(TYPE_CLASS_MANAGE);
                    return classManageFragment;
                case TYPE_STUDENT:
                    UMengConstants.addUMengCount("v440_overview", "学员");
                    return StudentMainFragment.instantiation(TYPE_STUDENT);
                case TYPE_DRIVING_TABLOID:
                    UMengConstants.addUMengCount("v440_overview", "内参");
                    return DrivingTabloidFragment.instantiation(TYPE_DRIVING_TABLOID);
                case TYPE_USER_INFO:
                    UMengConstants.addUMengCount("v440_overview", "个人主页");
                    mUserInfoFragment = MeInfoFragment.instantiation(TYPE_USER_INFO);
                    return mUserInfoFragment;
                // Any position outside 0 to 3 falls here and builds a class-manage fragment.
                default:
                    classManageFragment = ClassHourManagerFragment.instantiation(TYPE_CLASS_MANAGE);
                    return classManageFragment;
            }
        }
    };

    @Override
    public void finish() {
        // Marks the app closed before finishing, then removes the stack entry pushed in onCreate.
        AppConstants.appStatus = AppConstants.APPSTATE_CLOSE;
        super.finish();
        ActivityStackMgr.getActivityStackMgr().popNofinishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver, which onCreate calls once per instance.
        unregisterReceiver(mBroadcastReceiver);

    }

    @Override
    public void onTabClick(int position) {
        selectPageTab(position);
    }

    /**
     * 设置文字及图片变化
     *
     * @param position 当前选中
     */
    public void selectPageTab(int position) {
        // Position must be 0 to 3, because setTabSelected uses it to index the tab children. The
        // message icon shows only on the student and tabloid tabs, where the pending flag is
        // applied to its badge again.
        currentposition = position;//当前选择

        if (currentposition != 0) {
            isShowActive = false;
        }
        //设置消息
        switch (position) {
            case TYPE_CLASS_MANAGE: //班次管理
                imgMessage.setVisibility(View.GONE);
                break;
            case TYPE_STUDENT: //学员
                imgMessage.setVisibility(View.VISIBLE);
                setMsgUi(flag, currentposition);//设置消息UI
                break;
            case TYPE_DRIVING_TABLOID: //内参
                imgMessage.setVisibility(View.VISIBLE);
                setMsgUi(flag, currentposition);//设置消息UI
                break;
            case TYPE_USER_INFO: //我
                imgMessage.setVisibility(View.GONE);
                break;
        }
        //fragment取得和设置
        Fragment fragment = (Fragment) mFragmentPagerAdapter.instantiateItem(layoutFragment, position);
        mFragmentPagerAdapter.setPrimaryItem(layoutFragment, 0, fragment);
        mFragmentPagerAdapter.finishUpdate(layoutFragment);
        //设置选中
        setTabSelected(position);
    }

    /**
     * 设置选中样式
     *
     * @param nCurrentItem
     */
    public void setTabSelected(int nCurrentItem) {
        //默认全部去除选中
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TabView) mTabLayout.getChildAt(i)).setTabIconTextColor(0, getResources().getColor(R.color.textcolor04));
        }
        //设置选中样式
        ((TabView) mTabLayout.getChildAt(nCurrentItem)).setTabIconTextColor(10, getResources().getColor(R.color.dark_blue));
    }

    /**
     * Sends a GET to DELETETRENDSINFO with the id as individualtrendid. On success the id leaves
     * the saved set, so later connectivity changes stop resending it. On error a toast shows and
     * the id stays saved for the next retry.
     */
    private void sendDeleteTrendsInfoRequest(final String id) {
        // Each id gets its own request, so the listener drops that id.
        DeleteInfoTrendsRequest deleteInfoTrendsRequest = new DeleteInfoTrendsRequest(MainActivity.this);
        deleteInfoTrendsRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean resultBean) {
                removeDeleteIDFromLocal(id);
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                ToastUtils.showMessage(MainActivity.this, errorMessage, false);
            }
        });
        List<NameValuePair> listData = new LinkedList<>();
        listData.add(new BasicNameValuePair("individualtrendid", id));
        deleteInfoTrendsRequest.sendGETRequest(SystemParams.DELETETRENDSINFO, listData);
    }

    /**
     * Re-reads the set from preferences instead of using setStr, and copies it, because the set
     * getStringSet returns must not be changed in place. Removing an absent id leaves the set
     * unchanged, and commit writes synchronously.
     */
    private void removeDeleteIDFromLocal(String id) {

        sharedPreferences = getSharedPreferences("localdelete", Context.MODE_PRIVATE);
        setStr = new HashSet<String>(sharedPreferences.getStringSet("localdelete", new HashSet<String>()));
        setStr.remove(id);
        editor = sharedPreferences.edit();
        editor.putStringSet("localdelete", setStr);
        editor.commit();
    }

    /**
     * Sends userid, fromappid "teacher" and the library id. Failures are ignored, so the row keeps
     * its old favourite id and is picked up again on the next connectivity change.
     */
    private void sendLibraryAddFavorities(final DrivingTabloidBean drivingTabloidBean) {
        // Each favourite gets its own request, so its reply's id goes to that favourite's row.
        final AddCollectDrivingTabloidRequest addCollectDrivingTabloidRequest = new AddCollectDrivingTabloidRequest(MainActivity.this);
        addCollectDrivingTabloidRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean resultBean) {
                // The new favourite id is read off the request object once the reply has arrived.
                CollectTabloidDb.getInstance().updateCollectTabloidFavorityId(drivingTabloidBean.getLibraryid(), addCollectDrivingTabloidRequest.getFavorityid());
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
            }
        });
        List<NameValuePair> listData = new LinkedList<NameValuePair>();
        listData.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
        listData.add(new BasicNameValuePair("fromappid", "teacher"));
        listData.add(new BasicNameValuePair("libraryid", drivingTabloidBean.getLibraryid() + ""));
        addCollectDrivingTabloidRequest.sendGETRequest(SystemParams.LIBRARY_ADD_FAVORITE, listData);
    }

    /**
     * Handles only the two actions added in registerReceiver; any other action is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.norvino.xcbteacher.msg.plyload.action".equals(action)) {
                // Setting the flag, not just the badge, keeps the badge when tabs are switched
                // later.
                flag = true;
                setMsgUi(flag, currentposition);//设置消息UI
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                // On any connectivity change, first retries every saved trend deletion with one
                // request per id.
                sharedPreferences = getSharedPreferences("localdelete", Context.MODE_PRIVATE);
                setStr = sharedPreferences.getStringSet("localdelete", new HashSet<String>());
                if (setStr.size() != 0) {
                    Object[] array = setStr.toArray();
                    for (int i = 0; i < array.length; i++) {
                        String id = array[i].toString();
                        sendDeleteTrendsInfoRequest(id);
                    }
                }

                // Then resends each stored favourite whose favourite id is -2. A successful reply
                // replaces that id, so the row is no longer selected next time.
                ArrayList<DrivingTabloidBean> collectTabloidDbs = CollectTabloidDb.getInstance().selectCollectTabloidByFavorityId(-2);
                for (int i = 0; i < collectTabloidDbs.size(); i++) {
                    sendLibraryAddFavorities(collectTabloidDbs.get(i));
                }
            }
        }
    };

    /**
     * Only the badge changes; the icon keeps the visibility its tab gave it. The position argument
     * is never read.
     */
    private void setMsgUi(boolean flag, int currentposition) {
        //设置消息UI
        if (flag) {
            imgMessage.setBadgeview(true);
            // Only the true case writes the hint to Storage; clearing the badge leaves the stored
            // hint as it was.
            Storage.setMsgHint(true);
        } else {
            imgMessage.setBadgeview(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowActive = false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Records each grant in Storage so initPushServiceAndPermission skips asking on later
        // starts. A CALL_PHONE grant also starts the push service that onCreate held back.
        switch (requestCode) {
            case AppConstants.REQUECT_CODE_SDCARD: //外部存储
                Storage.setSdcardPermission(true);
                break;
            case AppConstants.REQUECT_CODE_CALL_PHONE: //通知栏服务
                Storage.setPhonePermission(true);
                GexinPushHelper.getInstance().initPushService(this);
                break;
            case AppConstants.REQUECT_CODE_LOCATION: //定位
                Storage.setLocationPermission(true);
                break;
            case AppConstants.REQUECT_CODE_CAMERA: //相机
                Storage.setCameraPermission(true);
                break;
            case AppConstants.REQUECT_CODE_READ_PHONE_STATUS: //读取电话状态
                Storage.setPhoneReadStatusPermission(true);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is stored as false and a toast names the feature. The next onCreate asks again
        // while the system still reports the permission missing.
        switch (requestCode) {
            case AppConstants.REQUECT_CODE_SDCARD: //外部存储
                Storage.setSdcardPermission(false);
                ToastUtils.showMessage(this, "无法存取外部存储！", true);
                break;
            case AppConstants.REQUECT_CODE_CALL_PHONE: //通知栏服务
                Storage.setPhonePermission(false);
                ToastUtils.showMessage(this, "无法启动通知服务", true);
                break;
            case AppConstants.REQUECT_CODE_LOCATION: //定位
                Storage.setLocationPermission(false);
                ToastUtils.showMessage(this, "无法启动定位", true);
                break;
            case AppConstants.REQUECT_CODE_CAMERA: //相机
                Storage.setCameraPermission(false);
                ToastUtils.showMessage(this, "无法开启相机", true);
                break;
            case AppConstants.REQUECT_CODE_READ_PHONE_STATUS: //读取电话状态
                Storage.setPhoneReadStatusPermission(false);
                ToastUtils.showMessage(this, "无法读取电话状态服务", true);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions routes the result to the two callbacks above. The next queued permission
        // is then requested, so prompts appear one at a time in queue order.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        requestNextPermission();
    }

    /**
     * 检测通知栏所需权限
     */
    private void initPushServiceAndPermission() {
        // Runtime permissions exist from API 23; below that they are granted at install, so push
        // starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            //通知栏服务权限
            if (Storage.getPhonePermission()) {
                GexinPushHelper.getInstance().initPushService(this);
            } else {
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                    queuePermission(AppConstants.REQUECT_CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);
                }
            }
            //读取电话状态
            if (!Storage.getPhoneReadStatusPermission()) {
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
                    queuePermission(AppConstants.REQUECT_CODE_READ_PHONE_STATUS, Manifest.permission.READ_PHONE_STATE);
                }
            }
            //外部存储
            if (!Storage.getSdcardPermission()) {
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    queuePermission(AppConstants.REQUECT_CODE_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            //定位
            if (!Storage.getLocationPermission()) {
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    queuePermission(AppConstants.REQUECT_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            //相机
            if (!Storage.getCameraPermission()) {
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                    queuePermission(AppConstants.REQUECT_CODE_CAMERA, Manifest.permission.CAMERA);
                }
            }
            // Starts the chain, which onRequestPermissionsResult continues.
            requestNextPermission();
        } else {
            GexinPushHelper.getInstance().initPushService(this);
        }
        // Runs on every API level, whether or not push has started.
        GexinPushHelper.getInstance().registerPushIntentService(this);
    }

    private void queuePermission(int requestCode, String permission) {
        pendingPermissionCodes.add(requestCode);
        pendingPermissions.add(permission);
    }

    private void requestNextPermission() {
        // An empty queue ends the chain. Otherwise the code queued with the permission is sent,
        // and the result comes back to onRequestPermissionsResult under that code.
        if (pendingPermissionCodes.isEmpty()) {
            return;
        }
        int requestCode = pendingPermissionCodes.poll();
        String permission = pendingPermissions.poll();
        EasyPermissions.requestPermissions(this, "请开启权限", requestCode, permission);
    }

    /**
     * Listens for the push payload action and for connectivity changes; onDestroy unregisters it.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norvino.xcbteacher.msg.plyload.action");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }
}
