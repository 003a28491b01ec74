/*
 * Exercises SDKLauncher, the static entry point a game calls from its Application and Activity,
 * against stubbed Xiaomi, Umeng and pay-server back ends. start() follows the order a host app
 * uses: debug flag, application create, ads listener, activity create, payment handler, then idle
 * so posted SDK answers arrive. Game records the callbacks it gets as strings in events. Most
 * asserts compare those strings, or the lines the stubs wrote with Log under a tag and read back
 * through logs().
 */
package com.garlavel.libmediation;

import static com.garlavel.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.garlavel.TestSupport.Game;
import com.garlavel.ads.util.AdsType;
import com.garlavel.config.model.IFIapInfo;
import com.garlavel.lifecycle.ActivityLifecycleListener;
import com.garlavel.lifecycle.ActivityLifecycleManager;
import com.garlavel.pay.IFChannelPayManager;
import com.garlavel.pay.IFPayManager;
import com.garlavel.xiaomi.ads.IFMiAdsManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKLauncherTest {

    private final Game game = new Game();
    private Activity activity;

    /**
     * The debug flag is set ahead of onApplicationCreate. The last test shows that in debug mode
     * nothing is logged to Umeng and orders are signed on the /test path.
     */
    private void start(boolean debug) {
        activity = activity();
        SDKLauncher.setDebug(debug);
        SDKLauncher.onApplicationCreate(app());
        AdsManager.instance().setAdsListener(game);
        SDKLauncher.onCreate(activity);
        IFPayManager.getInstance().setPaymentHandler(game);
        idle();
    }

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void onCreateStartsAdsAndLogsIn() {
        start(false);
        assertTrue(IFMiAdsManager.getInstance().isActivated());
        assertTrue(IFMiAdsManager.getInstance().isAdsLoaded(AdsType.INTERSTITIAL.getValue()));
        // The rewarded load is seen through the game listener that start() registers before
        // onCreate.
        assertTrue(game.events.contains("loaded " + AdsType.REWARDED.getValue()));
        assertFalse(IFChannelPayManager.getInstance().getUserID().isEmpty());
    }

    @Test
    public void applicationCreateStartsAnalyticsSession() {
        start(false);
        assertTrue(logs("UMConfigure").contains("appkey=umeng_demo_app_key channel=xiaomi"));
    }

    @Test
    public void resumeShowsInterstitial() {
        start(false);
        SDKLauncher.onResume();
        idle();
        // Type 2 is the interstitial (the ads manager test uses 1, 2 and 3 for banner,
        // interstitial and rewarded). A resume therefore both opens and closes one interstitial.
        assertTrue(game.events.contains("expanded 2"));
        assertTrue(game.events.contains("collapsed 2"));
    }

    @Test
    public void noResumeInterstitialWithNoAdsOrAfterShare() {
        start(false);
        // A no-ads purchase keeps onResume from showing an interstitial.
        InAppBillingManager.instance().isNoAds = true;
        SDKLauncher.onResume();
        InAppBillingManager.instance().isNoAds = false;
        // With isNoAds back to false, only the mResumeFLag value 4 can stop this second onResume,
        // and the launcher logs "flag 4" under GarlaVelSDK when it does.
        SDKLauncher.mResumeFLag = 4;
        SDKLauncher.onResume();
        idle();
        assertFalse(game.events.contains("expanded 2"));
        assertTrue(logs("GarlaVelSDK").contains("flag 4"));
    }

    @Test
    public void lifeCycleIsForwardedAndSessionEventsSent() {
        start(false);
        final List<String> calls = new ArrayList<String>();
        ActivityLifecycleManager.getInstance().addListener(new ActivityLifecycleListener() {
            public void onStart() { calls.add("start"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
        });
        // The listener is added after start() and still gets every forwarded call, in the order
        // the launcher methods run. onActivityResult passes its requestCode through as given.
        SDKLauncher.onStart();
        SDKLauncher.onResume();
        SDKLauncher.onPause();
        SDKLauncher.onStop();
        SDKLauncher.onDestroy();
        SDKLauncher.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals("[start, resume, pause, stop, destroy, result 7]", calls.toString());
        // Only resume and pause reach Umeng. Each logs its page call followed by a Session event
        // labelled with the step, while start, stop, destroy and activity results send nothing.
        assertEquals("onResume\nonEvent Session label=resume\nonPause\nonEvent Session label=pause\n", logs("MobclickAgent"));
    }

    @Test
    public void exitFinishesTheActivityOnlyWhenConfirmed() {
        start(false);
        // Exit answer 10002 leaves the activity running; only 10001 makes showExit finish it.
        MiCommplatform.getInstance().setExitAnswer(10002);
        SDKLauncher.showExit();
        idle();
        assertFalse(activity.isFinishing());
        MiCommplatform.getInstance().setExitAnswer(10001);
        SDKLauncher.showExit();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void debugOnlyLogsAnalyticsAndSignsOnTestDomain() throws Exception {
        // Clears the paths the pay server has recorded so only this test's signing request is
        // counted.
        payServer().paths.clear();
        start(true);
        SDKLauncher.onPause();
        // In debug mode neither the session start nor onPause reaches Umeng, so the two logs
        // joined are still empty.
        assertEquals("", logs("MobclickAgent") + logs("UMConfigure"));
        IFChannelPayManager.getInstance().pay(new IFIapInfo("gold", "Gold", 6));
        // Order generation answers asynchronously, so the test polls with waitFor instead of
        // relying on idle().
        waitFor(() -> game.events.contains("generated gold"));
        assertEquals("[/test/xiaomi/paysign]", payServer().paths.toString());
    }
}
