/*
 * Wraps the mediation SDK's full-screen interstitial as one shared instance that loads, shows and
 * reloads a single ad at a time. The constructor builds a loader and request config from an ad id.
 * preload() starts a load on the UI thread, and the SDK answers through the loaded or error
 * callbacks on this object. show() either displays the held ad or starts a load and arms a request
 * to show it on arrival. The interaction callbacks clear the rendering and showing flags, forward
 * events to the optional listener and start the next load after a close.
 */
package com.garlavel.xiaomi.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.Log;

import com.garlavel.IFUtil;
import com.garlavel.ads.listener.IFInterstitialAdsListener;
import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;
import com.garlavel.ads.view.IFFullScreenAds;
import com.garlavel.config.IFAdsConfigManager;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

/**
 * Passed to load() as the load listener and set on each loaded ad as its interaction listener, so
 * every SDK callback arrives on this one object.
 */
public class IFInterstitialAds extends IFFullScreenAds
        implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    private static final String TAG = "IFInterstitialAds";
    private static final String INTERSTITIAL_KEY = "mi_interstitial_id";
    /**
     * Set by init() and cleared by onDestroy(), so getInstance() returns null outside that window.
     */
    protected static IFInterstitialAds instance = null;

    protected boolean isLoaded = false;
    protected boolean isDebug = false;
    protected IFInterstitialAdsListener listener = null;

    private MMAdFullScreenInterstitial interstitialAdsLoader = null;
    private MMFullScreenInterstitialAd interstitialAd = null;
    private MMAdConfig interstitialAdConfig = null;

    /**
     * showAdIfLoaded records a show() request made before an ad was ready; mIsAdRendering stays
     * true from the call to showAd() until the SDK reports the ad shown or its render failed.
     */
    private boolean showAdIfLoaded = false, mIsAdRendering = false;
    /**
     * Only stored and returned here; no code in this class reads it to decide on showing.
     */
    protected boolean isAutoSHow = false;
    protected Activity activity;


    /**
     * A second call while an instance exists keeps the first one and ignores the new Activity.
     */
    public static void init(Activity activity) {
        if (instance == null) {
            instance = new IFInterstitialAds(activity);
        }
    }

    /**
     * Only logs when init() has not run and still returns null, so callers must check the result.
     */
    public static IFInterstitialAds getInstance() {
        if (instance == null) {
            Log.i(TAG, "garlaVelLog MIAds: IFInterstitialAds ads did not initialized, please call 'IFInterstitialAds.init(context)' ");
        }
        return instance;
    }

    public IFInterstitialAds(Activity activity) {
        super(activity);
        isLoaded = false;
        isDebug = false;
        this.activity = activity;
        createAds();
    }

    protected void createAds() {
        // Returning early when a loader exists makes repeated calls from preload() harmless.
        if (interstitialAdsLoader != null)
            return;

        String id = IFAdsConfigManager.getInstance().getAdsId("interstitial_id", AdsChannel.XIAOMI);

        // The id from the config manager wins; the manifest meta-data key is read only when that
        // id is empty.
        if (id.isEmpty())
            id = IFUtil.getInstance().getMetaData(activity, INTERSTITIAL_KEY);


        // An id shorter than five characters, such as "1234", leaves the loader null, so preload()
        // retries creation on its next call.
        if (id == null || id.length() < 5)
            return;

        interstitialAdsLoader = new MMAdFullScreenInterstitial(activity, id);
        interstitialAdsLoader.onCreate();

        interstitialAdConfig = new MMAdConfig();

        // Only an exact SCREEN_ORIENTATION_PORTRAIT request gives a vertical ad; any other
        // requested value, unspecified included, gives horizontal.
        if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT )
            interstitialAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        else
			interstitialAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;


        interstitialAdConfig.supportDeeplink = true;
        interstitialAdConfig.imageHeight = 1920;
        interstitialAdConfig.imageWidth = 1080;
        interstitialAdConfig.viewWidth = 1080;
        interstitialAdConfig.viewHeight = 1920;
        interstitialAdConfig.setInsertActivity(activity);

    }

    @Override
    public void preload() {
        if (isDebug) {
            Log.i(getClass().getName(), "garlaVelLog MIAds preload IFInterstitialAds.");
        }

        // When the channel is disabled or an ad is rendering, nothing is posted and no load
        // callback will follow.
        if (IFAdsConfigManager.getInstance().isAdsEnable(AdsChannel.XIAOMI, "interstitial_id") && !mIsAdRendering) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the loader is missing, this pass creates it and loads once it exists.
                    if (interstitialAdsLoader == null) {
                        createAds();
                    }
                    if (interstitialAdsLoader != null) {
                        isAdsLoading = true;
                        // Clearing isLoaded makes show() refuse the previously held ad until the
                        // new load callback arrives.
                        isLoaded = false;
                        interstitialAdsLoader.load(interstitialAdConfig,IFInterstitialAds.this);
                    }
                }
            });
        }
    }

    @Override
    public boolean isPreloaded() {
        return isLoaded;
    }

    /**
     * True from the load started by preload() until either the loaded or the error callback runs.
     */
    @Override
    public boolean isAdsLoading() {
        return isAdsLoading;
    }

    @Override
    public boolean show() {
        // The pending request is cleared first so a successful show is not replayed; only the
        // not-ready path below re-arms it.
        showAdIfLoaded = false;

        if (isDebug) {
            Log.i(getClass().getName(), "garlaVelLog MIAds show IFInterstitialAds.");
        }

        // A duplicate call while an ad is on screen or rendering reports success without starting
        // a second ad.
        if (isFullscreenAdsShowing || mIsAdRendering) {
            return true;
        }

        // Returns false and arms showAdIfLoaded, so onFullScreenInterstitialAdLoaded calls show()
        // again once the ad arrives.
        if (!isLoaded || interstitialAd == null) {
            preload();
            showAdIfLoaded = true;
            return false;
        }


        // Both flags are set before the UI task, so a second show() returns early and a render
        // callback from inside showAd() clears them. mIsAdRendering stays true until
        // onAdShown() or onAdRenderFail(), blocking preload() and show() meanwhile.
        isFullscreenAdsShowing = true;
        mIsAdRendering = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.showAd(activity);

            }
        });
        return true;
    }

    @Override
    public void setAutoShow(boolean autoShow)
    {
        isAutoSHow = autoShow;
    }

    @Override
    public  boolean  isAutoShow()
    {
        return  isAutoSHow;
    }

    /**
     * Gates the log output in preload(), show() and the SDK callbacks.
     */
    public void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    public void setAdsListener(IFInterstitialAdsListener listener) {
        this.listener = listener;
    }


    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if (isDebug) {
            Log.i(TAG, "garlaVelLib Xiaomi IFInterstitialAds Presented");
        }
        mIsAdRendering = false;

        if (listener != null) {
            listener.onInterstitialExpanded(AdsChannel.XIAOMI);
        }
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if (isDebug) {
            Log.i(TAG, "garlaVelLib Xiaomi IFInterstitialAds Clicked");
        }

        if (listener != null) {
            listener.onInterstitialClicked(AdsChannel.XIAOMI);
        }
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if (isDebug) {
            Log.i(TAG, "garlaVelLib Xiaomi IFInterstitialAds Dismissed");
        }

        // The showing flag is cleared one second later on the main looper, so show() calls in that
        // second still return true without showing anything.
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFullscreenAdsShowing=false;
            }
        }, 1000);
        isLoaded = false;

        // The used ad is dropped and the next load starts at once; preload() is not blocked here
        // because onAdShown() already cleared mIsAdRendering.
        interstitialAd = null;
        preload();

        if (listener != null) {
            listener.onInterstitialCollapsed(AdsChannel.XIAOMI);
        }

    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
        // Clears both flags so a later show() can try again; isLoaded and interstitialAd are left
        // unchanged, so the same ad is still eligible.
        mIsAdRendering = false;
        isFullscreenAdsShowing = false;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if (isDebug) {
            Log.i(TAG, "garlaVelLib Xiaomi IFInterstitialAds onRewardedAdsLoadSucceeded");
        }

        // Cleared before the null check so the error path below also leaves the loading flag
        // false.
        isAdsLoading = false;

        if (mmFullScreenInterstitialAd == null) {
            // A null ad is routed through the error callback, so the listener sees a failure
            // rather than a load.
            onFullScreenInterstitialAdLoadError(new MMAdError(-100));
            return;

        }

        isLoaded = true;
        interstitialAd = mmFullScreenInterstitialAd;
        // Without this, onAdShown, onAdClicked and onAdClosed would not reach this object.
        interstitialAd.setInteractionListener(this);

        // A pending show runs before the listener hears about the load; show() resets
        // showAdIfLoaded as it starts.
        if (showAdIfLoaded) {
            show();
        }

        if (listener != null) {
            listener.onInterstitialLoaded(AdsChannel.XIAOMI);
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        if (isDebug) {
            Log.i(TAG, "garlaVelLib Xiaomi IFInterstitialAds Failed :" + mmAdError.errorMessage);
        }

        isAdsLoading = false;

        if (listener != null) {
            // Every SDK error reaches the listener as UNSPECIFIED; the SDK's message is only
            // logged in debug mode.
            listener.onInterstitialFailed(AdsChannel.XIAOMI, AdsErrorCode.UNSPECIFIED);
        }
    }

    /**
     * Only the static reference is cleared, so the first Activity is released; the next init()
     * builds a new instance and loader.
     */
    @Override
    public void onDestroy() {
        instance = null;
    }
}
