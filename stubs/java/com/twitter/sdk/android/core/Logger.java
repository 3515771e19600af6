/* Stand-in for Twitter Kit (twitter-core), not the real SDK: only the members this app calls. */
package com.twitter.sdk.android.core;

public interface Logger {
    void log(int priority, String tag, String message);
}
