package com.torvalio.allfinder.ui.utility;

/**
 * Builds the Places requests on URLBaseClass.HTTP.
 */
public class URLUtil {

    /**
     * Nearby search for places of the given type within AllFinderConstants.SEARCH_RADIUS metres.
     */
    public static String nearByURL( String lat, String lng, String type, String key ) {
        return URLBaseClass.HTTP + "nearbysearch/json?location=" + lat + "," + lng + "&radius="
                + AllFinderConstants.SEARCH_RADIUS + "&types=" + type + "&sensor=false&key=" + key;
    }

    /**
     * Details, with reviews, of the place with the given reference.
     */
    public static String cityGuideDetailsURL( String reference, String key ) {
        return URLBaseClass.HTTP + "details/json?reference=" + reference + "&sensor=false&key=" + key;
    }
}
