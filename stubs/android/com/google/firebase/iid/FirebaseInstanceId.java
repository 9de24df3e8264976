// Stands in for Firebase's FirebaseInstanceId, served only in AndroidX versions that don't fit this support-library
// build: getInstance().getToken() answers a push token made once on this device and kept in its preferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private final SharedPreferences store;

    private FirebaseInstanceId(SharedPreferences store) {
        this.store = store;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(ActivityThread.currentApplication().getSharedPreferences("firebase_iid", 0));
    }

    public synchronized String getToken() {
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
        }
        return token;
    }
}
