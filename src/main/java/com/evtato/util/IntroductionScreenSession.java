/*
 * Keeps boolean flags in a private SharedPreferences file: a first-launch flag that reads true
 * until set otherwise, and arbitrary named flags that read false until set.
 */
package com.evtato.util;

import android.content.Context;
import android.content.SharedPreferences;

// Stands in for the missing first-run and tutorial flags store.
public class IntroductionScreenSession {

    private static final String PREF_NAME = "EvtaToIntroduction";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private SharedPreferences pref;

    public IntroductionScreenSession(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install counts as a first launch.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // apply updates memory at once and writes to disk in the background.
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }

    public boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }
}
