package com.norvino.xcbteacher.mvp.classmanager.view;

import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;

/**
 * Callbacks through which the booking detail fragment receives load results and cancel outcomes.
 */
public interface IBookDetailFragmentView {

    /**
     * 显示预约听课／练车数据
     */
    void bookDetailData(BookInfoBean bookResult);

    /**
     * 获取预约数据失败
     * @param message  提示信息
     */
    void bookDetailDataForFailure(String message);

    void onCallResult();

    /**
     * 取消预约（听课／练车）
     *
     * @param msg 成功信息
     */
    void cancelResultForSuccess(String msg);

    /**
     * 取消预约（听课／练车）
     *
     * @param msg 失败提示
     */
    void cancelResultForFailure(String msg);
}
