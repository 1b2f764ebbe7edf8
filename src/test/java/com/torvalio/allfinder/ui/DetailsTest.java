/*
 * Robolectric tests that go from a dashboard tile to its place list and tap a row, then check the
 * details screen the row opens. They check the text, rating, icon, reviews and map image, the Call
 * and Website actions, and the empty-data and offline toasts. They also check the route map screen
 * with its Maps handoff and back navigation, and the details screen's Home, Back and back-key
 * handling. The expected values come from stubs/places.json and the device fix set in AppTestBase.
 */
package com.torvalio.allfinder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.telnodor.aroundyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Place details, call, website and route map, and the details and map screens' navigation, from a
 * listed row.
 */
public class DetailsTest extends AppTestBase {

	/** Taps row of the list that tile opens; the list has then started the details screen. */
	private ListActivity tapRow(int tile, int row) throws InterruptedException {
		// A new dashboard for each call, so one test can open several details screens one after
		// another.
		Dashboard dashboard = startDashboard();
		dashboard.findViewById(tile).performClick();
		ListActivity list = openList(dashboard);
		ListView listView = (ListView) list.findViewById(R.id.menuListView);
		// The row's view is built straight from the adapter and clicked, which starts the details
		// screen. That launch stays pending for follow.
		listView.getAdapter().getView(row, null, listView).performClick();
		return list;
	}

	/** Taps row of the list that tile opens and waits for the details screen to load. */
	private ListDetailsActivity openDetails(int tile, int row) throws InterruptedException {
		ListDetailsActivity details = follow(tapRow(tile, row), ListDetailsActivity.class);
		ListView reviews = (ListView) details.findViewById(R.id.reviewListView);
		// Waits for the reviews adapter, which is set once the details request has finished, even
		// when the place has no reviews.
		waitUntil(() -> reviews.getAdapter() != null);
		return details;
	}

	@Test
	public void rowOpensDetailsWithReviewsAndMapImage() throws Exception {
		ListDetailsActivity details = openDetails(R.id.restaurantlayout, 0);
		assertEquals("Spice Garden", text(details, R.id.cName));
		assertEquals("10 MG Road, Bangaluru, India", text(details, R.id.cAddress));
		assertEquals("080 4000 1200", text(details, R.id.cPhoneNumber));
		// The rating is checked to within 0.01, since it is shown as a float on a RatingBar.
		assertEquals(3.5f, ((RatingBar) details.findViewById(R.id.detailsRating)).getRating(), 0.01f);
		assertEquals(R.drawable.detail_icon_name, shadowOf(((ImageView) details.findViewById(R.id.itemimage)).getDrawable()).getCreatedFromResId());

		ListAdapter reviews = ((ListView) details.findViewById(R.id.reviewListView)).getAdapter();
		// The first restaurant in the stub data has two reviews; only the first one's author and
		// text are checked.
		assertEquals(2, reviews.getCount());
		View review = reviews.getView(0, null, null);
		assertEquals("Asha R", text(review, R.id.AuthorName));
		assertEquals("Great food and quick service.", text(review, R.id.reView));

		ImageView map = (ImageView) details.findViewById(R.id.imageViewL);
		// The map image arrives on a worker thread and is posted to the view. A bitmap 180 pixels
		// wide marks the downloaded image, as opposed to a placeholder drawable.
		waitUntil(() -> {
			Drawable image = map.getDrawable();
			return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == 180;
		});
	}

	@Test
	public void callAndWebsiteOpenThePlacesNumberAndSite() throws Exception {
		ListDetailsActivity details = openDetails(R.id.restaurantlayout, 0);
		tapButton(details, "Call");
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone number shown on screen is passed as-is after tel:, spaces included.
		assertEquals("tel:080 4000 1200", call.getDataString());

		tapButton(details, "Website");
		DroidWebViewActivity web = follow(details, DroidWebViewActivity.class);
		// Website opens DroidWebViewActivity, which loads the place's site as the details answer
		// gave it.
		assertEquals("http://www.example.com/spice-garden", shadowOf((WebView) web.findViewById(R.id.fbwebView)).getLastLoadedUrl());
	}

	@Test
	public void placeWithoutPhoneOrWebsiteToastsAndOpensNothing() throws Exception {
		// Row 1 of the hospital list has no phone number, no website and no reviews in the stub
		// data, so the reviews list is empty.
		ListDetailsActivity details = openDetails(R.id.hospitallayout, 1);
		assertEquals("St Anne's Clinic", text(details, R.id.cName));
		assertEquals(0, ((ListView) details.findViewById(R.id.reviewListView)).getAdapter().getCount());
		assertCallAndWebsiteToastAndOpenNothing(details);
	}

	@Test
	public void detailsOpenedOfflineToastOnCallAndWebsite() throws Exception {
		ListActivity list = tapRow(R.id.restaurantlayout, 0);
		// Goes offline after the row tap but before the details screen is created. The screen then
		// has no phone number or site, and both actions toast.
		goOffline();
		assertCallAndWebsiteToastAndOpenNothing(follow(list, ListDetailsActivity.class));
	}

	private static void assertCallAndWebsiteToastAndOpenNothing(ListDetailsActivity details) {
		tapButton(details, "Call");
		assertEquals("Sorry!No Phone Number Found.", ShadowToast.getTextOfLatestToast());
		tapButton(details, "Website");
		assertEquals("Sorry!No URL Found.", ShadowToast.getTextOfLatestToast());
		// Neither action launched anything: there is no pending intent after the two taps.
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void routeMapRunsFromTheUserToThePlaceAndHandsItToMaps() throws Exception {
		ListDetailsActivity details = openDetails(R.id.restaurantlayout, 0);
		tapButton(details, "Route");
		MapViewActivity map = follow(details, MapViewActivity.class);
		WebView web = (WebView) map.findViewById(R.id.mapView);
		// saddr is the device fix and daddr is the place's location from the details answer, so
		// the route runs from the user to the place.
		String route = "https://maps.google.com/maps?saddr=12.9667,77.5667&daddr=12.96895,77.5667";
		assertEquals(route, shadowOf(web).getLastLoadedUrl());

		tapButton(map, "Home");
		Intent maps = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals(route, maps.getDataString());
		assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());

		// Two history entries make the back key go back in the WebView, one step, instead of
		// closing the map screen.
		shadowOf(web).pushEntryToHistory(route);
		shadowOf(web).pushEntryToHistory("https://maps.google.com/next");
		assertTrue(map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		tapButton(map, "Back");
		assertTrue(map.isFinishing());
	}

	@Test
	public void routeMapOfflineLoadsTheBundledPage() throws Exception {
		ListDetailsActivity details = openDetails(R.id.restaurantlayout, 0);
		tapButton(details, "Route");
		// Offline after Route was tapped but before MapViewActivity is created, so it loads the
		// bundled page rather than the route.
		goOffline();
		MapViewActivity map = follow(details, MapViewActivity.class);
		assertEquals("file:///android_asset/index.html", shadowOf((WebView) map.findViewById(R.id.mapView)).getLastLoadedUrl());
	}

	@Test
	public void detailsHomeBackAndBackKey() throws Exception {
		ListDetailsActivity details = openDetails(R.id.atmlayout, 0);
		tapButton(details, "Home");
		Intent home = shadowOf(details).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
		// Home restarts the dashboard with CLEAR_TOP, so the list and details screens above it are
		// removed from the back stack.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		tapButton(details, "Back");
		assertTrue(details.isFinishing());

		ListDetailsActivity again = openDetails(R.id.atmlayout, 0);
		// The back key is handled, and it finishes this screen rather than passing the key on.
		assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(again.isFinishing());
	}
}
