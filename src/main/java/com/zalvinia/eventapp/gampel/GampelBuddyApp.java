/*
 * Sets up the Gampel app on top of AirBuddyApp. After the base startup it sets up Fabric with
 * Crashlytics and Twitter, then installs this app's link-to-fragment map.
 */
package com.zalvinia.eventapp.gampel;

import com.zalvinia.eventapp.airbuddy_apps_library.AirBuddyApp;
import com.zalvinia.eventapp.library.globals.Globals;
import com.crashlytics.android.Crashlytics;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

public class GampelBuddyApp extends AirBuddyApp {

    @Override
    public void onCreate() {
        super.onCreate();

        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        Fabric.with(this, new Crashlytics(), new Twitter(authConfig));

        // This must run in onCreate, before any screen resolves a link through Globals.
        Globals.setEventLinksToFragmentsMap(new AirBuddyGampelLinksToFragmentsMap());
    }
}
