/*
 * Stand-in for Xiaomi's ads mediation SDK, which no registry serves: an interstitial or
 * full-screen video loader that loads one ad for its id, answering on the main looper.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdPlaceholder;

public class MMAdFullScreenInterstitial {

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private final String adId;

    public MMAdFullScreenInterstitial(Context context, String adId) {
        this.adId = adId;
        Log.i("MMAdFullScreenInterstitial", "created for " + adId);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        Log.i("MMAdFullScreenInterstitial", "load " + adId);
        MMAdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                // This stub always loads and never calls onFullScreenInterstitialAdLoadError,
                // unlike the SDK, whose load can fail.
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(adId));
            }
        });
    }
}
