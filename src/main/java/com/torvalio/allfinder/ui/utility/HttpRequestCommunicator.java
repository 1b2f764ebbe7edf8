package com.torvalio.allfinder.ui.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends GET requests and reads their answers as text.
 */
public class HttpRequestCommunicator {

    /**
     * Throws IOException when the server cannot be reached or answers with an error status.
     */
    public static InputStream getInputStreamForGetRequest( String url ) throws IOException {
        HttpURLConnection connection = ( HttpURLConnection ) new URL( url ).openConnection();
        connection.setConnectTimeout( 15000 );
        connection.setReadTimeout( 15000 );
        return connection.getInputStream();
    }

    public static String getText( InputStream in ) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader( new InputStreamReader( in, "UTF-8" ) );
        try {
            String line;
            while( ( line = reader.readLine() ) != null ) {
                text.append( line ).append( '\n' );
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }
}
