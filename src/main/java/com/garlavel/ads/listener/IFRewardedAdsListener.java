/*
 * Rewarded video events: the per-channel load, failure, click and expand or collapse calls, plus
 * onRewarded with the reward's type, amount and isReward flag.
 */
package com.garlavel.ads.listener;

import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;

public interface IFRewardedAdsListener {
    void onRewardedLoaded(AdsChannel fowardChannel);
    void onRewardedFailed(AdsChannel fowardChannel, AdsErrorCode error);
    void onRewardedClicked(AdsChannel fowardChannel);
    void onRewardedCollapsed(AdsChannel fowardChannel);
    void onRewardedExpanded(AdsChannel fowardChannel);
    void onRewarded(AdsChannel fowardChannel, String rewardType, int rewardAmount, boolean isReward);
}
