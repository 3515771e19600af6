/* Stand-in for Google Play services tasks, not the real library: a task that is already done. */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (result != null) {
            listener.onSuccess(result);
        }
        return this;
    }
}
