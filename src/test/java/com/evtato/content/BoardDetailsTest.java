/*
 * Exercises the board details screen against the backend that AppRunner calls. It covers the
 * owner's add buttons, the toolbar actions for sharing, members, clearing and deleting, a member's
 * mute toggle, offline behaviour and adding a phone contact. Static helpers create boards and
 * items with direct server calls, read a workflow's items back as raw JSON text, and build the
 * intent for a board opened by its owner; the other test classes in this package reuse them. Each
 * test signs in users with their own social ids, and checks results only after waiting on server
 * state, toasts or views.
 */
package com.evtato.content;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityAddImageToBoard;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityInviteFriends;
import com.evtato.activity.ActivityInviteFriendsFromBoard;
import com.evtato.activity.ActivityWebStore;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardDetailsTest {

    /**
     * Creates a public board with suggestions on, as the given owner, and reads the new id from
     * the BoardID field of the JSON reply. Names and category go into the body as given, so
     * callers pass plain words.
     */
    static String createBoard(ELUser owner, String name, String categoryId) throws Exception {
        return new JSONObject(AppRunner.call("/stringapi.aspx?CreateDashboard=1", "BoardName=" + name + "&StringID=&CategoryID="
                + categoryId + "&CreatedBy=" + owner.getId() + "&BoardStatus=Public&IsSuggestionOn=True&BoardID=&jsonString=")).getString("BoardID");
    }

    /**
     * Adds an item directly on the server as the given user, without touching the UI, and returns
     * its ItemID. When that user is not the owner, the item shows up as a suggestion, which the
     * item-details test relies on.
     */
    static String addItem(String boardId, ELUser by, String type, String name, String workflow) throws Exception {
        return new JSONObject(AppRunner.call("/boardDtls.aspx?AddItem=" + type + "&BoardID=" + boardId + "&UserID=" + by.getId()
                + "&ItemName=" + name + "&WorkflowName=" + workflow, null)).getString("ItemID");
    }

    /**
     * Returns one page of a workflow as raw JSON text, so callers assert with substring or regex
     * matches. An empty workflow reads back as "[]".
     */
    static String workflowItems(String boardId, ELUser viewer, int workflowId) throws Exception {
        return AppRunner.call("/boardDtls.aspx?BoardDtlsSection=1&BoardID=" + boardId + "&WorkflowDtlsID=" + workflowId
                + "&UserID=" + viewer.getId() + "&PageNo=1", null);
    }

    /**
     * Exact 1080 by 4000 px specs let the RecyclerView bind and place its child rows with no
     * window attached. The height leaves room for the rows these tests look for, so visibleTexts
     * can see them.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Mirrors the extras for a board opened by its owner: IsFriend false, an empty CreatedBy,
     * suggestions on, and a URL under the server's /b/ path. Callers turn it into a member's view
     * by overriding IsFriend and adding FriendID.
     */
    static Intent ownBoard(String boardId, String name, String categoryId) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityBoardDetails.class).putExtra("CategoryID", categoryId)
                .putExtra("BoardID", boardId).putExtra("BoardName", name).putExtra("IsFriend", false).putExtra("BoardStatus", "Public")
                .putExtra("BoardURL", AppRunner.serverUrl() + "/b/" + boardId).putExtra("BoardImage", "").putExtra("StringID", "")
                .putExtra("IsSuggestionOn", Boolean.TRUE).putExtra("FlagMsg", "Add members or share this board to get suggestions")
                .putExtra("CreatedBy", "");
    }

    @Test
    public void ownBoardShowsItsWorkflowsAndTheAllowedAddButtonsAndAddsATextItem() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-bd1");
        String board = createBoard(ann, "Groceries", "3");
        addItem(board, ann, "Text", "Milk", "Other");
        final ActivityBoardDetails activity = Robolectric.buildActivity(ActivityBoardDetails.class, ownBoard(board, "Groceries", "3")).setup().get();
        final RecyclerView rv = activity.findViewById(R.id.rvBoards);
        // Both conditions must hold before rows are read: a non-null adapter marks the first load,
        // and the contact button ends up GONE for this category 3 board. The contact test uses
        // category 2 and clicks that button.
        AppRunner.waitFor(() -> rv.getAdapter() != null && activity.findViewById(R.id.fabContact).getVisibility() == View.GONE);
        layOut(rv);
        String texts = AppRunner.visibleTexts(rv);
        // Each title is followed by its subtitle on the next line of visibleTexts, so every check
        // pins a row title to its own subtitle.
        assertTrue(texts, texts.contains("Selected (1)") && texts.contains("Milk") && texts.contains("Discovery\nSelect from here or use add")
                && texts.contains("Suggested (0)\nAdd members or share this board to get suggestions"));
        assertTrue(activity.findViewById(R.id.fabText).getVisibility() != View.GONE && activity.findViewById(R.id.famActionMenu).getVisibility() == View.VISIBLE);

        // Positive with an empty field only toasts and leaves the dialog open, so the same dialog
        // takes the real entry next.
        activity.findViewById(R.id.fabText).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etBoardText)).setText("Eggs & ham");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // First waits for the server to hold the text. It then lays the list out again on every
        // check until the Selected count reads 2, because the new row only shows after a fresh
        // layout.
        AppRunner.waitFor(() -> workflowItems(board, ann, 3).contains("Eggs & ham"));
        AppRunner.waitFor(() -> { layOut(rv); return AppRunner.visibleTexts(rv).contains("Selected (2)"); });
    }

    /**
     * Used by tests that only need the first load to have arrived before they click buttons or
     * menu items.
     */
    static ActivityBoardDetails openLoaded(Intent intent) throws Exception {
        final ActivityBoardDetails activity = Robolectric.buildActivity(ActivityBoardDetails.class, intent).setup().get();
        AppRunner.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvBoards)).getAdapter() != null);
        return activity;
    }

    /**
     * Only the friend id is set, which is all the member-copy result in the owner test needs to
     * identify each user.
     */
    static ELSujestonUser friend(ELUser user) {
        ELSujestonUser friend = new ELSujestonUser();
        friend.setFriendID(user.getId());
        return friend;
    }

    @Test
    public void dateTimeItemIsSentAndPictureAndWebButtonsOpenTheirScreensForThisBoard() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-bd2");
        final String board = createBoard(ann, "Dates", "2");
        ActivityBoardDetails activity = openLoaded(ownBoard(board, "Dates", "2"));

        activity.findViewById(R.id.fabCalender).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the date is picked first, so the submit below must refuse with the both-fields
        // toast before the time is chosen.
        dialog.findViewById(R.id.imgDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the picker's callback, so the parent dialog holds the date
        // before its submit button is used.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select both Date & Time", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.imgTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 7);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The stored item carries the date in month/day/year form, a 12-hour time, empty
        // coordinates and the weekday name. Matching the whole run therefore checks formatting and
        // weekday together.
        AppRunner.waitFor(() -> workflowItems(board, ann, 3).contains("\"CalDate\":\"01/15/2027\",\"CalTime\":\"6:07 PM\",\"Lattitude\":\"\",\"Longitude\":\"\",\"DW\":\"Friday\""));

        activity.findViewById(R.id.fabImage).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Option 1 of the image list is the gallery choice. It starts the add-image screen with
        // this board, the Gallery type and the Other workflow.
        shadowOf(options).performItemClick(1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAddImageToBoard.class.getName(), gallery.getComponent().getClassName());
        assertEquals(board + "/Gallery/Other", gallery.getStringExtra("BoardID") + "/" + gallery.getStringExtra("ImageType") + "/" + gallery.getStringExtra("WorkflowName"));

        // The web button hands the board, its category and the workflow to the web store screen.
        activity.findViewById(R.id.fabWeb).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWebStore.class.getName(), web.getComponent().getClassName());
        assertEquals(board + "/2/Other", web.getStringExtra("BoardID") + "/" + web.getStringExtra("CategoryID") + "/" + web.getStringExtra("WorkflowName"));
    }

    @Test
    public void ownerSharesManagesMembersClearsAndDeletesTheBoard() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-bd3");
        ELUser carl = AppRunner.signedInUser("Carl", "carl-bd3");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-bd3");
        final String board = createBoard(ann, "Party", "2");
        // One member is inserted directly on the server, so the add-members action has exactly one
        // user to pass on.
        AppRunner.call("/FriendsMgmt.aspx?InsertBoardFriends=1&BoardID=" + board + "&FriendID=" + carl.getId(), null);
        addItem(board, ann, "Text", "Cake", "Other");
        ActivityBoardDetails activity = openLoaded(ownBoard(board, "Party", "2"));

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text joins the owner's name, the board name and the BoardURL extra from the
        // intent.
        assertEquals("Give suggestions to Ann on Party " + AppRunner.serverUrl() + "/b/" + board, send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_add_memebrs);
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityInviteFriends.class.getName(), invite.getComponent().getClassName());
        // Current members travel in the SelectedUsersList extra; its first entry must be the
        // member inserted above.
        ArrayList<ELSujestonUser> members = invite.getParcelableArrayListExtra("SelectedUsersList");
        assertEquals(carl.getId(), members.get(0).getFriendID());

        shadowOf(activity).clickMenuItem(R.id.action_copy_members);
        Intent copy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityInviteFriendsFromBoard.class.getName(), copy.getComponent().getClassName());
        ArrayList<ELSujestonUser> selected = new ArrayList<>(), unselected = new ArrayList<>();
        selected.add(friend(bob));
        unselected.add(friend(carl));
        // The returned lists name the friends to add and the friends to drop. Afterwards the
        // server's member list must hold the added user and no longer hold the dropped one.
        shadowOf(activity).receiveResult(copy, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SelectedUsersList", selected)
                .putParcelableArrayListExtra("UnselectedUsersList", unselected));
        AppRunner.waitFor(() -> "Members Updated".equals(ShadowToast.getTextOfLatestToast()));
        String now = AppRunner.call("/FriendsMgmt.aspx?BoardFriends=1&BoardID=" + board, null);
        assertTrue(now, now.contains("\"FriendID\":\"" + bob.getId() + "\"") && !now.contains("\"FriendID\":\"" + carl.getId() + "\""));

        // Clear keeps the board but empties its items, so workflow 3 reads back as "[]". Delete
        // then finishes the screen, and the board's details also read back as "[]".
        shadowOf(activity).clickMenuItem(R.id.action_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> "Board has reset".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", workflowItems(board, ann, 3));

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(activity::isFinishing);
        assertEquals("Board Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", AppRunner.call("/boardDtls.aspx?BoardDetails=1&BoardID=" + board + "&UserID=" + ann.getId(), null));
    }

    @Test
    public void memberUnmutesAndMutesTheBoardOwner() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-bd4");
        String board = createBoard(ann, "Trip", "1");
        ELUser bob = AppRunner.signedInUser("Bob", "bob-bd4");
        // The member's follow relation to the owner is set on the server before the screen opens.
        // With it in place, the mute item is expected to start as Unmute.
        AppRunner.call("/FriendsMgmt.aspx?FollowUser=1&FriendID=" + ann.getId() + "&UserID=" + bob.getId() + "&Flag=0", null);
        // Reuses the owner intent but switches it to a member's view, with IsFriend true and the
        // owner's id as FriendID.
        final ActivityBoardDetails activity = Robolectric.buildActivity(ActivityBoardDetails.class,
                ownBoard(board, "Trip", "1").putExtra("IsFriend", true).putExtra("FriendID", ann.getId())).setup().get();
        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The mute item appears only once the member's menu is built, and the delete item is
        // absent in that view.
        AppRunner.waitFor(() -> toolbar.getMenu().findItem(R.id.action_mute) != null);
        assertNull(toolbar.getMenu().findItem(R.id.action_delete));
        RecyclerView rows = activity.findViewById(R.id.rvBoards);
        // Members see a prompt to suggest, in place of the owner's share-to-get-suggestions
        // message. The list is laid out again on each check until that row appears.
        AppRunner.waitFor(() -> {
            layOut(rows);
            return AppRunner.visibleTexts(rows).contains("Suggested (0)\nSuggest from here or use add");
        });
        AppRunner.waitFor(() -> toolbar.getMenu().findItem(R.id.action_mute).getTitle().toString().equals("Unmute"));
        String status = "/FriendsMgmt.aspx?FollowUserStatus=1&FriendID=" + ann.getId() + "&UserID=" + bob.getId();

        // Each tap flips the menu title and the stored status between follow and unfollow. The
        // status endpoint is read after each toast to confirm the change on the server.
        shadowOf(activity).clickMenuItem(R.id.action_mute);
        AppRunner.waitFor(() -> "Unmuted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Mute", toolbar.getMenu().findItem(R.id.action_mute).getTitle().toString());
        assertTrue(AppRunner.call(status, null).contains("\"Unfollow\""));
        shadowOf(activity).clickMenuItem(R.id.action_mute);
        AppRunner.waitFor(() -> "Muted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppRunner.call(status, null).contains("\"Follow\""));
    }

    @Test
    public void offlineTheBoardAndItsAddButtonsOnlySayTheDeviceIsOffline() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-bd5");
        String board = createBoard(ann, "Offline", "2");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the screen treats the device as offline from the moment it
        // opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityBoardDetails activity = Robolectric.buildActivity(ActivityBoardDetails.class, ownBoard(board, "Offline", "2")).setup().get();
        // Loading and the text post each show their own offline message, and both are matched word
        // for word.
        assertEquals("Connect to the internet. You are offline.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fabText).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etBoardText)).setText("Tea");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
        // A null adapter and an empty workflow show that neither the load nor the post reached the
        // server.
        assertNull(((RecyclerView) activity.findViewById(R.id.rvBoards)).getAdapter());
        assertEquals("[]", workflowItems(board, ann, 3));
    }

    /**
     * Answers every query, whatever the uri, projection or selection, with one phone row holding a
     * number, a display name and a null photo URI. Writes change nothing and return null or 0.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.PHOTO_URI});
            cursor.addRow(new Object[]{"+1 555-0100", "Dr. Lee & Co", null});
            return cursor;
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

    @Test
    public void aPickedPhoneContactIsAddedWithItsNameAndNumber() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-bd6");
        final String board = createBoard(ann, "Plumbers", "2");
        // Registering the provider under the contacts authority sends the screen's lookup of the
        // picked row to Contacts above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ActivityBoardDetails activity = openLoaded(ownBoard(board, "Plumbers", "2"));
        activity.findViewById(R.id.fabContact).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK + " " + ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getAction() + " " + pick.getData());
        // The result is a row uri under the phone content uri. Its id is not used by the provider,
        // which returns the same single row for any query.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "5")));
        // The saved name and number come from that provider row, stored as a Contacts item.
        AppRunner.waitFor(() -> workflowItems(board, ann, 3).contains("\"ItemName\":\"Dr. Lee & Co\""));
        assertTrue(workflowItems(board, ann, 3).contains("\"ItemType\":\"Contacts\",\"PhoneNo\":\"+1 555-0100\""));
    }
}
