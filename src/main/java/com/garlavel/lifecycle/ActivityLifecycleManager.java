/*
 * A lazily created singleton that fans each forwarded life-cycle call out to every registered
 * listener, in registration order.
 */
package com.garlavel.lifecycle;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each life-cycle call of the game Activity to every listener.
 */
public class ActivityLifecycleManager {

	protected static ActivityLifecycleManager instance;

	/**
	 * An ArrayList keeps registration order; there is no way to remove a listener, so each one
	 * lives as long as this instance.
	 */
	private final List<ActivityLifecycleListener> listeners = new ArrayList<ActivityLifecycleListener>();

	public static ActivityLifecycleManager getInstance() {
		if (instance == null) {
			instance = new ActivityLifecycleManager();
		}
		return instance;
	}

	public void addListener(ActivityLifecycleListener listener) {
		// Uses equals to skip a listener already in the list, so registering the same object twice
		// still gives it one call per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void onStart() {
		// A listener must not call addListener from inside its callback, or the for-each iterator
		// throws ConcurrentModificationException.
		for (ActivityLifecycleListener listener : listeners) {
			listener.onStart();
		}
	}

	public void onResume() {
		for (ActivityLifecycleListener listener : listeners) {
			listener.onResume();
		}
	}

	public void onPause() {
		for (ActivityLifecycleListener listener : listeners) {
			listener.onPause();
		}
	}

	public void onStop() {
		for (ActivityLifecycleListener listener : listeners) {
			listener.onStop();
		}
	}

	public void onDestroy() {
		for (ActivityLifecycleListener listener : listeners) {
			listener.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityLifecycleListener listener : listeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
