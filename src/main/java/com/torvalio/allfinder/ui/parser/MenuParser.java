/*
 * Fetches a place-search JSON response over HTTP and turns each entry of its results array into a
 * CityMenuList appended to CityMenuHolder. connect clears the holder and parses the first page.
 * When the response carries a next_page_token, connect fetches exactly one more page with that
 * token and appends its entries too. updateMenuData builds one entry per result, reading
 * coordinates through getLatLong and each other field separately, so a missing key skips just that
 * field. CONNECTION_STATUS records whether the first fetch succeeded.
 */
package com.torvalio.allfinder.ui.parser;

import android.content.Context;

import com.torvalio.allfinder.ui.holder.CityMenuHolder;
import com.torvalio.allfinder.ui.model.CityMenuList;
import com.torvalio.allfinder.ui.utility.DebugLogs;
import com.torvalio.allfinder.ui.utility.HttpRequestCommunicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class Parse the json response of the server and store in the particular location.
 *
 */
public class MenuParser {
    public static String sCurrentLattittude = "";
    public static String sCurrentLongitude = "";
    /**
     * Set by connect on each call from the first fetch only: false when it throws, true otherwise.
     * A failed second-page fetch leaves it true.
     */
    public static boolean CONNECTION_STATUS = true;
    
    /**
     * This method is parsing the json response  from server and store the json response to the MenuHolder.
     */
    public static boolean connect( Context con, String url ) throws Exception {
        boolean isParsingDone = false;
        String result = null;
        String sNextToken = "";
        try {
            result = ( HttpRequestCommunicator.getText( HttpRequestCommunicator.getInputStreamForGetRequest( url ) ) );
            CONNECTION_STATUS = true;
        } catch ( Exception e ) {
            CONNECTION_STATUS = false;
            return isParsingDone;
        }
        System.out.println( "\n \n ************************* result    " + result );
        
        // An empty body returns false before the holder is cleared, so entries from the previous
        // call stay in place.
        if ( result.length() < 1 ) {
            return isParsingDone;
        } else {
            // The holder is cleared before the JSON is parsed, so malformed JSON leaves it empty
            // and the JSONException propagates to the caller.
            CityMenuHolder.removeAll();
            JSONObject catObject = new JSONObject( result );
            
            // Blocks the calling thread for two seconds on every non-empty response, whether or
            // not a next page follows.
            Thread.sleep( 2000 );
            try {
                // A missing key or a non-string value is swallowed here, leaving sNextToken empty
                // so no second page is requested.
                sNextToken = ( String ) catObject.get( "next_page_token" );
                
            } catch ( Exception e ) {
            }
            System.out.println( "sNextToken ::::::::::  " + sNextToken );
            JSONArray resultArray = catObject.getJSONArray( "results" );
            updateMenuData( resultArray );
            
            if ( sNextToken != null && !"".equals( sNextToken ) ) {
                // The token is joined with &, so url must already carry a query string; for a url
                // ending in ?q=x and token T, the request ends in ?q=x&pagetoken=T.
                String sNewURL = url + "&pagetoken=" + sNextToken + "";
                try {
                    result = ( HttpRequestCommunicator.getText( HttpRequestCommunicator.getInputStreamForGetRequest( sNewURL ) ) );
                } catch ( Exception e ) {
                    // A failed second fetch returns false even though the first page's entries are
                    // already in the holder.
                    return isParsingDone;
                }
                JSONObject catObject1 = new JSONObject( result );
                JSONArray resultArray1 = catObject1.getJSONArray( "results" );
                updateMenuData( resultArray1 );
            }
            isParsingDone = true;
        }
        return isParsingDone;
    }
    
    /**
     * Builds a new CityMenuList per result and appends it to CityMenuHolder in array order. The
     * returned reference is null in every case, because it starts null for an empty array and is
     * cleared after each append.
     */
    public static CityMenuList updateMenuData( JSONArray resultArray ) throws JSONException {
        JSONObject resultObject = null;
        JSONArray photoArray = null;
        JSONObject jsonObject = null;
        CityMenuList menuData = null;

        for( int i = 0; i < resultArray.length(); i++ ) {
            resultObject = resultArray.getJSONObject( i );
            menuData = new CityMenuList();
            try {
                // The coordinates are read first, so an entry without a photos array still gets them.
                getLatLong( resultObject, menuData );
                photoArray = resultObject.getJSONArray( "photos" );
                // Each photo overwrites the previous photo reference, so an entry with three
                // photos keeps only the third one's reference. A missing photos array ends this
                // try without affecting the fields read below.
                for( int j = 0; j < photoArray.length(); j++ ) {
                    jsonObject = photoArray.getJSONObject( j );
                    try {
                        menuData.setPhotoReference( jsonObject.getString( "photo_reference" ) );
                        DebugLogs.myLog( "photo_reference : ", "" + menuData.getPhotoReference() );
                    } catch ( Exception e ) {
                    }
                    
                }
            } catch ( Exception e ) {
            }
            
            try {
                menuData.setIcon( resultObject.getString( "icon" ) );
                DebugLogs.myLog( "icon : ", "" + menuData.getIcon() );
            } catch ( Exception e ) {
            }
            try {
                menuData.setReference( resultObject.getString( "reference" ) );
                DebugLogs.myLog( "reference : ", "" + menuData.getReference() );
            } catch ( Exception e ) {
            }
            
            try {
                menuData.setName( resultObject.getString( "name" ) );
                DebugLogs.myLog( "Name of token : ", "" + menuData.getName() );
            } catch ( Exception e ) {
            }
            
            try {
                menuData.setRating( resultObject.getString( "rating" ) );
                DebugLogs.myLog( "Rating: ", "" + menuData.getRating() );
            } catch ( Exception e ) {
            }
            
            try {
                menuData.setVicinity( resultObject.getString( "vicinity" ) );
                DebugLogs.myLog( "Name of formatted_address : ", "" + menuData.getVicinity() );
            } catch ( Exception e ) {
            }

            CityMenuHolder.setCityMenuList( menuData );
            menuData = null;

        }
        return menuData;
    }
    
    /**
     * Reads geometry.location from the result object given, stores lng and lat as strings, and
     * returns true only when both are read.
     */
    public static boolean getLatLong( JSONObject jsonObject, CityMenuList menuData ) {
        
        boolean isLocationRead = false;
        try {
            
            // Both doubles are read before either setter runs, so a location with lng but no lat
            // leaves menuData unchanged and returns false.
            JSONObject location = jsonObject.getJSONObject( "geometry" ).getJSONObject( "location" );
            double dLng = location.getDouble( "lng" );
            double dLtd = location.getDouble( "lat" );
            
            menuData.setContextLng( String.valueOf( dLng ) );
            menuData.setContextLat( String.valueOf( dLtd ) );
            System.out.println( "City menu Lattitude :   " + sCurrentLongitude );
            System.out.println( "City menu Longitude :   " + sCurrentLattittude );
            isLocationRead = true;
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        
        return isLocationRead;
    }
    
}
