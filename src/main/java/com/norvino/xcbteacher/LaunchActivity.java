/*
 * Launch screen that stores the user agent of a WebView from the com.tencent.smtt.sdk package the
 * first time none is saved. It then requires both storage write and phone state permissions before
 * moving on. Once both are held, it posts message 0 with a 200 ms delay. That check happens at
 * creation, after the permission request, or on return from another activity. The handler opens
 * HomeActivity and finishes, but on first use it first shows an XyDialog whose yes button opens
 * HomeActivity and whose no button just finishes. A denial sends the user to a dialog that points
 * to the app's settings.
 */
package com.norvino.xcbteacher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.mvp.main.view.HomeActivity;
import com.norvino.xcbteacher.util.SysUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LaunchActivity extends Activity implements EasyPermissions.PermissionCallbacks {

    /**
     * 存储与电话状态权限 请求码
     */
    final int RC_SMS = 0X88;

    /**
     * Only message what 0 is handled, and each success path sends it with a 200 ms delay.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // SysUtils.isFirstUseApp decides whether a confirmation dialog appears before home
                // opens.
                boolean isFirstUseApp = SysUtils.isFirstUseApp(LaunchActivity.this);
                Intent homeIntent;
                if (isFirstUseApp) {
                    new XyDialog(LaunchActivity.this) {
                        @Override
                        public void yesClick() {
                            Intent homeIntent = new Intent(LaunchActivity.this, HomeActivity.class);
                            LaunchActivity.this.startActivity(homeIntent);
                            LaunchActivity.this.finish();
                        }

                        @Override
                        public void noClick() {
                            // Declining closes the launch screen without opening home.
                            LaunchActivity.this.finish();
                        }
                    }.showDialog();
                } else {
                    homeIntent = new Intent(LaunchActivity.this, HomeActivity.class);
                    startActivity(homeIntent);
                    LaunchActivity.this.finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cache the WebView user agent on first launch.
        if (TextUtils.isEmpty(Storage.getUa())) {
            // The WebView is created only to read its default user agent string and is destroyed
            // right after. This happens only while the stored value is empty.
            WebView webView = new WebView(this);
            Storage.setUa(webView.getSettings().getUserAgentString());
            webView.destroy();
        }

        // The permission check runs in every onCreate, after the user agent step.
        requestExternalStorage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both permissions must be held. If either is missing, both are requested together under
     * RC_SMS.
     */
    public void requestExternalStorage() {
        // Check that we have the storage and phone state permissions
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)) {
            // Have permission, do the thing!
            mHandle.sendEmptyMessageDelayed(0, 200);
        } else {
            // Request both permissions
            EasyPermissions.requestPermissions(this, "请开启权限",
                    RC_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        }
    }

    //EasyPermissions.PermissionCallbacks
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The app proceeds only if both permissions were granted in this result. On a partial
        // grant, EasyPermissions also calls onPermissionsDenied for the rest, which shows the
        // settings dialog.
        if (requestCode == RC_SMS && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            mHandle.sendEmptyMessageDelayed(0, 200);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == RC_SMS) {
            // AppSettingsDialog offers to open the app's system settings page. When the user comes
            // back, the result arrives in onActivityResult.
            new AppSettingsDialog.Builder(this)
                    .setTitle("请开启权限")
                    .setRationale("跳转设置界面").build().show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any returning result checks both permissions again. The
        // settings dialog keeps reappearing until both are granted.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)) {
            // Have permission, do the thing!
            mHandle.sendEmptyMessageDelayed(0, 200);
        } else {
            // Still missing permissions, point the user to the settings screen
            new AppSettingsDialog.Builder(this)
                    .setTitle("请开启权限")
                    .setRationale("跳转设置界面").build().show();
        }
    }
}
