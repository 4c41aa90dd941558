// Stand-in for Twitter Kit's TwitterAuthConfig (served by no registry): the app's consumer key and secret.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    /**
     * Both values are dropped here, unlike Twitter Kit, which keeps them.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
