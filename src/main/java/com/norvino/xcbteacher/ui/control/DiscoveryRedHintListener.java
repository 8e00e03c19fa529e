/*
 * Callback that reports the current hasEnvelope flag through onchangeStatus.
 */
package com.norvino.xcbteacher.ui.control;

public interface DiscoveryRedHintListener {
    public void onchangeStatus(boolean hasEnvelope);
}
