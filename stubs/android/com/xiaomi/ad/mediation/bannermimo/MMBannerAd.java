/*
 * Stand-in for Xiaomi's ads mediation SDK, which no registry serves: a loaded banner. Showing it
 * places a plain placeholder view in the config's banner container and reports it shown.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdPlaceholder;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);
    }

    private final String adId;
    private final MMAdConfig config;
    private View placeholder;

    MMBannerAd(String adId, MMAdConfig config) {
        this.adId = adId;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        Log.i("MMBannerAd", "show " + adId);
        MMAdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                placeholder = MMAdPlaceholder.addTo(config.getBannerContainer(), "Banner ad", Color.rgb(30, 90, 200));
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        if (placeholder != null && placeholder.getParent() != null) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
    }
}
