/* Stand-in for the Ticketmaster Presence SDK, not the real SDK: a signed-in flag and logOut. */
package com.ticketmaster.presencesdk;

import android.content.Context;

public class PresenceSDK {
    private static PresenceSDK instance;
    private boolean loggedIn;

    public static synchronized PresenceSDK getPresenceSDK(Context context) {
        if (instance == null) {
            instance = new PresenceSDK();
        }
        return instance;
    }

    public synchronized void logIn() {
        loggedIn = true;
    }

    public synchronized void logOut() {
        loggedIn = false;
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }
}
