/*
 * Shows a Google Maps page in a WebView that starts from the stored current coordinates, together
 * with a notice dialog whose choice is remembered. onCreate builds the dialog, picks the start
 * coordinates and passes the URL to updateWebView. updateWebView shows the dialog unless the saved
 * state is INACTIVE, then loads either the live page or a bundled offline page. HelloWebViewClient
 * keeps navigation inside the WebView and hides the loading animation once pending loads finish.
 * btnHome reuses the same URL to open the external Maps app, and IS_DISMISSED connects the dialog
 * buttons to btnBack.
 */
package com.torvalio.allfinder.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvalio.allfinder.ui.utility.AllFinderConstants;
import com.telnodor.aroundyou.R;

public class DistanceFinder extends Activity {
	
	/**
	 * These are static, so the destination copied in onCreate can still be read from other classes
	 * after this activity ends.
	 */
	public static String localLat = "";
	public static String locallang = "";
	public static TextView errorText = null;
	public static ImageView errorImage = null;
	ImageView image;
	Context con;
	Animation animation;
	ProgressBar mapprogress;
	private WebView mapWebView;
	Dialog alertDialog;
	/**
	 * Assigned in onCreate and reused by btnHome, so both screens open the same start point; it
	 * stays empty until onCreate assigns it.
	 */
	String contextURL="";
	/**
	 * Either dialog button sets this, and btnBack only dismisses the dialog while it is still
	 * false.
	 */
	boolean IS_DISMISSED=false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapview);

		con = this;

		this.mapprogress = (ProgressBar) findViewById(R.id.mprogressBar);
		this.image = (ImageView) findViewById(R.id.animage);
		this.animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.pump_bottom);

		try {

			// The dialog is created before updateWebView runs because updateWebView may show it;
			// its buttons save the user's choice under "DIALOGSTATE".
			this.alertDialog = new Dialog(this, android.R.style.Theme_Translucent);
			this.alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.alertDialog.setContentView(R.layout.notification);
			this.alertDialog.setCancelable(true);
			Button btnok = (Button) this.alertDialog.findViewById(R.id.btnGotIt);
			Button btnCancel = (Button) this.alertDialog.findViewById(R.id.btnCancelIt);

			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Storing "INACTIVE" makes updateWebView skip this dialog on every later
					// launch; commit writes synchronously before the dialog closes.
					SharedPreferences sharedpreferences = getSharedPreferences("DIALOGSTATE", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("ACTIVE", "INACTIVE");
					editor.commit();
					IS_DISMISSED=true;
					alertDialog.dismiss();
				}
			});

			btnok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences sharedpreferences = getSharedPreferences("DIALOGSTATE", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					// "ACTIVE" behaves the same as having no stored value, so the dialog appears
					// again on the next load.
					editor.putString("ACTIVE", "ACTIVE");
					editor.commit();
					IS_DISMISSED=true;
					alertDialog.dismiss();

				}
			});




			System.out.println("Current Lattitude :   " + AllFinderConstants.UPlat);

			System.out.println("Current Longitude :   "
					+ AllFinderConstants.UPlng);

			localLat = AllFinderConstants.lat;
			locallang = AllFinderConstants.lng;
			System.out.println("Dest Lattitude :   "
					+ AllFinderConstants.lat);

			System.out.println("Dest Longitude :   "
					+ AllFinderConstants.lng);

			// Spaces become %20 so the address can be embedded in a URL; no other characters are
			// changed.
			AllFinderConstants.cContextAddress = AllFinderConstants.cContextAddress
					.replaceAll(" ", "%20");


			if(AllFinderConstants.CURRENT_LAT!= null && !("".equals(AllFinderConstants.CURRENT_LAT)))
			{
				contextURL = "https://maps.google.com?saddr=" + AllFinderConstants.CURRENT_LAT + ","+ AllFinderConstants.CURRENT_LNG;
			}

			else{
				contextURL = "https://maps.google.com?saddr=" + AllFinderConstants.UPlat + ","+ AllFinderConstants.UPlng ;
			}
			
			this.updateWebView(contextURL);
		} catch (Exception e) {
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's own history and leaves the activity only when
		// there is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.mapWebView != null && this.mapWebView.canGoBack()) {
			this.mapWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	private void updateWebView(String url) {
		this.image.startAnimation(this.animation);
		SharedPreferences sharedpreferences = getSharedPreferences("DIALOGSTATE", Context.MODE_PRIVATE);
		// An empty default means no choice has been stored yet, which counts as active, so the
		// dialog is shown.
		String state = sharedpreferences.getString("ACTIVE", "");
		this.mapWebView = (WebView) findViewById(R.id.mapView);
		try {

			if (ListActivity.isConnectedToInternet(this)) {
				if(!"INACTIVE".equals(state) ) {
					this.alertDialog.show();
				}
				this.mapWebView.getSettings().setJavaScriptEnabled(true);
				this.mapWebView.getSettings().setDomStorageEnabled(true);
				this.mapWebView.loadUrl(url);
			} else {
				// When offline the animation is hidden at once and a bundled asset page is shown;
				// JavaScript and DOM storage are turned on only for the online page.
				this.image.setVisibility(View.GONE);
				this.mapWebView.loadUrl("file:///android_asset/index.html");
			}

			// With this client installed, link clicks load inside this WebView instead of being
			// handed to a browser.
			this.mapWebView.setWebViewClient(new HelloWebViewClient());
		} catch (Exception e) {
		}
	}



	public void btnHome(View v) {

		Intent intent =
				new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(contextURL));

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 

		// Aims the intent explicitly at the Google Maps app's activity, started in a new task that
		// is kept out of the recents list.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS	);
		intent.setClassName("com.google.android.apps.maps",	"com.google.android.maps.MapsActivity");
		startActivity(intent);


	}


	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Counts page loads still in progress, so the loading image is hidden only after the last
		 * one finishes.
		 */
		private int running = 0;

		public boolean shouldOverrideUrlLoading(WebView view, String srcUrl) {
			// Each intercepted link adds one pending load and is loaded in the same view;
			// returning true tells the WebView the app has handled it.
			this.running += 1;
			view.loadUrl(srcUrl);
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Makes sure at least one load is counted for pages that did not pass through
			// shouldOverrideUrlLoading, such as the first loadUrl.
			this.running = Math.max(this.running, 1);
		}

		public void onPageFinished(WebView view, String url) {
			 // For example, a click sets running to 1, onPageStarted keeps it at 1, and
			 // onPageFinished drops it to 0 and hides the image; a redirect that
			 // adds a second override keeps it above 0 until both loads finish.
			 --this.running;
			if (this.running == 0)
				DistanceFinder.this.image.setVisibility(View.GONE);
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// On any load error the animation is hidden and the offline asset page replaces the
			// failed one.
			DistanceFinder.this.image.setVisibility(View.GONE);
			DistanceFinder.this.mapWebView.loadUrl("file:///android_asset/index.html");
		}
	}

	public void btnBack(View v)
	{
		if(!IS_DISMISSED)
		{
			alertDialog.dismiss();	
		}
		DistanceFinder.this.finish();
	}

}
