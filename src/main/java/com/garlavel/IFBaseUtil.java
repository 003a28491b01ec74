/*
 * Sends the player to the app market.
 */
package com.garlavel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IFBaseUtil {

	/**
	 * Opens this app's page in the market app, for an update.
	 */
	public static void goToAppMarket(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		// Starting an Activity from a non-Activity context such as the Application needs a new
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
