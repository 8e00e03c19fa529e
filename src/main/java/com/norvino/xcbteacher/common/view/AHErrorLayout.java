/*
 * A full-size overlay that switches between network-error, loading, empty and no-student screens
 * by swapping the image, progress bar and text of the inflated ah_error_layout. setErrorType shows
 * the layout, records the state in mErrorState and sets clickEnable, which both the layout and its
 * image check before reacting to taps. An enabled tap switches to loading, unless the no-student
 * state was ever set, and then calls the listener given to setOnLayoutClickListener. Retry
 * therefore runs error shown, tap, loading, and the caller reloads and sets the next state. Hiding
 * through dismiss or setVisibility(GONE) resets the state to HIDE_LAYOUT.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;

/**
 * 网络异常／空页面／loading 页面
 */
public class AHErrorLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Codes for setErrorType and getErrorState; HIDE_LAYOUT is set only by hiding and is ignored
     * by setErrorType.
     */
    public final static int NETWORK_ERROR = 0x001;
    public final static int NETWORK_LOADING = 0x002;
    public final static int NODATA = 0x003;
    public static final int HIDE_LAYOUT = 0x004;
    public static final int NODATA_ENABLE_CLICK = 0x005;
    public static final int NOSTUDENT_ENABLE_CLICK = 0x006;

    private ImageView img;
    private TextView tv;

    private RelativeLayout mLayout;
    private ProgressBar animProgress;

    private View.OnClickListener listener;

    /**
     * Starts at 0, which matches none of the codes, so isLoadError and isLoading are false until
     * the first setErrorType.
     */
    private int mErrorState;
    private boolean clickEnable = true;

    private Context context;
    /**
     * Empty means use the built-in text; it must not be null, because both text setters call
     * equals on it.
     */
    private String strNoDataContent = "";
    /**
     * Set only by the no-student case and never reset here, so once that state has been shown,
     * taps no longer switch to loading in any later state.
     */
    private int mStudentState;

    public AHErrorLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(context, R.layout.ah_error_layout, null);
        img = (ImageView) view.findViewById(R.id.img_error_layout);
        tv = (TextView) view.findViewById(R.id.tv_error_layout);
        mLayout = (RelativeLayout) view.findViewById(R.id.pageerrLayout);
        animProgress = (ProgressBar) view.findViewById(R.id.animProgress);

        // Opaque white, so the overlay hides the content beneath it.
        setBackgroundColor(0xffffffff);


        setOnClickListener(this);
        // The image gets its own listener with the same logic as onClick, because a clickable
        // ImageView consumes its taps before they reach the layout.
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnable) {
                    if (mStudentState != NOSTUDENT_ENABLE_CLICK) {
                        // Switching to loading also sets clickEnable to false, so repeated taps
                        // are ignored until the caller sets a new state.
                        setErrorType(NETWORK_LOADING);
                    }

                    if (null != listener) {
                        listener.onClick(v);
                    }

                }
            }
        });

        addView(view);
    }

    /**
     * 设置错误时的描述
     */
    public void setErrorMessage(String msg) {
        tv.setText(msg);
    }

    /**
     * 网络出现问题时设置背景图
     *
     * @param err_code ErrorLayout --> NETWORK_ERROR
     */
    public void setErrorTypeForBackgroud(int err_code) {
        // Changes only the image for NETWORK_ERROR; text, visibility and state stay as they are,
        // and other codes do nothing.
        if (err_code == NETWORK_ERROR) {
            img.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.pagefailed_bg));
        }
    }

    /**
     * 网络出现问题时设置提示语和背景图
     *
     * @param err_code ErrorLayout --> NETWORK_ERROR
     */
    public synchronized void setErrorType(int err_code) {

        // The layout becomes visible even for an unknown code, which falls to default and leaves
        // the current contents unchanged.
        this.setVisibility(View.VISIBLE);
        switch (err_code) {
            case NETWORK_ERROR:
                mErrorState = NETWORK_ERROR;

                img.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.pagefailed_bg));

                tv.setText("内容加载失败\n" + "点击重新加载");
                animProgress.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                clickEnable = true;

                break;
            case NETWORK_LOADING:
                mErrorState = NETWORK_LOADING;

                img.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.loadingpage_bg));

                animProgress.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                tv.setText("加载中");

                // Taps are disabled while loading, so a tap cannot start a second request on top
                // of the first.
                clickEnable = false;
                break;
            case NODATA:
                mErrorState = NODATA;
                img.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.page_icon_empty));
                img.setVisibility(View.VISIBLE);
                animProgress.setVisibility(View.GONE);
                setTvNoDataContent();

                clickEnable = false;
                break;
            // Same screen as NODATA; the only difference is that taps here retry.
            case NODATA_ENABLE_CLICK:
                mErrorState = NODATA_ENABLE_CLICK;
                img.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.page_icon_empty));
                img.setVisibility(View.VISIBLE);
                animProgress.setVisibility(View.GONE);
                setTvNoDataContent();

                clickEnable = true;
                break;
            case NOSTUDENT_ENABLE_CLICK:
                mErrorState = NOSTUDENT_ENABLE_CLICK;
                mStudentState = NOSTUDENT_ENABLE_CLICK;
                img.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.man));
                img.setVisibility(View.VISIBLE);
                animProgress.setVisibility(View.GONE);
                // A custom text from setNoDataContent replaces this default too, so one custom
                // text serves both empty screens.
                setTvNoStudentBook();
                clickEnable = true;
                break;
            default:
                break;
        }
    }

    public void dismiss() {
        mErrorState = HIDE_LAYOUT;
        this.setVisibility(View.GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any hide through GONE, including calls from outside, marks the layout hidden; INVISIBLE
        // keeps the previous state.
        if (visibility == View.GONE)
            mErrorState = HIDE_LAYOUT;
        super.setVisibility(visibility);
    }

    public boolean isLoadError() {
        return mErrorState == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return mErrorState == NETWORK_LOADING;
    }

    public void setNoDataContent(String noDataContent) {
        this.strNoDataContent = noDataContent;
    }

    public void setTvNoDataContent() {
        if (!strNoDataContent.equals("")) {
            tv.setText(strNoDataContent);
        } else {
            tv.setText("暂无内容");
        }
    }

    public void setTvNoStudentBook() {
        if (!strNoDataContent.equals("")) {
            tv.setText(strNoDataContent);
        } else {
            tv.setText("暂无学员预约，邀请学员与练车");
        }
    }

    public int getErrorState() {
        return mErrorState;
    }

    public int getStudentState() {
        return mStudentState;
    }

    public void setDayNight(boolean isDay) {
    }

    @Override
    public void onClick(View v) {
        if (clickEnable) {
            if (mStudentState != NOSTUDENT_ENABLE_CLICK) {
                setErrorType(NETWORK_LOADING);
            }

            if (null != listener) {
                listener.onClick(v);
            }

        }
    }

    /**
     * The listener receives the view that was tapped, which is either this layout or its image.
     */
    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds nothing to View.OnClickListener; setOnLayoutClickListener accepts any plain
     * OnClickListener.
     */
    public interface OnLayoutClickListener extends View.OnClickListener {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
