/*
 * Fetches nearby places for the current query on a background thread and lists them with name,
 * address, category icon and rating, so the user can open a place's details. onCreate calls
 * initializeUserInterface, which starts loadNearbyPlaces. That method shows a progress dialog,
 * calls MenuParser.connect with a nearby-search URL built from UPlat, UPlng, query and apiKey,
 * then returns to the UI thread to either bind CustomListAdapter or show the error panels. Results
 * are held in the shared CityMenuHolder, and the chosen place reaches the next screen through
 * static AllFinderConstants fields. Every exit path sets MenuParser.CONNECTION_STATUS back to
 * true.
 */
package com.torvalio.allfinder.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvalio.allfinder.ui.holder.CityMenuHolder;
import com.torvalio.allfinder.ui.model.CityMenuList;
import com.torvalio.allfinder.ui.parser.MenuParser;
import com.torvalio.allfinder.ui.utility.AllFinderConstants;
import com.torvalio.allfinder.ui.utility.CustomAlertDialog;
import com.torvalio.allfinder.ui.utility.DebugLogs;
import com.torvalio.allfinder.ui.utility.ImageDownloader;
import com.torvalio.allfinder.ui.utility.SharedPreferencesHelper;
import com.torvalio.allfinder.ui.utility.URLUtil;
import com.telnodor.aroundyou.R;

public class ListActivity extends Activity {
	private ListView list;
	private CustomListAdapter adapter;
	private ProgressDialog pDialog;
	private Context con;
	private ImageDownloader downloader;

	/**
	 * A popup holding a single Home action; btnHome shows it after starting Dashboard.
	 */
	QuickPopupAction quickAction = null;
	private static final int ID_MAP = 1;    
	private static final int ID_HOME = 2;

	private int[] colors = new int[] { 0x30ff0000, 0x300000ff };

	private Bitmap defaultBit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listlayout);
		con = this;



		initializeUserInterface();

		CustomPopupAction homeItem = new CustomPopupAction(ID_MAP, "Home", getResources().getDrawable(R.drawable.home));

		LinearLayout lErrorMessage = (LinearLayout) findViewById(R.id.errorMessage);
		LinearLayout lNotice = (LinearLayout) findViewById(R.id.noticelayout);
		// These panels are hidden after the fetch has already started, but the fetch's UI callback
		// is posted to the main thread and runs only after onCreate returns, so statusCheck can
		// still show them again on failure.
		lErrorMessage.setVisibility(View.GONE);
		lNotice.setVisibility(View.GONE);

		quickAction = new QuickPopupAction(this, 1);
		quickAction.addActionItem(homeItem);

		quickAction.setOnActionItemClickListener(new QuickPopupAction.OnActionItemClickListener() {			
			public void onItemClick(QuickPopupAction source, int pos, int actionId) {				
				CustomPopupAction actionItem = quickAction.getActionItem(pos);
				String sGetTitle = actionItem.getTitle();
				// The action is chosen by its title, not by actionId: any title other than "Map",
				// including this "Home" item, returns to Dashboard and clears the activities above
				// it.
				if ("Map".equals(sGetTitle)) {
				} else {
					Intent next = new Intent(con, Dashboard.class);
					next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(next);

				}				
			}
		});

		quickAction.setOnDismissListener(new QuickPopupAction.OnDismissListener() {			
			public void onDismiss() {			
			}
		});

	}

	private void initializeUserInterface() {

		list = (ListView) findViewById(R.id.menuListView);
		downloader = new ImageDownloader();

		loadNearbyPlaces();
		DebugLogs.myLog("Query in activity : ", AllFinderConstants.query);
	}

	class CustomListAdapter extends ArrayAdapter<CityMenuList> {
		private final Context con;

		public CustomListAdapter(Context context) {
			// The adapter is backed directly by CityMenuHolder's list, so it shows whatever the
			// parser stored there.
			super(context, R.layout.rowlist, CityMenuHolder.getAllCityMenu());
			con = context;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Row views are recycled: a new one is inflated only when convertView is null, and
			// otherwise the setters below overwrite the old content.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.rowlist, null);
			}

			// A position past the end of the shared list gets its row back without any changes.
			if (position < CityMenuHolder.getAllCityMenu().size()) {
				final CityMenuList CM = CityMenuHolder.getCityMenuList(position);

				Typeface title = Typeface.createFromAsset(getAssets(), "fonts/KlinicSlabBold.otf");  
				Typeface add = Typeface.createFromAsset(getAssets(), "fonts/KlinicSlabBold.otf");  

				int colorPos = position % colors.length;

				TextView address = (TextView) v.findViewById(R.id.rowAddress);
				try {
					address.setText(CM.getVicinity().toString().trim());  
					address.setTypeface(add);

				} catch (Exception e) {
				}


				try {
					// photoReferrence and iconUrl are global fields that are overwritten for every
					// row drawn, so they hold the last bound row's values; the click handler sets
					// them again for the row actually chosen.
					AllFinderConstants.photoReferrence=CM.getPhotoReference().toString().trim();
					DebugLogs.myLog("PPRRRef",  AllFinderConstants.photoReferrence+"");
				} catch (Exception e) {
				}

				ImageView icon = (ImageView) v.findViewById(R.id.rowImageView);

				try {
					AllFinderConstants.iconUrl=CM.getIcon().toString().trim();  
					DebugLogs.myLog("iconURL:", AllFinderConstants.iconUrl+"");
				} catch (Exception e) {
				}
				try {
					String s = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=190&photoreference="+AllFinderConstants.photoReferrence+"&sensor=true"+"&key="+AllFinderConstants.apiKey;
					final Resources res = getResources();
					// Every row shows the drawable mapped to the current query in hmSmallImageMap;
					// if the mapping is missing, the exception is caught and a recycled row keeps
					// its previous image.
					Drawable drawable= res.getDrawable(AllFinderConstants.hmSmallImageMap.get(AllFinderConstants.query));
					icon.setImageDrawable(drawable);
				} catch (Exception e) {  
				}


				RatingBar listRatings = (RatingBar) v.findViewById(R.id.pop_ratingbar);
				String rating = CM.getRating();
				try {
					// For example, the rating "4.3" shows 4.3 stars; a null or non-numeric rating
					// throws, is caught, and leaves the bar's earlier value in place.
					Float count = Float.parseFloat(rating);
					listRatings.setRating(count);
				}
				catch (Exception e) {
				}

				TextView name = (TextView) v.findViewById(R.id.rowName);
				try {
					name.setText(CM.getName().toString().trim());
					name.setTypeface(title);

				} catch (Exception e) {
				}


				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// The selected place's reference, rating, photo reference and icon go into
						// static fields for ListDetailsActivity, alongside the POSITION extra.
						AllFinderConstants.referrence = CM.getReference().toString().trim();

						try {
							AllFinderConstants.selectedItemRating = CM.getRating();
							AllFinderConstants.photoReferrence = CM.getPhotoReference().toString().trim();
						} catch (Exception e) {
						}

						try {
							AllFinderConstants.detailsiconUrl = CM.getIcon().toString().trim();
						} catch (Exception e) {
						}

						Intent detailsIntent = new Intent(con, ListDetailsActivity.class);
						detailsIntent.putExtra("POSITION", position);
						detailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						try {
							// Connectivity is checked at click time; when offline, a toast appears
							// instead of the details screen.
							if(isConnectedToInternet(CustomListAdapter.this.con)){
								startActivity(detailsIntent);
							}
							else{
								Toast.makeText(getApplicationContext(), "Connection Lost - check device internet settings", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Connection Lost - check device internet settings", Toast.LENGTH_SHORT).show();
							Intent home = new Intent(con, Dashboard.class);
							home.putExtra("POSITION", position);
							home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						}
					}
				});

			}
			return v;
		}
	}

	public void statusCheck() {
		// Reached when the fetch found no places or the parser cleared CONNECTION_STATUS; it sets
		// the flag back to true and makes the error and notice panels visible.
		MenuParser.CONNECTION_STATUS = true;

		LinearLayout lErrorMessage = (LinearLayout) findViewById(R.id.errorMessage);
		LinearLayout lNotice = (LinearLayout) findViewById(R.id.noticelayout);
		lErrorMessage.setVisibility(View.VISIBLE);
		lNotice.setVisibility(View.VISIBLE);				

	}

	/**
	 * A network that is connected or still connecting counts as online, and a null active network
	 * means offline; the method is static so DistanceFinder can use it as well.
	 */
	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager netManager = (ConnectivityManager) context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = netManager.getActiveNetworkInfo();
		return (netInfo != null) && netInfo.isConnectedOrConnecting();
	}

	private void loadNearbyPlaces() {
		// When offline only an alert is shown: no fetch starts and no adapter is set, so the list
		// stays empty.
		if (!SharedPreferencesHelper.isResourceOnline(con)) {
			CustomAlertDialog.showMessage(con, "Error", "No internet connection");
		} else {
			pDialog = ProgressDialog.show(ListActivity.this, "", "Loading results for " + Dashboard.sCurrentCitySelected, false, false);
			// This overrides the non-cancelable flag passed to show, so the user can cancel the
			// dialog, which finishes the activity.
			pDialog.setCancelable(true);            
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {                
					finish();
				}
			});
			// Network work runs off the main thread; exceptions are printed and swallowed, so the
			// UI callback below always runs.
			Thread d = new Thread(new Runnable() {
				public void run() {
					try {						
						boolean bStatus = MenuParser.connect(con,
								URLUtil.nearByURL(AllFinderConstants.UPlat,AllFinderConstants.UPlng,AllFinderConstants.query,AllFinderConstants.apiKey));

						System.out.println(" Connection status ::   "+ bStatus);
						if (bStatus == true) {
							DebugLogs.myLog("Size of City : ", CityMenuHolder.getAllCityMenu().size() + "");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					runOnUiThread(new Runnable() {
						public void run() {
							if (pDialog != null) {
								pDialog.dismiss();
							}
							System.out.println("\n \n ********* SIZE :  " + CityMenuHolder.getAllCityMenu().size());
							// The adapter is built only when the holder has items and the parser
							// left CONNECTION_STATUS true; anything else goes to statusCheck.
							if (CityMenuHolder.getAllCityMenu().size() != 0 && MenuParser.CONNECTION_STATUS==true) { 

								adapter = new CustomListAdapter(con);
								list.setAdapter(adapter);
								adapter.notifyDataSetChanged();												

							} else {
								statusCheck();
							}
						}

					});

				}
			});
			d.start();
		}
	}

	public void btnHome(View v) {
		MenuParser.CONNECTION_STATUS = true;
		Intent next = new Intent(con, Dashboard.class);
		next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(next);
		quickAction.show(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses any progress dialog and resets the status flag before finishing, and
		// returns true to consume the key; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MenuParser.CONNECTION_STATUS = true;
			if (pDialog != null) {
				pDialog.dismiss();
			}

			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public void btnBack(View v)	{
		MenuParser.CONNECTION_STATUS=true;		
		finish();
	}

}
