package com.torvalio.allfinder.ui.holder;

import com.torvalio.allfinder.ui.model.CityMenuList;

import java.util.Vector;

/**
 * Holds the places of the last nearby search in one static list shared by every caller.
 */
public class CityMenuHolder {

    public static Vector< CityMenuList > allCityMenu = new Vector< CityMenuList >();

    public static Vector< CityMenuList > getAllCityMenu() {
        return allCityMenu;
    }

    public static CityMenuList getCityMenuList( int pos ) {
        return allCityMenu.elementAt( pos );
    }

    public static void setCityMenuList( CityMenuList cityMenuList ) {
        allCityMenu.addElement( cityMenuList );
    }

    public static void removeAll() {
        allCityMenu.removeAllElements();
    }
}
