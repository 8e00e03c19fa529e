/*
 * Receives the UMeng share events that ThirdShareController forwards: start, success, failure with
 * its cause, and cancel, each tagged with the platform.
 */
package com.norvino.xcbteacher.common.third;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMengListener {
    void onStart(SHARE_MEDIA share_media);

    void onResult(SHARE_MEDIA share_media);

    void onError(SHARE_MEDIA share_media, Throwable throwable);

    void onCancel(SHARE_MEDIA share_media);
}
