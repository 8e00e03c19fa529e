package com.norvino.xcbteacher.mvp.classmanager.view;

import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionStudentListBean;

/**
 *  预约学员信息
 */
public interface IBookDetailForLessionView {

    /**
     *  显示LoadingView
     */
    void showBookDetailBeforeProcess();

    /**
     * 显示预约信息数据
     * @param listBean
     */
    void showBookDetailData(LessionStudentListBean listBean);

    /**
     * 没数据提示
     */
    void showNoData();

    /**
     * 请求/解析失败提示
     */
    void showFailure(String msg);

    /**
     *  关闭课时成功
     * @param msg
     */
    void closeLessionSuccess(String msg);

    /**
     * 关闭课时失败
     * @param msg
     */
    void closeLessionFailure(String msg);
}
