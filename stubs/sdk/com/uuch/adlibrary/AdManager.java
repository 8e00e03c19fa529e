package com.uuch.adlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uuch.adlibrary.bean.AdInfo;

import java.util.List;

/**
 * Stand-in for the uuch ad dialog library (not served by any registry): a plain dialog that lists
 * the ads by title; tapping one calls the OnImageClickListener with it. Speed, aspect ratio and
 * the opening animation only shaped the original's artwork and are accepted and ignored.
 */
public class AdManager {

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }

    private final Activity activity;
    private final List<AdInfo> advInfoList;
    private OnImageClickListener onImageClickListener;
    private int padding;
    private Dialog dialog;

    public AdManager(Activity activity, List<AdInfo> advInfoList) {
        this.activity = activity;
        this.advInfoList = advInfoList;
    }

    public AdManager setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
        return this;
    }

    public AdManager setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public AdManager setSpeed(double speed) {
        return this;
    }

    public AdManager setWidthPerHeight(float widthPerHeight) {
        return this;
    }

    public void showAdDialog(int animType) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        for (final AdInfo info : advInfoList) {
            TextView item = new TextView(activity);
            item.setText(info.getTitle());
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(v, info);
                    }
                }
            });
            content.addView(item);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.show();
    }

    public void dismissAdDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
