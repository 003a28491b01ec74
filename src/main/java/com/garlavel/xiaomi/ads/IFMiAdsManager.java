/*
 * Adapts the Xiaomi MiMo mediation SDK to the shared channel-ads interface through one lazily
 * created singleton. The expected order is initAdsSDK first, whose success callback sets
 * isActivated, then initIFSplashAds and initIFAds, which create the banner, interstitial,
 * full-screen video, rewarded and splash units, register this manager as their listener and
 * preload them. Nearly every ad operation first checks both isActivated and isChannelAdsEnable,
 * and either returns quietly, returns false or reports SWITCH_OFF to the splash listener when one
 * is off. Unit callbacks come back here and are turned into AdsType values for the general
 * listener, and splash events also go to a separate splash listener.
 */
package com.garlavel.xiaomi.ads;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.garlavel.IFUtil;
import com.garlavel.ads.IFChannelAdsManagerBase;
import com.garlavel.ads.listener.AdsSDKInitListener;
import com.garlavel.ads.listener.IFAdsListener;
import com.garlavel.ads.listener.IFBannerAdsListener;
import com.garlavel.ads.listener.IFInterstitialAdsListener;
import com.garlavel.ads.listener.IFNativeAdsListener;
import com.garlavel.ads.listener.IFRewardedAdsListener;
import com.garlavel.ads.listener.IFSplashAdsListener;
import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;
import com.garlavel.ads.util.AdsType;
import com.garlavel.ads.view.IFSplashActivityBase;
import com.garlavel.config.IFAdsConfigManager;
import com.garlavel.xiaomi.R;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * Implements every per-format listener interface so that each ad unit can hand its callbacks
 * straight to this manager, which then relays them to the app.
 */
public class IFMiAdsManager extends IFChannelAdsManagerBase implements IFBannerAdsListener, IFRewardedAdsListener, IFInterstitialAdsListener, IFSplashAdsListener, IFNativeAdsListener {

    protected static String TAG ="IFMiAdsManager";
    /**
     * Created on the first getInstance call, and every later call returns that same object, so all
     * state below is shared by every caller.
     */
    protected static IFMiAdsManager instance = null;

    public static IFMiAdsManager getInstance() {
        if(instance == null) {
            instance = new IFMiAdsManager();
        }
        return instance;
    }

    /**
     * Receives every per-format event as an AdsType int. While it is null, events are dropped.
     */
    protected IFAdsListener listener = null;
    /**
     * Gets splash events in addition to listener. It must be set through setSplashAdsListener
     * before initIFSplashAds or showSplashAds, or their SWITCH_OFF failures go nowhere.
     */
    protected IFSplashAdsListener splashAdsListener = null;
    /**
     * Starts true and is overwritten from the remote ad switch in initAdsSDK, so before that call
     * the gate depends on isActivated alone.
     */
    public boolean isChannelAdsEnable = true;
    public boolean isFullScreenAdsShowing;

    /**
     * Assigned only in the early-return branch of initIFAds, when the units are not created.
     */
    private Activity adsActivity = null;

    /**
     * Records the last value passed to setDebugMode.
     */
    private boolean isDebugMode = false;
    /**
     * Set true by the SDK's init success callback and changed later by setAdsActive. It stays
     * false if init fails or the switch is off.
     */
    private boolean isActivated = false;

    /**
     * Manifest meta-data key read when the remote config supplies no app id.
     */
    private static final String XIAOMI_ADS_APPID = "xiaomi_ads_app_id";

    /**
     * Protected so that instances come from getInstance, while subclasses can still construct one.
     */
    protected IFMiAdsManager(){

    }

    @Override
    public void initAdsSDK(final Application application, final AdsSDKInitListener initListener) {
        isChannelAdsEnable = IFAdsConfigManager.getInstance().isAdSwitchOpen(AdsChannel.XIAOMI);
        if(! isChannelAdsEnable){
            if(initListener != null) {
                initListener.completeWithMessage(AdsChannel.XIAOMI, "");
            }
            return;
        }
        String app_id = IFAdsConfigManager.getInstance().getAdsAppId(AdsChannel.XIAOMI);
        if(app_id == null || app_id.isEmpty()){
            //fall back to the app id in the manifest meta-data
            app_id = IFUtil.getInstance().getMetaData(application.getApplicationContext(),XIAOMI_ADS_APPID);
        }

        // Init is asynchronous: the app name string resource and a default config are passed, and
        // the outcome arrives through the listener below, possibly after this method has returned.
        MiMoNewSdk.init(application.getApplicationContext(), app_id,
                application.getString(R.string.app_name), new MIMOAdSdkConfig.Builder().build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        // The flag is set before initListener runs, so code reacting to completion
                        // already sees the channel as active and can go on to initIFAds.
                        IFMiAdsManager.this.isActivated = true;
                        if(initListener != null) {
                            initListener.completeWithMessage(AdsChannel.XIAOMI, "");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // Failure reports completion with a message and leaves isActivated false,
                        // which keeps every gated method a no-op.
                        if(initListener != null) {
                            initListener.completeWithMessage(AdsChannel.XIAOMI, "init failee with error");
                        }
                        Log.e(TAG,"IFMiAdsManager init failed!!");
                    }
        });
    }

    @Override
    public void initIFSplashAds(IFSplashActivityBase splashActivity) {
        if(!isChannelAdsEnable) {
            if(splashAdsListener != null) {
                splashAdsListener.onSplashFailed(AdsChannel.XIAOMI, AdsErrorCode.SWITCH_OFF);
            }
            return;
        }
        if(! isActivated()) {
            return;
        }

        IFSplashAds.getInstance().init(splashActivity);
        // The listener is attached before preload starts, so the load result is routed through
        // onSplashLoaded or onSplashFailed here.
        IFSplashAds.getInstance().setAdsListener(this);
        IFSplashAds.getInstance().preload();
    }

    @Override
    public void initIFAds(Activity activity, IFAdsListener listener) {
        if(!isChannelAdsEnable || ! isActivated()) {
            adsActivity    = activity;
            setListener(listener);
            return;
        }
        // Each unit's static init runs before its getInstance is used to attach the listener and
        // preload.
        IFBannerAds.init(activity);
        IFInterstitialAds.init(activity);
        IFFullScreenVideoAds.init(activity);
        IFRewardedAds.init(activity);

        IFBannerAds.getInstance().setAdsListener(this);
        IFInterstitialAds.getInstance().setAdsListener(this);
        IFFullScreenVideoAds.getInstance().setAdsListener(this);
        IFRewardedAds.getInstance().setAdsListener(this);

        // Preloading starts before setListener, so a load callback delivered before the next line
        // reaches whatever listener was set earlier, if any.
        preloadAllAds();
        setListener(listener);
    }

    @Override
    public void setSplashAdsListener(IFSplashAdsListener listener) {
        splashAdsListener = listener;
    }

    @Override
    public void preloadAllAds() {
        if(! isActivated() || ! isChannelAdsEnable) {
            return;
        }

        IFBannerAds.getInstance().preload();
        IFInterstitialAds.getInstance().preload();
        IFFullScreenVideoAds.getInstance().preload();
        IFRewardedAds.getInstance().preload();
    }

    @Override
    public void preload(int adsType) {
        if(! isActivated() || ! isChannelAdsEnable) {
            return;
        }

        // INTERSTITIAL preloads both the interstitial and the full-screen video unit, because
        // showInterstitialAds picks whichever is ready. SPLASH and unknown types do nothing here,
        // since the splash preload happens in initIFSplashAds.
        switch (AdsType.getTypeByValue(adsType)) {
            case BANNER:
                IFBannerAds.getInstance().preload();
                break;
            case INTERSTITIAL:
                IFInterstitialAds.getInstance().preload();
                IFFullScreenVideoAds.getInstance().preload();
                break;
            case REWARDED:
                IFRewardedAds.getInstance().preload();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isAdsLoaded(int adsType) {
        boolean result = false;
        if(! isActivated() || ! isChannelAdsEnable) {
            return  result;
        }

        switch (AdsType.getTypeByValue(adsType)) {
            case BANNER:
                result = IFBannerAds.getInstance().isPreloaded();
                break;
            case INTERSTITIAL:
                boolean isInterstitialLoaded = IFInterstitialAds.getInstance().isPreloaded();
                boolean isFullScreenVideoLoaded = IFFullScreenVideoAds.getInstance().isPreloaded();
                result = isInterstitialLoaded || isFullScreenVideoLoaded;
                break;
            case REWARDED:
                result = isRewardAdsAvailable();
                break;
            case SPLASH:
                result = IFSplashAds.getInstance().isPreloaded();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean isAdsLoading(int adsType) {
        boolean result = false;
        if(! isActivated() || ! isChannelAdsEnable) {
            return  result;
        }

        switch (AdsType.getTypeByValue(adsType)) {
            case BANNER:
                result = IFBannerAds.getInstance().isAdsLoading();
                break;
            case INTERSTITIAL:
                boolean isInterstitialLoading = IFInterstitialAds.getInstance().isAdsLoading();
                boolean isFullScreenVideoLoading = IFFullScreenVideoAds.getInstance().isAdsLoading();
                // Reports loading while either unit is loading.
                result = isInterstitialLoading || isFullScreenVideoLoading;
                break;
            case REWARDED:
                result = IFRewardedAds.getInstance().isAdsLoading();
                break;
            case SPLASH:
                result = IFSplashAds.getInstance().isAdsLoading();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void show(int adsType) {
        if(! isActivated() || ! isChannelAdsEnable) {
            return;
        }

        switch (AdsType.getTypeByValue(adsType)) {
            case BANNER:     showBannerAds();       break;
            case INTERSTITIAL:  showInterstitialAds(); break;
            case REWARDED:    showRewardedAds(); break;
            case SPLASH:    showSplashAds(); break;
            default: break;
        }
    }

    @Override
    public void setListener(IFAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public void showBannerAds() {
        if(! isActivated() || ! isChannelAdsEnable) return;
        IFBannerAds.getInstance().show();
    }

    @Override
    public void showInterstitialAds() {
        if(! isActivated() || ! isChannelAdsEnable) return;

        if(IFFullScreenVideoAds.getInstance().isPreloaded()) {
            IFFullScreenVideoAds.getInstance().show();
        }else{
            IFInterstitialAds.getInstance().show();
        }
    }

    @Override
    public void showSplashAds() {
        if(! isActivated() || ! isChannelAdsEnable) {
            if (splashAdsListener != null) {
                splashAdsListener.onSplashFailed(AdsChannel.XIAOMI, AdsErrorCode.SWITCH_OFF);
            }
            return;
        }
        IFSplashAds.getInstance().showSplashAds();
    }

    @Override
    public boolean showRewardedAds(){
        if(! isActivated() || ! isChannelAdsEnable) {
            return false;
        }
        return IFRewardedAds.getInstance().show();
    }

    @Override
    public void removeBannerAds(){
        if(! isActivated() || ! isChannelAdsEnable) {
            return;
        }
        IFBannerAds.getInstance().remove();
    }

    @Override
    public void setLayout(int position){
        if(! isActivated() || ! isChannelAdsEnable) {
            return;
        }
        IFBannerAds.getInstance().setLayout(position);
    }

    @Override
    public void setBannerAdsVisibility(boolean visibility) {
        if(! isActivated() || ! isChannelAdsEnable) {
            return;
        }
        IFBannerAds.getInstance().setVisible(visibility);
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        isDebugMode = isDebug;
        MiMoNewSdk.setDebugLog(isDebug);
        IFBannerAds.getInstance().setDebugMode(isDebug);
        IFInterstitialAds.getInstance().setDebugMode(isDebug);
        IFFullScreenVideoAds.getInstance().setDebugMode(isDebug);
        IFSplashAds.getInstance().setDebugMode(isDebug);
        IFRewardedAds.getInstance().setDebugMode(isDebug);
    }

    @Override
    public void setAdsActive(boolean val) {
        // The banner follows the state: it is hidden before deactivation blocks the banner calls,
        // and shown again once ads are active.
        if (!val) setBannerAdsVisibility(false);
        isActivated = val;
        if (val) setBannerAdsVisibility(true);
    }

    @Override
    public boolean isActivated() {
        return isActivated;
    }

    @Override
    public boolean isRewardAdsAvailable() {
        if(! isActivated() || ! isChannelAdsEnable) {
            return false;
        }
        return IFRewardedAds.getInstance().isPreloaded();
    }

    @Override
    public void hideNative() {
    }

    @Override
    public boolean isInterstitialShowing() {
        return false;
    }

    @Override
    public boolean isSplashPreloadable() {
        return false;
    }

    @Override
    public void showNative(int position, int height, int style, int loopInterval) {
    }

    @Override
    public void onBannerLoaded(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsLoaded(AdsType.BANNER.getValue());
        }
    }

    @Override
    public void onBannerFailed(AdsChannel fowardChannel, AdsErrorCode error) {
        if(listener != null) {
            listener.onAdsFailed(AdsType.BANNER.getValue(), error.toString());
        }
    }

    @Override
    public void onBannerClicked(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsClicked(AdsType.BANNER.getValue());
        }
    }

    @Override
    public void onBannerCollapsed(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsCollapsed(AdsType.BANNER.getValue());
        }
    }

    @Override
    public void onBannerExpanded(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsExpanded(AdsType.BANNER.getValue());
        }
    }

    @Override
    public void onInterstitialLoaded(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsLoaded(AdsType.INTERSTITIAL.getValue());
        }
    }

    @Override
    public void onInterstitialFailed(AdsChannel fowardChannel, AdsErrorCode error) {
        if(listener != null) {
            listener.onAdsFailed(AdsType.INTERSTITIAL.getValue(), error.toString());
        }
    }

    @Override
    public void onInterstitialExpanded(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsExpanded(AdsType.INTERSTITIAL.getValue());
        }
    }

    @Override
    public void onInterstitialCollapsed(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsCollapsed(AdsType.INTERSTITIAL.getValue());
        }
    }

    @Override
    public void onInterstitialClicked(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsClicked(AdsType.INTERSTITIAL.getValue());
        }
    }

    @Override
    public void onRewardedLoaded(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsLoaded(AdsType.REWARDED.getValue());
        }
    }

    @Override
    public void onRewardedFailed(AdsChannel fowardChannel, AdsErrorCode error) {
        if(listener != null) {
            listener.onAdsFailed(AdsType.REWARDED.getValue(), error.toString());
        }
    }

    @Override
    public void onRewardedExpanded(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsExpanded(AdsType.REWARDED.getValue());
        }
    }

    @Override
    public void onRewardedCollapsed(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsCollapsed(AdsType.REWARDED.getValue());
        }
    }

    @Override
    public void onRewarded(AdsChannel fowardChannel, String rewardType, int rewardAmount, boolean isReward) {
        if(listener != null) {
            listener.onAdsRewarded(rewardType, rewardAmount, isReward);
        }
    }

    @Override
    public void onRewardedClicked(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsClicked(AdsType.REWARDED.getValue());
        }
    }

    @Override
    public void onNativeLoaded(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsLoaded(AdsType.NATIVE.getValue());
        }
    }

    @Override
    public void onNativeFailed(AdsChannel fowardChannel, AdsErrorCode error) {
        if(listener != null) {
            listener.onAdsFailed(AdsType.NATIVE.getValue(), error.toString());
        }
    }

    @Override
    public void onNativeClicked(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsClicked(AdsType.NATIVE.getValue());
        }
    }

    @Override
    public void onNativeCollapsed(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsCollapsed(AdsType.NATIVE.getValue());
        }
    }

    @Override
    public void onNativeExpanded(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsExpanded(AdsType.NATIVE.getValue());
        }
    }

    @Override
    public void onSplashLoaded(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsLoaded(AdsType.SPLASH.getValue());
        }

        if(splashAdsListener != null) {
            splashAdsListener.onSplashLoaded(fowardChannel);
        }
    }

    @Override
    public void onSplashFailed(AdsChannel fowardChannel, AdsErrorCode error) {
        if(listener != null) {
            listener.onAdsFailed(AdsType.SPLASH.getValue(), error.toString());
        }

        if(splashAdsListener != null) {
            splashAdsListener.onSplashFailed(fowardChannel, error);
        }
    }

    @Override
    public void onSplashClicked(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsClicked(AdsType.SPLASH.getValue());
        }

        if(splashAdsListener != null) {
            splashAdsListener.onSplashClicked(fowardChannel);
        }
    }

    @Override
    public void onSplashCollapsed(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsCollapsed(AdsType.SPLASH.getValue());
        }

        if(splashAdsListener != null) {
            splashAdsListener.onSplashCollapsed(fowardChannel);
        }
    }

    @Override
    public void onSplashExpanded(AdsChannel fowardChannel) {
        if(listener != null) {
            listener.onAdsExpanded(AdsType.SPLASH.getValue());
        }

        if(splashAdsListener != null) {
            splashAdsListener.onSplashExpanded(fowardChannel);
        }
    }
}
