/*
 * Routes the host activity's lifecycle callbacks into the ads, analytics, payment and lifecycle
 * managers, and keeps the activity so the game can exit later. onApplicationCreate starts the
 * analytics session before onCreate initializes ads and GarlaVelSDK. The other lifecycle methods
 * forward to ActivityLifecycleManager. A shared resume flag decides what onResume does, and a
 * delayed handler message sets it back to normal one second after each resume.
 */
package com.garlavel.libmediation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garlavel.dialog.IFExitListener;
import com.garlavel.lifecycle.ActivityLifecycleManager;
import com.garlavel.libmediation.analytics.IFAnalytics;
import com.garlavel.pay.IFPayManager;

public class SDKLauncher {

	/**
	 * Set only by onCreate, and showExit finishes this activity, so onCreate must run before
	 * showExit.
	 */
	private static Activity mActivity;
	
	private static final int RESUME_NORMAL = 0;
	private static final int RESUME_MARKET = 1;
	private static final int RESUME_PURCHASE = 2;
	private static final int RESUME_WEIBO = 3;
	private static final int RESUME_QQ = 4;
	private static final int RESUME_ADS = 5;
	
	/**
	 * Public and static so other code can mark why the app is resuming; onResume reads it and the
	 * handler resets it to RESUME_NORMAL.
	 */
	public static int mResumeFLag = RESUME_NORMAL;
	
	public static void onApplicationCreate(Context context){
		IFAnalytics.getInstance().startSession(context.getApplicationContext());
	}
	
	public static void onCreate(Activity activity)
	{	
		mActivity = activity;
		AdsManager.instance().init(activity);
		
        GarlaVelSDK.instance().init(activity);
	}
	
	public static void onResume()
    {
		ActivityLifecycleManager.getInstance().onResume();
		
		// The WEIBO and QQ flags are passed to resusmeResult. Only a normal resume, when the
		// no-ads purchase is absent, shows an interstitial; any other flag value shows nothing.
		if( mResumeFLag == RESUME_WEIBO )
		{
			GarlaVelSDK.instance().resusmeResult(RESUME_WEIBO);
		}
		else if( mResumeFLag == RESUME_QQ )
		{
			GarlaVelSDK.instance().resusmeResult(RESUME_QQ);
		}
		else if (!InAppBillingManager.instance().isNoAds && mResumeFLag == RESUME_NORMAL)
		{
		 		//正常resume，不是从weibo redurect回来的
				AdsManager.instance().showResumeInterstitialAds();
		}
		// 1秒后把恢复标志重置为正常
		handler.sendEmptyMessageDelayed( RESUME_MARKET, 1000 );
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ActivityLifecycleManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	public static void onPause ()
	{
		ActivityLifecycleManager.getInstance().onPause();
	}
	
	public static void onStart()
	{
		ActivityLifecycleManager.getInstance().onStart();
	}
	
	public static void onStop()
	{
		ActivityLifecycleManager.getInstance().onStop();
	}
	
	public static void onDestroy()
	{
		ActivityLifecycleManager.getInstance().onDestroy();
	}
	
	public static void showExit(){
		
		IFPayManager.getInstance().exitGame(new IFExitListener() {

			@Override
			public void onExit() {
				mActivity.finish();
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}
	
	public static void setDebug(boolean isDebug)
	{
		GarlaVelSDK.instance().isDebug = isDebug;
		IFAnalytics.getInstance().setDebugMode(isDebug);
	}
	
	/**
	 * The message's what value is ignored, so any message, including the RESUME_MARKET one that
	 * onResume posts, resets the flag. The no-argument constructor binds to the looper of the
	 * thread that loads this class.
	 */
	private static Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mResumeFLag = RESUME_NORMAL;
		}
		
	};
	
}
