package com.norvino.xcbteacher.mvp.studentmanager.view;

import com.norvino.xcbteacher.mvp.studentmanager.mode.bean.TrainingDetailBean;

/**
 * 接口：学员的培训详情页面
 */
public interface ITrainingDetailView {
    //弹出加载菊花
    public void showLoading();

    //隐藏加载菊花
    public void hideLoading();

    //显示“无数据”的Error页面
    public void showNoData();

    //设置刷新状态
    public void setRefreshLayout(boolean isRefreshing);

    //加载数据成功
    public void trainingDataSuccess(TrainingDetailBean traingdetail);

    //加载数据失败
    public void trainingDataFailure(String errorMessage);
}
