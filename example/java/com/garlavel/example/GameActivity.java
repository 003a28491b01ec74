/*
 * The game's Activity. Each life-cycle override runs the framework's handling through super first
 * and then forwards to SDKLauncher, so the SDK sees events in the Activity's own order.
 */
package com.garlavel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garlavel.libmediation.SDKLauncher;

/**
 * The game's Activity: it forwards its life-cycle to the SDK, and back asks to exit.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKLauncher.onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKLauncher.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKLauncher.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKLauncher.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKLauncher.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKLauncher.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKLauncher.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * super is not called, so back does not finish the Activity here; whether it ends is up to
	 * SDKLauncher.showExit.
	 */
	@Override
	public void onBackPressed() {
		SDKLauncher.showExit();
	}
}
