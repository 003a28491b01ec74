/*
 * Wraps the Umeng analytics SDK behind a lazily created singleton. startSession must run first: it
 * stores the context and initializes Umeng, and after that the sendEvent overloads forward events
 * to MobclickAgent. The debug flag, set through setDebugMode, skips Umeng initialization and turns
 * every event into a log line. Session-category events whose action is resume or pause also drive
 * MobclickAgent's onResume and onPause timing.
 */
package com.garlavel.libmediation.analytics;

import android.content.Context;
import android.util.Log;

import com.garlavel.IFPlatform;
import com.garlavel.IFUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class IFAnalytics {

	private static final String UMENG_APPKEY = "UMENG_APPKEY";
	private static final String UMENG_CHANNEL = "UMENG_CHANNEL";
	protected static IFAnalytics instance;
	protected Context context;
	protected boolean isUmengInitialized = false;
	protected boolean isFirebaseInitialized = false;
	protected boolean isTEAInitialized;
	protected boolean isDubugMode = false;

	public static IFAnalytics getInstance() {
		if (instance == null) {
			instance = new IFAnalytics();
		}
		return instance;
	}

	/**
	 * On the Cocos platform the constructor calls the native nativeInit, so the native library
	 * must already be loaded when getInstance first runs.
	 */
	protected IFAnalytics() {
		if (IFPlatform.IsCocosPlatform()) {
			nativeInit();
		}
	}

	public void startSession(Context application) {
		context = application;
		// Debug mode must be set before startSession to skip UMConfigure.init. isUmengInitialized
		// becomes true either way, but in debug mode sendEvent only logs.
		if (!isDubugMode) {
			UMConfigure.init(application, IFUtil.getInstance().getMetaData(application, UMENG_APPKEY), getChannel(),
					UMConfigure.DEVICE_TYPE_PHONE, "");
		}
		isUmengInitialized = true;
	}

	public void endSession() {

	}

	public String getChannel() {
		// Returns empty before startSession stores the context; after that it returns the
		// UMENG_CHANNEL meta-data value.
		if (context == null) {
			return "";
		}
		return IFUtil.getInstance().getMetaData(this.context, UMENG_CHANNEL);
	}

	public void sendEvent(String category, String action) {
		sendEvent(category, action, "");
	}

	public void sendEvent(String category, String action, String name) {
		if (isDubugMode) {
			Log.i(this.getClass().getName(), "garlaVel sendEvent  category: " + category + "action: " + action
					+ "label: " + name);
		} else {
			if (isUmengInitialized) {
				if (action == null) {
					action = "";
				}
				if (category.equalsIgnoreCase("Session")) {
					if (action.equalsIgnoreCase("resume")) {
						MobclickAgent.onResume(context);
					} else if (action.equalsIgnoreCase("pause")) {
						MobclickAgent.onPause(context);
					}
				}
				// A null action is first turned into "". An empty action sends only the category
				// as the event id; otherwise the action goes along as the event label, so
				// ("Level", "win") sends event "Level" with label "win".
				if (action.length() > 0) {
					MobclickAgent.onEvent(context, category, action);
				} else {
					MobclickAgent.onEvent(context, category);
				}
			}
		}
	}

	public void sendEvent(String category, String name, HashMap<String, String> map) {
		if (isDubugMode) {
			Log.i(this.getClass().getName(), "garlaVel sendEvent  category: " + category + "action: " + name);
		} else {
			// A missing category becomes "Default" and a missing name becomes "null_action". The
			// two are then joined, so ("Shop", "buy") is sent as event id "Shop_buy" with map as
			// its attributes.
			if (category ==null || category.length()<1)
			{
				category = "Default";
			}
			if ( name ==null || name.length()<1)
			{
				Log.e(this.getClass().getName(), "sendEvent error action can not be null or \"\" ");
				name = "null_action";
			}
			if (isUmengInitialized) {

				if (category.equalsIgnoreCase("Session")) {
					if (name.equalsIgnoreCase("resume")) {
						MobclickAgent.onResume(context);
					} else if (name.equalsIgnoreCase("pause")) {
						MobclickAgent.onPause(context);
					}
				}
				name = category+ "_"+name;
				MobclickAgent.onEvent(context, name, map);
			}
		}
	}

	public void sendAdjustEvent(String token) {

	}

	public void setDebugMode(boolean debug) {
		isDubugMode = debug;
	}

	public boolean getDebugMode() {
		return isDubugMode;
	}

	public native void nativeInit();


}
