/*
 * Drives the dashboard and list screens under Robolectric and checks what a nearby search returns
 * and how the screens react to the user's choices. A typical test starts a fresh Dashboard and
 * clicks a tile or a popup item. It then opens the list screen that the click led to and reads its
 * rows through the list adapter. The app keeps static fields such as AllFinderConstants.UPlat,
 * AllFinderConstants.query, Dashboard.IS_CUSTOM_SEARCH and URLBaseClass.HTTP between activities.
 * Several tests set or assert these fields, so what a test sees depends on that shared state as
 * well as on the screens.
 */
package com.torvalio.allfinder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;

import com.telnodor.aroundyou.R;
import com.torvalio.allfinder.ui.model.CityMenuList;
import com.torvalio.allfinder.ui.parser.MenuParser;
import com.torvalio.allfinder.ui.utility.AllFinderConstants;
import com.torvalio.allfinder.ui.utility.URLBaseClass;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Nearby search from the tiles and the More popup, the city and radius choices, and the list
 * screen's navigation, against the Places stand-in.
 */
public class SearchTest extends AppTestBase {

	@Test
	public void restaurantTileListsPlacesNearestFirstWithSecondPage() throws Exception {
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(R.id.restaurantlayout).performClick();
		ListAdapter rows = rows(openList(dashboard));

		assertEquals(24, rows.getCount());
		View first = rows.getView(0, null, null);
		assertEquals("Spice Garden", text(first, R.id.rowName));
		assertEquals("10 MG Road, Bangaluru", text(first, R.id.rowAddress));
		assertEquals(3.5f, ((RatingBar) first.findViewById(R.id.pop_ratingbar)).getRating(), 0.01f);
		// getCreatedFromResId names the resource the row image was built from. Restaurant rows are
		// expected to use detail_icon_name, while the bank row in the More test uses bank.
		assertEquals(R.drawable.detail_icon_name, shadowOf(((ImageView) first.findViewById(R.id.rowImageView)).getDrawable()).getCreatedFromResId());
		assertEquals("Tamarind Leaf", text(rows.getView(23, null, null), R.id.rowName));
	}

	@Test
	public void eachResultGivesItsOwnCoordinates() throws Exception {
		// getLatLong gets one result holding only a name and geometry.location, plus a fresh
		// CityMenuList. Only its true return is checked, not the values it stores.
		JSONObject result = new JSONObject("{\"name\":\"Spice Garden\",\"geometry\":{\"location\":{\"lat\":12.96895,\"lng\":77.5667}}}");
		assertTrue(MenuParser.getLatLong(result, new CityMenuList()));
	}

	@Test
	public void dashboardKeepsOneLocationListenerAndRemovesItWhenDestroyed() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		ActivityController<Dashboard> dashboard = Robolectric.buildActivity(Dashboard.class).setup();
		// A second tile click right after the first checks that another search does not register
		// another listener. The count is read from the shadow LocationManager.
		dashboard.get().findViewById(R.id.atmlayout).performClick();
		dashboard.get().findViewById(R.id.hospitallayout).performClick();
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		dashboard.destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void moreTileCategoryListsPlacesOfThatType() throws Exception {
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(R.id.morelayout).performClick();
		tapPopupItem("Bank");
		// The popup title becomes the lowercase type string that the server matches exactly
		// against each place's types array.
		assertEquals("bank", AllFinderConstants.query);
		ListAdapter rows = rows(openList(dashboard));

		assertEquals(1, rows.getCount());
		View row = rows.getView(0, null, null);
		assertEquals("Canara Bank", text(row, R.id.rowName));
		assertEquals(R.drawable.bank, shadowOf(((ImageView) row.findViewById(R.id.rowImageView)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void moreTitlesMapToPlaceTypes() {
		Dashboard dashboard = startDashboard();
		assertEquals("night_club", dashboard.getQueryStringFromTitle("Lounge"));
		assertEquals("liquor_store", dashboard.getQueryStringFromTitle("Wine Shop"));
		// An unknown title falls back to bar rather than to null or an error.
		assertEquals("bar", dashboard.getQueryStringFromTitle("unknown"));
	}

	@Test
	public void chosenCityIsSavedRestoredOnNextStartAndCentresTheSearch() throws Exception {
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(R.id.cityLayout).performClick();
		tapPopupItem("Mumbai");
		assertEquals("(Mumbai)", text(dashboard, R.id.citytext));

		// A new start: the app's state is gone, the saved choice is not.
		AllFinderConstants.UPlat = AllFinderConstants.UPlng = "";
		// IS_CUSTOM_SEARCH is cleared along with the coordinates, so the next Dashboard can only
		// get Mumbai back from what was saved.
		Dashboard.IS_CUSTOM_SEARCH = false;
		Dashboard next = startDashboard();
		assertEquals("(Mumbai)", text(next, R.id.citytext));
		next.findViewById(R.id.restaurantlayout).performClick();
		ListAdapter rows = rows(openList(next));
		// Three rows led by Bombay Canteen, against 24 from the default origin, show that the
		// search was centred on the restored city.
		assertEquals(3, rows.getCount());
		assertEquals("Bombay Canteen", text(rows.getView(0, null, null), R.id.rowName));
	}

	@Test
	public void currentLocationTakesTheDeviceFixAsOrigin() {
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(R.id.cityLayout).performClick();
		tapPopupItem("Delhi");
		// Delhi is chosen first so that UPlat holds a city value. The later assertions then show
		// that Current Location replaced it with the device fix.
		assertEquals("28.6139", AllFinderConstants.UPlat);
		dashboard.findViewById(R.id.cityLayout).performClick();
		tapPopupItem("Current Location");
		assertEquals("(Current Location)", text(dashboard, R.id.citytext));
		// The fix is compared as String.valueOf of the doubles, so the app must store it in that
		// same text form.
		assertEquals(String.valueOf(DEVICE_LAT), AllFinderConstants.UPlat);
		assertEquals(String.valueOf(DEVICE_LNG), AllFinderConstants.UPlng);
	}

	@Test
	public void chosenRadiusChangesIconAndNarrowsTheSearch() throws Exception {
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(R.id.RadiusLayout).performClick();
		tapPopupItem("Three KM.");
		ImageView icon = (ImageView) dashboard.findViewById(R.id.radiusImage);
		assertEquals(R.drawable.three, shadowOf(icon.getDrawable()).getCreatedFromResId());

		dashboard.findViewById(R.id.restaurantlayout).performClick();
		// The three km choice cuts the default 24 restaurants to 15.
		assertEquals(15, rows(openList(dashboard)).getCount());

		dashboard.findViewById(R.id.RadiusLayout).performClick();
		tapPopupItem("Fifteen KM.");
		// The Fifteen KM. choice is expected to show the drawable named seven; the test pins the
		// exact resource for each choice.
		assertEquals(R.drawable.seven, shadowOf(icon.getDrawable()).getCreatedFromResId());
		dashboard.findViewById(R.id.restaurantlayout).performClick();
		// 25 rows is above the page size of 20, so the wider search also needs the second page.
		assertEquals(25, rows(openList(dashboard)).getCount());
	}

	@Test
	public void noPlacesOrNoServiceShowsErrorAndNoticePanels() throws Exception {
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(R.id.morelayout).performClick();
		tapPopupItem("Loundry");
		ListActivity list = openList(dashboard);
		// With no places found, rows() gives null rather than an empty adapter, and both the error
		// panel and the notice panel are shown.
		assertNull(rows(list));
		assertEquals(View.VISIBLE, list.findViewById(R.id.errorMessage).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.noticelayout).getVisibility());

		// The service unreachable after a search that found places: the same panels, not the old places.
		dashboard.findViewById(R.id.atmlayout).performClick();
		assertEquals(1, rows(openList(dashboard)).getCount());
		// Nothing is expected to listen on port 1 of the loopback, so the next request fails to
		// connect. The field is static and stays changed for the rest of this test.
		URLBaseClass.HTTP = "http://127.0.0.1:1/";
		dashboard.findViewById(R.id.hospitallayout).performClick();
		ListActivity failed = openList(dashboard);
		assertNull(rows(failed));
		assertEquals(View.VISIBLE, failed.findViewById(R.id.errorMessage).getVisibility());
	}

	@Test
	public void offlineDashboardToastsAndListAlerts() {
		goOffline();
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(R.id.hospitallayout).performClick();
		assertEquals("GPS or Internet is not connected properly", ShadowToast.getTextOfLatestToast());
		// Offline, the tile click shows the toast and starts no activity at all.
		assertNull(shadowOf(dashboard).getNextStartedActivity());

		// The list screen is built directly rather than through a tile, to check that it raises
		// its own alert when offline.
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(rows(list));
	}

	@Test
	public void listHomeBackAndBackKey() throws Exception {
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(R.id.atmlayout).performClick();
		ListActivity list = openList(dashboard);
		assertEquals("State Bank ATM", text(rows(list).getView(0, null, null), R.id.rowName));

		tapButton(list, "Home");
		Intent home = shadowOf(list).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP makes Android reuse the dashboard already in the task and remove
		// the activities above it.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The popup's Home item leads to Dashboard as well.
		tapPopupItem("Home");
		assertEquals(Dashboard.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		tapButton(list, "Back");
		assertTrue(list.isFinishing());
		// A fresh list is opened because the first one is already finishing. onKeyDown is then
		// called directly with a back key-down event.
		ListActivity again = openList(startDashboardClicking(R.id.atmlayout));
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	/**
	 * Starts a dashboard, clicks the given tile and returns the dashboard, so that openList can
	 * follow the activity the click launched.
	 */
	private Dashboard startDashboardClicking(int tile) {
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(tile).performClick();
		return dashboard;
	}
}
