/*
 * Keeps login identity, profile fields, red-dot hint flags, screen size, permission flags and
 * other app state in one private SharedPreferences file named by PREF_NAME, opened once when the
 * class loads. Every setter goes through set, which picks a typed put from the value's runtime
 * class and commits at once. Each getter reads the same key with the matching typed getter and a
 * fixed default, so a key's stored type and its getter must stay in step. clearUserData resets the
 * login fields on logout by writing their defaults back. All accessors are static, and init only
 * hands out an instance for older callers.
 */
package com.norvino.xcbteacher.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvino.xcbteacher.AppContext;

/**
 * 保存用户数据
 */
public class Storage {
    /**
     * These key strings are the names stored on disk, so changing any value makes the app lose
     * sight of data saved under the old name.
     */
    private static final String ALIPAYACCOUNT = "ALIPAYACCOUNT";
    /**
     * These two keys are public, so other classes can pass them to set or getVal directly; both
     * are read as int here.
     */
    public static final String USER_REGIST_STATUS = "userRegistStatus";
    public static final String USER_UNREGIST_STATUS = "userUnRegistStatus";
    private static final String VERSION = "version";
    private static final String Ua = "versionUa";
    private static final String KEY_UPLOAD_FLAG = "KEY_UPLOAD_FLAG";
    private static final String KEY_PHONE = "KEY_PHONE";
    private static final String KEY_LOGIN_IDCARD = "KEY_LOGIN_IDCARD";
    private static final String KEY_LOGIN_USERID = "KEY_LOGIN_USERID";
    private static final String KEY_LOGIN_REALNAME = "KEY_LOGIN_REALNAME";
    private static final String KEY_LOGIN_CORPCODE = "KEY_LOGIN_CORPCODE";
    private static final String KEY_GROUPNAME = "KEY_GROUPNAME";
    private static final String KEY_LOGIN_COMPANYNAME = "KEY_LOGIN_COMPANYNAME";
    private static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";
    private static final String KEY_HEADER_LOCAL_URL = "KEY_HEADER_LOCAL_URL";
    private static final String KEY_SEX = "KEY_SEX";
    private static final String KEY_FIRST_OPEN_RED_PACKET="KEY_FIRST_OPEN_RED_PACKET"; //用户第一次拆开红包
    private static final String KEY_HEAD_IMAGE_URL="KEY_HEAD_IMAGE_URL";
    private static final String KEY_LOGIN_USERID_RNCRPTY = "KEY_LOGIN_USERID_RNCRPTY";
    private static final String KEY_USER_TOKEN = "KEY_USER_TOKEN";
    private static final String KEY_LOGIN_CORPCODE_ENCRPTY="KEY_LOGIN_CORPCODE_ENCRPTY"; //公司Id用于上传用户和密码的加密方式

    /**
     * Holds an int count that defaults to 0 when no value has been stored.
     */
    private static final String UNREAD_MSG_COUNT = "unread_msg_count";
    private static final String TIMEDIFFERENCE = "time_difference";
    public static final String APP_VERSION = "appVersion";


    private static final String DISCOVERY_RED_HINT = "discovery_red_hint";
    private static final String ARTICLE_RED_HINT = "article_red_hint";
    private static final String BUYCAR_RED_HINT = "buycar_red_hint";
    private static final String TRYDRIVE_RED_HINT="trydrive_red_hint";
    private static final String PROFIT_MONEY_HINT="profit_money_hint";
    private static final String MESSAGE_RED_HINT="message_red_hint";
    private static final String GROUP_MANAGEMENT_HINT="group_management_hint";
    /**
     * The amount is kept as a String because set has no double branch; getProfitMoneyValue parses
     * it back.
     */
    private static final String PROFIT_MONEY_VALUE="profit_money_value";
    private static final String INVITED_NUMBER_HINT="invited_number_hint";

    private static final String SCREEN_WIDTH = "screen_width";
    private static final String SCREEN_HEIGHT = "screen_height";

    private static final String TEACHER_AGENT_2 = "teacher_agent_2";

    private static final String SDCARD_PERMISSION = "sdcard_permission";
    private static final String LOCATION_PERMISSION = "location_permission";
    private static final String PHONE_PERMISSION="phone_permission";
    private static final String PHONE_READ_STATUS_PERMISSION="phone_read_status_permission";
    private static final String CAMERA_PERMISSION = "camera_permission";

    //用户的发布时间
    private static final String PUBLISH_TIME = "PUBLISH_TIME";

    /**
     * An int code of 0 matches the default that getRegistUserStatus and getUnregistStatus return
     * when their key has never been written.
     */
    public static final int INIT_STATUS = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    private Context context;
    /**
     * A single static handle shared by every accessor and every instance from init.
     */
    private static SharedPreferences settings;
    private static final String PREF_NAME = "XCB";


    static {
        // Runs the first time the class is used, so AppContext.getContext() must already return a
        // usable context by then, or this line throws.
        settings = AppContext.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

    }

    /**
     * 旧页面的写法：Storage.init(context).getXxx()
     */
    public static Storage init(Context context) {
        // Each call builds a new instance, but every getter and setter is static, so the instance
        // carries no state the accessors use.
        Storage storage = new Storage();
        storage.context = context;
        return storage;
    }

    /**
     * Returns "" for a missing key; it suits only keys stored as String, such as those written
     * with a String through set.
     */
    public static String getVal(String key) {
        return settings.getString(key, "");
    }

    public static void set(String key, Object obj) {
        SharedPreferences.Editor editor = settings.edit();

        // Passing null removes the key, so the matching getter then falls back to its own default,
        // for example 0 for getLoginUserid.
        if (obj == null) { // 删除
            editor.remove(key);
        } else {
            // The runtime class of a boxed value decides the branch: an int argument arrives as
            // Integer and takes the putInt path.
            Class<?> clazz = obj.getClass();
            // Bool
            if (clazz == Boolean.class || clazz == boolean.class) {
                editor.putBoolean(key, (Boolean) obj);
                // Float
            } else if (clazz == Float.class || clazz == float.class) {
                editor.putFloat(key, (Float) obj);
                // Int
            } else if (clazz == Integer.class || clazz == int.class) {
                editor.putInt(key, (Integer) obj);
                // Long
            } else if (clazz == Long.class || clazz == long.class) {
                editor.putLong(key, (Long) obj);
                // String
            } else if (clazz == String.class) {
                editor.putString(key, (String) obj);
            } else {
                // 不支持的类型不保存
                return;
            }
        }
        // An unsupported type such as Double returns before this line, so nothing is written; that
        // is why setProfitMoneyValue stores a String. commit writes to disk synchronously on the
        // calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 获得本地版本
     */
    public static String getLocalVersion() {
        // Stored under VERSION, which is a different key from APP_VERSION used by writeAppVersion
        // and getAppVersion.
        return settings.getString(VERSION, "");
    }

    public static void setLocalVersion(String version) {
        Storage.set( VERSION, version);
    }

    public static String getUa() {
        return settings.getString(Ua,"");
    }
    public static void setUa(String ua) {
        Storage.set( Ua, ua);
    }



    // 是否上传位置信息
    public static int getUploadFlag() {
        // Defaults to 1 when absent, and clearUserData writes 1 back, so a logged-out state reads
        // the same as a fresh install.
        return settings.getInt(KEY_UPLOAD_FLAG, 1);
    }

    public static void setUploadFlag(int flag) {
        Storage.set( KEY_UPLOAD_FLAG, flag);
    }


    // 教练的手机号码
    public static String getTeacherPhone() {
        return settings.getString(KEY_PHONE, "");
    }

    public static void setTeacherPhone(String phone) {
        Storage.set( KEY_PHONE, phone);
    }

    /**
     * 获得用户idcard
     */
    public static String getLoginIdcard() {
        return settings.getString(KEY_LOGIN_IDCARD, "");
    }

    public static void setLoginIdcard(String idcard) {
        Storage.set( KEY_LOGIN_IDCARD, idcard);
    }

    // 获得用户id
    public static int getLoginUserid() {
        // 0 means no user: isLoginedUser treats any value of 0 or below as logged out.
        return settings.getInt(KEY_LOGIN_USERID, 0);
    }

    public static void setLoginUserid(int userid) {
        // The int is boxed to Integer and stored with putInt, which matches the getInt read above.
        Storage.set( KEY_LOGIN_USERID, userid);
    }

    public static void setLoginUseridEncrpty(String encrpty){
        Storage.set( KEY_LOGIN_USERID_RNCRPTY, encrpty);
    }
    public static String getLoginUseridEncrpty(){
        return settings.getString(KEY_LOGIN_USERID_RNCRPTY,"");
    }

    public static String getAlipayaccount(){
        return settings.getString(ALIPAYACCOUNT,"");
    }

    public static void setAlipayaccount(String alipayaccount) {
        Storage.set( ALIPAYACCOUNT, alipayaccount);
    }


    /**
     * 获得用户真实姓名
     */
    public static String getLoginRealname() {
        return settings.getString(KEY_LOGIN_REALNAME, "");
    }

    public static void setLoginRealname(String realname) {
        Storage.set( KEY_LOGIN_REALNAME, realname);
    }

    /**
     * 获得公司id
     */
    public static int getLoginCorpcode() {
        // Defaults to 0; clearUserData resets it to 0 on logout.
        return settings.getInt(KEY_LOGIN_CORPCODE, 0);
    }

    public static void setLoginCorpcode(int corpcode) {
        Storage.set( KEY_LOGIN_CORPCODE, corpcode);
    }

    public static String getLoginCorpcodeEncrpty(){
        // A String value kept separately from the int company code; clearUserData does not reset
        // it.
        return settings.getString(KEY_LOGIN_CORPCODE_ENCRPTY, "");
    }

    public static void setLoginCorpcodeEncrpty(String corpcodeEncrpty){
        Storage.set( KEY_LOGIN_CORPCODE_ENCRPTY, corpcodeEncrpty);
    }

    public static String getHeadImageUrl(){
        return settings.getString(KEY_HEAD_IMAGE_URL, "");
    }

    public static void setHeadImageUrl(String url) {
        Storage.set( KEY_HEAD_IMAGE_URL,url);
    }

    /**
     * 性别
     */
    public static int getTeacherSex() {
        // Defaults to 0, which clearUserData also writes on logout.
        return settings.getInt(KEY_SEX, 0);
    }

    public static void setTeacherSex(int sex) {
        Storage.set( KEY_SEX, sex);
    }

    /**
     * 教练的分组
     */
    public static String getGroupName() {
        // Not reset by clearUserData, so the group name survives logout.
        return settings.getString(KEY_GROUPNAME, "");
    }

    public static void setTeacherGroupName(String name) {
        Storage.set( KEY_GROUPNAME, name);
    }

    /**
     * 获得公司名称
     */

    public static String getKeyLoginCompanynameName(){
        return settings.getString(KEY_LOGIN_COMPANYNAME, "");
    }

    public static void setKeyLoginCompanyname(String companyname){
        Storage.set( KEY_LOGIN_COMPANYNAME, companyname);
    }

    /**
     * 用户token
     */
    public static String getKeyUserToken(){
        return settings.getString(KEY_USER_TOKEN, "");
    }

    public static void setKeyUserToken(String userToken){
        Storage.set( KEY_USER_TOKEN, userToken);
    }


    /**
     * 极光推送ClientID
     */
    public static String getKeyClientId() {
        return settings.getString(KEY_CLIENT_ID, "");
    }

    public static void setKeyClientId(String clientId) {
        Storage.set( KEY_CLIENT_ID,clientId);
    }

    /**
     * 保存教练头像本地地址
     */
    public static String getLocalHeaderImageUrl() {
        return settings.getString(KEY_HEADER_LOCAL_URL, "");
    }

    public static void setLocalHeaderImageUrl(String headerImageUrl) {
        Storage.set( KEY_HEADER_LOCAL_URL, headerImageUrl);
    }

    /**
     * 获取未读取的消息条数
     */
    public static int getUnReadMsgCount(){
        // Returns 0 when unset; the count is not cleared on logout.
        return settings.getInt(UNREAD_MSG_COUNT, 0);
    }

    public static void setUnReadMsgCount(int unReadMsgCount){
        Storage.set( UNREAD_MSG_COUNT, unReadMsgCount);
    }

    /**
     * 用户第一次拆开红包
     */
    public static void  setKeyFirstOpenRedPacket(boolean flag){
        Storage.set( KEY_FIRST_OPEN_RED_PACKET,flag);
    }

    /**
     * Reads true until setKeyFirstOpenRedPacket stores a value. clearUserData leaves this flag
     * alone.
     */
    public static boolean getKeyFristOpenRedPacket(){
        return settings.getBoolean(KEY_FIRST_OPEN_RED_PACKET, true);
    }

    /**
     * 登陆的时候设置发送消息的时间差
     */
    public static void setTimeDifference(long timeDifference){
        // The long argument is boxed to Long and takes the putLong branch, which matches getLong
        // in getTimeDifference.
        Storage.set( TIMEDIFFERENCE,timeDifference);
    }

    /**
     * 获得时间差
     */

    public static long getTimeDifference(){
        // Defaults to 0 so that callers adding the difference get an unchanged time until a value
        // is stored.
        return settings.getLong(TIMEDIFFERENCE, 0l);
    }


    /**
     * Writes APP_VERSION, not VERSION; clearUserData blanks this key but leaves the local version
     * from setLocalVersion.
     */
    public static void writeAppVersion(String newVersion) {
        set(APP_VERSION, newVersion);

    }

    public static String getAppVersion() {
        return settings.getString(APP_VERSION,"");
    }

    public static void writeRegistUserStatus(int status) {
        Storage.set(USER_REGIST_STATUS, status);
    }

    public static int getRegistUserStatus() {
        // Reads as 0 until writeRegistUserStatus stores a value.
        return settings.getInt(USER_REGIST_STATUS, 0);
    }

    public static void writeUnregistStatus(int status) {
        Storage.set(USER_UNREGIST_STATUS, status);
    }

    public static int getUnregistStatus() {
        return settings.getInt(USER_UNREGIST_STATUS, 0);
    }

    /**
     * 获取是否有发现模块的提示
     */
    public static boolean getDiscoveryHint(){
       // Hint flags default to false, so a badge is off until a setter turns it on.
       return settings.getBoolean(DISCOVERY_RED_HINT,false);
    }

    public static void setDiscoveryHint(boolean isHaveHint){
        Storage.set( DISCOVERY_RED_HINT, isHaveHint);
    }

    /**
     * 获取是否有消息模块的提示
     */
    public static boolean getMsgHint() {
        return settings.getBoolean(MESSAGE_RED_HINT,false);
    }

    public static void setMsgHint(boolean isHaveHint) {
        Storage.set(MESSAGE_RED_HINT, isHaveHint);
    }



    /**
     * 获得是否有买车提示
     */
    public static boolean getBuyCarHint() {
        return settings.getBoolean(BUYCAR_RED_HINT,false);
    }

    public static void setBuyCarHint(boolean isHaveHint) {
        Storage.set(BUYCAR_RED_HINT, isHaveHint);
    }

    /**
     * 获得是否有试乘试驾提示
     */
    public static boolean getTryDriveHint(){
        return settings.getBoolean(TRYDRIVE_RED_HINT,false);
    }

    public static void setTryDriveHint(boolean  isHaveHint){
        Storage.set(TRYDRIVE_RED_HINT,isHaveHint);
    }

    /**
     * 获得是否有 收入提示
     */
    public static boolean getProfitMoneyHint(){
        return settings.getBoolean(PROFIT_MONEY_HINT,false);
    }

    public static void setProfitMoneyHint(boolean  isHaveHint){
        Storage.set(PROFIT_MONEY_HINT,isHaveHint);
    }

    /**
     * 获取是否有团队管理提示
     */
    public static boolean getGroupManagementHint(){
        return settings.getBoolean(GROUP_MANAGEMENT_HINT,false);
    }

    public static void setGroupManagementHint(boolean  isHaveHint){
        Storage.set(GROUP_MANAGEMENT_HINT,isHaveHint);
    }


    /**
     * 获取可提现金额
     */
    public static double getProfitMoneyValue(){

        // With nothing stored, the default "0" parses to 0.0; a stored "12.5" returns 12.5. A
        // stored value that is not numeric makes parseDouble throw NumberFormatException.
        return Double.parseDouble(settings.getString(PROFIT_MONEY_VALUE,"0"));
    }

    public static void setProfitMoneyValue(double value){
        // For example, 12.5 becomes "12.5", which getProfitMoneyValue parses back to the same
        // double.
        Storage.set(PROFIT_MONEY_VALUE,String.valueOf(value));
    }


    /**
     * 发现模块是否含有提醒
     * */
    public static boolean isHaveDiscoveryHint(){
        // Combines only the buy-car and try-drive flags and ignores the flag from
        // getDiscoveryHint: with buy-car false and try-drive true this returns true.
        return getBuyCarHint()||getTryDriveHint();
    }


    /**
     * 屏幕宽度
     */
    public static int getScreenWidth(){
        return settings.getInt(SCREEN_WIDTH,0);
    }

    public static void setScreenWidth(int screenWidth){

        Storage.set(SCREEN_WIDTH,screenWidth);
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight(){
        return settings.getInt(SCREEN_HEIGHT,0);
    }

    public static void setScreenHeight(int screenHeight){
        Storage.set(SCREEN_HEIGHT,screenHeight);
    }

    /**
     * 用户是否登录
     */
    public static boolean isLoginedUser(){
        int userID=getLoginUserid();
        // Any id of 0 or below, including a negative one, counts as not logged in.
        return userID<=0?false:true;
    }

    /**
     * 是否展示过学车宝教练协议
     */
    public static boolean isShowedTeacherAgent(){
        // Defaults to false, so the agreement counts as not yet shown until
        // setTeacherTeacherAgent(true) is called.
        return settings.getBoolean(TEACHER_AGENT_2,false);
    }

    public static void setTeacherTeacherAgent(boolean isShowed){
        Storage.set(TEACHER_AGENT_2,isShowed);
    }

    /**
     * 用户注销的时候清除的数据
     */
    public static void clearUserData(){
        // Each setter commits on its own, so this makes one disk write per line. Values are
        // overwritten with defaults rather than removed. Keys left untouched include the Alipay
        // account, group name, encrypted company code, unread count, time difference, local
        // version, Ua, registration statuses, hint flags, screen size and permission flags.
        setLoginIdcard("");
        setTeacherPhone("");
        setLoginUserid(0);
        setLoginUseridEncrpty("");
        setLoginRealname("");
        setLoginCorpcode(0);
        setHeadImageUrl("");
        setTeacherSex(0);
        setKeyLoginCompanyname("");
        setKeyClientId("");
        setLocalHeaderImageUrl("");
        // Writes 1, the same value getUploadFlag returns when the key is absent.
        setUploadFlag(1);
        setKeyUserToken("");
        // Blanks APP_VERSION only; the VERSION key read by getLocalVersion keeps its value.
        writeAppVersion("");
    }

    /**
     * 获取SDCard读写权限
     * */
    public static boolean getSdcardPermission() {
        // These permission flags are read only from preferences, never from the system's
        // permission state, and default to false.
        return settings.getBoolean(SDCARD_PERMISSION, false);
    }
    /**
     * 设置SDCard读写权限
     * */
    public static void setSdcardPermission(boolean isOpen) {
        Storage.set( SDCARD_PERMISSION, isOpen);
    }
    /**
     * 获取地址信息权限
     * */
    public static boolean getLocationPermission() {
        return settings.getBoolean(LOCATION_PERMISSION, false);
    }
    /**
     * 设置地址信息权限
     * */
    public static void setLocationPermission(boolean isOpen) {
        // Stores whatever the caller passes; nothing here checks it against the actual grant.
        Storage.set( LOCATION_PERMISSION, isOpen);
    }

    /**
     * 获取拨打电话权限
     * */
    public static boolean getPhonePermission() {
        return settings.getBoolean(PHONE_PERMISSION, false);
    }
    /**
     * 设置拨打电话权限
     * */
    public static void setPhonePermission(boolean isOpen) {
        Storage.set( PHONE_PERMISSION, isOpen);
    }

    /**
     * 获取电话状态读取权限
     * */
    public static boolean getPhoneReadStatusPermission() {
        return settings.getBoolean(PHONE_READ_STATUS_PERMISSION, false);
    }
    /**
     * 设置电话状态读取权限
     * */
    public static void setPhoneReadStatusPermission(boolean isOpen) {
        Storage.set( PHONE_READ_STATUS_PERMISSION, isOpen);
    }

    /**
     * 获取相机权限
     * */
    public static boolean getCameraPermission() {
        // Like the other permission flags, reads false until setCameraPermission stores a value.
        return settings.getBoolean(CAMERA_PERMISSION, false);
    }
    /**
     * 设置相机权限
     * */
    public static void setCameraPermission(boolean isOpen) {
        Storage.set( CAMERA_PERMISSION, isOpen);
    }



}
