/*
 * A lazily created singleton. init starts payment with the isDebug value of that moment, then
 * registers session reporting with the life-cycle dispatcher once. The resume and pause events
 * reach analytics only when ActivityLifecycleManager's onResume and onPause run.
 */
package com.garlavel.libmediation;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.garlavel.lifecycle.ActivityLifecycleListener;
import com.garlavel.lifecycle.ActivityLifecycleManager;
import com.garlavel.libmediation.analytics.IFAnalytics;
import com.garlavel.pay.IFPayManager;

/**
 * Starts payment with the debug flag, and makes the Activity's resume and pause analytics
 * session events.
 */
public class GarlaVelSDK {

	private static final String TAG = "GarlaVelSDK";

	protected static GarlaVelSDK instance;

	/**
	 * Must be set before init; it is handed to payment there and not read again.
	 */
	public boolean isDebug = false;

	private ActivityLifecycleListener sessionListener = null;

	public static GarlaVelSDK instance() {
		if (instance == null) {
			instance = new GarlaVelSDK();
		}
		return instance;
	}

	public void init(Activity activity) {
		IFPayManager.getInstance().initSdk(activity, isDebug);
		// Payment init repeats on every call, but the session listener is built and registered
		// only the first time, so a second init does not double the events.
		if (sessionListener != null) {
			return;
		}
		sessionListener = new ActivityLifecycleListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onResume() {
				IFAnalytics.getInstance().sendEvent("Session", "resume");
			}

			@Override
			public void onPause() {
				IFAnalytics.getInstance().sendEvent("Session", "pause");
			}

			@Override
			public void onStop() {
			}

			@Override
			public void onDestroy() {
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
			}
		};
		ActivityLifecycleManager.getInstance().addListener(sessionListener);
	}

	/**
	 * The Activity came back from a share (Weibo or QQ) instead of resuming normally.
	 */
	public void resusmeResult(int resumeFlag) {
		Log.i(TAG, "resumed from share, flag " + resumeFlag);
	}
}
