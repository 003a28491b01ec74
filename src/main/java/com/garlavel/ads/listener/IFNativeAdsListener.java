/*
 * Native ad events, in the same shape as the banner and interstitial listeners, with a channel on
 * every call.
 */
package com.garlavel.ads.listener;

import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;

public interface IFNativeAdsListener {
    void onNativeLoaded(AdsChannel fowardChannel);
    void onNativeFailed(AdsChannel fowardChannel, AdsErrorCode error);
    void onNativeClicked(AdsChannel fowardChannel);
    void onNativeCollapsed(AdsChannel fowardChannel);
    void onNativeExpanded(AdsChannel fowardChannel);
}
