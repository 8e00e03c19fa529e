/*
 * Lets the user write text, attach pictures from the gallery or the camera, and then hand the post
 * to the upload queue before closing. initView wires the title-bar buttons and builds the bottom
 * drawer in initDrawer. A drawer choice either starts an ACTION_GET_CONTENT pick, or goes through
 * the camera-permission round trip in onRequestPermissionsResult before takeCamera. Both results
 * come back in onActivityResult, which passes a file path to addPicture; addPicture appends it to
 * mPictures and shows a thumbnail. publish turns the text and mPictures into one FileUploader,
 * stores it with RoughDraftDb and enqueues it with UploadJobManager. picFileFullName is shared
 * between takeCamera and onActivityResult, so a capture result is only usable after takeCamera has
 * set it.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.DataBase.RoughDraftDb;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.UploadJobManager;
import com.norvino.xcbteacher.common.view.HEPhotoUpDrawer;
import com.norvino.xcbteacher.ui.adapter.PhotoOptionAdapter;
import com.norvino.xcbteacher.ui.bean.FileUploader;
import com.norvino.xcbteacher.ui.bean.PicBean;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.util.FileUtil;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.ScreenUtils;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.util.imageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 发图文：输入文字、从相册或拍照添加图片，发布时存为“发送中”的草稿并交给上传队列，
 * 队列先上传图片再发布文字，成功后删除草稿，失败时草稿留在草稿箱
 */
public class PublishImageTextActivity extends BaseActivity implements View.OnClickListener {

    private static final String tag = "PublishImageTextActivity";

    /**
     * Drawer row positions compared in onItemClick; they must match the order optionList is filled
     * in initDrawer: row 0 is the gallery and row 1 is the camera.
     */
    public static final int OPTION_PHOTO = 0;
    public static final int OPTION_CAMERA = 1;

    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;

    private EditText editContent;
    private LinearLayout layoutPictures;
    private HEPhotoUpDrawer mPhotoUpDrawer;

    /** 拍照图片的完整路径 */
    private String picFileFullName;
    /** 已添加的图片路径 */
    private ArrayList<String> mPictures = new ArrayList<String>();

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_publish_image_text);
    }

    /**
     * The shared title bar's save button is relabelled and reused as the publish button, and the
     * picture drawer is configured once here.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.txt_common_title)).setText("发图文");
        TextView txtPublish = (TextView) findViewById(R.id.txt_common_save_btn);
        txtPublish.setText("发布");
        txtPublish.setOnClickListener(this);
        findViewById(R.id.img_back_btn).setOnClickListener(this);
        findViewById(R.id.txt_add_picture).setOnClickListener(this);
        editContent = (EditText) findViewById(R.id.edit_content);
        layoutPictures = (LinearLayout) findViewById(R.id.layout_pictures);
        mPhotoUpDrawer = (HEPhotoUpDrawer) findViewById(R.id.photo_option_drawer);
        initDrawer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_btn:
                finish();
                break;
            case R.id.txt_add_picture:
                // The drawer is made visible before opening, and onItemClick hides it again with
                // GONE after closing it.
                mPhotoUpDrawer.setVisibility(View.VISIBLE);
                mPhotoUpDrawer.openDrawer();
                break;
            case R.id.txt_common_save_btn:
                publish();
                break;
            default:
                break;
        }
    }

    private void initDrawer() {
        LinkedList<String> optionList = new LinkedList<String>();
        optionList.add("从相册选择");
        optionList.add("拍照");
        PhotoOptionAdapter photoOptionAdapter = new PhotoOptionAdapter(this);
        photoOptionAdapter.setList(optionList);
        mPhotoUpDrawer.setListAdapter(photoOptionAdapter);
        mPhotoUpDrawer.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery pick accepts any image MIME type; the content Uri it returns is
                // turned into a file path later by FileUtil.getPath.
                if (position == OPTION_PHOTO) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
                }
                if (position == OPTION_CAMERA) {
                    // The camera needs a runtime permission. When it is missing, the request uses
                    // code 222 and onRequestPermissionsResult calls takeCamera once it is granted,
                    // so the capture can start from either branch.
                    if (ContextCompat.checkSelfPermission(PublishImageTextActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PublishImageTextActivity.this, new String[]{Manifest.permission.CAMERA}, 222);
                    } else {
                        takeCamera();
                    }
                }
                // The drawer closes whichever row was tapped, right after the intent or the
                // permission request is launched.
                mPhotoUpDrawer.closeDrawer();
                mPhotoUpDrawer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 拍照，图片存到公共图片目录
     */
    private void takeCamera() {
        // Without mounted external storage nothing is launched and only a log line is written, so
        // the user sees no message.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            LogUtil.e(tag, "请确认已经插入SD卡");
            return;
        }
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, System.currentTimeMillis() + ".jpg");
        // Kept in a field because the camera app writes to the EXTRA_OUTPUT file and the capture
        // result intent carries no path; onActivityResult reads this field.
        picFileFullName = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(AppContext.getContext(), "com.norvino.xcbteacher.fileprovider", file));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 222 is the code used by requestPermissions in initDrawer; any other code goes to the
        // superclass.
        if (requestCode == 222) {
            // An empty grantResults array, which happens when the request is cancelled, is handled
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeCamera();
            } else {
                ToastUtils.showMessage(this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, so a cancelled capture leaves picFileFullName
        // set but adds no picture.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            addPicture(picFileFullName);
        } else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE && data != null && data.getData() != null) {
            addPicture(FileUtil.getPath(this, data.getData()));
        }
    }

    /**
     * 添加一张图片，缩略图放在添加按钮前
     */
    private void addPicture(String path) {
        // Rejecting before any change keeps mPictures and the thumbnail row in step, one entry per
        // view.
        if (TextUtils.isEmpty(path)) {
            LogUtil.e(tag, "获取图片失败");
            return;
        }
        mPictures.add(path);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(imageUtil.getRawBitmap(path));
        // Each thumbnail is an 80dp square with an 8dp right margin, cropped to fill.
        int size = ScreenUtils.dpToPxInt(this, 80);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = ScreenUtils.dpToPxInt(this, 8);
        // Inserting at childCount - 1 puts the thumbnail just before the last child. For example,
        // with two thumbnails plus the button there are 3 children, so index 2 puts the new one
        // right before the button.
        layoutPictures.addView(imageView, layoutPictures.getChildCount() - 1, params);
    }

    /**
     * 发布：文字一条（type 0），每张图片一条（type 1），都标为发送中
     */
    private void publish() {
        // Trimmed text; a post needs either text or at least one picture.
        String content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(content) && mPictures.isEmpty()) {
            ToastUtils.showMessage(this, "请输入内容或添加图片");
            return;
        }
        // The text entry is always first, even when the text is empty, so a picture-only post
        // still starts with a type 0 entry whose content is "".
        ArrayList<PublishEntity> imageAndTextList = new ArrayList<PublishEntity>();
        PublishEntity text = new PublishEntity();
        text.setType(0);
        text.setContent(content);
        text.setIsSucessPublish(1);
        imageAndTextList.add(text);
        for (String path : mPictures) {
            // inJustDecodeBounds reads only the image header, so outWidth and outHeight are filled
            // without loading pixels; if the file cannot be decoded they come back as -1 and are
            // stored as such.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            PicBean picBean = new PicBean();
            picBean.setUrl(path);
            picBean.setPicwidth(options.outWidth);
            picBean.setPicheight(options.outHeight);
            PublishEntity picture = new PublishEntity();
            picture.setType(1);
            picture.setImage(picBean);
            picture.setIsSucessPublish(1);
            imageAndTextList.add(picture);
        }
        FileUploader uploader = new FileUploader();
        // The draft id is the current time in milliseconds, as a string.
        uploader.setDraftId(String.valueOf(System.currentTimeMillis()));
        uploader.setType(1);
        uploader.setImageAndTextList(imageAndTextList);
        // 发送中的草稿，上传队列发布成功后删除
        RoughDraftDb.getInstance().adduploader(uploader);
        UploadJobManager.getInstance().AddJob(uploader);
        ToastUtils.showMessage(this, "正在发布", true);
        finish();
    }
}
