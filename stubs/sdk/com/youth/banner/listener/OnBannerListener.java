package com.youth.banner.listener;

/**
 * Stand-in for the youth banner 1.4 API (not served by any registry): a tap on a banner page.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
