/*
 * Introduction screen that first saves the current version code. On API 23 and above it asks for
 * external storage write permission, but only when Storage has no recorded grant and the
 * permission is not already held. It shows a ViewPager of three PlaceholderFragment pages, and
 * each page receives its index. To exit the app, back must be pressed twice within two seconds; a
 * delayed handler message clears the armed state. System permission results pass through
 * EasyPermissions to the two callbacks, which save the outcome in Storage.
 */
package com.norvino.xcbteacher;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvino.xcbteacher.common.AppConstants;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.ui.Fragment.PlaceholderFragment;
import com.norvino.xcbteacher.util.SysUtils;
import com.norvino.xcbteacher.util.ToastUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class IntroductionActivity extends AActivity implements EasyPermissions.PermissionCallbacks {

    private ViewPager mIntroductionViewPager;
    /**
     * Cleared when a drag starts and set when the pager settles or becomes idle. It is read only
     * when the pager goes idle on the last page.
     */
    private boolean misScrolled = false;

    /**
     * True during the two-second window after the first back press, and reset to false by
     * mExitHandler.
     */
    private boolean isExit = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. Any message it receives resets the exit flag.
     */
    private Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction);
        Storage.setLocalVersion(SysUtils.getVersionCode());


        if (Build.VERSION.SDK_INT >= 23) {
            // Storage's saved flag skips the check entirely. A denial stores false, so the request
            // is made again on the next onCreate if the permission is still missing.
            if (!Storage.getSdcardPermission()){
                if(!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    // The request code must match the checks in onPermissionsGranted and
                    // onPermissionsDenied.
                    EasyPermissions.requestPermissions(
                            this,
                            "请开启SD卡权限",
                            AppConstants.REQUECT_CODE_SDCARD,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }


        mIntroductionViewPager = (ViewPager) this.findViewById(R.id.introduction_ViewPager);
        IntroductionAdapter adapter = new IntroductionAdapter(getSupportFragmentManager());
        mIntroductionViewPager.setAdapter(adapter);
        mIntroductionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // The last page is at index getCount() - 1, which is 2 for the three pages.
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 当viewPager处于切换结束状态时，且前面为最后一页
                        if (mIntroductionViewPager.getCurrentItem() == mIntroductionViewPager
                                .getAdapter().getCount() - 1) {
                            if (misScrolled) {
                            }
                        }

                        misScrolled = true;

                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // A drag that is released and animates goes DRAGGING, then SETTLING, then
                        // IDLE, so the flag ends true.
                        misScrolled = false;

                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;

                        break;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and ask for them again. getItem
     * therefore builds a new fragment on each call.
     */
    private class IntroductionAdapter extends FragmentStatePagerAdapter {

        public IntroductionAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            Bundle arguments = new Bundle();
            // The page index, 0, 1 or 2, goes into the fragment's arguments under this key.
            arguments.putInt("EXTRA_POSITION", position);
            Fragment fragment = new PlaceholderFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is fixed. Changing it also changes which index the idle check treats
            // as the last page.
            return 3;
        }

    }

    private void launch() {
        // Writes the same version record as onCreate, then opens MainActivity without finishing
        // this activity.
        Storage.setLocalVersion(SysUtils.getVersionCode());

        Intent homeIntent = new Intent(IntroductionActivity.this, MainActivity.class);
        startActivity(homeIntent);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, which already set AActivity's slide-out transition, so the
        // fade transition replaces it.
        overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
    }

    /**
     * 两秒内连按两次返回键退出应用
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down event of a press counts. Key repeats and up events fall through
            // to the normal dispatch below.
            if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: a press at 0 s shows the toast and arms a 2000 ms timer. A second press
                // at 1.5 s finds isExit true and exits. If the second press comes at 2.5 s, the
                // message has already cleared the flag, so the toast shows again.
                if (isExit) {
                    mExitHandler.removeMessages(0);
                    AppContext.getInstance().exit();
                } else {
                    Toast.makeText(IntroductionActivity.this, "再按一次退出欢乐教练", Toast.LENGTH_SHORT)
                            .show();
                    isExit = true;
                    // Removing any pending message before sending a new one keeps at most one
                    // reset timer queued.
                    mExitHandler.removeMessages(0);
                    mExitHandler.sendEmptyMessageDelayed(0, 2 * 1000);
                }
                // super is not called for this down event, so the default back handling does not
                // start from it.
                return false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The grant is recorded only for this request code and only when write storage is among
        // the granted permissions.
        if (requestCode == AppConstants.REQUECT_CODE_SDCARD && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            Storage.setSdcardPermission(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode,  List<String> perms) {
        if (requestCode == AppConstants.REQUECT_CODE_SDCARD){
            Storage.setSdcardPermission(false);
            ToastUtils.showMessage(this,"无法存取外部存储！",true);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }
}
