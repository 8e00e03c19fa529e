/*
 * Single no-argument callback an implementer uses to reload its data.
 */
package com.norvino.xcbteacher.ui.control;

/**
 * 描述：detail刷新后界面回退，刷新父界面库数据
 */

public interface IRefreshOverDatedData {

    public void onRefresh();

}
