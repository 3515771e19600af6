/* Stand-in for Google Play services tasks, not the real library: only what this app calls. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
