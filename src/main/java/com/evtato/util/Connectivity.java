/*
 * Reports true only when an active network exists and is connected; no active network, or one
 * still connecting, gives false.
 */
package com.evtato.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Stands in for the missing network-state helper.
public class Connectivity {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
