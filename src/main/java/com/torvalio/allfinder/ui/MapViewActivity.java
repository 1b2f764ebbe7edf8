/*
 * Shows a driving route from the user's position to the selected place in a WebView, and can also
 * hand the same route to the Google Maps app. onCreate copies the destination lat/lng from
 * AllFinderConstants, builds a maps.google.com URL and passes it to updateWebView. When offline or
 * on a load error, a bundled asset page is shown instead. The inner WebViewClient counts loads in
 * progress and hides the loading animation when the count returns to zero.
 */
package com.torvalio.allfinder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torvalio.allfinder.ui.utility.AllFinderConstants;
import com.telnodor.aroundyou.R;

public class MapViewActivity extends Activity {
	Context con;
	/**
	 * Static copies of the destination coordinates, overwritten on each onCreate.
	 */
	public static String locallang = "";
	public static String localLat = "";
	private WebView mapWebView;
	/**
	 * Reused by btnHome; it stays "" if onCreate threw before building it.
	 */
	String contextURL = "";
	ProgressBar mapprogress;
	ImageView image;
	Animation animation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapview);
		con = this;

		mapprogress = (ProgressBar) findViewById(R.id.mprogressBar);
		image = (ImageView) findViewById(R.id.animage);
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.pump_bottom);

		try {
			localLat = AllFinderConstants.lat;
			locallang = AllFinderConstants.lng;
			System.out.println("Dest Lattitude :   " + AllFinderConstants.lat);
			System.out.println("Dest Longitude :   " + AllFinderConstants.lng);

			// Rewritten in place; a second pass changes nothing, since "%20" contains no spaces.
			AllFinderConstants.cContextAddress = AllFinderConstants.cContextAddress
					.replaceAll(" ", "%20");

			// The origin is CURRENT_LAT/CURRENT_LNG when set, else UPlat/UPlng. For example,
			// CURRENT_LAT "" gives saddr=UPlat,UPlng&daddr=lat,lng.
			if (AllFinderConstants.CURRENT_LAT == null
					|| "".equals(AllFinderConstants.CURRENT_LAT)) {
				contextURL = "https://maps.google.com/maps?saddr="
						+ AllFinderConstants.UPlat + ","
						+ AllFinderConstants.UPlng + "&daddr=" + localLat + ","
						+ locallang;
			} else {
				contextURL = "https://maps.google.com/maps?saddr="
						+ AllFinderConstants.CURRENT_LAT + ","
						+ AllFinderConstants.CURRENT_LNG + "&daddr=" + localLat
						+ "," + locallang;
			}
			updateWebView(contextURL);
		} catch (Exception e) {

		}

	}

	@Override
	// To go back in html page
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// mapWebView is assigned only in updateWebView, so it is null if onCreate failed before that.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mapWebView != null && mapWebView.canGoBack()) {
			mapWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void updateWebView(String contextURL) {
		// The animation runs until the client hides it on page finish or error, or is hidden at
		// once when offline.
		image.startAnimation(animation);
		mapWebView = (WebView) findViewById(R.id.mapView);
		if (ListActivity.isConnectedToInternet(this)) {
			// JavaScript and DOM storage are enabled only for the online map page.
			mapWebView.getSettings().setJavaScriptEnabled(true);
			mapWebView.getSettings().setDomStorageEnabled(true);
			mapWebView.loadUrl(contextURL);
		} else {
			image.setVisibility(View.GONE);
			mapWebView.loadUrl("file:///android_asset/index.html");
		}
		mapWebView.setWebViewClient(new HelloWebViewClient());
	}

	/**
	 * Opens the route in the Google Maps app.
	 * 
	 * @param v
	 */
	public void btnHome(View v) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(contextURL));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Targets the Maps app's activity explicitly, so the route opens there rather than in
		// another viewer.
		intent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");
		startActivity(intent);
	}

	/**
	 * User can go one step Back from the screen on clicking it.
	 * 
	 * @param v
	 */
	public void btnBack(View v) {
		finish();
	}

	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Count of page loads still in progress.
		 */
		private int running = 0;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links stay inside this WebView; returning true tells it the app has handled the URL.
			++running;
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Counts the first page, which does not pass through shouldOverrideUrlLoading. The
			// initial load goes 0 to 1 here and back to 0 on finish, which hides the image.
			running = Math.max(running, 1);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (--running == 0) {
				image.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error replaces the page with the bundled asset page and stops the
			// animation.
			mapWebView.loadUrl("file:///android_asset/index.html");
			image.setVisibility(View.GONE);
		}
	}
}
