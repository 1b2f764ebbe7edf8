/*
 * Holds two base URLs, both set to the same Google Places endpoint.
 */
package com.torvalio.allfinder.ui.utility;

public class URLBaseClass {
    public static String HTTP = "https://maps.googleapis.com/maps/api/place/";
    public static String HTTPs = "https://maps.googleapis.com/maps/api/place/";
}
