/*
 * Lazily builds one MyDbOpenHelper from the application context on first request and hands out the
 * same instance afterwards; the static synchronized accessor keeps concurrent first calls from
 * creating two.
 */
package com.norvino.xcbteacher.common;

import com.norvino.xcbteacher.AppContext;

/**
 * 数据库操作基类。本类中维护数据库唯一实例
 */
public class BaseDb {
    private static MyDbOpenHelper sSingleton;

    /**
     * 获取DbOpenHelper的实例
     *
     * @return MyDbOpenHelper实例
     */
    protected synchronized static MyDbOpenHelper getMyDbOpenHelperInstance() {
        if (sSingleton == null) {
            sSingleton = new MyDbOpenHelper(AppContext.getContext());
        }
        return sSingleton;
    }
}
