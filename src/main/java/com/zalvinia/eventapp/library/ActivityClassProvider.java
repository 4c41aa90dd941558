/*
 * Gives code outside the Application access to the activity classes it chooses.
 */
package com.zalvinia.eventapp.library;

import android.content.Context;

public class ActivityClassProvider {
    public static Class getAuxActivityClass(Context context) {
        // The cast requires the app's Application class to be EventApp or a subclass, or else a
        // ClassCastException is thrown.
        return ((EventApp) context.getApplicationContext()).getAuxActivityClass();
    }

    public static Class getMainActivityClass(Context context) {
        return ((EventApp) context.getApplicationContext()).getMainEventActivityClass();
    }
}
