/*
 * Application object that keeps a static reference to itself, lazily builds one shared Volley
 * request queue and rebroadcasts every connectivity change as an app broadcast carrying the
 * current connected state. Other code reaches it through getInstance, tags requests so they can be
 * cancelled as a group, and logs screen views.
 */
package com.evtato.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// Stands in for the missing Application class that holds the Volley request queue.
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Tells the open screens (the web browser) each time the connection comes or goes.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sendBroadcast(new Intent(Constants.INTERNET_STATUS).putExtra(Constants.INTERNET_STATUS, Connectivity.isConnected(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private synchronized RequestQueue getRequestQueue() {
        // Built on the first add, under the lock, so all callers share one queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to this class's TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If nothing was ever queued there is no queue, and so nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    // No analytics service is bundled; screen views are logged.
    public void trackScreenView(String screenName) {
        Log.i(TAG, "Screen view: " + screenName);
    }
}
