package com.torvalio.allfinder.ui.utility;

import java.util.HashMap;

/**
 * The state the screens share: the search origin and query, the chosen place and the icon maps.
 */
public class AllFinderConstants {

    // Search origin: the device fix, or the chosen city's coordinates.
    public static String UPlat = "";
    public static String UPlng = "";
    // The device fix, kept even while a city is the search origin.
    public static String CURRENT_LAT = "";
    public static String CURRENT_LNG = "";

    // Place type and radius in metres of the next nearby search.
    public static String query = "";
    public static String SEARCH_RADIUS = "5000";
    // Key sent with every Places request.
    public static String apiKey = "";

    // Place type to its icon.
    public static HashMap< String, Integer > hmImageMap = new HashMap< String, Integer >();
    public static HashMap< String, Integer > hmSmallImageMap = new HashMap< String, Integer >();

    // The place chosen in the list and its details.
    public static String referrence = "";
    public static String selectedItemRating = "";
    public static String photoReferrence = "";
    public static String iconUrl = "";
    public static String detailsiconUrl = "";
    public static String cContextAddress = "";
    public static String lat = "";
    public static String lng = "";
    public static String cCell = "";
    public static String webUrl = "";
    public static String cWeb = "";
}
