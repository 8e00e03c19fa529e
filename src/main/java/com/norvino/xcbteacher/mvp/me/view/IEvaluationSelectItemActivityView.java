/*
 * Callbacks reporting whether the lesson items for an evaluation loaded or failed.
 */
package com.norvino.xcbteacher.mvp.me.view;

import com.norvino.xcbteacher.mvp.me.mode.bean.LessionItemBean;

public interface IEvaluationSelectItemActivityView {
    void loadItemsSuccess(LessionItemBean bean);

    void loadItemsFailure(String error);
}
