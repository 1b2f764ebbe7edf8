package com.torvalio.allfinder.ui.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Fetches an image off the main thread and sets it on the view once it has arrived.
 */
public class ImageDownloader {

    /**
     * A failed fetch leaves the view as it was.
     */
    public void download( final String url, final ImageView imageView ) {
        new Thread( new Runnable() {
            public void run() {
                try {
                    InputStream in = HttpRequestCommunicator.getInputStreamForGetRequest( url );
                    final Bitmap bitmap = BitmapFactory.decodeStream( in );
                    in.close();
                    if ( bitmap != null ) {
                        imageView.post( new Runnable() {
                            public void run() {
                                imageView.setImageBitmap( bitmap );
                            }
                        } );
                    }
                } catch ( Exception e ) {
                    DebugLogs.myLog( "ImageDownloader", "" + e );
                }
            }
        } ).start();
    }
}
