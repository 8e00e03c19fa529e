package com.norvino.xcbteacher.mvp.me.view;

import com.norvino.xcbteacher.mvp.me.mode.bean.CoachRecordBeanList;

/**
 * @类名: IAllCommentRecordView
 * @描述: 点评的UI交互
 */
public interface IAllCommentRecordView {
    /*  加载中...    */
    public  void showLoading();

    /*  加载完毕...  */
    public  void  hideLoading();

    /*  展示点评记录列表  */
    public void showRecordList(CoachRecordBeanList coachRecordBeanList);

    /* 显示错误信息 */
    public void showErrorMsg(String msg);

    /*  无网络数据  */
    public void showNoData();

    /*  刷新界面    */
    public void setRefreshLayout(boolean isRefresh);


}
