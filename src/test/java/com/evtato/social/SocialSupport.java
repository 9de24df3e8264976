/*
 * Sets up and reads back server data for the social tests through AppRunner.call, switches
 * Robolectric's active network off and on, lays out RecyclerViews so their rows can be found and
 * clicked, and fakes the device contacts provider. Everything is static. FakeContacts reads its
 * rows from a static field that deviceContacts fills before registering the provider, so a later
 * call replaces the earlier contacts.
 */
package com.evtato.social;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtato.AppRunner;
import com.evtato.entity.ELUser;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Server set-up and view access shared by the social tests. */
final class SocialSupport {

    private SocialSupport() {
    }

    /**
     * Sends a connect request in both directions, each user to the other's social id.
     */
    static void makeFriends(ELUser a, ELUser b) throws Exception {
        AppRunner.call("/FriendsMgmt.aspx?ConnectRequest=Google&UserID=" + a.getId() + "&socialID=" + b.getSocialID(), null);
        AppRunner.call("/FriendsMgmt.aspx?ConnectRequest=Google&UserID=" + b.getId() + "&socialID=" + a.getSocialID(), null);
    }

    /**
     * Returns the BoardID from the server's JSON reply; memberIds is a comma-separated list of
     * ids, so "7,9" gives the jsonString [{"FriendID":"7"},{"FriendID":"9"}].
     */
    static String createBoard(ELUser owner, String name, String memberIds) throws Exception {
        StringBuilder json = new StringBuilder("[");
        // An empty memberIds is handled apart because "".split(",") gives one empty string, which
        // would add a member with an empty FriendID instead of sending [].
        for (String id : memberIds.isEmpty() ? new String[0] : memberIds.split(",")) {
            json.append(json.length() > 1 ? "," : "").append("{\"FriendID\":\"").append(id).append("\"}");
        }
        // Category 3, public status and suggestions on are fixed; names and ids go into the form
        // without URL encoding, so they must not contain & or =.
        return new JSONObject(AppRunner.call("/stringapi.aspx?CreateDashboard=1", "BoardName=" + name + "&StringID=&CategoryID=3&CreatedBy="
                + owner.getId() + "&BoardStatus=Public&IsSuggestionOn=True&BoardID=&jsonString=" + json.append("]"))).getString("BoardID");
    }

    /**
     * Adds a Text item under the Other workflow and returns the ItemID of the server's reply.
     */
    static String addItem(String boardId, ELUser by, String name) throws Exception {
        return new JSONObject(AppRunner.call("/boardDtls.aspx?AddItem=Text&BoardID=" + boardId + "&UserID=" + by.getId()
                + "&ItemName=" + name + "&WorkflowName=Other", null)).getString("ItemID");
    }

    static String boardFriends(String boardId) throws Exception {
        return AppRunner.call("/FriendsMgmt.aspx?BoardFriends=1&BoardID=" + boardId, null);
    }

    /**
     * Returns the raw JSON text of one notification list such as Home, Inbox or Joined; tests
     * compare it with "[]" to see it empty.
     */
    static String notifications(ELUser user, String type) throws Exception {
        return AppRunner.call("/FriendsMgmt.aspx?GetNotificationlist=1&UserID=" + user.getId() + "&Type=" + type, null);
    }

    /** Takes the device off line and returns the network it had. */
    static NetworkInfo goOffline() {
        // Setting the shadow's active network info to null makes the device report no connection;
        // the old info is returned for goOnline.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return network;
    }

    static void goOnline(NetworkInfo network) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /** The shown row at a position of a list, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // Forcing a layout at a fixed 1080 by 4000 size binds the rows added since the last
        // layout; a position without a bound view holder gives null here, and reading its itemView
        // then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(RecyclerView list) {
        // -1 for a list with no adapter keeps conditions such as rows(list) == 0 from passing
        // before the list has loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Puts contacts on the device: {name, phone, e-mail} each; phone or e-mail may be null. */
    static void deviceContacts(String[]... contacts) {
        // READ_CONTACTS is granted so the app's contact query is allowed.
        FakeContacts.contacts = contacts;
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
    }

    /** Stands in for the phone's contacts provider: phone rows under data/phones and data, e-mail rows under data/emails. */
    public static class FakeContacts extends ContentProvider {
        static String[][] contacts = new String[0][];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Paths ending in emails read the e-mail at index 2, all others the phone at index 1;
            // a contact with null there gives no row.
            boolean emails = uri.getPath().endsWith("emails");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < contacts.length; i++) {
                String value = contacts[i][emails ? 2 : 1];
                if (value == null) {
                    continue;
                }
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    // Columns are filled by name: contact_id is the 1-based position, so the
                    // second contact gets 2, display_name columns get the name, data1 the phone or
                    // e-mail, mimetype the phone item type in every row, and any other column
                    // null.
                    row.add(column.equals("contact_id") ? (Object) (i + 1) : column.startsWith("display_name") ? contacts[i][0]
                            : column.equals("data1") ? value : column.equals("mimetype") ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE : null);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created; the other operations change nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
