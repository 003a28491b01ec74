/*
 * Handles one Xiaomi full-screen interstitial as a singleton built on IFFullScreenAds, whose
 * inherited isAdsLoading and isFullscreenAdsShowing fields it updates. createAds builds the loader
 * and a portrait or landscape config once a usable id is found, and preload retries it lazily on
 * the UI thread before starting a load. show() displays a loaded ad, or returns false and sets
 * showAdIfLoaded so the load callback shows the ad on arrival. Closing the ad drops it, starts the
 * next preload, and clears the showing flag one second later; load results and user events go to
 * the IFInterstitialAdsListener.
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

public class IFFullScreenVideoAds extends IFFullScreenAds
		implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
	private static final String TAG = "IFFullScreenVideoAds";
	private static final String FULLSCREEN_VIDEO_KEY = "mi_fullscreen_video_id";

	/**
	 * Set by the first init call and cleared by onDestroy.
	 */
	protected static IFFullScreenVideoAds instance;

	protected IFInterstitialAdsListener listener;

	protected Activity activity;

	private MMAdFullScreenInterstitial fullScreenVideoAdsLoader = null;
	private MMFullScreenInterstitialAd fullScreenVideoAd = null;
	private MMAdConfig fullScreenVideoAdConfig = null;
	/**
	 * Set by show() when nothing is loaded; onFullScreenInterstitialAdLoaded reads it and calls
	 * show() again.
	 */
	private boolean showAdIfLoaded = false;
	protected boolean isLoaded = false;
	protected boolean isDebug = false;
	/**
	 * Set by show() and cleared by onAdShown or onAdRenderFail; while set, preload skips loading
	 * and show() reports true without showing.
	 */
	private boolean mIsAdRendering = false;
	/**
	 * Only stored and returned here; no load or show path reads it.
	 */
	protected boolean isAutoSHow = false; //flag for xiaomi ads

	public IFFullScreenVideoAds(final Activity activity) {
		super(activity);
		this.isLoaded = false;
		this.listener = null;
		this.isDebug = false;
		this.activity = activity;
		createAds();
	}

	public static void init(Activity activity) {
		if (instance == null) {
			instance = new IFFullScreenVideoAds(activity);
		}
	}

	public static IFFullScreenVideoAds getInstance() {
		if (instance == null) {
			Log.i(TAG, "garlaVelLog MIAds: IFInterstitialRewardAds ads did not initialized, please call 'IFInterstitialRewardAds.init(context)' ");
		}

		return instance;
	}

	protected void createAds() {

		// Makes createAds idempotent, since preload calls it again whenever the loader is still
		// missing.
		if (fullScreenVideoAdsLoader != null) return;

		String fullScreenVideoKey = IFAdsConfigManager.getInstance().getAdsId("fullscreen_video_id", AdsChannel.XIAOMI);
		// The ads-config id wins; manifest meta-data is read only when it is empty.
		if(fullScreenVideoKey.isEmpty()){
			fullScreenVideoKey = IFUtil.getInstance().getMetaData(activity, FULLSCREEN_VIDEO_KEY);
		}
		// A missing or short id leaves the loader null, and each preload tries createAds again.
		if (fullScreenVideoKey == null || fullScreenVideoKey.length() < 5) {
			return;
		}

		fullScreenVideoAdsLoader = new MMAdFullScreenInterstitial(activity, fullScreenVideoKey);
		fullScreenVideoAdsLoader.onCreate();

    	fullScreenVideoAdConfig = new MMAdConfig();
    	// Only exact SCREEN_ORIENTATION_PORTRAIT gives a vertical ad; any other requested value,
    	// e.g. SCREEN_ORIENTATION_SENSOR_PORTRAIT or unspecified, gives horizontal.
    	if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			fullScreenVideoAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
		} else {
			fullScreenVideoAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
		}
		fullScreenVideoAdConfig.supportDeeplink = true;
		// The 1080 by 1920 portrait sizes are requested for both orientations.
		fullScreenVideoAdConfig.imageHeight =  1920;
		fullScreenVideoAdConfig.imageWidth = 1080;
		fullScreenVideoAdConfig.viewWidth = 1080;
		fullScreenVideoAdConfig.viewHeight = 1920;
		fullScreenVideoAdConfig.setInsertActivity(activity);
	}

	@Override
	public void preload() {
		if (isDebug) {
			Log.i(getClass().getName(), "garlaVelLog MIAds preload IFInterstitialRewardAds.");
		}

		// With the ad disabled in the ads config nothing is loaded and isAdsLoading is left as it
		// was.
		if (!IFAdsConfigManager.getInstance().isAdsEnable(AdsChannel.XIAOMI, "fullscreen_video_id")) return ;

		if ( mIsAdRendering) return ;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A missing loader is created first; the load starts once it exists.
				if ( fullScreenVideoAdsLoader == null ) {
					createAds();
				}
				if ( fullScreenVideoAdsLoader != null ) {
					// Both flags change before the request, so isAdsLoading reads true until a
					// load callback clears it.
					isAdsLoading = true;
					isLoaded = false;
					fullScreenVideoAdsLoader.load(fullScreenVideoAdConfig, IFFullScreenVideoAds.this);
				}
			}
		});
	}

	@Override
	public boolean isPreloaded() {
		return isLoaded;
	}
	@Override
	public boolean isAdsLoading () { return isAdsLoading; }

	@Override
	public boolean show() {
		boolean result ;

		// Cleared first so that a show() made from the load callback does not arm itself again.
		showAdIfLoaded = false;

		if (isDebug) {
			Log.i(getClass().getName(), "garlaVelLog MIAds show IFInterstitialRewardAds.");
		}

        // While an ad is on screen or still rendering, show() reports success without showing a
        // second one.
        if ( isFullscreenAdsShowing || mIsAdRendering) {
            result = true;
        }
        else if ( isLoaded && fullScreenVideoAd != null ) {
            // Set before the UI task so a second show() in between returns early, and a render
            // callback from inside showAd clears them.
            isFullscreenAdsShowing = true;
            mIsAdRendering = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The interaction listener was attached at load time, so the show, click,
                    // close and render-fail callbacks come back to this class.
                    fullScreenVideoAd.showAd(activity);
                }
            });
            result = true;
        }
		else {
            // not ready yet: start loading and show it as soon as it is loaded
            result = false;
            preload();
            showAdIfLoaded = true;
        }

		return result ;
	}

	@Override
	public void setAutoShow(boolean isAutoShow) {
		this.isAutoSHow = isAutoShow;
	}

	@Override
	public boolean isAutoShow() {
		return isAutoSHow;
	}

	// setter function

	public void setDebugMode(boolean isDebug){
		this.isDebug = isDebug;
	}

	public void setAdsListener(IFInterstitialAdsListener listener) {
		this.listener = listener;
	}

	//
	// xiaomi ads implementation
	//


	@Override
	public void onAdShown(MMFullScreenInterstitialAd ad) {
		if ( this.isDebug ) {
			Log.i(TAG, "garlaVelLib Xiaomi IFFullScreenVideoAds Presented");
		}

		// Clearing the flag lets preload start a load again.
		mIsAdRendering = false;

		// Call our listener so our parent can know as well.
		if (this.listener != null) {
			this.listener.onInterstitialExpanded(AdsChannel.XIAOMI);
		}

	}

	@Override
	public void onAdClicked(MMFullScreenInterstitialAd ad) {
		if ( this.isDebug ) {
			Log.i(TAG, "garlaVelLib Xiaomi IFFullScreenVideoAds Clicked");
		}

		// Call our listener so our parent can know as well.
		if (this.listener != null) {
			this.listener.onInterstitialClicked(AdsChannel.XIAOMI);
		}

	}

	@Override
	public void onAdClosed(MMFullScreenInterstitialAd ad) {

		if ( this.isDebug ) {
			Log.i(TAG, "garlaVelLib Xiaomi IFFullScreenVideoAds Dismissed");
		}

		// isFullscreenAdsShowing stays true for 1000 ms on the main looper, so a show() in that
		// second after closing reports true without showing.
		Handler mainHandler = new Handler(activity.getMainLooper());
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isFullscreenAdsShowing = false;
			}
		}, 1000);

		// The closed ad is dropped before preload so that isPreloaded reads false until the next
		// ad arrives; preload does not check the showing flag, so loading starts during the delay.
		isLoaded = false;
		fullScreenVideoAd = null;

		// start preloading for next time
		preload();

		// Call our listener so our parent can know as well.
		if (this.listener != null) {
			this.listener.onInterstitialCollapsed(AdsChannel.XIAOMI);
		}
	}

	@Override
	public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
		// Only the flags are cleared: the ad and isLoaded remain, so the next show() tries the
		// same ad again, and the listener is not told.
		mIsAdRendering = false;
		isFullscreenAdsShowing = false;
	}

	@Override
	public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenVideoAd) {
		if ( this.isDebug ) {
			Log.i(TAG, "garlaVelLib Xiaomi IFFullScreenVideoAds onRewardedAdsLoadSucceeded");
		}

		isAdsLoading = false;

		// A null ad goes down the load-error path with an MMAdError built from -100, so the
		// listener gets a failure instead of a load.
		if (fullScreenVideoAd == null) {
			onFullScreenInterstitialAdLoadError(new MMAdError(-100));
		}
		else {
			isLoaded = true;
			this.fullScreenVideoAd = fullScreenVideoAd;
			fullScreenVideoAd.setInteractionListener(this);

			// show() runs before onInterstitialLoaded, so the ad may already be on its way to the
			// screen when the listener hears it loaded.
			if (showAdIfLoaded) {
				show();
			}

			if (this.listener != null) {
				this.listener.onInterstitialLoaded(AdsChannel.XIAOMI);
			}
		}

	}

	@Override
	public void onFullScreenInterstitialAdLoadError(MMAdError error) {
		if ( this.isDebug ) {
			Log.i(TAG, "garlaVelLib Xiaomi IFFullScreenVideoAds Failed :" + error.errorMessage);
		}

		// isLoaded and showAdIfLoaded are left unchanged, so a pending show stays armed for the
		// next successful load; every error is reported as UNSPECIFIED.
		isAdsLoading = false;

		// Call our listener so our parent can know as well.
		if (this.listener != null) {
			this.listener.onInterstitialFailed(AdsChannel.XIAOMI, AdsErrorCode.UNSPECIFIED);
		}
	}

	/**
	 * Video completion and skipping are not forwarded to the listener.
	 */
	@Override
	public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
	}

	@Override
	public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
	}

	/**
	 * Only the static reference is cleared, so the first Activity is released.
	 */
	@Override
	public void onDestroy()
	{
		// After this getInstance returns null and init builds a new instance.
		instance = null;
	}


}
