/*
 * Fetches a place-details JSON response and replaces the contents of CityReviewHolder with one
 * ReviewList per element of result.reviews, returning true once all are stored.
 */
package com.torvalio.allfinder.ui.parser;

import android.content.Context;

import com.torvalio.allfinder.ui.holder.CityReviewHolder;
import com.torvalio.allfinder.ui.model.ReviewList;
import com.torvalio.allfinder.ui.utility.HttpRequestCommunicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to Parse the JSON response and store in a particular location
 *
 */

public class ReviewParser {
    /**
     * This method is parsing the json response  from server and store the json response to the ReviewHolder.
     */
    public static boolean connect( Context con, String url ) throws Exception {
        boolean isParsingDone = false;
        String result = null;
        
        try {
            result = ( HttpRequestCommunicator.getText( HttpRequestCommunicator.getInputStreamForGetRequest( url ) ) );
        } catch ( Exception e ) {
            // A failed fetch returns false and leaves the holder untouched.
            return isParsingDone;
        }
        if ( result.length() < 1 ) {
            return isParsingDone;
        } else {
            // Clearing comes before parsing, so a body without result or reviews throws a
            // JSONException to the caller after the old reviews are gone.
            CityReviewHolder.removeAll();
            JSONObject catObject = new JSONObject( result );
            JSONObject resultObject = catObject.getJSONObject( "result" );
            JSONArray reviewsArray = resultObject.getJSONArray( "reviews" );
            
            JSONObject reviewsObject = null;
            for( int i = 0; i < reviewsArray.length(); i++ ) {
                reviewsObject = reviewsArray.getJSONObject( i );
                ReviewList reviewList = new ReviewList();
                // A missing author_name or text leaves that field unset, but the review is still
                // appended.
                try {
                    reviewList.setAuthor_name( reviewsObject.getString( "author_name" ) );
                } catch ( Exception e ) {
                }
                
                try {
                    reviewList.setAuthor_text( reviewsObject.getString( "text" ) );
                } catch ( Exception e ) {
                }
                CityReviewHolder.setReviewList( reviewList );
            }
            
            // An empty reviews array still returns true, with the holder left empty.
            isParsingDone = true;
        }
        return isParsingDone;
    }
}
