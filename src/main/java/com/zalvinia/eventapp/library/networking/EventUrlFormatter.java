/*
 * Builds image URLs on the backend host: a scaled variant under images/scaled with width, height
 * and mode query parameters, or the original under images. Both take the scheme from the
 * configured base URL and insert AUTHORITY as an already encoded host.
 */
package com.zalvinia.eventapp.library.networking;

import android.net.Uri;

import com.zalvinia.eventapp.library.globals.Globals;

public class EventUrlFormatter {

    public enum ScaledImageMode{
        AspectFit,
        AspectFill
    }

    public static String formatForScaledImage(long imageId, int width, int height, ScaledImageMode mode){

        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme(baseScheme())
                .encodedAuthority(Globals.getAppConstants().AUTHORITY)
                .path("images/scaled")
                .appendPath(String.valueOf(imageId))
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .appendQueryParameter("mode", String.valueOf(mode));

        return uriBuilder.build().toString();
    }

    public static String formatForUnscaledImage(long imageId){

        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme(baseScheme())
                .encodedAuthority(Globals.getAppConstants().AUTHORITY)
                .path("images")
                .appendPath(String.valueOf(imageId));

        return uriBuilder.build().toString();
    }

    private static String baseScheme() {
        // Falls back to https when the base URL parses without a scheme.
        String scheme = Uri.parse(Globals.getAppConstants().PREFIXED_BASE_URL).getScheme();
        return scheme != null ? scheme : "https";
    }
}
