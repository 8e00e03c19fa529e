package com.norvino.xcbteacher.mvp.me.view;

import com.norvino.xcbteacher.mvp.me.mode.bean.CommentContentBean;

/**
 * View contract for showing fetched comment content or an error message.
 */
public interface IEvaluationShowActivityView {
    /**
     * 获取评论数据成功 回调接口
     */
    void commentedDataSuccess(CommentContentBean bean);

    /**
     * 获取评论数据失败 回调接口
     * @param error 错误信息
     */
    void commentedDataFailure(String error);
}
