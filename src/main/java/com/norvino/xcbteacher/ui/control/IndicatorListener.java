/*
 * Callback that passes a boolean type and a position to onReadedChange.
 */
package com.norvino.xcbteacher.ui.control;

public interface IndicatorListener {

    public void onReadedChange(boolean type, int position);
}
