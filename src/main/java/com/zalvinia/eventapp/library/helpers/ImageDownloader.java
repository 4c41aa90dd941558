package com.zalvinia.eventapp.library.helpers;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownloader {

    /**
     * Classmethod for downloading images
     * @param stringUrl string containing the url of the image that should get downloaded
     * @param destination File the image should be written to
     * @throws MalformedURLException threw in case the stringUrl is not a valid url
     * @throws IOException thrown in case the file could not get downloaded
     * @throws Exception thrown in case if other errors
     */
    public static void download(String stringUrl, File destination ) throws MalformedURLException, IOException, Exception{
        final String TAG = "ImageDownloader";
        Log.d(TAG, "Downloading image: " + stringUrl);
        URL url;
        InputStream in;
        HttpURLConnection connection;

        url = new URL(stringUrl);
        connection = (HttpURLConnection) url.openConnection();

        // a single redirect is followed manually below
        connection.setInstanceFollowRedirects(false);

        connection.setDoInput(true);
        connection.connect();

        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER || responseCode == 307) {
            // Location is used as given, so a relative value makes new URL throw
            // MalformedURLException.
            String location = connection.getHeaderField("Location");
            Log.d(TAG,"ImageDownloader redirected to: "+ location);
            connection.disconnect();
            url = new URL(location);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
        }

        // open a stream to download the file
        in = connection.getInputStream();

        // write to the output file
        FileOutputStream temp = new FileOutputStream(destination);
        // The copy goes in 4 KB chunks, and only len bytes of each read are written, because the
        // last read is usually shorter.
        byte[] buffer = new byte[4096];
        int len;
        while( (len = in.read(buffer)) != -1 ) {
            temp.write(buffer, 0, len);
        }

        // close the streams and disconnect
        in.close();
        temp.close();
        connection.disconnect();
    }
}
