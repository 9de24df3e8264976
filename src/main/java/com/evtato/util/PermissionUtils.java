/*
 * Lists the permissions requested at startup and checks whether given permissions are all granted,
 * with a version test for when run-time requests apply.
 */
package com.evtato.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

// Stands in for the missing run-time permission helper.
public class PermissionUtils {

    // Dangerous permissions the app asks for up front.
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static boolean isMarshmallow() {
        // API 23 is where dangerous permissions start being granted at run time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; an empty argument list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
