/*
 * Checks how the app starts: the launcher intent opens the splash screen, which starts Dashboard
 * once after three seconds. The dashboard prompts the user to turn on GPS when that provider is
 * off. Delays run by idling Robolectric's main looper, so no real time passes.
 */
package com.torvalio.allfinder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnodor.aroundyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The start from the launcher and the GPS prompt. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsSplashThenOpensDashboardAfterThreeSeconds() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
		ViewGroup content = (ViewGroup) splash.get().findViewById(android.R.id.content);
		// One child under android.R.id.content shows that the splash layout was set.
		assertEquals(1, content.getChildCount());

		// 2900 ms is just short of the three-second delay, so nothing has started yet. The next
		// 200 ms crosses it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.get().isFinishing());
		Dashboard dashboard = follow(splash.get(), Dashboard.class);
		assertEquals("(Current Location)", ((TextView) dashboard.findViewById(R.id.citytext)).getText().toString());
	}

	@Test
	public void splashPausedBeforeThreeSecondsOpensDashboardOnceAfterResume() {
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Pausing and stopping after one second must hold the launch back, even when five more
		// seconds pass.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		// After resuming and ten more seconds, exactly one Dashboard start is expected, so the
		// second read must be null.
		splash.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(Dashboard.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void gpsOffShowsPromptWhoseButtonsOpenSettingsOrClose() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The shadow reports GPS disabled, which is what makes the dashboard show the prompt on
		// start.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Dashboard dashboard = startDashboard();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Gps Status", shadowOf(prompt).getTitle().toString());
		// The positive button dismisses the prompt and opens the location source settings screen.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(dashboard).getNextStartedActivity().getAction());

		// A second dashboard gets its own prompt. Its negative button only dismisses it and starts
		// nothing.
		Dashboard again = startDashboard();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.isShowing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void gpsOnShowsNoPrompt() {
		// No provider is changed here, so the dashboard starts with GPS as the shared setup leaves
		// it and must create no alert dialog.
		startDashboard();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
