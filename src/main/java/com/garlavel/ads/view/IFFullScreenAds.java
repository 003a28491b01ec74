/*
 * The base for ad units that cover the screen. It holds the Activity they show in, plus loading
 * and showing flags that subclasses update.
 */
package com.garlavel.ads.view;

import android.app.Activity;

/**
 * A unit that covers the screen while it shows (interstitial, full-screen video, rewarded video).
 */
public abstract class IFFullScreenAds extends IFAdsBase {

    protected Activity activity;
    protected boolean isAdsLoading = false;
    protected boolean isFullscreenAdsShowing = false;

    public IFFullScreenAds(Activity activity) {
        this.activity = activity;
    }

    public abstract boolean show();

    public abstract boolean isAutoShow();

    public abstract void setAutoShow(boolean autoShow);

    public abstract void onDestroy();
}
