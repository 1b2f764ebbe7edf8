/*
 * Base class for the Robolectric app tests. Before each test it points URLBaseClass.HTTP at the
 * Places server built from stubs/places.json, gives the GPS provider a fixed last-known location,
 * and resets the static search state and the holders. Its helpers start activities and follow
 * their launched intents, wait on the main looper while worker threads run, read texts, and tap
 * buttons or popup items the way a user would.
 */
package com.torvalio.allfinder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnodor.aroundyou.R;
import com.torvalio.allfinder.ui.holder.CityDetailsHolder;
import com.torvalio.allfinder.ui.holder.CityMenuHolder;
import com.torvalio.allfinder.ui.holder.CityReviewHolder;
import com.torvalio.allfinder.ui.utility.AllFinderConstants;
import com.torvalio.allfinder.ui.utility.URLBaseClass;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import places.PlacesStandIn;

/**
 * Runs the app under Robolectric against the Places stand-in, with the device in Bangaluru and
 * online, and the app's shared state as on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Static, so the stub server is built from stubs/places.json only once per test JVM and shared
	 * by every test class that extends this one.
	 */
	static PlacesStandIn standIn;
	/**
	 * The device fix that every test starts with. Expected URLs such as saddr=12.9667,77.5667 come
	 * from these two values.
	 */
	static final double DEVICE_LAT = 12.9667, DEVICE_LNG = 77.5667;

	Application app;

	@Before
	public void startApp() throws Exception {
		if (standIn == null) {
			standIn = new PlacesStandIn("stubs/places.json");
			standIn.useAsMapProxy();
		}
		// Set on every run because the static field may have been changed. URLUtil builds each
		// request on this base, so all Places calls go to the stub server.
		URLBaseClass.HTTP = standIn.baseUrl();
		app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(DEVICE_LAT);
		fix.setLongitude(DEVICE_LNG);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// GPS is both enabled and given a last-known fix, so code that reads the last known
		// location finds these coordinates without waiting for an update.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		// The static fields outlive each test in the same JVM, so they are put back to fresh-start
		// values. Otherwise an earlier test's origin, radius, custom-search flag or held results
		// would leak into the next one.
		AllFinderConstants.UPlat = AllFinderConstants.UPlng = "";
		AllFinderConstants.CURRENT_LAT = AllFinderConstants.CURRENT_LNG = "";
		AllFinderConstants.SEARCH_RADIUS = "5000";
		Dashboard.IS_CUSTOM_SEARCH = false;
		CityMenuHolder.removeAll();
		CityDetailsHolder.removeAll();
		CityReviewHolder.removeAll();
	}

	void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app's connectivity check reports offline from this point on.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	Dashboard startDashboard() {
		// setup() runs create, start, resume and the following lifecycle steps, so the dashboard's
		// views are ready to be clicked.
		return Robolectric.buildActivity(Dashboard.class).setup().get();
	}

	/** Starts the activity that from last started, which must be of class next. */
	<T extends Activity> T follow(Activity from, Class<T> next) {
		// getNextStartedActivity removes the intent it returns, so each launch can be followed
		// once, and a later call sees only later launches.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with both class names if the last launch went to another activity. A null intent
		// here means nothing was launched.
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Follows from the Dashboard to the list it opened and waits for the search to end. */
	ListActivity openList(Dashboard dashboard) throws InterruptedException {
		ListActivity list = follow(dashboard, ListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.menuListView);
		View error = list.findViewById(R.id.errorMessage);
		// Done when the search either fills the list or shows the error view. A hung request
		// instead ends in the timeout failure of waitUntil.
		waitUntil(() -> rows.getAdapter() != null || error.getVisibility() == View.VISIBLE);
		return list;
	}

	static ListAdapter rows(Activity list) {
		return ((ListView) list.findViewById(R.id.menuListView)).getAdapter();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Runs the main looper until done holds, while the app's worker threads go on. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// 400 rounds of 50 ms give about 20 seconds before the test fails.
		for (int i = 0; i < 400; i++) {
			// Runs the tasks posted to the main thread, such as an image view's post from
			// ImageDownloader, so results from worker threads reach the views between the checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Taps the button with that word, as its layout binds it. */
	static void tapButton(Activity activity, String word) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		// The views are matched on their text, so exactly one view must match that word. Two
		// matches, or none, fail the test before any click.
		assertEquals(word, 1, found.size());
		found.get(0).performClick();
	}

	/** Taps the item with that title in the popup shown last. */
	void tapPopupItem(String title) {
		// The popup most recently shown in the app. Its content carries the same tracks container
		// that QuickPopupAction fills.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ViewGroup tracks = (ViewGroup) popup.getContentView().findViewById(R.id.tracks);
		for (int i = 0; i < tracks.getChildCount(); i++) {
			View item = tracks.getChildAt(i);
			// Compares the full title text of each row in order and clicks the first exact match.
			if (title.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
				item.performClick();
				return;
			}
		}
		fail("no popup item " + title);
	}
}
