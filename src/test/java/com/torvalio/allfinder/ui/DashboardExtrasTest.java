/*
 * Robolectric tests of three dashboard extras. The first is the distance finder's map page and its
 * one-time notice, online and offline. The second is the feedback tile's mail chooser. The third
 * is the share chooser and its per-app entries. Each test starts from the fresh state that
 * AppTestBase sets up.
 */
package com.torvalio.allfinder.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcelable;
import android.webkit.WebView;

import com.telnodor.aroundyou.R;

import org.junit.Test;

/** The distance finder, the feedback mail and the share chooser. */
public class DashboardExtrasTest extends AppTestBase {

	/**
	 * Clicks the distance finder tile and follows the launch, so each call starts a new
	 * DistanceFinder, as a second visit by the user would.
	 */
	private DistanceFinder openDistanceFinder() {
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(R.id.distancefinder).performClick();
		return follow(dashboard, DistanceFinder.class);
	}

	@Test
	public void distanceFinderLoadsMapFromUserAndRemembersDontShowAgain() {
		DistanceFinder finder = openDistanceFinder();
		// Built from the device fix set in AppTestBase, so the map page uses the user's own
		// position as its start address.
		String page = "https://maps.google.com?saddr=12.9667,77.5667";
		assertEquals(page, shadowOf((WebView) finder.findViewById(R.id.mapView)).getLastLoadedUrl());
		// On a first visit the notice dialog is showing right after creation.
		assertTrue(finder.alertDialog.isShowing());
		// Cancel closes the notice and records the don't-show-again choice, which the last line of
		// this test checks.
		finder.alertDialog.findViewById(R.id.btnCancelIt).performClick();
		assertFalse(finder.alertDialog.isShowing());

		// Home hands the same map page to the Maps app, by package, rather than keeping it in the
		// WebView.
		tapButton(finder, "Home");
		Intent maps = shadowOf(finder).getNextStartedActivity();
		assertEquals(page, maps.getDataString());
		assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
		tapButton(finder, "Back");
		assertTrue(finder.isFinishing());

		// A fresh DistanceFinder after the Cancel choice opens with no notice, so the choice
		// outlives the activity.
		assertFalse(openDistanceFinder().alertDialog.isShowing());
	}

	@Test
	public void distanceFinderNoticeComesBackAfterGotIt() {
		DistanceFinder finder = openDistanceFinder();
		// Unlike Cancel, Got it only closes the notice, so the next visit shows it again.
		finder.alertDialog.findViewById(R.id.btnGotIt).performClick();
		assertFalse(finder.alertDialog.isShowing());
		assertTrue(openDistanceFinder().alertDialog.isShowing());
	}

	@Test
	public void distanceFinderOfflineLoadsTheBundledPageWithoutNotice() {
		// Offline before the activity is created, so it loads the page bundled in the app's assets
		// instead of the online map, and it shows no notice.
		goOffline();
		DistanceFinder finder = openDistanceFinder();
		assertEquals("file:///android_asset/index.html", shadowOf((WebView) finder.findViewById(R.id.mapView)).getLastLoadedUrl());
		assertFalse(finder.alertDialog.isShowing());
	}

	@Test
	public void feedbackTileOffersAMailToSupportWithDeviceDetails() {
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(R.id.ReportBug).performClick();
		// The tile launches a chooser, and the mail intent sits inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"support@app-team.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Bug report and feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body contains the device model as Build.MODEL reports it under Robolectric, after
		// the MODEL prefix.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("MODEL : " + Build.MODEL));
	}

	@Test
	public void shareOffersTheTextPlusAnEntryForEachMatchingApp() {
		// Two packages are made to resolve text/plain sends before the dashboard starts.
		install("com.whatsapp", "WhatsApp");
		install("com.example.notes", "Notes");
		Dashboard dashboard = startDashboard();
		tapButton(dashboard, "Share");
		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("AroundYou lets you explore"));
		Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		// Both packages match, yet exactly one labeled entry comes back, and it is the first
		// package's. The chooser's initial intents are therefore picked by package, not by every
		// match.
		assertEquals(1, extra.length);
		LabeledIntent whatsapp = (LabeledIntent) extra[0];
		assertEquals("com.whatsapp", whatsapp.getComponent().getPackageName());
		// The labeled entry carries the same opening text as the plain share intent.
		assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith("AroundYou lets you explore"));
	}

	/**
	 * Registers a fake activity for ACTION_SEND with type text/plain in the shadow package
	 * manager, so the app's intent query finds it as an installed share target.
	 */
	private void install(String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		info.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}
}
