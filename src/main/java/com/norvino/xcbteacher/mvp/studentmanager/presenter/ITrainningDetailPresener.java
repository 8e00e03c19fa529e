package com.norvino.xcbteacher.mvp.studentmanager.presenter;

import android.content.Context;

/**
 * 接口：学员的培训详情页面
 */
public interface ITrainningDetailPresener {
    //学员的操作数据列表
    public void studentProgressData(Context context, String studentId, String pageId);
}
