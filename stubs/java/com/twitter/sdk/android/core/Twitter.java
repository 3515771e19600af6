/* Stand-in for Twitter Kit (twitter-core), not the real SDK: only the members this app calls. */
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static TwitterConfig config;

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (twitterConfig.logger != null) {
            twitterConfig.logger.log(Log.DEBUG, "Twitter", "Twitter Kit stand-in initialized");
        }
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }
}
