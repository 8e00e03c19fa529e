package com.norvino.xcbteacher.mvp.classmanager.view;

import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookedDateBean;

import java.util.ArrayList;

/**
 * 教练 -> 班管理
 */

public interface IClassManagerView {

    /**
     * 显示点击从理论切换到班管理的UI
     *
     * @param bookResult
     */
    void initFragmentAdapter(BookInfoBean bookResult);

    /**
     * 显示日期栏
     *
     * @param dateList
     */
    void initDateDuration(ArrayList<BookedDateBean> dateList);

    /**
     * 班管理页面刷新数据
     *
     * @param bookResult
     */
    void onRefreshData(BookInfoBean bookResult);

    /**
     * 点击理论切换到班管理异常处理
     */
    void onfailture(String failtureMsg);

}
