/*
 * Wraps the Xiaomi mediation reward-video SDK behind the shared full-screen ad base as a single
 * shared instance that init creates once from an activity. The constructor builds the loader from
 * a configured or manifest id. preload loads on the UI thread, and the load callback stores the ad
 * and attaches this object as its interaction listener. show plays a stored ad, or else starts a
 * load and asks for the ad to be shown when it arrives. Interaction callbacks track completion and
 * skip flags, report to the listener, and after a close or a failed showing drop the ad and load
 * another.
 */
package com.garlavel.xiaomi.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.garlavel.IFUtil;
import com.garlavel.ads.listener.IFRewardedAdsListener;
import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;
import com.garlavel.ads.view.IFFullScreenAds;
import com.garlavel.config.IFAdsConfigManager;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class IFRewardedAds extends IFFullScreenAds implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener {

    private final static String TAG = "IFRewardedAds";
    private final static String REWARD_ID_KEY = "mi_reward_id";

    /**
     * Single shared instance. init only creates it while it is null, and onDestroy clears it so
     * the next init builds a fresh one.
     */
    protected static IFRewardedAds mInstance;
    protected IFRewardedAdsListener listener;

    protected boolean isDebug = false;
    protected MMAdRewardVideo rewardVideoLoader = null;

    private MMRewardVideoAd rewardVideoAd = null;
    private MMAdConfig rewardAdConfig = null;
    /**
     * Set when show() finds no ad; the load callback then calls show() itself, which clears it
     * again.
     */
    private boolean showAdIfLoaded = false;

    /**
     * Reset before each showing. Video completion or the reward callback sets it, and onAdClosed
     * reads it.
     */
    private boolean shouldReward = false;
    private boolean skiped = false;
    
    protected IFRewardedAds(Activity activity) {
        super(activity);
        initAdsLoader();
    }

    /**
     * A second call while an instance exists ignores the new activity.
     */
    public static void init(Activity context) {
        if (mInstance == null) {
            mInstance = new IFRewardedAds(context);
        }
    }

    /**
     * Returns null before init or after onDestroy, logging a hint instead of creating an instance.
     */
    public static IFRewardedAds getInstance() {
        if (mInstance == null) {
            Log.i("PPRewardAds", "garlaVelLog: reward ads did not initialized, please call 'PPRewardAds.init(context)' ");
        }
        return mInstance;
    }

    /**
     * Does nothing once a loader exists. An id from the ads config wins, and an empty one falls
     * back to the manifest metadata key. An id shorter than five characters, such as "abcd"
     * (length 4), leaves the loader and config null, so every preload repeats this step.
     */
    private void initAdsLoader() {
        if (rewardVideoLoader != null) return;

        String adsId = IFAdsConfigManager.getInstance().getAdsId("reward_id", AdsChannel.XIAOMI);
        if (adsId.isEmpty()) {
            adsId = IFUtil.getInstance().getMetaData(activity, REWARD_ID_KEY);
        }

        if (adsId != null && adsId.length() >= 5) {
            rewardVideoLoader = new MMAdRewardVideo(activity, adsId);
            rewardVideoLoader.onCreate();

            // Portrait 1080x1920 request with one reward unit; the activity is handed to the SDK
            // for its video screen.
            rewardAdConfig = new MMAdConfig();
            rewardAdConfig.supportDeeplink = true;
            rewardAdConfig.imageHeight = 1920;
            rewardAdConfig.imageWidth = 1080;
            rewardAdConfig.viewWidth = 1080;
            rewardAdConfig.viewHeight = 1920;
            rewardAdConfig.rewardCount = 1;
            rewardAdConfig.setRewardVideoActivity(activity);
        }
    }

    @Override
    public void preload() {
        // When the channel's reward slot is disabled in config, nothing is loaded and isAdsLoading
        // stays as it was.
        if (!IFAdsConfigManager.getInstance().isAdsEnable(AdsChannel.XIAOMI, "reward_id")) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If init failed earlier, this pass retries init and loads once it succeeds.
                if (rewardVideoLoader == null) {
                    initAdsLoader();
                }
                if (rewardVideoLoader != null) {
                    // Both load callbacks clear this, and isPreloaded reads it to avoid stacking
                    // loads.
                    isAdsLoading = true;
                    rewardVideoLoader.load(rewardAdConfig, IFRewardedAds.this);
                }
            }
        });
    }

    @Override
    public boolean show() {
        // Cleared first so that a successful call does not leave a pending auto-show from an
        // earlier miss.
        showAdIfLoaded = false;

        if (isDebug) {
            Log.i(getClass().getName(), "garlaVelLog Qixun show Rewarded ads.");
        }
        // While an ad is on screen, or within a second of its close, this reports success without
        // showing anything.
        if (isFullscreenAdsShowing) {
            return true;
        }
        if (rewardVideoAd != null) {
            // Set before the UI task, so a second show() from another thread returns early.
            isFullscreenAdsShowing = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flags are reset on the UI thread just before playback, so a previous
                    // ad's completion or skip cannot carry into this one.
                    shouldReward = false;
                    skiped = false;
                    rewardVideoAd.showAd(activity);
                }
            });
            return true;
        } else {
            // With no ad stored, a load starts and the flag set below makes onRewardVideoAdLoaded
            // show the ad once it arrives. The caller still gets false now.
            preload();
        }
        Log.e(TAG, "本地没有广告");
        showAdIfLoaded = true;
        return false;
    }

    @Override
    public boolean isAutoShow() {
        return false;
    }

    @Override
    public void setAutoShow(boolean autoShow) {}

    @Override
    public boolean isPreloaded() {
        // Polling also triggers loading. For example, with no ad and isAdsLoading false, a load
        // starts and this returns false; a second poll during that load just returns false.
        if (rewardVideoAd != null) return true;
        if (!isAdsLoading) preload();
        return false;
    }

    @Override
    public boolean isAdsLoading() {
        return isAdsLoading;
    }

    public void setDebugMode(boolean isDebug) {
        this.isDebug = isDebug;        
    }

    public void setAdsListener(IFRewardedAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // Only the shared reference is cleared; the loader and any stored ad are left as they are.
        mInstance = null;
    }

    @Override
    public void onAdShown(MMRewardVideoAd ad) {
        if (isDebug) {
            Log.i(TAG, "garlaVelLib Xiaomi onRewardedAds Presented");
        }
        if (listener != null)
            listener.onRewardedExpanded(AdsChannel.XIAOMI);
    }

    @Override
    public void onAdClicked(MMRewardVideoAd ad) {
        if (listener != null) {
            if (isDebug) {
                Log.i(TAG, "garlaVelLib Xiaomi onRewardedAds Clicked");
            }
            listener.onRewardedClicked(AdsChannel.XIAOMI);
        }
    }

    @Override
    public void onAdError(MMRewardVideoAd ad, MMAdError e) {
        // A showing that fails is reported; the broken ad is dropped and a replacement is loaded.
        isFullscreenAdsShowing = false;
        rewardVideoAd = null;
        if (listener != null) {
            listener.onRewardedFailed(AdsChannel.XIAOMI, AdsErrorCode.UNSPECIFIED);
        }
        preload();
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd ad) {
        if (isDebug) {
            Log.i(TAG, "garlaVelLib Xiaomi onVideoComplete");
        }
        // Completion alone marks the reward as earned, even if onAdReward never fires.
        shouldReward = true;
    }

    @Override
    public void onAdClosed(MMRewardVideoAd ad) {
        if (isDebug) {
            Log.i(TAG, "garlaVelLib Xiaomi onRewardedAds Dismissed");
        }
        if (listener != null) {
            // The reward is granted at close and only for a completed, unskipped video. A skip was
            // already reported from onAdVideoSkipped with the flag true.
            if (shouldReward && !skiped) {
                listener.onRewarded(AdsChannel.XIAOMI, "", 1, shouldReward);
            }
            listener.onRewardedCollapsed(AdsChannel.XIAOMI);
        }

        // Handler() binds to the calling thread's Looper, so this callback must arrive on a thread
        // that has one. The showing flag stays set for 1000 ms, and during that time show()
        // returns true without playing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFullscreenAdsShowing = false;
            }
        }, 1000);
        // A used ad is not replayed; it is dropped and a new load starts at once.
        rewardVideoAd = null;
        preload();
    }

    @Override
    public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
        shouldReward = true;
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd ad) {
        skiped = true;
        if (listener != null) {
            listener.onRewarded(AdsChannel.XIAOMI, "", 1, true);
        }
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
        if (isDebug) {
            Log.i(TAG, "garlaVelLib Xiaomi RewardVideoAd onRewardedAdsLoadSucceeded");
        }
        isAdsLoading = false;

        // A null ad from the SDK is reported through the load-error path.
        if (rewardVideoAd == null) {
            onRewardVideoAdLoadError(new MMAdError(-100));
        } else {
            this.rewardVideoAd = rewardVideoAd;
            rewardVideoAd.setInteractionListener(this);

            // show() clears showAdIfLoaded, so this auto-show happens only once. It runs before
            // the listener hears of the load.
            if (showAdIfLoaded) {
                show();
            }

            if (listener != null) {
                listener.onRewardedLoaded(AdsChannel.XIAOMI);
            }
        }
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError e) {
        if (isDebug) {
            Log.i(TAG, "garlaVelLib Xiaomi IFInterstitialRewardAds Failed :" + e.errorMessage);
        }
        // A failed load is not retried here. The next preload, show or isPreloaded call starts
        // another.
        isAdsLoading = false;

        if (listener != null) {
            listener.onRewardedFailed(AdsChannel.XIAOMI, AdsErrorCode.UNSPECIFIED);
        }
    }


}
