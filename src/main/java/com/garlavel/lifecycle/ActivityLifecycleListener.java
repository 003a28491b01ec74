/*
 * Callbacks matching the game Activity's life-cycle methods; onActivityResult gets its arguments
 * unchanged.
 */
package com.garlavel.lifecycle;

import android.content.Intent;

/**
 * Told of the game Activity's life-cycle, as SDKLauncher forwards it.
 */
public interface ActivityLifecycleListener {
	void onStart();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
