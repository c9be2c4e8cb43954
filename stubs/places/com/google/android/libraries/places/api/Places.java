/*
 * Stand-in for Google Places (com.google.android.libraries.places:places). The served 6.x artifact
 * lacks this API, so only the members the app calls are written here: no key is checked and no
 * network is used.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * Entry point of the stand-in: initialize once with an API key, then create clients.
 */
public final class Places {

    private static String apiKey = null;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API key must not be empty");
        }
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }
}
