/*
 * Drives the notification screens end to end under Robolectric against the server that
 * AppRunner.call reaches. Each test first sets up users, boards, items or requests with server
 * calls. It then opens a notifications activity on one tab through the Redirect extra and waits
 * for that tab's list to fill. Finally it clicks rows, buttons or menu items and checks the
 * started intents, the toasts and what the server reports afterwards. Lists and server state
 * change asynchronously, so row counts and state changes go through AppRunner.waitFor before they
 * are asserted.
 */
package com.evtato.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityBoardItemDetails;
import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityNotificationDetails;
import com.evtato.activity.ActivityNotificationsJoinedBoard;
import com.evtato.activity.ActivityNotificationsMembers;
import com.evtato.activity.ActivityNotificationsUser;
import com.evtato.entity.ELUser;
import com.evtato.fcm.CustomFirebaseIntentService;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The Redirect extra picks the tab the activity opens on, as Home gives
     * FragmentNotificationsUser and Inbox gives FragmentNotificationsUserInbox in the tests below;
     * setup() runs the lifecycle through resume, so the tab's fragment is attached when listOf
     * looks for it.
     */
    private static FragmentActivity open(Class<? extends FragmentActivity> screen, String redirect) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("Redirect", redirect)).setup().get();
    }

    /**
     * Returns the notifications list of the first attached fragment of the given class; if no such
     * fragment is attached, the test fails with the fragment's simple class name.
     */
    private static RecyclerView listOf(FragmentActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.rvNotifications);
            }
        }
        throw new AssertionError(tab.getSimpleName());
    }

    /**
     * Clicks the toolbar's delete item, then confirms with the positive button of the latest
     * dialog, which must be a support AlertDialog or the cast fails.
     */
    private static void deleteAllFromMenu(FragmentActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void updatesAreListedOpenedAndMarkedReadDeletedOneByOneAndAllAtOnce() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-nt1");
        // Ann is signed in last and the server checks read her lists, so the screens opened here
        // show Ann's notifications; Bob, the board member, creates the updates.
        ELUser ann = AppRunner.signedInUser("Ann", "ann-nt1");
        String board = SocialSupport.createBoard(ann, "Garden", bob.getId());
        SocialSupport.addItem(board, bob, "Rose");
        SocialSupport.addItem(board, bob, "Tulip");
        FragmentActivity activity = open(ActivityNotificationsUser.class, "Home");
        RecyclerView list = listOf(activity, com.evtato.fragment.FragmentNotificationsUser.class);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 2);
        // Row 0 is the Tulip update although Rose was added first, so the newest update is listed
        // on top.
        assertTrue(AppRunner.visibleTexts(SocialSupport.row(list, 0)).startsWith("Bob suggested a Text item \"Tulip\" to Garden\n"));

        // Opening an update starts the item's details with its board id and marks the update read
        // on the server, which is awaited rather than asserted at once.
        SocialSupport.row(list, 0).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityBoardItemDetails.class.getName(), item.getComponent().getClassName());
        assertEquals(board, item.getStringExtra("BoardID"));
        AppRunner.waitFor(() -> new JSONArray(SocialSupport.notifications(ann, "Home")).getJSONObject(0).getBoolean("IsRead"));

        // The close icon on row 1, the Rose update, deletes only that notification: the list drops
        // to one row and the server list no longer mentions Rose.
        SocialSupport.row(list, 1).findViewById(R.id.ivClose).performClick();
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 1);
        assertFalse(SocialSupport.notifications(ann, "Home").contains("Rose"));

        // After delete all, the server's Home list is "[]" and the screen shows its empty-list
        // message in tvMessage.
        deleteAllFromMenu(activity);
        AppRunner.waitFor(() -> "All Notifications Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", SocialSupport.notifications(ann, "Home"));
        assertEquals("Notifications Are Not Available.\n", AppRunner.visibleTexts(list.getRootView().findViewById(R.id.tvMessage)));
    }

    @Test
    public void inboxItemsOpenTheItemAndDeleteAllOnTheInboxTabLeavesTheUpdates() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-nt2");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-nt2");
        String board = SocialSupport.createBoard(ann, "Shop", bob.getId());
        SocialSupport.addItem(board, bob, "Lamp");
        String item = SocialSupport.addItem(board, bob, "Desk");
        // Bob sends Ann the Desk item directly, which lands in her Inbox, while the two added
        // items still make Home updates.
        AppRunner.call("/FriendsMgmt.aspx?SendProductNotification=1&UserID=" + bob.getId() + "&FriendID=" + ann.getId() + "&ProductID=" + item, null);
        FragmentActivity activity = open(ActivityNotificationsUser.class, "Inbox");
        RecyclerView list = listOf(activity, com.evtato.fragment.FragmentNotificationsUserInbox.class);
        // Two rows: the sent Desk item plus one more, as the welcome test shows a just signed-in
        // user's inbox already holds one row.
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 2);
        View row = SocialSupport.row(list, 0);
        assertTrue(AppRunner.visibleTexts(row).startsWith("Bob sent you Desk\n"));
        row.performClick();
        // An inbox row passes the whole item as the parcelable Item extra instead of a board id.
        assertEquals(item, ((com.evtato.entity.ELBoardItem) shadowOf(activity).getNextStartedActivity().getParcelableExtra("Item")).getId());

        // Delete all on the Inbox tab clears only the Inbox list; Lamp's Home update survives.
        deleteAllFromMenu(activity);
        AppRunner.waitFor(() -> "All Notifications Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", SocialSupport.notifications(ann, "Inbox"));
        assertTrue(SocialSupport.notifications(ann, "Home").contains("Lamp"));
    }

    @Test
    public void memberRequestsAreAcceptedOrRejectedAndTheRequesterSeesTheJoinedAlert() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-nt3");
        ELUser cid = AppRunner.signedInUser("Cid", "cid-nt3");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-nt3");
        // Bob, then Cid, ask to connect through Ann's social id, which leaves two pending requests
        // on her FriendRequest tab.
        for (ELUser from : new ELUser[]{bob, cid}) {
            AppRunner.call("/FriendsMgmt.aspx?ConnectRequest=Google&UserID=" + from.getId() + "&socialID=" + ann.getSocialID(), null);
        }
        FragmentActivity activity = open(ActivityNotificationsMembers.class, "FriendRequest");
        RecyclerView list = listOf(activity, com.evtato.fragment.FragmentNotificationsFriendRequest.class);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 2);
        // Row 0 is Bob's request, the one sent first.
        assertTrue(AppRunner.visibleTexts(SocialSupport.row(list, 0)).startsWith("Bob\nBob wants to connect with you\n"));
        // Confirm accepts Bob and Delete rejects Cid; afterwards only Bob is among Ann's friends
        // and the server's request list is "[]".
        SocialSupport.row(list, 0).findViewById(R.id.btnConfirm).performClick();
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 1);
        SocialSupport.row(list, 0).findViewById(R.id.btnDelete).performClick();
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 0);
        String friends = AppRunner.call("/FriendsMgmt.aspx?GetFriends=1&UserID=" + ann.getId(), null);
        assertTrue(friends.contains("\"FullName\":\"Bob\"") && !friends.contains("Cid"));
        assertEquals("[]", AppRunner.call("/FriendsMgmt.aspx?RequestList=1&UserID=" + ann.getId(), null));

        // Signing Bob in again makes the Joined tab opened next show his alerts, including Ann's
        // acceptance.
        AppRunner.signedInUser("Bob", "bob-nt3");
        FragmentActivity bobs = open(ActivityNotificationsMembers.class, "Joined");
        RecyclerView alerts = listOf(bobs, com.evtato.fragment.FragmentNotificationsJoinedAlert.class);
        AppRunner.waitFor(() -> SocialSupport.rows(alerts) == 1);
        View alert = SocialSupport.row(alerts, 0);
        assertTrue(AppRunner.visibleTexts(alert).startsWith("Ann accepted your request\n"));
        // Closing the alert removes it from the list and from Bob's Joined list on the server.
        alert.findViewById(R.id.ivClose).performClick();
        AppRunner.waitFor(() -> SocialSupport.rows(alerts) == 0);
        assertEquals("[]", SocialSupport.notifications(bob, "Joined"));
    }

    @Test
    public void beingAddedToABoardIsAJoinedBoardNotificationThatOpensTheBoard() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-nt4");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-nt4");
        // Here Bob owns the board and Ann is the member, which gives Ann one row on the
        // joined-board screen's Friend tab.
        String board = SocialSupport.createBoard(bob, "Hikes", ann.getId());
        FragmentActivity activity = open(ActivityNotificationsJoinedBoard.class, "Friend");
        RecyclerView list = listOf(activity, com.evtato.fragment.FragmentNotificationsJoinedBoard.class);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 1);
        View row = SocialSupport.row(list, 0);
        assertTrue(AppRunner.visibleTexts(row).startsWith("Bob added you to the board Hikes\n"));
        // The row opens the board's details with IsFriend set; the test builds that activity from
        // the very intent to go on from there.
        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityBoardDetails.class.getName(), open.getComponent().getClassName());
        assertEquals(board, open.getStringExtra("BoardID"));
        assertTrue(open.getBooleanExtra("IsFriend", false));
        ActivityBoardDetails hikes = Robolectric.buildActivity(ActivityBoardDetails.class, open).setup().get();
        Toolbar toolbar = hikes.findViewById(R.id.toolbar);
        // The toolbar menu fills asynchronously, so the wait needs the Mute item to exist and be
        // titled Mute before it is clicked.
        AppRunner.waitFor(() -> toolbar.getMenu().findItem(R.id.action_mute) != null && "Mute".equals(toolbar.getMenu().findItem(R.id.action_mute).getTitle().toString()));
        shadowOf(hikes).clickMenuItem(R.id.action_mute);
        // The mute is checked on the server through Ann's follow status toward Bob, which must
        // come to contain "Follow".
        AppRunner.waitFor(() -> AppRunner.call("/FriendsMgmt.aspx?FollowUserStatus=1&FriendID=" + bob.getId() + "&UserID=" + ann.getId(), null).contains("\"Follow\""));

        // With no active network, opening the screen shows the offline toast.
        SocialSupport.goOffline();
        open(ActivityNotificationsJoinedBoard.class, "Friend");
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServicesWelcomeInTheInboxOpensItsDetailsAndItsButtonOpensTheLink() throws Exception {
        // Nothing else is created for Ann, so the single inbox row is the welcome notification.
        AppRunner.signedInUser("Ann", "ann-nt5");
        FragmentActivity inbox = open(ActivityNotificationsUser.class, "Inbox");
        RecyclerView list = listOf(inbox, com.evtato.fragment.FragmentNotificationsUserInbox.class);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 1);
        SocialSupport.row(list, 0).performClick();
        Activity details = AppRunner.follow(inbox);
        assertEquals(ActivityNotificationDetails.class, details.getClass());
        assertTrue(AppRunner.visibleTexts(details.findViewById(R.id.tvNotificationDescription)).startsWith("Welcome to Boards!"));
        // The date line must be two digits, a space, three word characters, a space, four digits
        // and any text, ending in the newline that visibleTexts adds.
        assertTrue(AppRunner.visibleTexts(details.findViewById(R.id.tvNotificationDate)).matches("\\d\\d \\w{3} \\d{4} .*\n"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.imgNotification).getVisibility());
        Button button = details.findViewById(R.id.btnRedirect);
        assertEquals("Read the terms", button.getText().toString());
        // The button opens the link with an ACTION_VIEW intent whose address is built from
        // AppRunner.serverUrl.
        button.performClick();
        Intent link = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse(AppRunner.serverUrl() + "/tc.html"), link.getData());
    }

    @Test
    public void eachDashboardStartSendsThisDevicesPushTokenForTheSignedInUser() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-nt6");
        String[] sent = new String[2];
        for (int start = 0; start < 2; start++) {
            // Blanks Ann's stored GCMID before each start, so the wait below can only end once
            // this start has sent a token again, not by finding the earlier one.
            AppRunner.call("/stringapi.aspx?UpdateGCM=1", "UserID=" + ann.getId() + "&GCMID=");
            ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
            // Robolectric records started services without running them, so the test builds
            // CustomFirebaseIntentService from the intent the dashboard started and runs
            // startCommand itself, with flags 0 and start id 1.
            Robolectric.buildService(CustomFirebaseIntentService.class, shadowOf(dashboard).getNextStartedService()).create().startCommand(0, 1);
            String exists = "/stringapi.aspx?IsExist=1&SocialID=" + ann.getSocialID() + "&SocialType=Google";
            AppRunner.waitFor(() -> !AppRunner.call(exists, null).contains("\"GCMID\":\"\""));
            sent[start] = new JSONArray(AppRunner.call(exists, null)).getJSONObject(0).getString("GCMID");
        }
        // Both starts must have sent the same token.
        assertEquals(sent[0], sent[1]);
    }

    @Test
    public void updatesOpenedOfflineSaySoAndDeleteAllWorksOnceBackOnline() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-nt7");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-nt7");
        SocialSupport.addItem(SocialSupport.createBoard(ann, "Pets", bob.getId()), bob, "Cat");
        // goOffline hands back the active network so goOnline can restore that same one once the
        // offline toast is checked.
        android.net.NetworkInfo network = SocialSupport.goOffline();
        FragmentActivity activity = open(ActivityNotificationsUser.class, "Home");
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
        SocialSupport.goOnline(network);
        // Delete all runs on the screen that was opened offline, now that the network is back.
        deleteAllFromMenu(activity);
        AppRunner.waitFor(() -> "All Notifications Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", SocialSupport.notifications(ann, "Home"));
    }
}
