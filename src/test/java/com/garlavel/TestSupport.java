/*
 * Shared test helpers built on Robolectric and reflection. reset nulls every lazily created
 * singleton, channel SDK ones included, so each test builds fresh objects. adsConfig,
 * removeMetaData and setField change state that production code reads from assets, the manifest or
 * private fields. Game records callbacks as strings so tests can compare whole sequences.
 */
package com.garlavel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garlavel.ads.listener.IFAdsListener;
import com.garlavel.pay.handler.IFPaymentHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import paysign.PaySignServer;

/** Fresh singletons for each test, the main looper, the SDK's log, and a recording game. */
public class TestSupport {

    /**
     * Pairs of class name and static field, each set to null, so the next getInstance or instance
     * call builds a new object. Renaming one of these in production code makes reset throw
     * ClassNotFoundException or NoSuchFieldException.
     */
    private static final String[][] SINGLETONS = {
            {"com.garlavel.xiaomi.ads.IFMiAdsManager", "instance"}, {"com.garlavel.xiaomi.ads.IFBannerAds", "mInstance"},
            {"com.garlavel.xiaomi.ads.IFInterstitialAds", "instance"}, {"com.garlavel.xiaomi.ads.IFFullScreenVideoAds", "instance"},
            {"com.garlavel.xiaomi.ads.IFRewardedAds", "mInstance"}, {"com.garlavel.xiaomi.ads.IFSplashAds", "mInstance"},
            {"com.garlavel.pay.IFChannelPayManager", "instance"}, {"com.garlavel.pay.IFChannelPayManager", "accountInfo"},
            {"com.garlavel.pay.IFPayManager", "instance"}, {"com.garlavel.pay.IFProcessingOrderManager", "instance"},
            {"com.garlavel.config.IFAdsConfigManager", "instance"}, {"com.garlavel.lifecycle.ActivityLifecycleManager", "instance"},
            {"com.garlavel.libmediation.GarlaVelSDK", "instance"}, {"com.garlavel.libmediation.AdsManager", "instance"},
            {"com.garlavel.libmediation.InAppBillingManager", "instance"}, {"com.garlavel.libmediation.analytics.IFAnalytics", "instance"},
            {"com.xiaomi.gamecenter.sdk.MiCommplatform", "instance"}};

    /**
     * One server shared by every test in the JVM; reset leaves it alone.
     */
    private static PaySignServer payServer;

    public static void reset() throws Exception {
        for (String[] singleton : SINGLETONS) {
            setField(Class.forName(singleton[0]), null, singleton[1], null);
        }
        setField(Class.forName("com.garlavel.libmediation.SDKLauncher"), null, "mResumeFLag", 0);
    }

    /**
     * Pass null as target for a static field; setAccessible opens private fields such as
     * IFAdsConfigManager.config.
     */
    public static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The ads config, as if the asset held this JSON. */
    public static void adsConfig(String json) throws Exception {
        com.garlavel.config.IFAdsConfigManager config = com.garlavel.config.IFAdsConfigManager.getInstance();
        // Putting a non-null object straight into config also makes a later init return early, so
        // the asset is not read in that test.
        setField(config.getClass(), config, "config", JSON.parseObject(json));
    }

    /**
     * synchronized so that calls from several threads still build only one server.
     */
    public static synchronized PaySignServer payServer() throws Exception {
        if (payServer == null) {
            payServer = new PaySignServer(18093);
        }
        return payServer;
    }

    public static void removeMetaData(String key) {
        // Edits the installed package's meta-data in place, so a later lookup of key finds nothing
        // and IFUtil.getMetaData returns "".
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData.remove(key);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Activity activity() {
        // A plain Activity taken through create, start and resume, for calls that need any
        // Activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle() {
        // Runs every task due on the paused main looper, such as the ones IFNetworkUtil posts.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until done, for answers that come from another thread. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times, 25 ms apart (about 10 seconds), idling the looper each round so
        // posts from worker threads run. The final assert fails the test if done is still false.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        // One line per message under tag, in logging order, so tests can check with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** What the game's ads listener and payment handler were told, in order. */
    public static class Game implements IFAdsListener, IFPaymentHandler {
        /**
         * Appended in callback order; a paid order, for example, adds "paid <orderId>
         * <productId>".
         */
        public final List<String> events = new ArrayList<String>();

        public void onAdsLoaded(int adsType) { events.add("loaded " + adsType); }
        public void onAdsFailed(int adsType, String error) { events.add("failed " + adsType + " " + error); }
        public void onAdsClicked(int adsType) { events.add("clicked " + adsType); }
        public void onAdsCollapsed(int adsType) { events.add("collapsed " + adsType); }
        public void onAdsExpanded(int adsType) { events.add("expanded " + adsType); }
        /**
         * Leaves the reward type out; only the amount and the flag are recorded.
         */
        public void onAdsRewarded(String type, int amount, boolean isReward) { events.add("rewarded " + amount + " " + isReward); }
        public void onPayRequestGenerateSuccess(String orderId, String productId) { events.add("generated " + productId); }
        public void onPayRequestGenerateFailure(String productId, String error) { events.add("not generated " + productId); }
        public void onPaymentSuccess(String orderId, String productId) { events.add("paid " + orderId + " " + productId); }
        public void onPaymentFailure(String orderId, String productId, String message) { events.add("not paid " + productId + " " + message); }
        public void onChannelCheckPayFinished() { events.add("checked"); }
    }
}
