/*
 * Publishes web-view page events as broadcasts inside the app's own process. Each public method
 * builds an Intent for one fixed action and adds the int key of the sending browser plus the
 * event's values. It then sends the Intent through LocalBroadcastManager. Receivers register for
 * the actions and compare EXTRA_KEY to tell browsers apart. They must read the extras under the
 * same names and types: int progress, String title and url, and boolean precomposed.
 */
package com.evtato.webview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

// Stands in for the missing relay of in-app browser events, sent as local broadcasts tagged with
// the browser's key.
public class BroadCastManager {

    /**
     * Receivers match these exact strings in their IntentFilters, so changing one silences
     * listeners that use the old value.
     */
    public static final String ACTION_PROGRESS_CHANGED = "com.evtato.webview.PROGRESS_CHANGED";
    public static final String ACTION_RECEIVED_TITLE = "com.evtato.webview.RECEIVED_TITLE";
    public static final String ACTION_RECEIVED_TOUCH_ICON_URL = "com.evtato.webview.RECEIVED_TOUCH_ICON_URL";
    public static final String ACTION_PAGE_STARTED = "com.evtato.webview.PAGE_STARTED";
    public static final String ACTION_PAGE_FINISHED = "com.evtato.webview.PAGE_FINISHED";
    public static final String ACTION_LOAD_RESOURCE = "com.evtato.webview.LOAD_RESOURCE";
    public static final String ACTION_PAGE_COMMIT_VISIBLE = "com.evtato.webview.PAGE_COMMIT_VISIBLE";

    /**
     * intent() puts this int on every broadcast, which lets a receiver ignore events from other
     * browsers.
     */
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PRECOMPOSED = "precomposed";

    private static void send(Context context, Intent intent) {
        // LocalBroadcastManager delivers only to receivers registered with it in this process,
        // never to system-wide receivers.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static Intent intent(String action, int key) {
        // putExtra returns the same Intent, so each caller chains its own extras onto the result.
        return new Intent(action).putExtra(EXTRA_KEY, key);
    }

    public static void onProgressChanged(Context context, int key, int progress) {
        send(context, intent(ACTION_PROGRESS_CHANGED, key).putExtra(EXTRA_PROGRESS, progress));
    }

    public static void onReceivedTitle(Context context, int key, String title) {
        send(context, intent(ACTION_RECEIVED_TITLE, key).putExtra(EXTRA_TITLE, title));
    }

    public static void onReceivedTouchIconUrl(Context context, int key, String url, boolean precomposed) {
        // Sends the icon URL and its precomposed flag together in one intent.
        send(context, intent(ACTION_RECEIVED_TOUCH_ICON_URL, key).putExtra(EXTRA_URL, url).putExtra(EXTRA_PRECOMPOSED, precomposed));
    }

    public static void onPageStarted(Context context, int key, String url) {
        send(context, intent(ACTION_PAGE_STARTED, key).putExtra(EXTRA_URL, url));
    }

    public static void onPageFinished(Context context, int key, String url) {
        send(context, intent(ACTION_PAGE_FINISHED, key).putExtra(EXTRA_URL, url));
    }

    public static void onLoadResource(Context context, int key, String url) {
        send(context, intent(ACTION_LOAD_RESOURCE, key).putExtra(EXTRA_URL, url));
    }

    public static void onPageCommitVisible(Context context, int key, String url) {
        send(context, intent(ACTION_PAGE_COMMIT_VISIBLE, key).putExtra(EXTRA_URL, url));
    }
}
