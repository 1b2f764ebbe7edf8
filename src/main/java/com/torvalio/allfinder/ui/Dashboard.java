/*
 * Shows a grid of place categories, lets the user choose either the device's own position or one
 * of six preset cities plus a search radius, and opens a list screen or another activity for the
 * chosen option. The choices are not put into intent extras; they are written to static fields of
 * AllFinderConstants (query, UPlat/UPlng, CURRENT_LAT/CURRENT_LNG, SEARCH_RADIUS and the two image
 * maps) and to static fields of this class. onCreate must run first: it fetches the location
 * manager, restores the saved city and builds the three popups that onClick later shows. Each
 * dashboard click first refreshes the position through getCurrentLocationForApp and then decides
 * from the connection state whether to open the selected screen.
 */
package com.torvalio.allfinder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvalio.allfinder.ui.utility.AllFinderConstants;
import com.telnodor.aroundyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used as Dash board activity for this application here you all
 * basic categories are defined and here in this class all the actions of the user
 * are performed and according to action controllers are redirected. To handle
 * current location latitude and longitude is calling a method using alert box
 * you can change category and search type.
 * <p>
 * 
 * @see ListActivity
 */

@SuppressWarnings({"deprecation","rawtypes","unchecked"})
public class Dashboard extends Activity implements View.OnClickListener{
	 // Set to this activity in onCreate and used in the bug-report paths to reach the telephony
	 // service; being static, it keeps pointing at that instance until a later onCreate replaces
	 // it.
	 private static Context con;

	 // Popup with the fourteen extra categories, opened from the "more" tile; its click handler
	 // turns the chosen title into AllFinderConstants.query.
	 QuickPopupAction quickAction = null;
	 // Popup listing "Current Location" and the six cities; a choice changes IS_CUSTOM_SEARCH and
	 // the coordinates, and is saved to preferences.
	 QuickPopupAction quickActionForCity = null;
	 // Popup with the four radius choices; a choice writes AllFinderConstants.SEARCH_RADIUS in
	 // metres and swaps the radius icon.
	 QuickPopupAction quickActionForRadius = null;
	 
	
	    // Dashboard tiles looked up in initializeUIComponents; each has this activity as its click
	    // listener, and onClick tells them apart by view id.
	    private LinearLayout movietheater;
		private LinearLayout hospitallayout;
	    private LinearLayout shoppinglayout;
	    private LinearLayout atmlayout;
	    private LinearLayout restaurant;
	    private LinearLayout moreoptionslayout;
	    private LinearLayout citySelectlayout;
	    private LinearLayout distancefinder;
	    private LinearLayout reportBug;
	    private LinearLayout RadiusLayout;
	     
	    
		 // Public static alias that onCreate sets to the same activity as con.
		 public static Context sharedContext;
	    // final variables that defines tag id
	    private static final int ID_BUS_STATION = 1;
	    private static final int ID_TRAIN_STATION = 2;
	    private static final int ID_POLICE = 3;
	    private static final int ID_POST_OFFICE = 4;
	    private static final int ID_BANK = 5;
	    private static final int ID_PHARMACY = 6;
	    private static final int ID_FUEL= 7;
	    private static final int ID_CAFE= 8;
	    private static final int ID_MEAL_DELIVERY= 9;
	    private static final int ID_WINE_SHOP= 10;
	    private static final int ID_PARKING= 11;
	    private static final int ID_BAR= 12;
	    private static final int ID_LOUNGE= 13;
	    private static final int ID_LAUNDRY= 14;
	    private static final int ID_BUG= 15;
	    // Current city selected by user
	    public static String sCurrentCitySelected = "Current Location";
	 
	    
	    // In case of Current is not able to find and user has selected
	    // The below flag will indicate that user intended to do custom search.
	    public static boolean IS_CUSTOM_SEARCH = false;
	    // If any Bug is found that has to be reported..
	    public static String FOUND_BUG = "FEEDBACK/DEFECT ?";
	    
	    // Whether a location fix was found
	    boolean bIS_GPS_CONNECTED = true;
	    // Fetched in onCreate; getCurrentLocationForApp and onDestroy call it directly, so both
	    // depend on onCreate having run.
	    protected LocationManager locationManager;
	    // The one listener of every update request, removed in onDestroy.
	    private final MyLocationListener locationListener = new MyLocationListener();
		
		// These two limits apply to every requestLocationUpdates call in this class, for both the
		// network and the GPS provider.
		private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
		private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
		
	/**
	 * this method gets invoke when current or other city is selected. On the basis
	 * of user selection current location is determined.
	 */
   public void loadCityLocation(String sTitle){
	   
	   // "Current Location" only clears the flag and leaves UPlat/UPlng as they were, because
	   // getCurrentLocationForApp fills them from the device. Any other title sets the flag; a
	   // known city also sets its coordinates as strings, e.g. "Chennai" gives UPlat "13.0839" and
	   // UPlng "80.2700", while an unknown title keeps the previous coordinates.
	   if("Current Location".equals(sTitle)){	
			IS_CUSTOM_SEARCH = false;	
	    }else{
	    	IS_CUSTOM_SEARCH = true; 
	    	if("Bangaluru".equals(sTitle)){
	    		AllFinderConstants.UPlat = "12.9667";
	    		AllFinderConstants.UPlng = "77.5667";
	    	}
	    	else if("Chennai".equals(sTitle)){
	    		AllFinderConstants.UPlat = "13.0839";
	       		AllFinderConstants.UPlng = "80.2700";
	    	}
	    	else if("Delhi".equals(sTitle)){
	    		AllFinderConstants.UPlat = "28.6139";
	    		AllFinderConstants.UPlng = "77.2089";
	    	}
	    	else if("Hyderabad".equals(sTitle)){
	    		AllFinderConstants.UPlat = "17.3660";
	    		AllFinderConstants.UPlng = "78.4760";
	    	}
	    	else if("Kolkata".equals(sTitle)){
	    		AllFinderConstants.UPlat = "22.5667";
	    		AllFinderConstants.UPlng = "88.3667";
	    	}
	    	else if("Mumbai".equals(sTitle)){
	    		AllFinderConstants.UPlat = "18.9750";
	    		AllFinderConstants.UPlng = "72.8258";
	    	}
	    }
   }
   // Turns a popup title into a place-type keyword by exact, case-sensitive comparison, so the
   // strings must match the titles given to the CustomPopupAction items in onCreate. For example
   // "Petrol Pump" gives "gas_station" and "Lounge" gives "night_club"; an unknown title, or null
   // (equals returns false for it), falls through to the default.
   public String getQueryStringFromTitle(String sTitle){
		
		// Default result, returned when no branch below matches.
		String sSearchFor = "bar";
		if("Bus Station".equals(sTitle)){	
			sSearchFor = "bus_station";	
	    }else if("Train Station".equals(sTitle)){
	    	sSearchFor = "train_station";
	    }else if("Police Station".equals(sTitle)){
	    	sSearchFor = "police";	    
		}else if("Wine Shop".equals(sTitle)){
			sSearchFor = "liquor_store";
		}else if("Meal Delivery".equals(sTitle)){
			sSearchFor = "meal_delivery";
		}else if("Pharmacy".equals(sTitle)){
			sSearchFor = "pharmacy";
		}else if("Bank".equals(sTitle)){
			sSearchFor = "bank";
		}else if("Cafe".equals(sTitle)){
			sSearchFor = "cafe";
		}else if("Petrol Pump".equals(sTitle)){
			sSearchFor = "gas_station";
		}else if("Post Office".equals(sTitle)){
			sSearchFor = "post_office";
		}else if("Parking".equals(sTitle)){
			sSearchFor = "parking";
		}else if("Bar".equals(sTitle)){
			sSearchFor = "bar";
		}else if("Lounge".equals(sTitle)){
			sSearchFor = "night_club";
		}else if("Loundry".equals(sTitle)){
			sSearchFor = "laundry";
		}
		return sSearchFor ;
	}
  
   // Order matters here: the content view comes before initializeUIComponents because that method
   // finds views by id, the location manager comes before any code that reads positions, and the
   // popups are built last together with their click handlers.
   @Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; called later, it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homedashboard);
		// Both static context fields point at this instance from here on.
		con = this;
		sharedContext = con;
        
		initializeUIComponents();
		// setting location manager.
		// location manager will handle current location of user.
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Network updates are registered with the single listener field, so the removeUpdates call
		// in onDestroy also covers this request.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				MINIMUM_TIME_BETWEEN_UPDATES, 
				MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
				locationListener
		);
		// Only the GPS provider is checked; when it is off the user is offered the location
		// settings screen, and startup continues either way.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			alertbox("Enable GPS", "Please enable GPS for more accurate results");
		}
	    
		// load the previously chosen city
		SharedPreferences sharedpreferences = getSharedPreferences("PREVIOUSLOCATION", Context.MODE_PRIVATE);
		// The empty-string default means no city has been saved yet; a saved value, written by the
		// city popup handler, is shown in brackets, e.g. "Delhi" becomes "(Delhi)". In both cases
		// loadCityLocation then sets the flag and coordinates for that title.
		sCurrentCitySelected = sharedpreferences.getString("LOCATION", "");
		if(!"".equals(sCurrentCitySelected)){
			TextView address = (TextView)findViewById(R.id.citytext);
			address.setText("(" + sCurrentCitySelected + ")");
		}else{
			// else sending current location 
			sCurrentCitySelected = "Current Location";
		}
		// Setting current city location.
		loadCityLocation(sCurrentCitySelected);
		// Action item image and tag id correspond to each title and AllFinderConstants.query 
	   CustomPopupAction busItem= new CustomPopupAction( ID_BUS_STATION,"Bus Station", getResources().getDrawable(R.drawable.bus));
	   // Each item takes an id, a title and an icon. The click handlers below compare only titles,
	   // so a title renamed here must also be renamed in getQueryStringFromTitle.
	   CustomPopupAction policeStationItem= new CustomPopupAction( ID_POLICE,"Police Station", getResources().getDrawable(R.drawable.siren));
	   CustomPopupAction postOfficeItem= new CustomPopupAction( ID_POST_OFFICE,"Post Office", getResources().getDrawable(R.drawable.postbox));
	   CustomPopupAction bankItem= new CustomPopupAction( ID_BANK,"Bank", getResources().getDrawable(R.drawable.bank));
	   CustomPopupAction trainItem= new CustomPopupAction( ID_TRAIN_STATION,"Train Station", getResources().getDrawable(R.drawable.metro));
	   CustomPopupAction fuelItem= new CustomPopupAction( ID_FUEL,"Petrol Pump", getResources().getDrawable(R.drawable.fuel));
	   CustomPopupAction cafeItem= new CustomPopupAction( ID_CAFE,"Cafe", getResources().getDrawable(R.drawable.coffee));
	   CustomPopupAction mealItem= new CustomPopupAction( ID_MEAL_DELIVERY,"Meal Delivery", getResources().getDrawable(R.drawable.fries));
	   CustomPopupAction pharmacyItem= new CustomPopupAction( ID_PHARMACY,"Pharmacy", getResources().getDrawable(R.drawable.medical));
	   CustomPopupAction wineShopItem= new CustomPopupAction( ID_WINE_SHOP,"Wine Shop", getResources().getDrawable(R.drawable.wine));
	   CustomPopupAction parkingItem= new CustomPopupAction( ID_PARKING,"Parking", getResources().getDrawable(R.drawable.parking));
	   CustomPopupAction barItem= new CustomPopupAction( ID_PARKING,"Bar", getResources().getDrawable(R.drawable.bar));
	   CustomPopupAction loungeItem= new CustomPopupAction( ID_PARKING,"Lounge", getResources().getDrawable(R.drawable.speker));
	   CustomPopupAction loundryItem= new CustomPopupAction( ID_PARKING,"Loundry", getResources().getDrawable(R.drawable.iron));	   
       
       /**
        * City list
        * 
        * */
       CustomPopupAction currentLocation =new CustomPopupAction( 1 , "Current Location" , getResources().getDrawable(R.drawable.currentloc));
       // City titles must match the names tested in loadCityLocation and the "Current Location"
       // test in the city handler; the ids are not read by that handler.
       CustomPopupAction cityBanglore = new CustomPopupAction( 1 , "Bangaluru" , getResources().getDrawable(R.drawable.radio));
       CustomPopupAction cityChennai = new CustomPopupAction(2 , "Chennai", getResources().getDrawable(R.drawable.radio));
       CustomPopupAction cityDelhi = new CustomPopupAction(3 , "Delhi", getResources().getDrawable(R.drawable.radio));
	   CustomPopupAction cityHyderabad = new CustomPopupAction(4 , "Hyderabad", getResources().getDrawable(R.drawable.radio));
	   CustomPopupAction cityKolkata = new CustomPopupAction(5 , "Kolkata", getResources().getDrawable(R.drawable.radio));
	   CustomPopupAction cityMumbai = new CustomPopupAction(6 , "Mumbai", getResources().getDrawable(R.drawable.radio));
       
	   /**
	    * Radius List
	    * 
	    * */
	   CustomPopupAction THREE = new CustomPopupAction(1 , "Three KM." , getResources().getDrawable(R.drawable.three));
	   // Titles must match the strings tested in the radius click handler; they are added to the
	   // popup in the order three, five, ten, fifteen.
	   CustomPopupAction FIVE = new CustomPopupAction(2 , "Five KM." , getResources().getDrawable(R.drawable.five));
	   CustomPopupAction TEN = new CustomPopupAction(4 , "Ten KM." , getResources().getDrawable(R.drawable.ten));
	   CustomPopupAction Fifteen = new CustomPopupAction(3 , "Fifteen KM." , getResources().getDrawable(R.drawable.seven));
	   	   
	   
	   // Keyed by the same keywords getQueryStringFromTitle returns, so each category from the
	   // popup has a small icon; initializeUIComponents has already added the five tile keywords,
	   // giving nineteen entries after this block.
	   AllFinderConstants.hmSmallImageMap.put("bus_station",R.drawable.bus);
	   AllFinderConstants.hmSmallImageMap.put("police",R.drawable.police);
	   AllFinderConstants.hmSmallImageMap.put("train_station",R.drawable.metro);
	   AllFinderConstants.hmSmallImageMap.put("meal_delivery",R.drawable.fries);
	   AllFinderConstants.hmSmallImageMap.put("liquor_store",R.drawable.wine);
	   AllFinderConstants.hmSmallImageMap.put("pharmacy",R.drawable.medical);
	   AllFinderConstants.hmSmallImageMap.put("parking",R.drawable.parking);
	   AllFinderConstants.hmSmallImageMap.put("post_office",R.drawable.postbox);
	   AllFinderConstants.hmSmallImageMap.put("gas_station",R.drawable.fuel);
	   AllFinderConstants.hmSmallImageMap.put("cafe",R.drawable.coffee);
	   AllFinderConstants.hmSmallImageMap.put("bank",R.drawable.bank);
	   AllFinderConstants.hmSmallImageMap.put("bar",R.drawable.bar);
	   AllFinderConstants.hmSmallImageMap.put("night_club",R.drawable.speker);
	   AllFinderConstants.hmSmallImageMap.put("laundry",R.drawable.iron);
	   
	   // The second constructor argument is passed as given. The city popup is HORIZONTAL while the
	   // others use 1.
	   quickActionForRadius = new QuickPopupAction(this, 1);
	   // Items are added in display order.
	   quickActionForRadius.addActionItem(THREE);
	   quickActionForRadius.addActionItem(FIVE);
	   quickActionForRadius.addActionItem(TEN);
	   quickActionForRadius.addActionItem(Fifteen);

	   // The category popup is created with 1, like the radius popup above.
	   quickActionForCity     = new QuickPopupAction(this, QuickPopupAction.HORIZONTAL);
	   quickAction     = new QuickPopupAction(this, 1);
       
       
       // "Current Location" is added first so it heads the city list.
       quickActionForCity.addActionItem(currentLocation);
       quickActionForCity.addActionItem(cityBanglore);
       quickActionForCity.addActionItem(cityChennai);
       quickActionForCity.addActionItem(cityDelhi);
       quickActionForCity.addActionItem(cityHyderabad);
       quickActionForCity.addActionItem(cityKolkata);
       quickActionForCity.addActionItem(cityMumbai);
       
       
       // Fourteen categories in total; getQueryStringFromTitle has one branch for each of these
       // titles.
       quickAction.addActionItem(busItem);
       quickAction.addActionItem(trainItem);
       quickAction.addActionItem(policeStationItem);
       
       quickAction.addActionItem(bankItem);
       quickAction.addActionItem(postOfficeItem);
      
       quickAction.addActionItem(pharmacyItem);
       quickAction.addActionItem(parkingItem);
       quickAction.addActionItem(fuelItem);
       
       quickAction.addActionItem(barItem);
       quickAction.addActionItem(loungeItem);
       quickAction.addActionItem(loundryItem);
       
       quickAction.addActionItem(mealItem);
     
       quickAction.addActionItem(cafeItem);
       quickAction.addActionItem(wineShopItem);
       // Set listener for action item clicked
      
       quickActionForRadius.setOnActionItemClickListener(new QuickPopupAction.OnActionItemClickListener() {			
           @Override
           public void onItemClick(QuickPopupAction source, int pos, int actionId) {				
        	   
        	   // pos picks the item and its title decides the branch; actionId is not used.
        	   CustomPopupAction actionItem = quickActionForRadius.getActionItem(pos);
        	   ImageView imageIcon = (ImageView)findViewById(R.id.radiusImage);
        	   Resources res = getResources();    
        	   // Preset to the five-kilometre icon so the fallback branch, which sets no drawable,
        	   // still shows an icon matching its "5000".
        	   Drawable drawable = res.getDrawable(R.drawable.five);
        	   String  sGetTitle = actionItem.getTitle();
        	   System.out.println("\n ** sGetTitle "+sGetTitle);
        	   // SEARCH_RADIUS is a string in metres, e.g. "Ten KM." gives "10000"; any other
        	   // title falls back to "5000".
        	   if("Three KM.".equals(sGetTitle)){
        		   AllFinderConstants.SEARCH_RADIUS = "3000";  
        		   drawable = res.getDrawable(R.drawable.three);
        	   }else if("Five KM.".equals(sGetTitle)){
        		   AllFinderConstants.SEARCH_RADIUS = "5000";
        		   drawable = res.getDrawable(R.drawable.five);
        	   }else if("Fifteen KM.".equals(sGetTitle)){
        		   AllFinderConstants.SEARCH_RADIUS = "15000";
        		   drawable = res.getDrawable(R.drawable.seven);
        	   }else if("Ten KM.".equals(sGetTitle)){
        		   AllFinderConstants.SEARCH_RADIUS = "10000";
        		   drawable = res.getDrawable(R.drawable.ten);
        	   }else{
        		   AllFinderConstants.SEARCH_RADIUS = "5000";
        	   }
        	   System.out.println("********* INSIDE  : " +  " " + AllFinderConstants.SEARCH_RADIUS);
        	   
        	   // The icon on the radius tile is replaced in place, so it shows the choice last
        	   // made.
        	   imageIcon.setImageDrawable(drawable);
           }
       });
       
       quickActionForCity.setOnActionItemClickListener(new QuickPopupAction.OnActionItemClickListener() {			
           @Override
           public void onItemClick(QuickPopupAction source, int pos, int actionId) {				
        	   
        	   // The item is read by position from this popup and, as in the radius handler, only
        	   // its title is used.
        	   CustomPopupAction actionItem = quickActionForCity.getActionItem(pos);
        	 
               String  sGetTitle = actionItem.getTitle();
               System.out.println("\n ** sGetTitle "+sGetTitle);
              // The flag is cleared before getCurrentLocationForApp because that method writes
              // UPlat/UPlng only when IS_CUSTOM_SEARCH is false; the other order would keep the
              // old city coordinates.
              if("Current Location".equals(sGetTitle)){
            	  IS_CUSTOM_SEARCH = false;
            	  // get current connected location.
            	  getCurrentLocationForApp();
            	  sCurrentCitySelected = "Current Location";
              }else{
            	  // loadCityLocation sets the flag again and writes the city's coordinates.
            	  IS_CUSTOM_SEARCH = true; 
            	  sCurrentCitySelected = sGetTitle; 
            	  loadCityLocation(sCurrentCitySelected);
              }
          
          	// Saves the choice under the same preference file and key that onCreate reads; commit
          	// writes synchronously before the label is updated.
          	SharedPreferences sharedpreferences = getSharedPreferences("PREVIOUSLOCATION", Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = sharedpreferences.edit();
          	editor.putString("LOCATION", sCurrentCitySelected);
          	editor.commit();
    		// Label format matches the one onCreate shows for a restored city.
    		TextView address = (TextView)findViewById(R.id.citytext);
    		address.setText("(" + sCurrentCitySelected + ")");
           }
           });
 
       quickActionForCity.setOnDismissListener(new QuickPopupAction.OnDismissListener() {			
           @Override
           public void onDismiss() {
        	   
           }
       });
       
       
       
       
       quickAction.setOnActionItemClickListener(new QuickPopupAction.OnActionItemClickListener() {			
           @Override
           public void onItemClick(QuickPopupAction source, int pos, int actionId) {				
        	   
        	   // Like the other handlers, the item is found by pos and acted on by title.
        	   CustomPopupAction actionItem = quickAction.getActionItem(pos);
        	 
               String  sGetTitle = actionItem.getTitle();
               System.out.println("\n ** sGetTitle "+sGetTitle);
               // query is set before the branch, so it changes even when the bug-report path is
               // taken.
               AllFinderConstants.query = getQueryStringFromTitle(sGetTitle);
               System.out.println("\n ** AllFinderConstants.query "+AllFinderConstants.query);
           	// Compares the title with FOUND_BUG; a match builds a report body of device details
           	// and opens an email chooser, any other title opens the list screen.
           	if(FOUND_BUG.equals(sGetTitle)){
           		  // launching mail for Mail ID Search
           		  TelephonyManager tMgr =(TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);
           		StringBuffer sbEmail = new StringBuffer();
           		sbEmail.append("Help make application better ");
           		sbEmail.append("\n");
           		String mPhoneNumber = tMgr.getLine1Number();
           		sbEmail.append("CONTACT : " + mPhoneNumber);
           		sbEmail.append("\n");
           		String _OSVERSION = System.getProperty("os.version");
           		sbEmail.append("OSVERSION : " + _OSVERSION);
           		sbEmail.append("\n");
           		String _DEVICE = android.os.Build.DEVICE;
           		sbEmail.append("DEVICE : " + _DEVICE);
           		sbEmail.append("\n");
           		String _MODEL = android.os.Build.MODEL;
           		sbEmail.append("MODEL : " + _MODEL);
           		sbEmail.append("\n");
           		String _BRAND = android.os.Build.BRAND;
           		sbEmail.append("BRAND : " + _BRAND);
           		sbEmail.append("\n");
           		String _DISPLAY = android.os.Build.DISPLAY;
           		sbEmail.append("DISPLAY : " + _DISPLAY);
           		sbEmail.append("\n");
           		String _ID = android.os.Build.ID;
           		sbEmail.append("_ID : " + _ID);
           		sbEmail.append("\n");
           		sbEmail.append("Please enter your feedback or bug description below : ");
        		// ACTION_SEND with a recipient, subject and the text built above, wrapped in a
        		// chooser so the user picks the mail app; FLAG_ACTIVITY_NEW_TASK starts it in its
        		// own task.
        		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		emailIntent.setType("vnd.android.cursor.item/email");
        		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
        		new String[]{"support@app-team.example"});
        		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Bug report and feedback");
        		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,sbEmail.toString());
        		startActivity(Intent.createChooser(emailIntent,"Contact Team Around You"));
           	}else{
        	  // Moving custom search to List Activity OF Other City
               Intent iPopup = new Intent(getApplicationContext(),ListActivity.class);
               // FLAG_ACTIVITY_CLEAR_TOP: if ListActivity is already on the back stack, the
               // activities above it are closed and it is brought forward. No connection check is
               // made here, because onClick shows this popup only when bConnection is true.
               iPopup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	   startActivity(iPopup);
           	}
           }
       });
 
       quickAction.setOnDismissListener(new QuickPopupAction.OnDismissListener() {			
           @Override
           public void onDismiss() {
        	   
           }
       });
       
       
	}
	// Every update request in this class uses the same listener object, so this one call removes
	// the network and GPS requests alike.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(locationListener);
	}

	// Shows a dialog that can't be dismissed by back press; the positive button opens the system
	// location settings, the negative one only closes the dialog.
	protected void alertbox(String title, String mymessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setMessage("Your Device's GPS is Disable.Please,Turn on and wait few seconds.")
		       .setCancelable(false)
		       .setTitle("Gps Status")
		       .setPositiveButton("Gps On",new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		             Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		               // The dialog is closed before the settings screen opens, so it is gone when
		               // the user returns.
		               dialog.cancel();
		             startActivity(myIntent);
		           }
		          })
		       .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		       // Any exception from creating or showing the dialog is swallowed, so onCreate
		       // carries on without it.
		       try{
		       AlertDialog alert = builder.create();
		       alert.show();
		   }
		   catch(Exception e){
		   }
		      
	}

	
	// This renews the one listener's requests on every call but reads the result synchronously from
	// getLastKnownLocation. The coordinates therefore come from the most recent cached fix, not
	// from the update this call requested.
	protected void getCurrentLocationForApp() {
		
		// Stays null when the chosen provider has no last known location; the branches below
		// depend on that.
		Location location = null;
		// With GPS enabled, the GPS result is tried first and the network provider only when GPS
		// has none; with GPS disabled, only the network provider is asked.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

			if (locationManager != null) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							MINIMUM_TIME_BETWEEN_UPDATES,
							MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
					if (locationManager != null) {
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
				}
			}
		} else {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
			if (locationManager != null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		
		// Outcomes: device mode with a position writes UPlat/UPlng and CURRENT_LAT/CURRENT_LNG and
		// sets bIS_GPS_CONNECTED; device mode without one clears that flag and leaves the
		// coordinates as they were; custom search keeps the city in UPlat/UPlng and only records a
		// device position in CURRENT_LAT/CURRENT_LNG.
		if (location != null && !IS_CUSTOM_SEARCH){
			bIS_GPS_CONNECTED = true;

				AllFinderConstants.UPlat = "";
				AllFinderConstants.UPlng = "";
	        String message = String.format(
        	"Current Location \n Longitude: %1$s \n Latitude: %2$s",
        	location.getLongitude(), location.getLatitude()
	        );
	        // Written at error level under the "GeoData:" tag.
	        Log.e("GeoData:",message);
		    double lat = location.getLatitude();
		    double lng = location.getLongitude();
		    // Stored as decimal strings, e.g. latitude 12.9716 becomes "12.9716".
		    AllFinderConstants.UPlat = String.valueOf(lat);
		    AllFinderConstants.UPlng = String.valueOf(lng);
		    // In device mode the current position and the search position are the same values.
		    AllFinderConstants.CURRENT_LAT = AllFinderConstants.UPlat;
		    AllFinderConstants.CURRENT_LNG = AllFinderConstants.UPlng;
		
		}
        else if(!IS_CUSTOM_SEARCH){
          	bIS_GPS_CONNECTED = false;
	    }else if(IS_CUSTOM_SEARCH){
	      // With no position in custom search, bIS_GPS_CONNECTED keeps its previous value; onClick
	      // ignores it in that mode anyway.
	      if(location != null){
          	  bIS_GPS_CONNECTED = true;
          	  double lat = location.getLatitude();
          	  double lng = location.getLongitude();
          	  AllFinderConstants.CURRENT_LAT = String.valueOf(lat);
          	  AllFinderConstants.CURRENT_LNG = String.valueOf(lng);
            }
	     }
	}

	// Receives every update request in this class; its callbacks store no position, so coordinates
	// are only ever read through getLastKnownLocation in getCurrentLocationForApp.
	private class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location location) {
			String message = String.format(
					"New Location \n Longitude: %1$s \n Latitude: %2$s",
					location.getLongitude(), location.getLatitude());
		}
		public void onStatusChanged(String s, int i, Bundle b) {
			 
		}

		public void onProviderDisabled(String s) {
		 
		}

		public void onProviderEnabled(String s) {
			// This fires for every provider the listener is registered on; only GPS is told.
			if (LocationManager.GPS_PROVIDER.equals(s)) {
				Toast.makeText(Dashboard.this, "GPS turned on", Toast.LENGTH_SHORT).show();
			}
		}
	}
	  
	 
	 
	// Must run after setContentView: findViewById would otherwise return null and the first
	// setOnClickListener would throw. It wires the ten tiles to onClick and fills the icon maps
	// for the five categories that have their own tiles.
	private void initializeUIComponents() {
		 	    
		restaurant = (LinearLayout)findViewById(R.id.restaurantlayout);
		restaurant.setOnClickListener(this);
		
		movietheater = (LinearLayout)findViewById(R.id.movielayout);
		movietheater.setOnClickListener(this);
		
		atmlayout = (LinearLayout)findViewById(R.id.atmlayout);
		atmlayout.setOnClickListener(this);
		
		shoppinglayout = (LinearLayout)findViewById(R.id.shopping_malllayout);
		shoppinglayout.setOnClickListener(this);
		
		hospitallayout = (LinearLayout)findViewById(R.id.hospitallayout);
		hospitallayout.setOnClickListener(this);

		moreoptionslayout = (LinearLayout)findViewById(R.id.morelayout);
		moreoptionslayout.setOnClickListener(this);
		
		citySelectlayout = (LinearLayout)findViewById(R.id.cityLayout);
		citySelectlayout.setOnClickListener(this);
		
		
		distancefinder = (LinearLayout)findViewById(R.id.distancefinder);
		distancefinder.setOnClickListener(this);
		
		reportBug = (LinearLayout)findViewById(R.id.ReportBug);
		reportBug.setOnClickListener(this);
		
		RadiusLayout = (LinearLayout)findViewById(R.id.RadiusLayout);
		RadiusLayout.setOnClickListener(this);
		
		
		
		 // Array list of all locations with the corresponding location id
	     // Array list of all locations with the smalll image
	   
		 AllFinderConstants.hmImageMap.put("restaurant", R.drawable.restaurant);
	     // hmImageMap holds the large icons for the five tile keywords used as queries in onClick.
	     AllFinderConstants.hmImageMap.put("shopping_mall", R.drawable.shoppingmall);
	     AllFinderConstants.hmImageMap.put("hospital", R.drawable.hospitalsmall);
	     AllFinderConstants.hmImageMap.put("atm", R.drawable.atm);
	     AllFinderConstants.hmImageMap.put("movie_theater", R.drawable.movies);
	     
	   
	     // Same five keywords in the small-icon map, which onCreate extends with the popup
	     // categories.
	     AllFinderConstants.hmSmallImageMap.put("restaurant", R.drawable.detail_icon_name);
	     AllFinderConstants.hmSmallImageMap.put("shopping_mall", R.drawable.shoppingsmall);
	     AllFinderConstants.hmSmallImageMap.put("hospital", R.drawable.hospitalsmall);
	     AllFinderConstants.hmSmallImageMap.put("atm", R.drawable.atmsmall);
	     AllFinderConstants.hmSmallImageMap.put("movie_theater", R.drawable.moviessmall);
	     
	     
	   }
	// Every click, including the city, radius and bug-report tiles, first refreshes the position.
	@Override
	public void onClick(View v) {
		// Checks location and internet state before opening the selected option
		getCurrentLocationForApp();
		try{
			boolean bConnection;
			// In device mode, opening a category needs both a position and internet; for a custom
			// city the check below replaces this with internet alone, e.g. a chosen city with no
			// position but internet on gives true.
			if(bIS_GPS_CONNECTED && ListActivity.isConnectedToInternet(this)){
				bConnection = true;	
			}else{
				bConnection = false;
			}
			if(IS_CUSTOM_SEARCH){
				bConnection = ListActivity.isConnectedToInternet(this);
			}
		
		// The five category tiles set query and open ListActivity only when bConnection is true;
		// the query is set even when the launch is refused with a toast.
		switch (v.getId()) {

		
		case R.id.restaurantlayout:
			AllFinderConstants.query = "restaurant";
			Intent iRestaurant = new Intent(this,ListActivity.class);
			iRestaurant.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(bConnection){
				startActivity(iRestaurant);
			}else{
				 Toast.makeText(getApplicationContext(), "GPS or Internet is not connected properly", 
				 	Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.hospitallayout:
			AllFinderConstants.query = "hospital";
			Intent iHospital = new Intent(this,ListActivity.class);
			iHospital.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(bConnection){
				 startActivity(iHospital);		
			}else{
				 Toast.makeText(getApplicationContext(), "GPS or Internet is not connected properly", 
						 	Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.movielayout:
			// here query is used for searching nearby locations according to  user's current 
			// location like Restaurants, Shopping Mall , ATM and Movie Theater.
			AllFinderConstants.query = "movie_theater";
			Intent iMovie= new Intent(this,ListActivity.class);
			iMovie.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(bConnection){
				 startActivity(iMovie);
			}else{
				 Toast.makeText(getApplicationContext(), "GPS or Internet is not connected properly",
				 	Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.shopping_malllayout:
			AllFinderConstants.query = "shopping_mall";
			Intent iShoppingmall = new Intent(this,ListActivity.class);
			iShoppingmall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(bConnection){
				 startActivity(iShoppingmall);
			}else{
				 Toast.makeText(getApplicationContext(), "GPS or Internet is not connected properly", 
				  Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.atmlayout:
			//Nearby locations will be displayed here according to the query set
			AllFinderConstants.query = "car_wash";
			// The second assignment is the one in effect, so this tile searches "atm".
			AllFinderConstants.query = "atm";
			Intent iAtm = new Intent(this,ListActivity.class);
			iAtm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(bConnection){
				 startActivity(iAtm);
			}else{
				 Toast.makeText(getApplicationContext(), "GPS or Internet is not connected properly", 
						 	Toast.LENGTH_SHORT).show();
			}
			break;
			
		// Gating the popup here is what keeps its category handler from opening ListActivity
		// without a connection.
		case R.id.morelayout:
			if(bConnection){
				quickAction.show(v);
			}else{
				 Toast.makeText(getApplicationContext(), "GPS or Internet is not connected properly", 
						 	Toast.LENGTH_SHORT).show();
			}
			break;
			
		// The distance finder, city, report and radius tiles open without the connection check.
		case R.id.distancefinder:
			Intent iDist = new Intent(this,DistanceFinder.class);
			iDist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iDist);
			break;
		case R.id.cityLayout:
			quickActionForCity.show(v);
			break;
		// Builds the same report text and email intent as the FOUND_BUG path in the category popup
		// handler.
		case R.id.ReportBug:
			// launching mail for Mail ID Search
			  TelephonyManager tMgr =(TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);
			StringBuffer sbEmail = new StringBuffer();
			sbEmail.append("Help make application better ");
			sbEmail.append("\n");
			String mPhoneNumber = tMgr.getLine1Number();
			sbEmail.append("CONTACT : " + mPhoneNumber);
			sbEmail.append("\n");
			String _OSVERSION = System.getProperty("os.version");
			sbEmail.append("OSVERSION : " + _OSVERSION);
			sbEmail.append("\n");
			String _DEVICE = android.os.Build.DEVICE;
			sbEmail.append("DEVICE : " + _DEVICE);
			sbEmail.append("\n");
			String _MODEL = android.os.Build.MODEL;
			sbEmail.append("MODEL : " + _MODEL);
			sbEmail.append("\n");
			String _BRAND = android.os.Build.BRAND;
			sbEmail.append("BRAND : " + _BRAND);
			sbEmail.append("\n");
			String _DISPLAY = android.os.Build.DISPLAY;
			sbEmail.append("DISPLAY : " + _DISPLAY);
			sbEmail.append("\n");
			String _ID = android.os.Build.ID;
			sbEmail.append("_ID : " + _ID);
			sbEmail.append("\n");
			sbEmail.append("Please enter your feedback or bug description below : ");
			
			
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailIntent.setType("vnd.android.cursor.item/email");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
    		new String[]{"support@app-team.example"});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Bug report and feedback");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,sbEmail.toString());
			startActivity(Intent.createChooser(emailIntent,"Contact Team Around You"));
		
			break;
		case R.id.RadiusLayout:
		       quickActionForRadius.show(v);
		break;
		default:
			break;

		}
		}catch(Exception exception){
		 // Any exception raised in the block above, such as from the internet check or a
		 // startActivity call, ends here and is shown as the same toast as a missing connection.
		 Toast.makeText(getApplicationContext(), "GPS or Internet is not connected properly", 
				 	Toast.LENGTH_SHORT).show();
         Intent home = new Intent(con, Dashboard.class);
         home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		
	}
	
	/**
	 * 
	 * This class is used when user press share button .Here shareIntent used to share a option 
	 * for us with local device content which is present.
	 * 
	 * @param v
	 */
	
	    public void btnShare(View v) {

	 	// Not read further in this method.
	 	Resources resources = getResources();

	 	// The chooser is built around this email-typed intent, and the app entries collected below
	 	// are added to it.
	 	Intent emailIntent = new Intent();
	 	emailIntent.setAction(Intent.ACTION_SEND);
	 	String shareString = "AroundYou lets you explore great places around you : Restaurants, Malls, Bar, Lounge, Hospitals and a lot more. Download now: https://play.google.com/store/apps/details?id=com.telnodor.aroundyou ";
	 	emailIntent.putExtra(Intent.EXTRA_TEXT   , Html.fromHtml(shareString));
	 	emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Install Around You");
	 	emailIntent.setType("message/rfc822");

	 	PackageManager pm = getPackageManager();
	 	// Used only to ask the package manager which activities accept plain-text sends; it is
	 	// never started.
	 	Intent sendIntent = new Intent(Intent.ACTION_SEND);     
	 	sendIntent.setType("text/plain");


	 	Intent openInChooser = Intent.createChooser(emailIntent, "Share Around You");

	 	// Flags of 0 apply no extra filter to the query.
	 	List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
	 	List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();        
	 	for (int i = 0; i < resInfo.size(); i++) {
	 		// Extract the label, append it, and repackage it in a LabeledIntent
	 		ResolveInfo ri = resInfo.get(i);
	 		String packageName = ri.activityInfo.packageName;
	 		// Only activities whose package name contains one of the five substrings become extra
	 		// entries, each pointed at its exact component so the chooser opens that activity
	 		// directly.
	 		if(packageName.contains("twitter") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
	 			Intent intent = new Intent();
	 			intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
	 			intent.setAction(Intent.ACTION_SEND);
	 			intent.setType("text/plain");

	 			// Checked in order, so a package matching several substrings takes the first
	 			// branch. The first four send the text as is; the last sends it converted through
	 			// Html.fromHtml, uses the whole text as subject and switches the type to
	 			// message/rfc822.
	 			if(packageName.contains("twitter")) {
	 				intent.putExtra(Intent.EXTRA_TEXT, shareString);
	 			} else if(packageName.contains("whatsapp")) {
	 				intent.putExtra(Intent.EXTRA_TEXT, shareString);
	 			} else if(packageName.contains("facebook")) {
	 				intent.putExtra(Intent.EXTRA_TEXT, shareString);
	 			}
	 			else if(packageName.contains("mms")) {
	 				intent.putExtra(Intent.EXTRA_TEXT, shareString);
	 			}
	 			else if(packageName.contains("android.gm")) {
	 				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareString));
	 				intent.putExtra(Intent.EXTRA_SUBJECT,shareString);
	 				intent.setType("message/rfc822");
	 			} 

	 			// LabeledIntent carries the app's own label and icon, so the entry looks like that
	 			// app in the chooser.
	 			intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
	 		}
	 	}

	 	// convert intentList to array
	 	LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);

	 	// EXTRA_INITIAL_INTENTS places these entries ahead of the chooser's own targets; when none
	 	// matched, the array is empty and only the chooser's targets appear.
	 	openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
	 	startActivity(openInChooser);
	 }
	    
  	
}
