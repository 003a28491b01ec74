/*
 * A lazily created singleton over one SharedPreferences file, where each key is an order id and
 * its value is the product id.
 */
package com.garlavel.pay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Orders in progress, orderId -> productId, kept in SharedPreferences so that an order dropped by
 * a crash or a kill is found again at the next start.
 */
public class IFProcessingOrderManager {

	private static final String PREFS_NAME = "garlavel_processing_orders";

	protected static IFProcessingOrderManager instance;

	private SharedPreferences preferences;

	public static IFProcessingOrderManager getInstance() {
		if (instance == null) {
			instance = new IFProcessingOrderManager();
		}
		return instance;
	}

	public void init(Context context) {
		// Uses the application context so the Activity is not kept. init must run first, because
		// every other method uses preferences.
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void addOrder(String orderId, String productId) {
		// apply() writes in the background; adding an order id that already exists replaces its
		// product.
		preferences.edit().putString(orderId, productId).apply();
	}

	public Set<String> getCachedOrderId() {
		// Returns a copy, so the caller can remove orders while iterating over it.
		return new HashSet<String>(preferences.getAll().keySet());
	}

	public String getProductIdByOrderId(String orderId) {
		return preferences.getString(orderId, "");
	}

	public void removeOrder(String orderId) {
		preferences.edit().remove(orderId).apply();
	}
}
