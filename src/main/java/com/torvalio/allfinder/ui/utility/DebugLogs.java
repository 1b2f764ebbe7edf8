package com.torvalio.allfinder.ui.utility;

import android.util.Log;

/**
 * This calss is used to display the logs 
 *
 */

public class DebugLogs {
    
    /**
     * This method shows the log caling from different places.
     */
    public static void myLog( String  tag, String msg ) {
        Log.w( tag, msg );
    }

}
