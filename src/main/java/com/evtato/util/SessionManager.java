package com.evtato.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evtato.activity.ActivityLogin;
import com.evtato.db.SQLiteFetcher;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

// Stands in for the missing session store (SharedPreferences) and logout.
public class SessionManager {

    private static final String PREF_NAME = "EvtaToSession";
    private static final String KEY_NOTIFICATION = "KEY_NOTIFICATION";
    // Keys that belong to the signed-in account and are dropped on logout.
    private static final String[] ACCOUNT_KEYS = {"KEY_SHARE_URL", "SELECTED_PREFERENCES_COUNT", "KEY_FRIEND_SUGGESTION_IS_READ"};

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return pref.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public void setString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return pref.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public boolean getNotificationFlag() {
        return pref.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setNotificationFlag(boolean flag) {
        pref.edit().putBoolean(KEY_NOTIFICATION, flag).apply();
    }

    /**
     * Keeps the user row (the login screen offers it again) but marks it logged out, signs out of
     * Facebook, drops the account's session keys and restarts at the login screen.
     */
    public void logout(Activity activity) {
        new SQLiteFetcher(activity).UpdateIsLoggedIn(0);

        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        LoginManager.getInstance().logOut();

        SharedPreferences.Editor editor = pref.edit();
        for (String key : ACCOUNT_KEYS) {
            editor.remove(key);
        }
        editor.apply();

        Intent intent = new Intent(activity, ActivityLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
