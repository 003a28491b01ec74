/*
 * The abstract contract a channel's ads manager fills in; ad-type arguments are plain ints.
 * IFSplashActivityBase and AdsManager both call initAdsSDK first. Only from its completion
 * callback do they call initIFSplashAds or initIFAds, so a subclass must call that listener for
 * any ad unit to be set up.
 */
package com.garlavel.ads;

import android.app.Activity;
import android.app.Application;

import com.garlavel.ads.listener.AdsSDKInitListener;
import com.garlavel.ads.listener.IFAdsListener;
import com.garlavel.ads.listener.IFSplashAdsListener;
import com.garlavel.ads.view.IFSplashActivityBase;

/**
 * What every channel's ads manager offers the mediation layer.
 */
public abstract class IFChannelAdsManagerBase {

    /**
     * Both callers treat this as asynchronous and do their follow-up work only inside
     * initListener.completeWithMessage.
     */
    public abstract void initAdsSDK(Application application, AdsSDKInitListener initListener);

    public abstract void initIFSplashAds(IFSplashActivityBase splashActivity);

    public abstract void initIFAds(Activity activity, IFAdsListener listener);

    public abstract void setSplashAdsListener(IFSplashAdsListener listener);

    public abstract void preloadAllAds();

    public abstract void preload(int adsType);

    public abstract boolean isAdsLoaded(int adsType);

    public abstract boolean isAdsLoading(int adsType);

    public abstract void show(int adsType);

    public abstract void setListener(IFAdsListener listener);

    public abstract void showBannerAds();

    public abstract void showInterstitialAds();

    public abstract void showSplashAds();

    public abstract boolean showRewardedAds();

    public abstract void removeBannerAds();

    public abstract void setLayout(int position);

    public abstract void setBannerAdsVisibility(boolean visibility);

    public abstract void setDebugMode(boolean isDebug);

    public abstract void setAdsActive(boolean val);

    /**
     * IFSplashActivityBase reads this right after initIFSplashAds; false there ends the splash at
     * once.
     */
    public abstract boolean isActivated();

    public abstract boolean isRewardAdsAvailable();

    public abstract void hideNative();

    public abstract boolean isInterstitialShowing();

    public abstract boolean isSplashPreloadable();

    public abstract void showNative(int position, int height, int style, int loopInterval);
}
