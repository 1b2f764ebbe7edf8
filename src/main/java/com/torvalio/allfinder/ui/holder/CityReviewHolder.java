/*
 * Keeps one shared static Vector of ReviewList entries that ReviewParser clears and refills, and
 * that readers fetch by position.
 */
package com.torvalio.allfinder.ui.holder;

import com.torvalio.allfinder.ui.model.ReviewList;

import java.util.Vector;

public class CityReviewHolder {
  
    public static Vector< ReviewList > allReviewList = new Vector< ReviewList >();

   
   
    public static Vector< ReviewList > getAllCityReview() {
        return allReviewList;
    }
    
    /**
     * Swaps the shared reference itself, so later appends and reads use the passed Vector.
     */
    public static void setAllCityReview( Vector< ReviewList > allReviewList ) {
        CityReviewHolder.allReviewList = allReviewList;
    }
    
    public static ReviewList getReviewList( int pos ) {
        // A pos outside 0 to size minus one throws ArrayIndexOutOfBoundsException.
        return allReviewList.elementAt( pos );
    }
    
    
    public static void setReviewList( ReviewList reviewList ) {
        allReviewList.addElement( reviewList );
    }
    
    
    public static void removeAll() {
        allReviewList.removeAllElements();
    }
}
