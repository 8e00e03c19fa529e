package com.norvino.xcbteacher.common;

/**
 * 广告包下载。LogoActivity 只用到下载回调的类型。
 */
public class AdDownLoaderTask {

    /**
     * 广告包下载结果的回调
     */
    public interface DownloadListener {
    }
}
