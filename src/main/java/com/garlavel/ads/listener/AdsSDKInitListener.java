/*
 * Callback for when a channel's ads SDK finishes starting, with the channel and a message.
 */
package com.garlavel.ads.listener;

import com.garlavel.ads.util.AdsChannel;

public interface AdsSDKInitListener {
    void completeWithMessage(AdsChannel channel, String message);
}
