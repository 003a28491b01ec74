/*
 * Example splash: after the base class reports the end, GameActivity starts and this Activity
 * finishes, so back does not return to it.
 */
package com.garlavel.example;

import android.content.Intent;

import com.garlavel.ads.view.IFSplashActivityBase;

/**
 * The game's splash Activity: once the splash ad is over, on to the game.
 */
public class SplashActivity extends IFSplashActivityBase {

	@Override
	protected void onSplashFinished() {
		startActivity(new Intent(this, GameActivity.class));
		finish();
	}
}
