package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client (not served by the registries). It reads a
 * node once as JSON over HTTP, the database's REST form "<url>/<path>.json", from the URL in the
 * system property "firebase.url" (default: the local server of stubs/server).
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
