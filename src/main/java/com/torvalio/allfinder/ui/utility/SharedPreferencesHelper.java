package com.torvalio.allfinder.ui.utility;

import android.content.Context;

import com.torvalio.allfinder.ui.ListActivity;

public class SharedPreferencesHelper {

    /**
     * Whether the device has a network, by the same check as ListActivity.
     */
    public static boolean isResourceOnline( Context context ) {
        return ListActivity.isConnectedToInternet( context );
    }
}
