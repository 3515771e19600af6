/* Stand-in for Firebase Instance ID, not the real SDK: a random id for this process and no
 * push service, so getting the instance id fails (no success is reported). */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Task.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
    }
}
