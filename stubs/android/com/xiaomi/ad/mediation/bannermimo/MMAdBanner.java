/*
 * Stand-in for Xiaomi's ads mediation SDK, which no registry serves: a banner loader that loads
 * one banner for its id, answering on the main looper.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdPlaceholder;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    private final String adId;

    public MMAdBanner(Context context, String adId) {
        this.adId = adId;
        Log.i("MMAdBanner", "created for " + adId);
    }

    public void onCreate() {
    }

    /**
     * This stub always answers with one ad; the real loader fetches over the network and can call
     * onBannerAdLoadError.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        Log.i("MMAdBanner", "load " + adId);
        MMAdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(adId, config)));
            }
        });
    }
}
