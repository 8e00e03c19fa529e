/*
 * Shows each owner record passed in under "OwnerList" as a page in a ViewFlipper, with a row of
 * indicator images, and lets the user swipe between pages and confirm one record. onCreate builds
 * one indicator and one inflated page per record. A shared GestureDetector receives touches from
 * both the activity and each page's scroll view, and onFling moves currentNum and the flipper
 * together. Confirming a page copies that record into Storage, opens MainActivity, sends a push
 * registration request built from the stored values and finishes. The activity is its own listener
 * for that request and reacts only to errors.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.MyScrollView;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.DataRequest.PushRegisterRequest;
import com.norvino.xcbteacher.ui.bean.OwnerEntity;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OwnerInfoActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, UIDataListener<ResultCodeBean> {
    private static final String TAG = "OwnerInfoActivity";
    private GestureDetector detector;
    private ViewFlipper flipper;
    private LinearLayout mImageContainer;
    private ImageView mBackBtn;

    private int currentNumber = 0;
    /**
     * Index of the visible page; onFling keeps it within 0..imageViews.length-1 and in step with
     * the flipper's displayed child.
     */
    int currentNum = 0;

    /**
     * One indicator per record, at the same index as its record in ownerEntities and its page
     * among the flipper's children.
     */
    ImageView[] imageViews = null;
    private ArrayList<OwnerEntity> ownerEntities = null;

    private PushRegisterRequest pushRegisterRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_info_container);

        mBackBtn = (ImageView) findViewById(R.id.owner_info_back);
        mImageContainer = (LinearLayout) findViewById(R.id.owner_image_hint);
        mBackBtn.setOnClickListener(this);
        flipper = (ViewFlipper) findViewById(R.id.owner_view_flipper_container);
        // One detector serves the whole screen; the single-argument constructor makes this
        // activity its OnGestureListener.
        detector = new GestureDetector(this);
        pushRegisterRequest = new PushRegisterRequest(this);
        pushRegisterRequest.setUiDataListener(this);
        Intent intent = getIntent();
        // Reads back the list the caller placed under the "OwnerList" key.
        ownerEntities = (ArrayList<OwnerEntity>) intent.getExtras().getSerializable("OwnerList");

        // With an empty list no indicators or pages are created and imageViews stays null.
        if (ownerEntities.size() > 0) {

            imageViews = new ImageView[ownerEntities.size()];

            for (int i = 0; i < imageViews.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                imageViews[i] = imageView;
                // Page 0 is shown first, so its indicator starts with the da image and all the
                // others start with xiao.
                if (i == 0) {
                    imageView.setImageResource(R.drawable.da);
                } else {
                    imageView.setImageResource(R.drawable.xiao);
                }
                mImageContainer.addView(imageView);

                // Page i is added in the same pass as indicator i, so both stay in the same order.
                flipper.addView(creatView(i));
            }
        }
    }

    /**
     * Gives indicator currentNum the da image and every other indicator the xiao image. For
     * example, with 3 records and currentNum 1, indicators 0 and 2 get xiao and indicator 1 gets
     * da.
     */
    void setImage(int currentNum) {
        for (int j = 0; j < imageViews.length; j++) {
            if (j != currentNum) {
                imageViews[j].setImageResource(R.drawable.xiao);
            } else {
                imageViews[j].setImageResource(R.drawable.da);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach the detector here; each page's scroll view
        // forwards its own touches in creatView.
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the horizontal distance from start to end counts, with a 120-pixel threshold either
        // way, and velocity is ignored. For example, a swipe from x=400 to x=250 gives 150 and
        // moves forward, while one from 400 to 320 gives 80 and is ignored.
        if ((e1.getX() - e2.getX()) > 120) {
            LogUtil.d(TAG, "imageViews.length:" + imageViews.length);
            // On the last page a leftward swipe is still consumed (returns true) but changes
            // nothing. The index and indicators are updated before showNext, so indicator and page
            // move together.
            if (currentNum < imageViews.length - 1) {
                currentNum++;
                setImage(currentNum);
                // The animations are set before each showNext or showPrevious because the slide
                // direction depends on which way the swipe went.
                flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.animation_right_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.animation_left_out));

                flipper.showNext();
            }

            return true;
        } else if ((e1.getX() - e2.getX()) < -120) {

            // On page 0 a rightward swipe is consumed without moving.
            if (currentNum > 0) {
                currentNum--;
                setImage(currentNum);
                flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.animation_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.animation_right_out));

                flipper.showPrevious();
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Inflates one page for the record at the given index; the parameter hides the field of the
     * same name.
     */
    private View creatView(int currentNumber) {
        ScrollView resultView = (ScrollView) LayoutInflater.from(this).inflate(
                R.layout.owner_info_flipper_view, null);
        MyScrollView myScrollView = (MyScrollView) resultView.findViewById(R.id.scrollView_for_owner_info);
        // Each page feeds its touches to the shared detector so that flings over the scroll view
        // still switch pages; the same detector is also handed to MyScrollView.
        myScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return detector.onTouchEvent(motionEvent);
            }
        });
        myScrollView.setGestureDetector(detector);
        // Declared final so the confirm click listener below can capture it.
        final OwnerEntity ownerEntity = ownerEntities.get(currentNumber);
        RemoteSelectableRoundedImageView circleImageView = (RemoteSelectableRoundedImageView) resultView.findViewById(R.id.iv_headpic);

        // A null record leaves the page with its inflated layout content and no confirm listener.
        if (ownerEntity != null) {
            // An empty head image URL falls back to a bundled avatar chosen by sex: "male" gives
            // man_blue_96_96 and anything else gives women_pink_96_96. Otherwise the URL is loaded
            // remotely.
            if (ownerEntity.getHeadimageurl().equals("")) {
                if (ownerEntity.getSex().equals("male")) {
                    circleImageView.setImageResource(R.drawable.man_blue_96_96);
                } else {
                    circleImageView.setImageResource(R.drawable.women_pink_96_96);
                }
            } else {
                circleImageView.setImageUrl(ownerEntity.getHeadimageurl());
            }

            TextView owner_name = (TextView) resultView.findViewById(R.id.header_name);
            TextView owner_jx = (TextView) resultView.findViewById(R.id.owner_jx_name);
            TextView owner_idcard = (TextView) resultView.findViewById(R.id.owner_idcard);
            TextView owner_jx_group = (TextView) resultView.findViewById(R.id.owner_group);
            Button confirmBtn = (Button) resultView.findViewById(R.id.owner_info_confirm);
            owner_name.setText(ownerEntity.getName());
            owner_jx.setText(ownerEntity.getCorpname());
            owner_idcard.setText(ownerEntity.getIdcard());
            owner_jx_group.setText(ownerEntity.getGroup());
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MainActivity is started first, but the Storage writes below still complete
                    // within this same click, before finish().
                    startActivity(new Intent(OwnerInfoActivity.this, MainActivity.class));
                    Storage.init(OwnerInfoActivity.this).setLoginIdcard(ownerEntity.getIdcard());
                    Storage.init(OwnerInfoActivity.this).setKeyLoginCompanyname(ownerEntity.getCorpname());
                    // getCorpcode() must hold decimal digits such as "123"; otherwise parseInt
                    // throws NumberFormatException and the writes after this line are skipped.
                    Storage.init(OwnerInfoActivity.this).setLoginCorpcode(Integer.parseInt(ownerEntity.getCorpcode()));
                    Storage.init(OwnerInfoActivity.this).setLoginRealname(ownerEntity.getName());
                    Storage.init(OwnerInfoActivity.this).setLoginUserid(ownerEntity.getId());
                    // Sex is stored as 1 for "male" and 0 for anything else; MyInfoActivity reads
                    // it back and picks the male avatar only for 1.
                    Storage.init(OwnerInfoActivity.this).setTeacherSex(ownerEntity.getSex().equals("male") ? 1 : 0);
                    Storage.init(OwnerInfoActivity.this).setTeacherGroupName(ownerEntity.getGroup());
                    Storage.init(OwnerInfoActivity.this).setTeacherPhone(ownerEntity.getPhone());
                    Storage.init(OwnerInfoActivity.this).setHeadImageUrl(ownerEntity.getHeadimageurl());
                    // Must come after setLoginUserid, because sendRequest reads the user id back
                    // from Storage; the reply goes to this activity's onDataChanged or
                    // onErrorHappened.
                    sendRequest();
                    finish();
                }
            });
        }
        return resultView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.owner_info_back:
                finish();
                break;
        }
    }

    @Override
    public void onDataChanged(ResultCodeBean data) {
    }

    /**
     * Only errors reach the user, as a toast; onDataChanged ignores a successful reply.
     */
    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        ToastUtils.showMessage(this, errorMessage, false);
    }

    private void sendRequest() {
        // Uses the same parameters as the logout request in MyInfoActivity: device id, stored user
        // id, push client id via the application context, and the fixed channel value. They are
        // sent to SystemParams.PUSH_REGISTER through pushRegisterRequest.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        params.add(new BasicNameValuePair("userid", "" + Storage.init(this).getLoginUserid()));
        params.add(new BasicNameValuePair("devicetoken", Storage.init(AppContext.getContext()).getKeyClientId()));
        params.add(new BasicNameValuePair("channel", "igetui"));
        pushRegisterRequest.sendGETRequest(SystemParams.PUSH_REGISTER, params);
    }
}
