/*
 * Drives the channel's splash ad from an Activity. onCreate loads the config, registers this
 * Activity as the splash listener and starts the channel SDK. Completion sets up the splash ad,
 * and a load shows it. An inactive channel, a failure or a collapse all lead to finishSplash,
 * which runs onSplashFinished once.
 */
package com.garlavel.ads.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.garlavel.ads.listener.AdsSDKInitListener;
import com.garlavel.ads.listener.IFSplashAdsListener;
import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;
import com.garlavel.config.IFAdsConfigManager;
import com.garlavel.xiaomi.ads.IFMiAdsManager;

/**
 * The game's splash Activity extends this: the splash ad is shown in a full-screen container, and
 * once it is over (or could not be shown) the game goes on through onSplashFinished().
 */
public abstract class IFSplashActivityBase extends Activity implements IFSplashAdsListener {

    private static final String TAG = "IFSplashActivityBase";

    private FrameLayout mSplasContainer;
    private boolean isSplashFinished = false;

    /**
     * Called once, when the splash is over: the game starts its own Activity here.
     */
    protected abstract void onSplashFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplasContainer = new FrameLayout(this);
        setContentView(mSplasContainer);

        IFAdsConfigManager.getInstance().init(this);
        // Registered before initAdsSDK, so splash events raised during or after init already reach
        // this Activity.
        IFMiAdsManager.getInstance().setSplashAdsListener(this);
        IFMiAdsManager.getInstance().initAdsSDK(getApplication(), new AdsSDKInitListener() {
            @Override
            public void completeWithMessage(AdsChannel channel, String message) {
                IFMiAdsManager.getInstance().initIFSplashAds(IFSplashActivityBase.this);
                // If the channel is not active, the splash ends here rather than waiting for a
                // splash event.
                if (!IFMiAdsManager.getInstance().isActivated()) {
                    finishSplash();
                }
            }
        });
    }

    /**
     * Returns the full-screen FrameLayout set as the content view in onCreate; it is null before
     * onCreate.
     */
    public FrameLayout getmSplasContainer() {
        return mSplasContainer;
    }

    private void finishSplash() {
        // Failure, collapse and the inactive check can each call this; the flag lets the first one
        // through and makes the rest no-ops.
        if (isSplashFinished) {
            return;
        }
        isSplashFinished = true;
        Log.i(TAG, "splash finished, going on to the game");
        onSplashFinished();
    }

    @Override
    public void onSplashLoaded(AdsChannel fowardChannel) {
        IFMiAdsManager.getInstance().showSplashAds();
    }

    @Override
    public void onSplashFailed(AdsChannel fowardChannel, AdsErrorCode error) {
        Log.i(TAG, "splash failed: " + error);
        finishSplash();
    }

    @Override
    public void onSplashClicked(AdsChannel fowardChannel) {
    }

    @Override
    public void onSplashCollapsed(AdsChannel fowardChannel) {
        finishSplash();
    }

    @Override
    public void onSplashExpanded(AdsChannel fowardChannel) {
    }
}
