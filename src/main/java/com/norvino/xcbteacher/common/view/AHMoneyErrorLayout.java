/*
 * Only forwards the plain and XML-inflation constructors to AHErrorLayout and adds no behaviour of
 * its own.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 资金页面（网页）的网络异常／加载页面，与 AHErrorLayout 相同。
 */
public class AHMoneyErrorLayout extends AHErrorLayout {

    public AHMoneyErrorLayout(Context context) {
        super(context);
    }

    public AHMoneyErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
