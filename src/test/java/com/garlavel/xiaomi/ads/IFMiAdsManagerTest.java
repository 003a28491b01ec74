/*
 * Tests IFMiAdsManager, which starts Xiaomi's ads SDK and drives its banner, interstitial and
 * rewarded units, against MiMo stubs that log each call and answer on the main looper. The order
 * matters: setUp initialises the ads config, initAdsSDK must complete after an idle, and only then
 * does initIFAds create and load the units. Ad ids come from the ads config first and from
 * manifest meta-data otherwise. The config can also switch the channel off or disable single
 * units. Game records listener callbacks as "event type" strings that the asserts look for.
 */
package com.garlavel.xiaomi.ads;

import static com.garlavel.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.garlavel.TestSupport.Game;
import com.garlavel.ads.listener.AdsSDKInitListener;
import com.garlavel.ads.util.AdsChannel;
import com.garlavel.config.IFAdsConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IFMiAdsManagerTest {

    /**
     * Ad type numbers as the manager takes them; 99 further down is a type it does not handle.
     */
    private static final int BANNER = 1, INTERSTITIAL = 2, REWARDED = 3;

    private final Game game = new Game();
    private final List<String> inits = new ArrayList<String>();
    /**
     * Records each init completion as channel:message, where an empty message comes with a
     * successful init.
     */
    private final AdsSDKInitListener initListener = new AdsSDKInitListener() {
        public void completeWithMessage(AdsChannel channel, String message) {
            inits.add(channel + ":" + message);
        }
    };
    private Activity activity;
    private IFMiAdsManager ads;

    @Before
    public void setUp() throws Exception {
        reset();
        activity = activity();
        ads = IFMiAdsManager.getInstance();
        IFAdsConfigManager.getInstance().init(activity);
    }

    private void start() {
        ads.initAdsSDK(activity.getApplication(), initListener);
        idle();
        ads.initIFAds(activity, game);
        idle();
    }

    @Test
    public void initsTheSdkWithTheMetaDataAppId() {
        ads.initAdsSDK(activity.getApplication(), initListener);
        // The SDK init answers through a posted callback, so activation shows only after idle().
        assertFalse(ads.isActivated());
        idle();
        assertTrue(ads.isActivated());
        assertEquals("[XIAOMI:]", inits.toString());
        assertTrue(logs("MiMoNewSdk").startsWith("init appId=mi_ads_app_demo appName=GarlaVel"));
    }

    @Test
    public void switchOffCompletesWithoutTheSdk() throws Exception {
        // With the switch off, the listener still gets an empty message. The SDK is never called,
        // nothing activates and no rewarded ad can show.
        adsConfig("{\"xiaomi\":{\"switch\":false}}");
        start();
        assertEquals("[XIAOMI:]", inits.toString());
        assertFalse(ads.isActivated());
        assertEquals("", logs("MiMoNewSdk"));
        assertFalse(ads.showRewardedAds());
    }

    @Test
    public void failedSdkInitActivatesNothing() {
        removeMetaData("xiaomi_ads_app_id");
        start();
        // Without the app id meta-data, init reports the message asserted here, and IFBannerAds is
        // never created.
        assertEquals("[XIAOMI:init failee with error]", inits.toString());
        assertFalse(ads.isActivated());
        assertNull(IFBannerAds.getInstance());
    }

    @Test
    public void configIdsBeforeMetaDataShortIdsAndDisabledUnits() throws Exception {
        // The config app_id and banner_id win over meta-data. reward_id abc leads to no rewarded
        // loader at all. The disabled interstitial unit is still created with its meta-data id but
        // never loaded, while the fullscreen video unit loads.
        adsConfig("{\"xiaomi\":{\"app_id\":\"cfg_app_id\",\"banner_id\":\"cfg_banner_id\",\"reward_id\":\"abc\","
                + "\"disabled\":[\"interstitial_id\"]}}");
        start();
        assertTrue(logs("MiMoNewSdk").startsWith("init appId=cfg_app_id"));
        assertEquals("created for cfg_banner_id\nload cfg_banner_id\n", logs("MMAdBanner"));
        assertEquals("", logs("MMAdRewardVideo"));
        assertFalse(ads.isRewardAdsAvailable());
        assertEquals("created for meta_interstitial_demo\ncreated for meta_fullscreen_video_demo\n"
                + "load meta_fullscreen_video_demo\n", logs("MMAdFullScreenInterstitial"));
    }

    @Test
    public void bannerShowsPlacesHidesAndIsRemoved() {
        start();
        ads.show(BANNER);
        idle();
        // The FrameLayout that holds the banner view; the asserts check its child, gravity,
        // visibility and parent.
        FrameLayout banner = IFBannerAds.getInstance().adViewLayout;
        assertEquals(1, banner.getChildCount());
        ads.setLayout(IFBannerAds.LAYOUT_TYPE.kLayoutTopLeft);
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        ads.setBannerAdsVisibility(false);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // Removing detaches the layout and empties it. Showing again puts it back on the
        // activity's content view with a new banner child.
        ads.removeBannerAds();
        assertNull(banner.getParent());
        assertEquals(0, banner.getChildCount());
        assertTrue(game.events.containsAll(List.of("loaded 1", "expanded 1", "collapsed 1")));
        ads.show(BANNER);
        idle();
        assertSame(activity.findViewById(android.R.id.content), banner.getParent());
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void interstitialShowsTheFullScreenVideoAndReloads() {
        start();
        ads.show(INTERSTITIAL);
        idle();
        // With both units loaded, showing an interstitial uses the fullscreen video. After it
        // closes the same unit loads again, so its load line appears twice.
        assertEquals("showAd meta_fullscreen_video_demo\n", logs("MMFullScreenInterstitialAd"));
        assertTrue(game.events.containsAll(List.of("expanded 2", "collapsed 2")));
        assertEquals(2, Collections.frequency(List.of(logs("MMAdFullScreenInterstitial").split("\n")),
                "load meta_fullscreen_video_demo"));
    }

    @Test
    public void interstitialWithoutFullScreenVideoShowsThePlainOne() throws Exception {
        // With the fullscreen video unit disabled, showInterstitialAds falls back to the plain
        // interstitial id.
        adsConfig("{\"xiaomi\":{\"disabled\":[\"fullscreen_video_id\"]}}");
        start();
        ads.showInterstitialAds();
        idle();
        assertEquals("showAd meta_interstitial_demo\n", logs("MMFullScreenInterstitialAd"));
    }

    @Test
    public void rewardedVideoRewardsTheGame() {
        start();
        ads.show(REWARDED);
        idle();
        assertTrue(game.events.containsAll(List.of("expanded 3", "rewarded 1 true", "collapsed 3")));
    }

    @Test
    public void rewardedVideoThatFailsToShowIsReportedAndReloaded() {
        start();
        // An error on the rewarded unit reaches the game at once as "failed 3 UNSPECIFIED". The
        // reload waits for idle, giving the second load line.
        IFRewardedAds.getInstance().onAdError(null, new com.xiaomi.ad.mediation.MMAdError(-1));
        assertTrue(game.events.contains("failed 3 UNSPECIFIED"));
        idle();
        assertEquals(2, Collections.frequency(List.of(logs("MMAdRewardVideo").split("\n")), "load meta_reward_demo"));
    }

    @Test
    public void skippedVideoIsNotRewardedOnClose() {
        start();
        assertTrue(ads.showRewardedAds());
        // A skip still ends in collapse, and the reward event appears exactly once in total.
        IFRewardedAds.getInstance().onAdVideoSkipped(null);
        idle();
        assertEquals(1, Collections.frequency(game.events, "rewarded 1 true"));
        assertTrue(game.events.contains("collapsed 3"));
    }

    @Test
    public void asksAndPreloads() {
        ads.initAdsSDK(activity.getApplication(), initListener);
        idle();
        ads.initIFAds(activity, game);
        // initIFAds starts loading synchronously, but loaded is set only when the posted answers
        // run on idle.
        assertTrue(ads.isAdsLoading(INTERSTITIAL));
        assertFalse(ads.isAdsLoaded(INTERSTITIAL));
        idle();
        assertFalse(ads.isAdsLoading(INTERSTITIAL));
        assertTrue(ads.isAdsLoaded(INTERSTITIAL));
        assertTrue(ads.isAdsLoaded(REWARDED));
        assertTrue(ads.isRewardAdsAvailable());
        ads.preloadAllAds();
        // preloadAllAds puts both units back into loading.
        assertTrue(ads.isAdsLoading(INTERSTITIAL) && ads.isAdsLoading(REWARDED));
        // An unknown type is ignored by preload and show and reports neither loaded nor loading.
        ads.preload(99);
        ads.show(99);
        assertFalse(ads.isAdsLoaded(99) || ads.isAdsLoading(99));
    }

    @Test
    public void debugModeAndChannelActivity() {
        start();
        // Debug mode turns on the SDK debug log, and units then log garlaVelLog lines under their
        // class name.
        ads.setDebugMode(true);
        ads.preload(INTERSTITIAL);
        assertTrue(logs("MiMoNewSdk").contains("setDebugLog true"));
        assertTrue(logs(IFInterstitialAds.class.getName()).contains("garlaVelLog MIAds preload IFInterstitialAds."));
        // Deactivating turns isActivated off, blocks rewarded shows and hides the banner layout,
        // and reactivating makes it visible again, each after an idle.
        ads.setAdsActive(false);
        idle();
        assertFalse(ads.isActivated() || ads.showRewardedAds());
        assertEquals(View.INVISIBLE, IFBannerAds.getInstance().adViewLayout.getVisibility());
        ads.setAdsActive(true);
        idle();
        assertEquals(View.VISIBLE, IFBannerAds.getInstance().adViewLayout.getVisibility());
    }
}
