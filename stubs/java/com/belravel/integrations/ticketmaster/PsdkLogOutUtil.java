/* Stand-in for the app's Ticketmaster Presence integration, not the real one: after an app
 * upgrade (a new version code) it logs the Presence stand-in out once. */
package com.belravel.integrations.ticketmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.ticketmaster.presencesdk.PresenceSDK;

public class PsdkLogOutUtil {
    private static final String PREFS = "psdk logout";
    private static final String KEY_VERSION = "version";

    public static void logOutPSDKForUpgrade(Context context) {
        long version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long last = prefs.getLong(KEY_VERSION, -1);
        if (last != -1 && last != version) {
            PresenceSDK.getPresenceSDK(context).logOut();
        }
        prefs.edit().putLong(KEY_VERSION, version).apply();
    }
}
