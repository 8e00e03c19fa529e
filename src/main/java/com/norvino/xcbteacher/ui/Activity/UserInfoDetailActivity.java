/*
 * Shows the logged-in teacher's profile from values cached in Storage and lets the teacher replace
 * the avatar from the album or the camera. Tapping the header row opens a drawer, and the list
 * position picked there chooses the source. On API 24 and later the camera path may first ask for
 * the CAMERA permission and then continue in onRequestPermissionsResult. Both sources come back
 * through onActivityResult, which works out a file path and hands it to setImageView for the
 * preview and, when the network is up, the upload. The camera's output path is shared between the
 * launch and the result through the static picFileFullName.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.HEPhotoUpDrawer;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.mvp.main.model.MainRequestManagement;
import com.norvino.xcbteacher.ui.adapter.PhotoOptionAdapter;
import com.norvino.xcbteacher.util.FileUtil;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.NetUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.util.imageUtil;
import com.norvino.xcbteacher.volley_framwork.MultipartEntity;
import com.norvino.xcbteacher.volley_framwork.MultipartRequest;
import com.norvino.xcbteacher.volley_framwork.VolleyUtil;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoDetailActivity extends BaseActivity implements View.OnClickListener{

    private static final String tag = "UerInfoFragment";

    private RemoteSelectableRoundedImageView mHeader;
    private TextView mTxtName;
    private TextView mTxtSex;
    private TextView mTxtPhone;
    private TextView mTxtIDCard;
    private TextView mTxtCompany;
    private RelativeLayout mLayoutHeader;
    private ImageView imgBack;

    /**
     * These are list positions in the photo drawer. They must match the order in which initDrawer
     * adds the option strings: album first, then camera.
     */
    public static final int OPTION_PHOTO = 0;
    public static final int OPTION_CAMERA = 1;

    private PhotoOptionAdapter mPhotoOptionAdapter;
    private LinkedList<String> mOptionList;
    private HEPhotoUpDrawer mPhotoUpDrawer;

    /**
     * 拍照图片的完整路径
     **/
    private static String picFileFullName;

    /**
     * 摄像头拍照的标识
     **/
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /** 调用系统相册的标识 */
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_user_info_detail);
    }

    @Override
    protected void initView() {
        mLayoutHeader = (RelativeLayout)findViewById(R.id.owner_header_layout);

        mTxtName = (TextView)findViewById(R.id.owner_name);
        mTxtSex = (TextView)findViewById(R.id.owner_sex);
        mTxtPhone = (TextView)findViewById(R.id.owner_phone);
        mTxtIDCard = (TextView)findViewById(R.id.owner_idcard);
        mTxtCompany = (TextView)findViewById(R.id.owner_company);

        imgBack =(ImageView)findViewById(R.id.img_back);
        mHeader = (RemoteSelectableRoundedImageView)findViewById(R.id.owner_header);

        mPhotoUpDrawer = (HEPhotoUpDrawer)findViewById(R.id.photo_option_drawer);

        mLayoutHeader.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // initData runs only after every view is bound, because it writes into these views and
        // sets up mPhotoUpDrawer. Calling it earlier would hit null fields.
        initData();
    }

    @Override
    protected void initData() {
        // Every value is read from Storage and no request is made. The screen shows whatever was
        // last cached, including a head image URL saved by a successful upload.
        mHeader.setImageUrl(Storage.getHeadImageUrl());
        mTxtCompany.setText(Storage.getKeyLoginCompanynameName());
        mTxtName.setText(Storage.getLoginRealname());
        // A sex code of 1 shows 男. Any other value shows 女.
        mTxtSex.setText((Storage.getTeacherSex() == 1) ? "男" : "女");
        mTxtIDCard.setText(Storage.getLoginIdcard());
        mTxtPhone.setText(Storage.getTeacherPhone());
        initDrawer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back :
                UMengConstants.addUMengCount("v440_userCenter_info", "个人中心_我_返回");
                finish();
                break;

            case R.id.owner_header_layout :
                UMengConstants.addUMengCount("v440_userCenter_info", "个人中心_我_头像");
                // This only shows the drawer. The image source is chosen in the item listener that
                // initDrawer installs.
                openDrawer();
                break;

            default:
                break;
        }
    }



    /**
     * Builds the two-entry source menu and the listener that acts on the tapped position. The
     * drawer is hidden after every tap, except a camera tap on API 24+ that has to wait for the
     * permission dialog.
     */
    private void initDrawer() {
        mOptionList = new LinkedList<String>();
        mOptionList.add("从相册选择");
        mOptionList.add("拍照");

        mPhotoOptionAdapter = new PhotoOptionAdapter(this);
        mPhotoOptionAdapter.setList(mOptionList);

        mPhotoUpDrawer.setListAdapter(mPhotoOptionAdapter);
        mPhotoUpDrawer.setListOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开相册目录
                if (position == OPTION_PHOTO) {
                    // The album path makes no runtime permission check. The drawer closes right
                    // after the picker is launched.
                    openAlbum();
                }
                // 拍照
                if (position == OPTION_CAMERA) {
                    //判断版本
                    if (Build.VERSION.SDK_INT >= 24) {
                        ///版本在7.0以上的处理方式
                        // 进行检查看们有没有拍照的权限
                        if (ContextCompat.checkSelfPermission(UserInfoDetailActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            // 如果权限不够就请求获取拍照相关权限
                            ActivityCompat.requestPermissions(UserInfoDetailActivity.this, new String[]{Manifest.permission.CAMERA}, 222);
                            // Returning here leaves the drawer open while the permission dialog is
                            // shown. If the permission is granted, request code 222 resumes in
                            // onRequestPermissionsResult, which starts the camera.
                            return;
                        } else {
                            takeCamera();
                        }
                    } else {
                        ///版本在7.0一下的处理方式
                        takeCamera();
                    }
                }
                // close option window:
                mPhotoUpDrawer.closeDrawer();
                // The view is hidden as well as closed, mirroring openDrawer, which makes it
                // visible before opening it.
                mPhotoUpDrawer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 打开系统相册
     */
    public void openAlbum() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        UserInfoDetailActivity.this.startActivityForResult(intent,
                PICK_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * 照相获取图片
     */
    public void takePicture() {
        // 判断有没有内存卡，如果有内存卡才可以进行拍摄
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage no capture target is created. Nothing is launched
            // and only a log line records it.
            LogUtil.e(tag, "请确认已经插入SD卡");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, System.currentTimeMillis() + ".jpg");
        picFileFullName = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                //适配7.0相机调用
                FileProvider.getUriForFile(this, "com.norvino.xcbteacher.provider", file));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        UserInfoDetailActivity.this.startActivityForResult(intent,
                CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

    }

    /**
     * Points the camera at the given path through a FileProvider Uri whose authority is the
     * package name plus .provider. Unlike takeCamera, it does not set picFileFullName, so the
     * result handler previews whatever path that field last held.
     */
    void takePhoto(String path){
        File file = new File(path);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName()+".provider", file));
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * On API 24+ this is reached only once the CAMERA permission is granted, either straight from
     * the drawer listener or from onRequestPermissionsResult.
     */
    void takeCamera() {
        // 判断有没有内存卡，如果有内存卡才可以进行拍摄
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            LogUtil.e(tag, "请确认已经插入SD卡");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!path.exists()) {
            path.mkdirs();
        }
        // The current time in milliseconds gives each capture its own name, such as <millis>.jpg.
        // The camera app writes to EXTRA_OUTPUT, so the absolute path kept in picFileFullName is
        // how onActivityResult later finds the image.
        File file = new File(path, System.currentTimeMillis() + ".jpg");
        picFileFullName = file.getAbsolutePath();
        //版本在7.0以上的处理方式
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(AppContext.getContext(), "com.norvino.xcbteacher.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 222 is the request code the drawer listener uses for the camera permission. Any other
        // code goes to the superclass.
        switch (requestCode){
            case 222 :
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated like a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeCamera();
                } else {
                    Toast.makeText(UserInfoDetailActivity.this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isOK = false; // 照相是否成功获取图片
        //如果是camera拍照的
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // RESULT_CANCELED leaves isOK false without a log entry, while any other non-OK code
            // logs a failure. Only RESULT_OK previews and uploads the file named in
            // picFileFullName.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    LogUtil.e(tag, "获取图片成功，path=" + picFileFullName);
                    isOK = true;
                    break;
                case Activity.RESULT_CANCELED:
                    break;
                default:
                    isOK = false;
                    LogUtil.e(tag, "拍照失败");
                    break;
            }
            if (isOK) {
                setImageView(picFileFullName);
            }
        }else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {//如果是从相册里获取的
            switch (resultCode) {
                case Activity.RESULT_OK:
                    isOK = true;
                    break;
                default:
                    isOK = false;
                    break;
            }
            if (isOK) {
                // The album returns a content Uri, which FileUtil.getPath turns into a file path.
                // A null Uri is only logged, and the avatar stays as it was.
                Uri selectedImage = data.getData();
                String realPath = "";
                if (selectedImage != null) {
                    realPath = getRealPathFromURI(selectedImage);
                    setImageView(realPath);
                } else {
                    LogUtil.e(tag, "从相册获取图片失败");
                }
            }
        }
    }

    /**
     * The picked path goes through imageUtil.saveCacheForSmall, and the returned path is used both
     * for the upload and for the preview bitmap. When offline, the upload flag is set to 0 and
     * nothing is sent, but the preview still changes, so the screen can show an avatar the server
     * never received.
     */
    private void setImageView(String realPath) {
        String saveCacheForSmall = imageUtil.saveCacheForSmall(realPath);
        if (!NetUtil.CheckNetState()) {
            // 在没有网络的时候设置为上传失败
            Storage.setUploadFlag(0);
        } else {
            // 在网络通畅的时候上传头像
            ToastUtils.showMessage(this, "正在上传头像", true);
            MainRequestManagement.getInstance().uploadUserHeader(saveCacheForSmall, this);
        }

        Bitmap bm = imageUtil.getHeaderImageView(saveCacheForSmall);
        mHeader.setImageBitmap(bm);
    }


    /**
     * Delegates to FileUtil.getPath. Whatever it returns is passed on to setImageView unchanged.
     */
    public String getRealPathFromURI(Uri uri) {
        String result = FileUtil.getPath(this, uri);
        return result;
    }

    private void openDrawer() {
        mPhotoUpDrawer.setVisibility(View.VISIBLE);
        mPhotoUpDrawer.openDrawer();
    }

    /**
     * Sends a multipart request to UPDATE_IMAGE_URL with the user token and the file as the
     * headimage part, queued on the Volley queue from VolleyUtil. On success the returned
     * data.headimageurl is stored and the flag set to 1, so initData shows that URL next time. A
     * JSON parse error only prints a stack trace: both stored values stay unchanged and no toast
     * appears.
     */
    public void uploadUserHeader(final String file) {
        String url = SystemParams.UPDATE_IMAGE_URL;
        MultipartRequest multipartRequest = new MultipartRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            JSONObject dataJson = jsonResult.getJSONObject("data");
                            String headimageurl = dataJson.getString("headimageurl");
                            Storage.setHeadImageUrl(headimageurl);
                            Storage.setUploadFlag(1);

                            ToastUtils.showMessage(UserInfoDetailActivity.this, "上传头像成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.d("avatarupload", "userinfo ### response : " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP failure sets the upload flag to 0. When the server did
                // answer, its raw body bytes are logged as a string.
                Storage.setUploadFlag(0);
                Log.e("avatarupload", error.toString());
                if (error.networkResponse != null) {
                    byte[] htmlBodyBytes = error.networkResponse.data;
                    Log.e("avatarupload", new String(htmlBodyBytes), error);
                }
            }
        });
        multipartRequest.addHeader("header-name", "value");
        // add POST params
        MultipartEntity multiPartEntity = multipartRequest.getMultiPartEntity();
        multiPartEntity.addStringPart("token", Storage.getKeyUserToken());
        multiPartEntity.addFilePart("headimage", new File(file));
        VolleyUtil.getQueue(this).add(multipartRequest);
    }
}
