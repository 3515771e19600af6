/* Stand-in for the Facebook SDK (facebook-core), not the real SDK (the real facebook-core 16.0.0
 * from Maven Central refuses to start without a Facebook app id, which is not in the tree): only
 * the members this app calls. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }
}
