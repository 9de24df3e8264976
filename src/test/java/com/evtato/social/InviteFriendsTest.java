/*
 * Covers the screens for board members: inviting friends from a board's menu, viewing members
 * read-only, picking friends for a board that does not exist yet, and copying members from another
 * board. Board screens are opened with the extras built by ownBoard, and menu screens are followed
 * from them. returnTo feeds a finished screen's result back to the board screen; in the first
 * test, members added or copied that way then appear on the server. Assertions read the board's
 * friends from the server as JSON text and compare fragments.
 */
package com.evtato.social;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityInviteFriends;
import com.evtato.activity.ActivityInviteFriendsFromBoard;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    /**
     * Describes a public board seen by its owner (IsFriend false) in category 3. IsSuggestionOn is
     * passed as a Boolean object.
     */
    private static Intent ownBoard(String boardId, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityBoardDetails.class).putExtra("CategoryID", "3")
                .putExtra("BoardID", boardId).putExtra("BoardName", name).putExtra("IsFriend", false).putExtra("BoardStatus", "Public")
                .putExtra("BoardURL", AppRunner.serverUrl() + "/b/" + boardId).putExtra("BoardImage", "").putExtra("StringID", "")
                .putExtra("IsSuggestionOn", Boolean.TRUE).putExtra("FlagMsg", "").putExtra("CreatedBy", "");
    }

    private static ActivityBoardDetails openBoard(String boardId, String name) throws Exception {
        ActivityBoardDetails details = Robolectric.buildActivity(ActivityBoardDetails.class, ownBoard(boardId, name)).setup().get();
        // The board list's adapter is set only after loading finishes, so its presence marks the
        // screen as ready.
        AppRunner.waitFor(() -> ((RecyclerView) details.findViewById(R.id.rvBoards)).getAdapter() != null);
        return details;
    }

    /** Opens the screen behind a menu item of the board screen. */
    private static Activity openFromMenu(ActivityBoardDetails details, int item) throws Exception {
        shadowOf(details).clickMenuItem(item);
        return AppRunner.follow(details);
    }

    /** Hands a screen's result back to the board screen once the screen has finished, as Android does. */
    private static void returnTo(ActivityBoardDetails details, Activity screen) throws Exception {
        AppRunner.waitFor(screen::isFinishing);
        // The result is delivered against the screen's own starting intent, which lets Robolectric
        // match it to the request the board screen made.
        shadowOf(details).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void ownerAddsATappedFriendSeesHimAmongTheMembersKeepsHimWhenCopyingAndLaterRemovesHim() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-if1");
        ELUser cid = AppRunner.signedInUser("Cid", "cid-if1");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-if1");
        // Only Bob is made Ann's friend, so the invite list holds one row. Cid is reached only
        // through the Club board created next.
        SocialSupport.makeFriends(ann, bob);
        String board = SocialSupport.createBoard(ann, "Trip", "");
        // Club is created with Cid as its member, which makes it the source when members are
        // copied later.
        SocialSupport.createBoard(ann, "Club", cid.getId());
        ActivityBoardDetails details = openBoard(board, "Trip");

        ActivityInviteFriends invite = (ActivityInviteFriends) openFromMenu(details, R.id.action_add_memebrs);
        RecyclerView list = invite.findViewById(R.id.rvSujestonFriends);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 1);
        View row = SocialSupport.row(list, 0);
        assertEquals("Bob\n", AppRunner.visibleTexts(row));
        // Tapping the row checks its box, and the Add button acts on the checked rows.
        row.performClick();
        assertTrue(((android.widget.CheckBox) row.findViewById(R.id.cbCheck)).isChecked());
        invite.findViewById(R.id.btnAdd).performClick();
        returnTo(details, invite);
        // This toast appears only after the board screen receives the result, which shows that
        // returnTo reached it.
        assertEquals("Members Updated", ShadowToast.getTextOfLatestToast());
        assertTrue(SocialSupport.boardFriends(board).contains("\"FriendID\":\"" + bob.getId() + "\""));

        Intent[] view = new Intent[1];
        // The view-members menu is clicked again on every check because the member list it passes
        // may still be loading. The loop ends once the intent carries exactly one member.
        AppRunner.waitFor(() -> {
            shadowOf(details).clickMenuItem(R.id.action_view_members);
            view[0] = shadowOf(details).getNextStartedActivity();
            return view[0].getParcelableArrayListExtra("SelectedUsersList").size() == 1;
        });
        // getNextStartedActivity only records the intent, so the members screen is built from it
        // by hand.
        Activity members = Robolectric.buildActivity(ActivityInviteFriends.class, view[0]).setup().get();
        assertEquals("Bob\n", AppRunner.visibleTexts(SocialSupport.row((RecyclerView) members.findViewById(R.id.rvSujestonFriends), 0)));

        Activity copy = openFromMenu(details, R.id.action_copy_members);
        RecyclerView boards = copy.findViewById(R.id.rvBoards);
        // The copy screen lists Ann's two boards, with Club in row 1.
        AppRunner.waitFor(() -> SocialSupport.rows(boards) == 2);
        assertEquals("Club\n", AppRunner.visibleTexts(SocialSupport.row(boards, 1)));
        SocialSupport.row(boards, 1).performClick();
        copy.findViewById(R.id.btnAdd).performClick();
        returnTo(details, copy);
        // After copying from Club, Cid is added and Bob stays, so copied members join the existing
        // ones.
        AppRunner.waitFor(() -> SocialSupport.boardFriends(board).contains("\"FriendID\":\"" + cid.getId() + "\""));
        assertTrue(SocialSupport.boardFriends(board).contains("\"FriendID\":\"" + bob.getId() + "\""));

        // A freshly opened board screen makes the invite list load the current members, so Bob
        // already shows as checked.
        ActivityInviteFriends again = (ActivityInviteFriends) openFromMenu(openBoard(board, "Trip"), R.id.action_add_memebrs);
        RecyclerView list2 = again.findViewById(R.id.rvSujestonFriends);
        AppRunner.waitFor(() -> SocialSupport.rows(list2) == 1);
        View checked = SocialSupport.row(list2, 0).findViewById(R.id.cbCheck);
        assertTrue(((android.widget.CheckBox) checked).isChecked());
        // Unchecking the only member and pressing Add removes him. No result is handed back here;
        // the screen finishing is the signal that the change is done.
        checked.performClick();
        again.findViewById(R.id.btnAdd).performClick();
        AppRunner.waitFor(again::isFinishing);
        assertFalse(SocialSupport.boardFriends(board).contains("\"FriendID\":\"" + bob.getId() + "\""));
        // The board's suggestion flag must still be true after the member changes.
        String shown = AppRunner.call("/boardDtls.aspx?BoardDetails=1&BoardID=" + board + "&UserID=" + ann.getId(), null);
        assertTrue(shown, new JSONArray(shown).getJSONObject(0).getBoolean("IsSuggestionOn"));
    }

    @Test
    public void viewMembersListsThemReadOnlyAndNoFriendsOrOfflineSayWhy() throws Exception {
        AppRunner.signedInUser("Ann", "ann-if2");
        ArrayList<ELSujestonUser> members = new ArrayList<>();
        // Dan exists only in the intent, so his row must come from the list that was passed in.
        ELSujestonUser dan = new ELSujestonUser();
        dan.setFriendID("99");
        dan.setFullName("Dan");
        members.add(dan);
        ActivityInviteFriends view = Robolectric.buildActivity(ActivityInviteFriends.class, new Intent()
                .putExtra("SelectedUsersList", members).putExtra("Type", "View")).setup().get();
        RecyclerView list = view.findViewById(R.id.rvSujestonFriends);
        View row = SocialSupport.row(list, 0);
        assertEquals("Dan\n", AppRunner.visibleTexts(row));
        // In View mode, rows have no check box and the add bar is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.cbCheck).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.llAdd).getVisibility());

        // With an empty member list and an empty board ID, the screen ends up showing a message
        // that starts with "You Have No ".
        ActivityInviteFriends none = Robolectric.buildActivity(ActivityInviteFriends.class, new Intent()
                .putExtra("SelectedUsersList", new ArrayList<ELSujestonUser>()).putExtra("BoardName", "Solo").putExtra("BoardID", "")).setup().get();
        AppRunner.waitFor(() -> none.findViewById(R.id.tvMessage).getVisibility() == View.VISIBLE);
        assertTrue(AppRunner.visibleTexts(none.findViewById(R.id.tvMessage)).startsWith("You Have No "));

        // Once offline, building the screen shows the offline toast straight away, and only that
        // toast is checked.
        SocialSupport.goOffline();
        Robolectric.buildActivity(ActivityInviteFriends.class, new Intent().putExtra("BoardName", "Solo")).setup();
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingFriendsForANewBoardHandsThemBackWithoutSendingAnything() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-if3");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-if3");
        SocialSupport.makeFriends(ann, bob);
        // In CreateBoard mode, the picks come back as the activity result. The test checks the
        // result code and the first friend's ID.
        ActivityInviteFriends pick = Robolectric.buildActivity(ActivityInviteFriends.class, new Intent().putExtra("CreateBoard", true)
                .putExtra("SelectedUsersList", new ArrayList<ELSujestonUser>())).setup().get();
        RecyclerView list = pick.findViewById(R.id.rvSujestonFriends);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 1);
        // Check-all selects every listed friend, which here is only Bob.
        pick.findViewById(R.id.cbCheckAll).performClick();
        pick.findViewById(R.id.btnAdd).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        ArrayList<ELSujestonUser> picked = shadowOf(pick).getResultIntent().getParcelableArrayListExtra("SelectedUsersList");
        assertEquals(bob.getId(), picked.get(0).getFriendID());
    }

    @Test
    public void copyMembersReturnsAllMembersOfTheChosenBoardOrSaysItHasNone() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-if4");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-if4");
        SocialSupport.createBoard(ann, "Empty", "");
        SocialSupport.createBoard(ann, "Club", bob.getId());
        // Opened directly, the copy screen lists Ann's boards, with Club in row 0 and Empty in row
        // 1.
        ActivityInviteFriendsFromBoard copy = Robolectric.buildActivity(ActivityInviteFriendsFromBoard.class).setup().get();
        RecyclerView list = copy.findViewById(R.id.rvBoards);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 2);
        assertEquals("Club\n", AppRunner.visibleTexts(SocialSupport.row(list, 0)));
        // Choosing Empty, which has no members, shows a toast and keeps the screen open so another
        // board can be chosen.
        SocialSupport.row(list, 1).performClick();
        copy.findViewById(R.id.btnAdd).performClick();
        AppRunner.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Friends Are Available For This Board", ShadowToast.getTextOfLatestToast());
        assertFalse(copy.isFinishing());

        // Choosing Club then finishes the screen with RESULT_OK and Bob in the returned list.
        SocialSupport.row(list, 0).performClick();
        copy.findViewById(R.id.btnAdd).performClick();
        AppRunner.waitFor(copy::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(copy).getResultCode());
        ArrayList<ELSujestonUser> members = shadowOf(copy).getResultIntent().getParcelableArrayListExtra("SelectedUsersList");
        assertEquals(bob.getId(), members.get(0).getFriendID());
    }
}
