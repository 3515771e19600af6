/* Stand-in for Firebase Instance ID, not the real SDK: only what this app calls. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
