/*
 * Tests IFChannelPayManager's Xiaomi payment flow and its order cache IFProcessingOrderManager
 * against the MiCommplatform stub and a stub pay server. setUp registers the game as payment
 * handler and logs in through IFPayManager.initSdk, so every test starts with an account. A
 * purchase runs from pay to a signed order, when the game hears "generated", then to Xiaomi's pay
 * answer, when the game hears paid or not paid. After a success the order is reported delivered
 * and leaves the cache. Login failures, recovery of cached orders by queryOrder, privacy consent
 * and the update link are also covered.
 */
package com.garlavel.pay;

import static com.garlavel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.garlavel.TestSupport.Game;
import com.garlavel.config.model.IFIapInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IFChannelPayManagerTest {

    private final Game game = new Game();
    private MiCommplatform xiaomi;
    private IFProcessingOrderManager orders;
    private Activity activity;
    private IFChannelPayManager pay;

    @Before
    public void setUp() throws Exception {
        reset();
        payServer();
        xiaomi = MiCommplatform.getInstance();
        orders = IFProcessingOrderManager.getInstance();
        activity = activity();
        IFPayManager.getInstance().setPaymentHandler(game);
        IFPayManager.getInstance().initSdk(activity, false);
        idle();
        pay = IFChannelPayManager.getInstance();
    }

    /**
     * The newest order report the Xiaomi stub received, in its string form order=... delivery=...
     * msg=....
     */
    private String lastReport() {
        return xiaomi.getReportedOrders().get(xiaomi.getReportedOrders().size() - 1).toString();
    }

    @Test
    public void logInGivesTheAccount() {
        assertFalse(pay.getUserID().isEmpty());
        // The device id is the logged-in user id with xiaomi_ in front.
        assertEquals("xiaomi_" + pay.getUserID(), pay.getDeviceID());
    }

    @Test
    public void failedLogInShowsAuthenticationDialogButNotWhileInProgress() {
        // Login answer -18006 shows no dialog; -102 shows the authentication dialog with the
        // garlavel_authentication_message text.
        xiaomi.setLoginAnswer(-18006);
        pay.loginAccount();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        xiaomi.setLoginAnswer(-102);
        pay.loginAccount();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.garlavel_authentication_message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void paysThroughXiaomiAndTellsTheGame() throws Exception {
        xiaomi.setPayAnswer(0);
        pay.pay(new IFIapInfo("gold", "Gold", 6));
        // Two events are expected: generated, then paid with the order id the server issued.
        waitFor(() -> game.events.size() == 2);
        assertEquals("generated gold", game.events.get(0));
        // The order id is known only from the paid event, so it is taken as that event's second
        // word and then checked against the pay log and the report.
        String orderId = game.events.get(1).split(" ")[1];
        assertEquals("paid " + orderId + " gold", game.events.get(1));
        assertTrue(logs("MiCommplatform").contains("miUniPay order=" + orderId + " amount=6 name=Gold"));
        // A success both reports the order as delivered and removes it from the cache.
        assertTrue(lastReport().startsWith("order=" + orderId + " delivery=true"));
        assertTrue(orders.getCachedOrderId().isEmpty());
    }

    @Test
    public void unpaidAnswerFailsAndPriceUnderOneIsRaised() throws Exception {
        // A price of 0.1 is raised to 1 on the IFIapInfo itself before Xiaomi is asked, as the
        // later asserts on gem and the amount=1 log show. With no pay answer set, this test ends
        // in the 支付失败 failure and an empty cache.
        IFIapInfo gem = new IFIapInfo("gem", "Gem", 0.1f);
        pay.pay(gem);
        waitFor(() -> game.events.size() == 2);
        assertEquals("[generated gem, not paid gem 支付失败]", game.events.toString());
        assertEquals(1f, gem.getProductPrice(), 0f);
        assertTrue(logs("MiCommplatform").contains("amount=1 name=Gem"));
        assertTrue(orders.getCachedOrderId().isEmpty());
    }

    @Test
    public void payServerErrorFailsTheRequest() throws Exception {
        // With an empty product id the order is never generated, and the game gets only "not
        // generated" with that empty id.
        pay.pay(new IFIapInfo("", "Nothing", 6));
        waitFor(() -> !game.events.isEmpty());
        assertEquals("[not generated ]", game.events.toString());
    }

    @Test
    public void notLoggedInFailsAndLogsInAgain() throws Exception {
        // Clearing the static accountInfo by reflection makes pay see no logged-in user. The call
        // fails at once with the login-required message and starts another login.
        setField(IFChannelPayManager.class, null, "accountInfo", null);
        xiaomi.setLoginAnswer(-18006);
        pay.pay(new IFIapInfo("gold", "Gold", 6));
        assertEquals("[not paid gold 用户登录后才能购买!]", game.events.toString());
        idle();
        // Splitting on miLogin gives one more piece than there are matches, hence the minus one.
        // The two logins are the one from setUp and the one pay started.
        assertEquals(2, logs("MiCommplatform").split("miLogin").length - 1);
    }

    @Test
    public void eachPayResultCode() {
        // Result codes map as follows: -18003 to 支付失败, -18004 to 取消支付, 0 to paid, and -18006 to no
        // payment callback, only "checked".
        pay.onPayResult(-18003, "o1", "gold");
        pay.onPayResult(-18004, "o2", "gold");
        pay.onPayResult(0, "o3", "gold");
        pay.onPayResult(-18006, "o4", "gold");
        assertEquals("[not paid gold 支付失败, not paid gold 取消支付, paid o3 gold, checked]", game.events.toString());
    }

    @Test
    public void ordersAreCachedUntilPaidOrFailed() {
        IFPayManager manager = IFPayManager.getInstance();
        // Generated orders stay cached by order id with their product until a success or a failure
        // removes them.
        manager.onPayRequestGenerateSuccess("o1", "gold");
        manager.onPayRequestGenerateSuccess("o2", "gem");
        assertEquals("gem", orders.getProductIdByOrderId("o2"));
        manager.onPaymentFailure("o1", "gold", "cancelled");
        manager.onPaymentSuccess("o2", "gem");
        assertTrue(orders.getCachedOrderId().isEmpty());
        assertTrue(lastReport().startsWith("order=o2 delivery=true"));
    }

    @Test
    public void droppedPaidOrderIsDelivered() {
        // A cached order whose Xiaomi status is TRADE_SUCCESS is delivered by queryOrder as if
        // just paid and then reported. The check ends with "checked".
        orders.addOrder("o1", "gold");
        xiaomi.setOrderStatus("o1", "TRADE_SUCCESS");
        pay.queryOrder();
        idle();
        assertEquals("[paid o1 gold, checked]", game.events.toString());
        assertTrue(lastReport().startsWith("order=o1 delivery=true"));
    }

    @Test
    public void droppedOrderCheckFinishesOnceAllAnswered() {
        // With an empty cache, queryOrder reports checked at once, before any idle.
        pay.queryOrder();
        assertEquals("[checked]", game.events.toString());
        orders.addOrder("unpaid", "gold");
        orders.addOrder("unknown", "gem");
        // The order given a null status stays cached, while "unpaid", with no status set, is
        // removed. "checked" comes only once, after both answers.
        xiaomi.setOrderStatus("unknown", null);
        pay.queryOrder();
        idle();
        assertEquals("[checked, checked]", game.events.toString());
        assertEquals(Collections.singleton("unknown"), orders.getCachedOrderId());
    }

    @Test
    public void reportsOrderDelivered() {
        pay.reportChannelOrderComplete("o9");
        assertEquals("order=o9 delivery=true msg=发货成功", lastReport());
    }

    @Test
    public void privacyAgreementAndUpdate() {
        IFChannelPayManager.agreedPrivacyPolicy(activity);
        assertTrue(xiaomi.isUserAgreed());
        // gotoUpdate opens the market details page for the app package.
        pay.gotoUpdate();
        assertEquals("market://details?id=com.garlavel.xiaomi", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
