/*
 * A lazily created singleton holding one public flag.
 */
package com.garlavel.libmediation;

/**
 * What the game has bought that changes the SDK's behaviour. isNoAds is set by the game after a
 * paid no-ads purchase, and by nothing else.
 */
public class InAppBillingManager {

	protected static InAppBillingManager instance;

	/**
	 * A plain field with no storage behind it; each new instance starts at false.
	 */
	public boolean isNoAds = false;

	public static InAppBillingManager instance() {
		if (instance == null) {
			instance = new InAppBillingManager();
		}
		return instance;
	}
}
