/*
 * Builds and binds one banner page. createView makes a stretched RemoteImageView and stores it in
 * the field, and UpdateUI then sets its placeholder drawable and image URL. createView must run
 * before UpdateUI on the same holder, because the field is set only there.
 */
package com.norvino.xcbteacher.common.view.taskcomm;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.bean.discovery.FocusDataBean;

/** 
 * 任务焦点图资源解析类
 */

public class TaskNetworkImageHolderView implements Holder<FocusDataBean> {
    private RemoteImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new RemoteImageView(context);
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context,int position, FocusDataBean data) {
        // The default picture is set before the URL on every update.
        imageView.setDefaultImage(context.getResources().getDrawable(R.drawable.default_pic));
        imageView.setImageUrl( data.getImgUrl());
    }
}
