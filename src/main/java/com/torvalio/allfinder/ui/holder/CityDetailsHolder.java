package com.torvalio.allfinder.ui.holder;

import com.torvalio.allfinder.ui.model.CityDetailsList;

import java.util.Vector;

/**
 * Holds the details of the last place asked for in one static list shared by every caller.
 */
public class CityDetailsHolder {

    public static Vector< CityDetailsList > allCityDetails = new Vector< CityDetailsList >();

    public static Vector< CityDetailsList > getAllCityDetails() {
        return allCityDetails;
    }

    public static void setCityDetailsList( CityDetailsList cityDetailsList ) {
        allCityDetails.addElement( cityDetailsList );
    }

    public static void removeAll() {
        allCityDetails.removeAllElements();
    }
}
