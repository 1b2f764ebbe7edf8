/*
 * Mutable holder of one place's details, each kept as a string; any field never set stays null.
 */
package com.torvalio.allfinder.ui.model;

/**
 * One place's details, as DetailsParser stores them in CityDetailsHolder.
 */
public class CityDetailsList {

    private String name;
    private String formatted_address;
    /**
     * DetailsParser stores an empty string, not null, when the details answer has no phone number,
     * because it uses optString with a "" default.
     */
    private String formatted_phone_number;
    /**
     * Empty rather than null when the answer lacks a website, for the same optString default.
     */
    private String website;
    /**
     * Text of a double from String.valueOf. It stays null when the answer has no
     * geometry/location, because DetailsParser swallows that failure and stores the entry anyway.
     */
    private String lat;
    private String lng;

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address( String formatted_address ) {
        this.formatted_address = formatted_address;
    }

    public String getFormatted_phone_number() {
        return formatted_phone_number;
    }

    public void setFormatted_phone_number( String formatted_phone_number ) {
        this.formatted_phone_number = formatted_phone_number;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite( String website ) {
        this.website = website;
    }

    public String getLat() {
        return lat;
    }

    public void setLat( String lat ) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng( String lng ) {
        this.lng = lng;
    }
}
