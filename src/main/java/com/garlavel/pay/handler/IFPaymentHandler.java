package com.garlavel.pay.handler;

/**
 * Told of each step of a payment and of the end of the dropped-order check.
 */
public interface IFPaymentHandler {
	void onPayRequestGenerateSuccess(String orderId, String productId);
	void onPayRequestGenerateFailure(String productId, String error);
	void onPaymentSuccess(String orderId, String productId);
	void onPaymentFailure(String orderId, String productId, String message);
	void onChannelCheckPayFinished();
}
