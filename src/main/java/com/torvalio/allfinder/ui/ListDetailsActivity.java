/*
 * Shows the details screen for one selected place. After a connectivity check, a background thread
 * runs DetailsParser and then ReviewParser against the same details URL. Back on the UI thread,
 * the screen fills name, address, phone, rating, category icon and a static map from the first
 * entry of CityDetailsHolder, and attaches the review list from CityReviewHolder. State is shared
 * through static AllFinderConstants fields: lat, lng and cContextAddress written here are read by
 * MapViewActivity, and cCell and webUrl are set just before calling or opening the web view.
 * cPhone and webView only act once details has been loaded.
 */
package com.torvalio.allfinder.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvalio.allfinder.ui.holder.CityDetailsHolder;
import com.torvalio.allfinder.ui.holder.CityMenuHolder;
import com.torvalio.allfinder.ui.holder.CityReviewHolder;
import com.torvalio.allfinder.ui.model.CityDetailsList;
import com.torvalio.allfinder.ui.model.ReviewList;
import com.torvalio.allfinder.ui.parser.DetailsParser;
import com.torvalio.allfinder.ui.parser.MenuParser;
import com.torvalio.allfinder.ui.parser.ReviewParser;
import com.torvalio.allfinder.ui.utility.AllFinderConstants;
import com.torvalio.allfinder.ui.utility.CustomAlertDialog;
import com.torvalio.allfinder.ui.utility.DebugLogs;
import com.torvalio.allfinder.ui.utility.ImageDownloader;
import com.torvalio.allfinder.ui.utility.SharedPreferencesHelper;
import com.torvalio.allfinder.ui.utility.URLUtil;
import com.telnodor.aroundyou.R;

public class ListDetailsActivity extends Activity {

	private TextView cName, cAdd, cPhoneNumber;
	private ImageDownloader downloader;
	private Bitmap defaultBit;
	/**
	 * First entry of CityDetailsHolder, assigned only inside the UI-thread callback after parsing;
	 * it stays null until then, which cPhone and webView test for.
	 */
	private CityDetailsList details;
	private RatingBar detailsRat;
	/**
	 * This activity as a Context, used for parsers, dialogs and intents, including from the worker
	 * thread.
	 */
	private Context con;
	private ListView list;
	private CustomAdapterForList adapter;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView adds content, or the platform
		// rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detailslayout);
		con = this;
		initializeDetailsView();
	}

	private void initializeDetailsView() {
		list = (ListView) findViewById(R.id.reviewListView);
		cName = (TextView) findViewById(R.id.cName);
		cAdd = (TextView) findViewById(R.id.cAddress);
		cPhoneNumber = (TextView) findViewById(R.id.cPhoneNumber);
		detailsRat = (RatingBar) findViewById(R.id.detailsRating);
		downloader = new ImageDownloader();
		// Fallback image for the map view, used when the map download throws.
		defaultBit = BitmapFactory.decodeResource(getResources(),
				R.drawable.mapp);
		updateDetailsView();
	}

	/**
	 * Called when the connection is lost: resets the connection flag, shows a
	 * message and returns to the Dashboard.
	 * 
	 */
	public void statusCheck() {
		// The flag is set back to true before leaving, so the Dashboard path starts with it set.
		MenuParser.CONNECTION_STATUS = true;

		Toast.makeText(getApplicationContext(),
				"Connection Lost - check device internet settings",
				Toast.LENGTH_SHORT).show();
		Intent next = new Intent(con, Dashboard.class);
		// With CLEAR_TOP, if a Dashboard is already in the back stack, the activities above it,
		// this one included, are removed instead of stacking another copy.
		next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(next);

	}

	/**
	 * With no connection only an alert is shown, so details stays null and cPhone and webView answer
	 * with their toasts.
	 */
	private void updateDetailsView() {
		if (!SharedPreferencesHelper.isResourceOnline(con)) {
			CustomAlertDialog.showMessage(con, "Error",
					"No internet connection");
		} else {
			// Cancelling this dialog, for example with the back key, finishes the activity.
			pDialog = ProgressDialog.show(this, "", "Loading..", false, false);
			pDialog.setCancelable(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});

			// Network parsing runs off the UI thread. Each parser has its own try, so a failure in
			// the details parse still lets reviews be parsed, and the UI callback below runs in
			// every case.
			Thread detailsThread = new Thread(new Runnable() {
				public void run() {
					try {
						DetailsParser
								.connect(
										con,
										URLUtil.cityGuideDetailsURL(
												AllFinderConstants.referrence,
												AllFinderConstants.apiKey));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// Both parsers get the same details URL. The boolean from ReviewParser
						// only decides whether the review count is logged.
						if (ReviewParser
								.connect(
										con,
										URLUtil.cityGuideDetailsURL(
												AllFinderConstants.referrence,
												AllFinderConstants.apiKey))) {
							DebugLogs.myLog("Size of City : ",
									CityReviewHolder.getAllCityReview().size()
											+ "");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Views may only be changed on the UI thread, so all view updates are posted
					// back here.
					runOnUiThread(new Runnable() {
						public void run() {
							if (pDialog != null) {
								pDialog.dismiss();
							}

							Typeface light = Typeface.createFromAsset(
									getAssets(), "fonts/KlinicSlabBold.otf");
							Typeface light1 = Typeface.createFromAsset(
									getAssets(), "fonts/KlinicSlabBold.otf");

							try {
								// elementAt(0) throws if DetailsParser stored nothing. The outer
								// catch then skips every field update, but the review-list check
								// after it still runs.
								details = CityDetailsHolder
										.getAllCityDetails().elementAt(0);

								cName.setText(details.getName().trim());
								try {
									cName.setText(details.getName().trim());
									cName.setTypeface(light);
								} catch (Exception e) {
								}
								try {
									// cContextAddress first holds the bare address for cAdd and is
									// then rewritten with the name prepended, with no separator,
									// for MapViewActivity. For example, name "Cafe" and address "1
									// Main St" become "Cafe1 Main St".
									AllFinderConstants.cContextAddress = details
											.getFormatted_address().trim();
									String sNumber = details
											.getFormatted_phone_number().trim();
									cAdd.setText(AllFinderConstants.cContextAddress);
									cAdd.setTypeface(light1);
									cPhoneNumber.setText(sNumber);
									cPhoneNumber.setTypeface(light1);
									AllFinderConstants.cContextAddress = details
											.getName().trim()
											+ AllFinderConstants.cContextAddress;

								} catch (Exception e) {
								}

								try {
									// Stored as trimmed strings; MapViewActivity reads them as the
									// route destination and the static map below uses them as the
									// place marker.
									AllFinderConstants.lat = details.getLat()
											.trim();
									AllFinderConstants.lng = details.getLng()
											.trim();
								} catch (Exception e1) {
								}

								// The rating comes from the item chosen earlier, not from details.
								// "4.5" gives 4.5 stars, and a value that fails to parse leaves
								// the bar unchanged.
								String erating = AllFinderConstants.selectedItemRating;
								try {
									DebugLogs.myLog("erating  ", erating);
									Float f = Float.parseFloat(erating);
									detailsRat.setRating(f);
								} catch (Exception e) {
									e.printStackTrace();
									DebugLogs.myLog("error at rating",
											e.toString());
								}

								// The static map is centred on UPlat,UPlng and carries two
								// markers: the place at lat,lng and the user at UPlat,UPlng. %7C
								// is the URL-encoded "|" that separates marker options. If the
								// lat/lng assignment above failed, the constants keep whatever
								// they held before.
								String mapURL = "http://maps.googleapis.com/maps/api/staticmap?center="
										+ AllFinderConstants.UPlat
										+ ","
										+ AllFinderConstants.UPlng
										+ "&zoom=11&scale=false&size=180x180&maptype=roadmap&sensor=false&visual_refresh=true"
										+ "&markers=size:large%7Ccolor:0x00ff80%7Clabel:D%7C"
										+ AllFinderConstants.lat
										+ ","
										+ AllFinderConstants.lng
										+ "&markers=size:large%7Ccolor:0xff0000%7Clabel:YouS%7C"
										+ AllFinderConstants.UPlat + ","
										+ AllFinderConstants.UPlng;

								ImageView image = (ImageView) findViewById(R.id.itemimage);

								Resources res = getResources();
								// The category icon is looked up in hmSmallImageMap by the current
								// query.
								Drawable drawable = res
										.getDrawable(AllFinderConstants.hmSmallImageMap
												.get(AllFinderConstants.query));
								image.setImageDrawable(drawable);

								ImageView lImage = (ImageView) findViewById(R.id.imageViewL);
								try{
								// Any exception from starting the download puts the bundled
								// default bitmap in place of the map.
								downloader.download(mapURL, lImage);
								}catch(Exception e){
									lImage.setImageBitmap(defaultBit);
								}
							} catch (Exception e) {

							}
							// Reviews are attached only when the menu holder is non-empty and the
							// connection flag is still true; otherwise statusCheck leaves for the
							// Dashboard.
							if (CityMenuHolder.getAllCityMenu().size() != 0
									&& MenuParser.CONNECTION_STATUS) {
								adapter = new CustomAdapterForList(con);
								list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								statusCheck();
							}
						}
					});
				}
			});
			detailsThread.start();
		}
	}

	/**
	 * Called on clicking phone button
	 */
	private void call() {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			// ACTION_CALL dials the number directly rather than opening the dialer. If no activity
			// handles it, the exception is swallowed and nothing happens.
			callIntent.setData(Uri.parse("tel:" + AllFinderConstants.cCell));
			startActivity(callIntent);
		} catch (ActivityNotFoundException activityException) {
		}
	}

	/**
	 * Calling on Mobile button
	 * 
	 * @param v
	 */
	public void cPhone(View v) {
		// With details never loaded there is no number to call either.
		if (details != null && details.getFormatted_phone_number().length() != 0) {
			try {
				// The number is stored in cCell before call(), because call() reads it from there
				// rather than from details.
				AllFinderConstants.cCell = details.getFormatted_phone_number()
						.trim();
				call();
				DebugLogs.myLog("Tel::", AllFinderConstants.cCell);
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(this, "Sorry!No Phone Number Found.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * If a website is linked, user can go to the respective website if he
	 * /she/it clicks the reference.
	 * 
	 * @param v
	 */
	public void webView(View v) {
		if (details != null && details.getWebsite().length() != 0) {
			try {
				// The trimmed site address is stored in AllFinderConstants.webUrl before
				// DroidWebViewActivity is started.
				AllFinderConstants.webUrl = details.getWebsite().trim();
				Intent next = new Intent(con, DroidWebViewActivity.class);
				next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(next);
				DebugLogs.myLog("Website::", AllFinderConstants.cWeb);
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(this, "Sorry!No URL Found.", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * User can see the location of his/her place from his/her current location
	 * on the Map if he/she clicks on it.
	 * 
	 * @param v
	 */
	public void mapViewBtn(View v) {
		Intent next = new Intent(con, MapViewActivity.class);
		next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(next);
	}

	@Override
	// To dismiss dialog box
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The progress dialog is dismissed before finishing so its window is not left attached to
		// a finished activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// dismiss your dialog here
			if (pDialog != null) {
				pDialog.dismiss();
			}
			finish();

			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * User can see the Home Screen on clicking it.
	 * 
	 * @param v
	 */
	public void btnHome(View v) {
		Intent next = new Intent(con, Dashboard.class);
		next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(next);
	}

	/**
	 * User can go one step Back from the screen on clicking it.
	 * 
	 * @param v
	 */
	public void btnBack(View v) {
		finish();
	}

	/**
	 * Adapter over the review list from CityReviewHolder; getView fetches each item again from the
	 * holder by position.
	 */
	class CustomAdapterForList extends ArrayAdapter<ReviewList> {

		private final Context con;

		@SuppressWarnings("unchecked")
		public CustomAdapterForList(Context con) {
			// The holder's list is handed straight to ArrayAdapter, so the row count follows that
			// list.
			super(con, R.layout.review, CityReviewHolder.getAllCityReview());
			this.con = con;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Recycled rows are reused; a new row is inflated only when none is supplied.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) con
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.review, null);
			}
			// Guards against a position past the holder's current size; such a row is returned
			// with whatever text it already had.
			if (position < CityReviewHolder.getAllCityReview().size()) {
				ReviewList detailsList = CityReviewHolder
						.getReviewList(position);

				Typeface light = Typeface.createFromAsset(getAssets(),
						"fonts/ROBOTO-LIGHT.TTF");

				TextView cName = (TextView) row.findViewById(R.id.AuthorName);
				try {
					cName.setText(detailsList.getAuthor_name().toString()
							.trim());
					cName.setTypeface(light);
				} catch (Exception ae) {
				}

				try {
					String rRating = detailsList.getAuthor_rating();
					try {
						Float reviewRating = Float.parseFloat(rRating);
					} catch (Exception e) {
						DebugLogs.myLog("rRating:", rRating);
					}
				} catch (Exception ae) {
				}

				TextView cAdd = (TextView) row.findViewById(R.id.reView);
				try {
					cAdd.setText(detailsList.getAuthor_text().toString()
							.trim());
					cAdd.setTypeface(light);
				} catch (Exception ae) {
				}

			}
			return row;
		}
	}
}
