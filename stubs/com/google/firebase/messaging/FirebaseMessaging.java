package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Firebase's token call, which is not served here: one random token per process.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return new Task<>(token);
    }
}
