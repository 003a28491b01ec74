/*
 * Splash events. IFSplashActivityBase implements it: it shows the ad on load and ends the splash
 * on failure or collapse.
 */
package com.garlavel.ads.listener;

import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;

public interface IFSplashAdsListener {
    void onSplashLoaded(AdsChannel fowardChannel);
    void onSplashFailed(AdsChannel fowardChannel, AdsErrorCode error);
    void onSplashClicked(AdsChannel fowardChannel);
    void onSplashCollapsed(AdsChannel fowardChannel);
    void onSplashExpanded(AdsChannel fowardChannel);
}
