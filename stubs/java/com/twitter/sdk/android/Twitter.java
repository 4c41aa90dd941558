// Stand-in for the Twitter Kit (com.twitter.sdk.android; served by no registry): registered with Fabric.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    /**
     * The config is ignored here, unlike Twitter Kit, which keeps it.
     */
    public Twitter(TwitterAuthConfig authConfig) {
    }
}
