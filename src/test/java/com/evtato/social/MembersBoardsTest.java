/*
 * Tests the screens that start from another member. These cover the list of a friend's boards
 * shared with the user (with join and mute), the board-friends screen that sends an item to a
 * member, and the share target that lists friends and then the chosen friend's boards. Boards,
 * memberships and flags are set up through SocialSupport and direct server calls before each
 * screen is built, and results are read back from the server as JSON text. membersBoards builds
 * the intent used by the first two tests.
 */
package com.evtato.social;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityAddDataToBoard;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityBoardFriends;
import com.evtato.activity.ActivityMembersBoards;
import com.evtato.entity.ELUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MembersBoardsTest {

    /**
     * The friend's ID is passed both as FriendID and as UserDataID, with an empty picture and an
     * empty board ID.
     */
    private static Intent membersBoards(ELUser friend) {
        return new Intent().putExtra("FriendName", friend.getName()).putExtra("FriendID", friend.getId())
                .putExtra("UserDataID", friend.getId()).putExtra("ProfilePic", "").putExtra("BoardID", "");
    }

    @Test
    public void aMembersSharedBoardsAreListedJoinedAndOpened() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-mb1");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-mb1");
        // Recipes lists Ann as a member and Hidden lists nobody, so only Recipes should appear
        // among Bob's boards as Ann sees them.
        String recipes = SocialSupport.createBoard(bob, "Recipes", ann.getId());
        SocialSupport.createBoard(bob, "Hidden", "");
        ActivityMembersBoards activity = Robolectric.buildActivity(ActivityMembersBoards.class, membersBoards(bob)).setup().get();
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rvBoards);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 1);
        View row = SocialSupport.row(list, 0);
        assertTrue(AppRunner.visibleTexts(row), AppRunner.visibleTexts(row).contains("Recipes"));
        TextView join = row.findViewById(R.id.tvFollow);
        assertEquals("Join", join.getText().toString());
        join.performClick();
        // Once Join succeeds, the label turns to Unjoin and the board's friend row on the server
        // has the status following.
        AppRunner.waitFor(() -> join.getText().toString().equals("Unjoin"));
        assertTrue(SocialSupport.boardFriends(recipes).contains("\"Status\":\"following\""));

        SocialSupport.row(list, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The board opens with IsFriend true because it belongs to Bob, not to the signed-in Ann.
        assertEquals(ActivityBoardDetails.class.getName(), open.getComponent().getClassName());
        assertEquals(recipes, open.getStringExtra("BoardID"));
        assertTrue(open.getBooleanExtra("IsFriend", false));
    }

    @Test
    public void unmutingAMutedMemberBringsBackHisNotifications() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-mb2");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-mb2");
        String board = SocialSupport.createBoard(bob, "News", ann.getId());
        // These two server calls put Ann into the muted state that the screen must show as Unmute.
        AppRunner.call("/FriendsMgmt.aspx?UpdateFriendsFlag=1&BoardID=" + board + "&UserID=" + ann.getId() + "&Flag=F", null);
        AppRunner.call("/FriendsMgmt.aspx?FollowUser=1&FriendID=" + bob.getId() + "&UserID=" + ann.getId() + "&Flag=0", null);
        ActivityMembersBoards activity = Robolectric.buildActivity(ActivityMembersBoards.class, membersBoards(bob)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvBoards);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu title is set after loading, so the wait checks that the item exists, reads
        // Unmute and is visible.
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 1 && toolbar.getMenu().findItem(R.id.action_mute) != null
                && toolbar.getMenu().findItem(R.id.action_mute).getTitle().equals("Unmute") && toolbar.getMenu().findItem(R.id.action_mute).isVisible());
        assertTrue(AppRunner.visibleTexts(SocialSupport.row(list, 0)).contains("News"));
        shadowOf(activity).clickMenuItem(R.id.action_mute);
        AppRunner.waitFor(() -> "Unmuted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Mute", toolbar.getMenu().findItem(R.id.action_mute).getTitle());
        // After unmuting, an item that Bob adds must reach Ann's Friend notifications.
        SocialSupport.addItem(board, bob, "Headline");
        assertTrue(SocialSupport.notifications(ann, "Friend").contains("Headline"));
    }

    @Test
    public void sendingAnItemToABoardMemberNotifiesHim() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-bf1");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-bf1");
        String board = SocialSupport.createBoard(ann, "Gifts", bob.getId());
        String item = SocialSupport.addItem(board, ann, "Scarf");
        // The screen receives the board and the item to send.
        ActivityBoardFriends activity = Robolectric.buildActivity(ActivityBoardFriends.class, new Intent()
                .putExtra("BoardID", board).putExtra("ProductID", item)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvBoardFriends);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 1);
        View row = SocialSupport.row(list, 0);
        assertTrue(AppRunner.visibleTexts(row).startsWith("Bob\n"));
        // Tapping a member sends the item; the toast and Bob's Inbox notification confirm it.
        row.performClick();
        AppRunner.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sent Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(SocialSupport.notifications(bob, "Inbox").contains("Ann sent you Scarf"));

        // Once offline, tapping the row shows the offline toast, and nothing else is checked.
        SocialSupport.goOffline();
        SocialSupport.row(list, 0).performClick();
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingIntoTheAppListsMyFriendsAndThenTheChosenFriendsBoards() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-mb4");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-mb4");
        SocialSupport.makeFriends(ann, bob);
        SocialSupport.createBoard(bob, "Ideas", ann.getId());
        // A plain-text ACTION_SEND intent starts the screen the way sharing from another app does.
        ActivityAddDataToBoard activity = Robolectric.buildActivity(ActivityAddDataToBoard.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Nice link")).setup().get();
        RecyclerView friends = activity.findViewById(R.id.rvFriends);
        AppRunner.waitFor(() -> SocialSupport.rows(friends) == 1);
        View row = SocialSupport.row(friends, 0);
        assertTrue(AppRunner.visibleTexts(row).startsWith("Bob\n"));
        row.performClick();
        // rvBoards may not exist until a friend is chosen, so the wait checks for it before
        // counting its rows.
        AppRunner.waitFor(() -> activity.findViewById(R.id.rvBoards) != null && SocialSupport.rows((RecyclerView) activity.findViewById(R.id.rvBoards)) == 1);
        assertTrue(AppRunner.visibleTexts(SocialSupport.row((RecyclerView) activity.findViewById(R.id.rvBoards), 0)).contains("Ideas"));
    }
}
