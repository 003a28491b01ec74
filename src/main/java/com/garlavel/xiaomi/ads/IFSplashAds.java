/*
 * Passes Xiaomi splash ads to a splash listener through a lazily created single instance. init
 * stores the splash activity and must come before showSplashAds. That call checks the activity,
 * then loads, handing the SDK the activity and its splash container so the ad appears there.
 * preload does no loading and only reports success, and isPreloaded always answers true. The SDK's
 * show, click, skip, dismiss and error callbacks go straight to the listener, with skip and
 * dismiss both reported as a collapse.
 */
package com.garlavel.xiaomi.ads;

import android.util.Log;

import com.garlavel.IFUtil;
import com.garlavel.ads.listener.IFSplashAdsListener;
import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;
import com.garlavel.ads.view.IFAdsBase;
import com.garlavel.ads.view.IFSplashActivityBase;
import com.garlavel.config.IFAdsConfigManager;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class IFSplashAds extends IFAdsBase implements MMAdSplash.SplashAdInteractionListener {
    private final static String TAG = "SplashAds";
    private final static String IFSPALASH_KEY = "mi_spalash_id";
    
    /**
     * Created on the first getInstance call; nothing in this class clears it.
     */
    protected static IFSplashAds mInstance;
    protected IFSplashActivityBase context;

    protected boolean autoShow;
    protected boolean isDebug;
    //设置可开关的debug 模式判断
    protected boolean isDebugMode;
    protected MMAdSplash splashAd = null;

    public IFSplashAdsListener listener;

    /**
     * Must run before showSplashAds. It also turns isDebug on and auto-show off, whatever was set
     * before.
     */
    public void init(IFSplashActivityBase context) {
        this.context = context;
        this.isDebug = true;
        this.autoShow = false;
    }
    
    public static IFSplashAds getInstance() {
        if (mInstance == null) {
            mInstance = new IFSplashAds();
        }
        return mInstance;
    }

    @Override
    public void preload() {
        // Reports loaded at once, so callers waiting on a preload can go straight to
        // showSplashAds, where the real load happens.
        if (listener != null) {
            listener.onSplashLoaded(AdsChannel.XIAOMI);
        }
    }

    /**
     * Each early exit (slot disabled, or an id that is missing or shorter than five characters)
     * reports failure, so the listener is not left waiting.
     */
    private void loadSplashAds() {
        if (!IFAdsConfigManager.getInstance().isAdsEnable(AdsChannel.XIAOMI, "splash_id")) {
            if (listener != null) {
                listener.onSplashFailed(AdsChannel.XIAOMI, AdsErrorCode.UNSPECIFIED);
            }
            return;
        }

        String adsId = IFAdsConfigManager.getInstance().getAdsId("splash_id", AdsChannel.XIAOMI);
        if (adsId.isEmpty()) {
            adsId = IFUtil.getInstance().getMetaData(context, IFSPALASH_KEY);
        }

        if (adsId != null && adsId.length() >= 5) {
            // A new SDK object is built on each call, and the field keeps only the latest one.
            splashAd = new MMAdSplash(context, adsId);
            splashAd.onCreate();
            MMAdConfig splashAdConfig = new MMAdConfig();
            splashAdConfig.supportDeeplink = true;
            splashAdConfig.imageHeight = 1920;
            splashAdConfig.imageWidth = 1080;
            splashAdConfig.splashAdTimeOut = 3000;
            splashAdConfig.setSplashActivity(context);
            // The ad renders into the activity's splash container, so that view must exist when
            // this runs.
            splashAdConfig.setSplashContainer(context.getmSplasContainer());
            splashAd.load(splashAdConfig, this);
        } else {
            if (listener != null) {
                listener.onSplashFailed(AdsChannel.XIAOMI, AdsErrorCode.UNSPECIFIED);
            }
        }
    }

    public void showSplashAds() {
        // Without init there is no activity to host the ad, so failure is reported at once.
        if (context == null) {
            Log.i(TAG,
                "garlaVelLog: SplashAds ads did not initialized, please call 'SplashAds.init(context)' ");
            if (listener != null) {
                listener.onSplashFailed(AdsChannel.XIAOMI, AdsErrorCode.UNSPECIFIED);
            }
            return;
        }
        
        loadSplashAds();
    }

    public void setAdsListener(IFSplashAdsListener listener) {
        this.listener = listener;
    }

    public void setDebugMode(boolean isDebug) {
        this.isDebugMode = isDebug;
    }

    /**
     * A skip is reported as a collapse, the same as onAdDismissed.
     */
    @Override
    public void onAdSkip() {
        Log.i(getClass().getName(), "garlaVelLog xiaomi onSpalashAdDismissed.");
        if (this.listener != null) {
            this.listener.onSplashCollapsed(AdsChannel.XIAOMI);
        }
    }

    @Override
    public void onError(MMAdError e) {
        Log.i(getClass().getName(), "garlaVelLog xiaomi onSpalashAdFailed.");
        if (this.listener != null) {
            this.listener.onSplashFailed(AdsChannel.XIAOMI, AdsErrorCode.UNSPECIFIED);
        }

    }

    @Override
    public void onAdShow() {
        Log.i(getClass().getName(), "garlaVelLog xiaomi onSpalashAdShown.");
        if (this.listener != null) {
            this.listener.onSplashExpanded(AdsChannel.XIAOMI);
        }
    }

    @Override
    public void onAdClicked() {
        Log.i(getClass().getName(), "garlaVelLog xiaomi onSpalashAdClick.");
        if (this.listener != null) {
            this.listener.onSplashClicked(AdsChannel.XIAOMI);
        }
    }

    @Override
    public void onAdDismissed() {
        Log.i(getClass().getName(), "garlaVelLog xiaomi onSpalashAdDismissed.");
        if (this.listener != null) {
            this.listener.onSplashCollapsed(AdsChannel.XIAOMI);
        }
    }

    /**
     * Loading happens only inside showSplashAds, so no in-flight state is tracked here.
     */
    @Override
    public boolean isAdsLoading() {
        return false;
    }

    /**
     * Always ready, matching preload, which reports success without loading.
     */
    @Override
    public boolean isPreloaded() {
        return true;
    }
}
