/*
 * Stand-in for Xiaomi's ads mediation SDK, which no registry serves: a rewarded video loader that
 * loads one video for its id, answering on the main looper.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdPlaceholder;

public class MMAdRewardVideo {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final String adId;

    public MMAdRewardVideo(Context context, String adId) {
        this.adId = adId;
        Log.i("MMAdRewardVideo", "created for " + adId);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        Log.i("MMAdRewardVideo", "load " + adId);
        MMAdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                // This stub always loads and never calls onRewardVideoAdLoadError, unlike the SDK,
                // whose load can fail.
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(adId));
            }
        });
    }
}
