/*
 * A lazily created singleton the game uses to start ads from its Activity. init loads the ads
 * config and starts the channel SDK. Only when the SDK reports completion are the ad units set up
 * with the game's listener. Show calls go straight to the channel manager.
 */
package com.garlavel.libmediation;

import android.app.Activity;
import android.util.Log;

import com.garlavel.ads.listener.AdsSDKInitListener;
import com.garlavel.ads.listener.IFAdsListener;
import com.garlavel.ads.util.AdsChannel;
import com.garlavel.config.IFAdsConfigManager;
import com.garlavel.xiaomi.ads.IFMiAdsManager;

/**
 * The game's side of the channel's ads: starts them and shows the resume interstitial.
 */
public class AdsManager {

	private static final String TAG = "AdsManager";

	protected static AdsManager instance;

	/**
	 * Read inside the init callback rather than when init is called, so a listener set after init
	 * but before the SDK completes is still passed on.
	 */
	private IFAdsListener adsListener = null;

	public static AdsManager instance() {
		if (instance == null) {
			instance = new AdsManager();
		}
		return instance;
	}

	public void setAdsListener(IFAdsListener listener) {
		adsListener = listener;
	}

	public void init(final Activity activity) {
		IFAdsConfigManager.getInstance().init(activity);
		IFMiAdsManager.getInstance().initAdsSDK(activity.getApplication(), new AdsSDKInitListener() {
			@Override
			public void completeWithMessage(AdsChannel channel, String message) {
				Log.i(TAG, "ads SDK " + channel + " init complete " + message);
				IFMiAdsManager.getInstance().initIFAds(activity, adsListener);
			}
		});
	}

	public void showResumeInterstitialAds() {
		Log.i(TAG, "show resume interstitial ads");
		IFMiAdsManager.getInstance().showInterstitialAds();
	}
}
