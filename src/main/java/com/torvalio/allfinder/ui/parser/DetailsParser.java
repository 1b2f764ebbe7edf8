package com.torvalio.allfinder.ui.parser;

import android.content.Context;

import com.torvalio.allfinder.ui.holder.CityDetailsHolder;
import com.torvalio.allfinder.ui.model.CityDetailsList;
import com.torvalio.allfinder.ui.utility.HttpRequestCommunicator;

import org.json.JSONObject;

/**
 * This class is used to Parse the JSON response of a place's details and store it in
 * CityDetailsHolder.
 */
public class DetailsParser {
    /**
     * Parses the details answer's result into one CityDetailsList. A missing phone number or
     * website is stored as an empty string, which the details screen answers with a toast.
     */
    public static boolean connect( Context con, String url ) throws Exception {
        boolean isParsingDone = false;
        String result = null;

        try {
            result = ( HttpRequestCommunicator.getText( HttpRequestCommunicator.getInputStreamForGetRequest( url ) ) );
        } catch ( Exception e ) {
            return isParsingDone;
        }
        if ( result.length() < 1 ) {
            return isParsingDone;
        } else {
            CityDetailsHolder.removeAll();
            JSONObject catObject = new JSONObject( result );
            JSONObject resultObject = catObject.getJSONObject( "result" );

            CityDetailsList details = new CityDetailsList();
            details.setName( resultObject.optString( "name", "" ) );
            details.setFormatted_address( resultObject.optString( "formatted_address", "" ) );
            details.setFormatted_phone_number( resultObject.optString( "formatted_phone_number", "" ) );
            details.setWebsite( resultObject.optString( "website", "" ) );
            try {
                JSONObject location = resultObject.getJSONObject( "geometry" ).getJSONObject( "location" );
                details.setLat( String.valueOf( location.getDouble( "lat" ) ) );
                details.setLng( String.valueOf( location.getDouble( "lng" ) ) );
            } catch ( Exception e ) {
            }
            CityDetailsHolder.setCityDetailsList( details );
            isParsingDone = true;
        }
        return isParsingDone;
    }
}
