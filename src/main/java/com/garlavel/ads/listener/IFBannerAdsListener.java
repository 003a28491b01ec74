/*
 * Banner events. Each call names the channel it came from, and a failure carries an AdsErrorCode.
 */
package com.garlavel.ads.listener;

import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;

public interface IFBannerAdsListener {
    void onBannerLoaded(AdsChannel fowardChannel);
    void onBannerFailed(AdsChannel fowardChannel, AdsErrorCode error);
    void onBannerClicked(AdsChannel fowardChannel);
    void onBannerCollapsed(AdsChannel fowardChannel);
    void onBannerExpanded(AdsChannel fowardChannel);
}
