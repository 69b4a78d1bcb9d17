package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task, which is not served here: a task already done with its result.
 */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
