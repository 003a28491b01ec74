/*
 * Drives a splash activity built on IFSplashActivityBase under Robolectric and checks that
 * onSplashFinished runs exactly once in every case: when the ad shows, when the ads config
 * switches the channel off, and when the ads SDK cannot start because its app id meta-data is
 * missing. The Splash subclass counts those calls, and splash() builds the activity before the
 * asserts read the ad container and that count.
 */
package com.garlavel.ads.view;

import static com.garlavel.TestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IFSplashActivityBaseTest {

    public static class Splash extends IFSplashActivityBase {
        /**
         * Counts onSplashFinished calls, so a second call would show up as 2 in the asserts.
         */
        int finished = 0;

        @Override
        protected void onSplashFinished() {
            finished++;
        }
    }

    @Before
    public void setUp() throws Exception {
        reset();
    }

    private Splash splash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The stub ads answer through posts to the main looper, so without idle() the splash ad
        // and the finish call would not have happened yet.
        idle();
        return splash;
    }

    @Test
    public void showsTheSplashAdThenGoesOnToTheGame() {
        Splash splash = splash();
        assertEquals(1, splash.getmSplasContainer().getChildCount());
        assertEquals(1, splash.finished);
    }

    @Test
    public void switchOffGoesOnOnceWithoutAnAd() throws Exception {
        adsConfig("{\"xiaomi\":{\"switch\":false}}");
        Splash splash = splash();
        assertEquals(0, splash.getmSplasContainer().getChildCount());
        assertEquals(1, splash.finished);
        assertTrue(logs("IFSplashActivityBase").contains("splash failed: SWITCH_OFF"));
    }

    @Test
    public void failedSdkInitGoesOnWithoutAnAd() {
        removeMetaData("xiaomi_ads_app_id");
        Splash splash = splash();
        assertEquals(0, splash.getmSplasContainer().getChildCount());
        assertEquals(1, splash.finished);
    }
}
