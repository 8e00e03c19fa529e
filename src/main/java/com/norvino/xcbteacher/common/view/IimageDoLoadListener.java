/*
 * Declares two no-argument callbacks, onBegin and onError, for implementers to supply.
 */
package com.norvino.xcbteacher.common.view;

public interface IimageDoLoadListener {
    public void onBegin();

    public void onError();
}
