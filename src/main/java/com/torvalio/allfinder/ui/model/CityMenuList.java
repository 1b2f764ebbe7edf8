/*
 * Mutable holder of one nearby-search result. Every value is kept as a string, and any field never
 * set stays null.
 */
package com.torvalio.allfinder.ui.model;

/**
 * One place of a nearby search, as MenuParser stores it in CityMenuHolder.
 */
public class CityMenuList {

    private String name;
    private String vicinity;
    /**
     * Stored as text, so a numeric rating such as 3.5 has to be parsed by whatever code displays
     * it.
     */
    private String rating;
    /**
     * The value that URLUtil.cityGuideDetailsURL takes when a details request is built.
     */
    private String reference;
    private String icon;
    private String photoReference;
    /**
     * The coordinates, like the other fields, are stored as text and are not checked for being
     * numbers.
     */
    private String contextLat;
    private String contextLng;

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity( String vicinity ) {
        this.vicinity = vicinity;
    }

    public String getRating() {
        return rating;
    }

    public void setRating( String rating ) {
        this.rating = rating;
    }

    public String getReference() {
        return reference;
    }

    public void setReference( String reference ) {
        this.reference = reference;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon( String icon ) {
        this.icon = icon;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public void setPhotoReference( String photoReference ) {
        this.photoReference = photoReference;
    }

    public void setContextLat( String contextLat ) {
        this.contextLat = contextLat;
    }

    public void setContextLng( String contextLng ) {
        this.contextLng = contextLng;
    }
}
