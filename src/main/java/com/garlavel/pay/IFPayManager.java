/*
 * A lazily created singleton that serves as the channel's payment handler. initSdk opens the order
 * store and hands this object to IFChannelPayManager. Each callback updates the store first (and
 * on success reports the order to the channel), then passes the same call to the game's handler if
 * one is set.
 */
package com.garlavel.pay;

import android.app.Activity;
import android.util.Log;

import com.garlavel.dialog.IFExitListener;
import com.garlavel.pay.handler.IFPaymentHandler;

/**
 * Stands between the channel's pay manager and the game: keeps the orders in progress, reports
 * delivered orders to the channel, and passes every result on to the game's handler.
 */
public class IFPayManager implements IFPaymentHandler {

	private static final String TAG = "IFPayManager";

	protected static IFPayManager instance;

	/**
	 * Optional. With none set, callbacks still update the order store, but the game hears nothing.
	 */
	private IFPaymentHandler gamePaymentHandler = null;

	public static IFPayManager getInstance() {
		if (instance == null) {
			instance = new IFPayManager();
		}
		return instance;
	}

	public void initSdk(Activity activity, boolean debug) {
		// The order store opens before the channel gets this handler, so it is ready for the first
		// callback.
		IFProcessingOrderManager.getInstance().init(activity);
		IFChannelPayManager.initManager(activity, debug, this);
	}

	public void setPaymentHandler(IFPaymentHandler handler) {
		gamePaymentHandler = handler;
	}

	public void exitGame(IFExitListener listener) {
		IFChannelPayManager.getInstance().exitGame(listener);
	}

	@Override
	public void onPayRequestGenerateSuccess(String orderId, String productId) {
		// Saved before the game is told, so the order stays in SharedPreferences if the app dies
		// mid-payment.
		IFProcessingOrderManager.getInstance().addOrder(orderId, productId);
		Log.i(TAG, "order " + orderId + " generated for " + productId);
		if (gamePaymentHandler != null) {
			gamePaymentHandler.onPayRequestGenerateSuccess(orderId, productId);
		}
	}

	@Override
	public void onPayRequestGenerateFailure(String productId, String error) {
		Log.e(TAG, "no order for " + productId + ": " + error);
		if (gamePaymentHandler != null) {
			gamePaymentHandler.onPayRequestGenerateFailure(productId, error);
		}
	}

	@Override
	public void onPaymentSuccess(String orderId, String productId) {
		// Removed before the channel report and before the game hears of success, so a paid order
		// is no longer pending by then.
		IFProcessingOrderManager.getInstance().removeOrder(orderId);
		IFChannelPayManager.getInstance().reportChannelOrderComplete(orderId);
		Log.i(TAG, "order " + orderId + " paid for " + productId);
		if (gamePaymentHandler != null) {
			gamePaymentHandler.onPaymentSuccess(orderId, productId);
		}
	}

	@Override
	public void onPaymentFailure(String orderId, String productId, String message) {
		// A failed order leaves the store too, but unlike a paid one it is not reported to the
		// channel.
		IFProcessingOrderManager.getInstance().removeOrder(orderId);
		Log.i(TAG, "order " + orderId + " not paid for " + productId + ": " + message);
		if (gamePaymentHandler != null) {
			gamePaymentHandler.onPaymentFailure(orderId, productId, message);
		}
	}

	@Override
	public void onChannelCheckPayFinished() {
		Log.i(TAG, "dropped orders checked");
		if (gamePaymentHandler != null) {
			gamePaymentHandler.onChannelCheckPayFinished();
		}
	}
}
