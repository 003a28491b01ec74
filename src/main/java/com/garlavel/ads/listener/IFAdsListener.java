/*
 * Unlike the per-format listeners, these events carry an int ad type and a string error instead of
 * a channel and an AdsErrorCode.
 */
package com.garlavel.ads.listener;

/**
 * The game's listener: every ad event, keyed by AdsType value.
 */
public interface IFAdsListener {
    void onAdsLoaded(int adsType);
    void onAdsFailed(int adsType, String error);
    void onAdsClicked(int adsType);
    void onAdsCollapsed(int adsType);
    void onAdsExpanded(int adsType);
    void onAdsRewarded(String rewardType, int rewardAmount, boolean isReward);
}
