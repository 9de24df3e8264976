/*
 * Static helpers shared by the board-area tests: seeding the test server through AppRunner.call
 * (boards, items, connections), opening the dashboard with permissions already granted, forcing a
 * layout so RecyclerView rows are bound, reading popup menus and list rows, and switching the
 * emulated network off and back on. Three static fields carry state between calls: a counter for
 * unique ids, the popup list that popupTitles found for clickPopupItem, and the network info that
 * offline saved for online. Calls therefore depend on order: clickPopupItem through popupTitles,
 * and online after offline.
 */
package com.evtato.boards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityDashboard;
import com.evtato.util.PermissionUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the board-area tests: server set-up, the dashboard, list rows. */
final class BoardScreens {

    /**
     * Counter appended by unique; it only grows while the test JVM runs.
     */
    private static int next = 0;

    private BoardScreens() {
    }

    /**
     * Appends the nanosecond clock and then the counter. Two calls within the same clock tick
     * still differ: "bob" + 12345 + "0" versus "bob" + 12345 + "1".
     */
    static String unique(String prefix) {
        return prefix + System.nanoTime() + (next++);
    }

    static ActivityDashboard openDashboard(Intent intent) throws Exception {
        // Grants every permission in PermissionUtils.PERMISSIONS before the activity is created,
        // so the dashboard never stops at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS);
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class, intent).setup().get();
        // Lays out at once so the tab pages' lists bind their rows before a test reads them.
        layOut(dashboard);
        return dashboard;
    }

    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the window at exactly 480 by 4000 pixels and lays it out at that size; the tall
        // height lets many list rows get a bound view holder at the same time.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** The root view of the dashboard's tab page (0 Home, 1 Joined, 2 Suggest On). */
    static View page(ActivityDashboard dashboard, int index) {
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.viewPager);
        // Asks the pager's adapter for the fragment at that index and returns its view; this is
        // null if that fragment has not created its view yet.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Runs the main looper (and the server) for the given time, so delayed reloads have come and gone. */
    static void pause(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        // Polls through AppRunner.waitFor until the wall clock passes the deadline; for example,
        // pause(3000) returns after a little more than three seconds.
        AppRunner.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The titles of the popup menu shown last. */
    static List<String> popupTitles() {
        // Idles the main looper first so that a popup shown just before has been added to the
        // window list.
        ShadowLooper.idleMainLooper();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        List<String> titles = new ArrayList<>();
        // Walks the windows from the newest down and stops at the first one whose ListView has
        // entries. For each window it checks, it overwrites popupList, so afterwards popupList
        // holds the list the titles came from, or null if no window had one.
        for (int w = windows.size() - 1; w >= 0 && titles.isEmpty(); w--) {
            popupList = find(windows.get(w), ListView.class);
            for (int i = 0; popupList != null && i < popupList.getAdapter().getCount(); i++) {
                titles.add(((MenuItem) popupList.getAdapter().getItem(i)).getTitle().toString());
            }
        }
        return titles;
    }

    /**
     * Set only by popupTitles and read by clickPopupItem, which calls popupTitles first so that
     * this field and the index belong to the same list.
     */
    private static ListView popupList;

    /** Taps the entry with the given title in the popup menu shown last. */
    static void clickPopupItem(String title) {
        int i = popupTitles().indexOf(title);
        if (i < 0) {
            throw new AssertionError("no popup entry " + title);
        }
        // Passes the index both as position and as row id, with no view; the looper is then idled
        // so that the menu's handler runs before the test continues.
        popupList.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    /** One row (board fields plus one item's) of the user's board list on the server, newest board first. */
    static JSONObject boardRowOnServer(String userId, int row) throws Exception {
        // Fetches the user's whole dashboard list again on each call; rows are board and item
        // pairs, so a board with several items takes several rows.
        return new JSONObject(AppRunner.call("/stringapi.aspx?Showdashboard=1&UserID=" + userId, null)).getJSONArray("BoardData").getJSONObject(row);
    }

    /** The names of the user's boards as the server lists them, newest first. */
    static List<String> boardNamesOnServer(String userId) throws Exception {
        JSONArray rows = new JSONObject(AppRunner.call("/stringapi.aspx?Showdashboard=1&UserID=" + userId, null)).getJSONArray("BoardData");
        // Because rows repeat a board once per item, keying by BoardID collapses them;
        // LinkedHashMap keeps first-seen order. For example, rows (B1 Trip), (B1 Trip), (B2 Home)
        // give [Trip, Home].
        Map<String, String> names = new LinkedHashMap<>();
        for (int i = 0; i < rows.length(); i++) {
            names.put(rows.getJSONObject(i).getString("BoardID"), rows.getJSONObject(i).getString("BoardName"));
        }
        return new ArrayList<>(names.values());
    }

    /**
     * Depth-first pre-order search: the view itself is checked before its children, and the first
     * match wins. It returns null when nothing in the tree is of the type.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void confirm(String title) {
        // Takes the most recently shown dialog and fails with its visible texts if the expected
        // title is not among them; only then does it press the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String texts = AppRunner.visibleTexts(dialog.getWindow().getDecorView());
        if (!texts.contains(title)) {
            throw new AssertionError("dialog " + texts);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Lays out first because findViewHolderForAdapterPosition only knows bound rows; a position
     * with no bound row returns null here, and reading itemView then throws.
     */
    static View row(Activity activity, RecyclerView list, int position) {
        layOut(activity);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each adapter position becomes its visible texts followed by "|" and a newline, or just "|"
     * and a newline when the row is not bound, so the count of "|" always equals the item count.
     */
    static String rows(Activity activity, RecyclerView list) {
        layOut(activity);
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            out.append(holder == null ? "" : AppRunner.visibleTexts(holder.itemView)).append("|\n");
        }
        return out.toString();
    }

    /**
     * Starts as null, so calling online before any offline leaves the device without a network.
     */
    private static NetworkInfo network;

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network info before clearing it, so that online can restore the same
        // object.
        network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    /**
     * Form-encodes with UTF-8, for example "Road trip" becomes "Road+trip".
     */
    static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /** Creates a board on the server as its owner would, with the given members (pending). */
    static String boardOnServer(String ownerId, String name, String status, String... memberIds) throws Exception {
        // Builds a comma-separated list of member objects with an empty BoardID. Members "7" and
        // "9" give {"BoardID":"","FriendID":"7"},{"BoardID":"","FriendID":"9"}, which is wrapped
        // in brackets below.
        StringBuilder json = new StringBuilder();
        for (String member : memberIds) {
            json.append(json.length() == 0 ? "" : ",").append("{\"BoardID\":\"\",\"FriendID\":\"").append(member).append("\"}");
        }
        String answer = AppRunner.call("/stringapi.aspx?CreateDashboard=1", "BoardName=" + enc(name)
                + "&StringID=&CategoryID=&CreatedBy=" + ownerId + "&BoardStatus=" + status + "&IsSuggestionOn=True&IsGuestAccess=True&BoardID="
                + "&jsonString=" + enc(memberIds.length == 0 ? "" : "[" + json + "]"));
        // The server's JSON answer carries the new board's id, which callers then use to add items
        // or to edit the board.
        return new JSONObject(answer).getString("BoardID");
    }

    /**
     * Adds a plain-text item under the given user. Every other item field is sent empty, and the
     * workflow name is "Other".
     */
    static void itemOnServer(String boardId, String userId, String name) throws Exception {
        AppRunner.call("/boardDtls.aspx?AddItem=Text&BoardID=" + boardId + "&UserID=" + userId + "&ItemName=" + enc(name)
                + "&SourceLink=&Keywords=&Desc=&sPhoneNo=&sCalDate=&sCalTime=&sLat=&sLong=&WorkflowName=Other", "x=1");
    }

    /** Makes the two users connected members of each other (request and acceptance). */
    static void connect(String userId, String userSocialId, String otherId, String otherSocialId) throws Exception {
        // Each user sends a request naming the other's social id. The pair of calls is what makes
        // the link two-way.
        AppRunner.call("/FriendsMgmt.aspx?ConnectRequest=Google&UserID=" + userId + "&socialID=" + otherSocialId, null);
        AppRunner.call("/FriendsMgmt.aspx?ConnectRequest=Google&UserID=" + otherId + "&socialID=" + userSocialId, null);
    }
}
