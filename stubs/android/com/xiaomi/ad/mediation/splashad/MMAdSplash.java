/*
 * Stand-in for Xiaomi's ads mediation SDK, which no registry serves: a splash loader that places
 * a plain placeholder view in the config's splash container, reports it shown, then dismissed,
 * answering on the main looper.
 */
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdPlaceholder;

public class MMAdSplash {

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);

        void onAdDismissed();
    }

    private final String adId;

    public MMAdSplash(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        Log.i("MMAdSplash", "load " + adId);
        MMAdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                MMAdPlaceholder.addTo(config.getSplashContainer(), "Splash ad", Color.rgb(200, 60, 30));
                Log.i("MMAdSplash", "shown in the splash container");
                listener.onAdShow();
                Log.i("MMAdSplash", "dismissed");
                listener.onAdDismissed();
            }
        });
    }
}
