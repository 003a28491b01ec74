/*
 * A Robolectric walk through the example app that shows how the pieces meet at run time. The SDK
 * gets the Application before any Activity exists. The Intent the splash fires is read back from
 * its shadow and used to build the game Activity. The paused main looper is idled after each step,
 * so callbacks the SDK posts run before the next step looks at the result.
 */
package com.garlavel.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garlavel.libmediation.SDKLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric plays the device: the application starts, then the splash Activity, then the game
 * Activity it goes on to, then back is pressed. The SDK's log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	@Test
	public void runGame() {
		// Routes android.util.Log output to stdout, which is how the SDK's log gets printed.
		ShadowLog.stream = System.out;
		SDKLauncher.onApplicationCreate(RuntimeEnvironment.getApplication());

		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(getMainLooper()).idle();
		// Null if onSplashFinished has not run by now; the next line would then throw
		// NullPointerException.
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		System.out.println("example: splash started " + next.getComponent().getClassName());

		// Only create here, so work posted during creation runs before start and resume.
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).create();
		shadowOf(getMainLooper()).idle();
		game.start().resume();
		shadowOf(getMainLooper()).idle();

		game.get().onBackPressed();
		shadowOf(getMainLooper()).idle();
		System.out.println("example: game activity finishing = " + game.get().isFinishing());
	}
}
