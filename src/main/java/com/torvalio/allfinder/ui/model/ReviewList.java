/*
 * Mutable holder for one review of a place: the author's name, the review text and the author's
 * rating, each kept as a string.
 */
package com.torvalio.allfinder.ui.model;

/**
 * One review of a place, as ReviewParser stores it in CityReviewHolder.
 */
public class ReviewList {

    /**
     * Like the other fields, this stays null until its setter is called.
     */
    private String author_name;
    private String author_text;
    private String author_rating;

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name( String author_name ) {
        this.author_name = author_name;
    }

    public String getAuthor_text() {
        return author_text;
    }

    public void setAuthor_text( String author_text ) {
        this.author_text = author_text;
    }

    public String getAuthor_rating() {
        return author_rating;
    }
}
