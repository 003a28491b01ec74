/*
 * Interstitial events, in the same shape as the banner listener: each call names its source
 * channel, and failures carry an AdsErrorCode.
 */
package com.garlavel.ads.listener;

import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;

public interface IFInterstitialAdsListener {
    void onInterstitialLoaded(AdsChannel fowardChannel);
    void onInterstitialFailed(AdsChannel fowardChannel, AdsErrorCode error);
    void onInterstitialClicked(AdsChannel fowardChannel);
    void onInterstitialCollapsed(AdsChannel fowardChannel);
    void onInterstitialExpanded(AdsChannel fowardChannel);
}
