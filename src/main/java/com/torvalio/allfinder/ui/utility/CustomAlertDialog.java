package com.torvalio.allfinder.ui.utility;

import android.app.AlertDialog;
import android.content.Context;

public class CustomAlertDialog {

    /**
     * Shows the message in an alert that its OK button closes.
     */
    public static void showMessage( Context context, String title, String message ) {
        new AlertDialog.Builder( context ).setTitle( title ).setMessage( message )
                .setPositiveButton( "OK", null ).show();
    }
}
