/*
 * Robolectric tests for ActivityCreateBoard in its three entry modes: a new board ("N"), editing
 * an existing one ("E" with op "E"), and a topic template (op "G"). Each test signs users in,
 * fills the form through its views, saves it, waits for the activity to finish, and then checks
 * the result on the server through the dashboard list and the board's member list. The new-board
 * test also follows the created board onto the dashboard's Home tab.
 */
package com.evtato.boards;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityCreateBoard;
import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityInviteFriends;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateBoardTest {

    /**
     * Builds the activity through setup(), so onCreate has read the intent extras before the test
     * touches any view.
     */
    private static ActivityCreateBoard open(Intent intent) {
        return Robolectric.buildActivity(ActivityCreateBoard.class, intent).setup().get();
    }

    /**
     * Targets ActivityCreateBoard explicitly; "action" selects the mode, and the tests add "op"
     * and the other extras on top.
     */
    private static Intent form(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityCreateBoard.class).putExtra("action", action);
    }

    private static JSONArray boardMembers(String boardId) throws Exception {
        // Returns the board's members as the server reports them, as a bare JSON array.
        return new JSONArray(AppRunner.call("/FriendsMgmt.aspx?BoardFriends=1&BoardID=" + boardId, null));
    }

    @Test
    public void aNewBoardWithMembersIsSavedAndListedOnTheHomeTab() throws Exception {
        String bob = AppRunner.signedInUser("Bob", BoardScreens.unique("bob")).getId();
        // Ann is signed in after Bob, and the created board is later read from Ann's list, so Ann
        // is the user the form acts for.
        ELUser ann = AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        ActivityCreateBoard create = open(form("N"));
        create.findViewById(R.id.tvAction).performClick();
        // Saving with an empty name only shows this toast; nothing is sent and the form stays
        // open.
        assertEquals("Enter Board Name", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.tvAddMembers).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        assertEquals(ActivityInviteFriends.class.getName(), pick.getComponent().getClassName());
        // The picker is started with the CreateBoard flag set; receiveResult below stands in for
        // the picker returning one selected user and no unselected ones.
        assertTrue(pick.getBooleanExtra("CreateBoard", false));
        ELSujestonUser member = new ELSujestonUser();
        member.setFriendID(bob);
        Intent picked = new Intent().putParcelableArrayListExtra("SelectedUsersList", new ArrayList<>(Arrays.asList(member)))
                .putParcelableArrayListExtra("UnselectedUsersList", new ArrayList<ELSujestonUser>());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals("1 Members", ((TextView) create.findViewById(R.id.tvMemberCount)).getText().toString());

        ((EditText) create.findViewById(R.id.etBoardName)).setText("Road trip");
        ((SwitchCompat) create.findViewById(R.id.scPrivate)).setChecked(true);
        create.findViewById(R.id.tvAction).performClick();
        // Saving is asynchronous, so the test waits until the activity finishes before it checks
        // the toast and the server.
        AppRunner.waitFor(create::isFinishing);
        assertEquals("Board Created", ShadowToast.getTextOfLatestToast());
        // Row 0 is the newest board in Ann's list; the private switch must reach the server as the
        // status "Private".
        JSONObject board = BoardScreens.boardRowOnServer(ann.getId(), 0);
        assertEquals("Road trip", board.getString("BoardName"));
        assertEquals("Private", board.getString("BoardStatus"));
        assertEquals(bob, boardMembers(board.getString("BoardID")).getJSONObject(0).getString("FriendID"));

        final ActivityDashboard dashboard = (ActivityDashboard) AppRunner.follow(create);
        final RecyclerView boards = (RecyclerView) BoardScreens.page(dashboard, 0).findViewById(R.id.rvBoards);
        // The dashboard loads its boards asynchronously, so the test polls until the first row's
        // texts begin with the new name.
        AppRunner.waitFor(() -> BoardScreens.rows(dashboard, boards).startsWith("Road trip"));
    }

    @Test
    public void editingLoadsTheBoardAndSavesTheChangesKeepingItsMembers() throws Exception {
        String bob = AppRunner.signedInUser("Bob", BoardScreens.unique("bob")).getId();
        ELUser ann = AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        String board = BoardScreens.boardOnServer(ann.getId(), "Old name", "Private", bob);
        final ActivityCreateBoard edit = open(form("E").putExtra("op", "E").putExtra("BoardID", board));
        final EditText name = (EditText) edit.findViewById(R.id.etBoardName);
        // Edit mode fetches the board and its members from the server; both the name and the "1
        // Members" label must be filled before the form is checked.
        AppRunner.waitFor(() -> name.getText().toString().equals("Old name")
                && ((TextView) edit.findViewById(R.id.tvMemberCount)).getText().toString().equals("1 Members"));
        assertTrue(((SwitchCompat) edit.findViewById(R.id.scPrivate)).isChecked());
        assertEquals("Save", ((TextView) edit.findViewById(R.id.tvAction)).getText().toString());

        name.setText("New name");
        edit.findViewById(R.id.tvAction).performClick();
        AppRunner.waitFor(edit::isFinishing);
        assertEquals("Board Updated", ShadowToast.getTextOfLatestToast());
        // Unlike creating, saving an edit starts no other screen; it only finishes.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
        assertEquals("New name", BoardScreens.boardRowOnServer(ann.getId(), 0).getString("BoardName"));
        assertEquals("Private", BoardScreens.boardRowOnServer(ann.getId(), 0).getString("BoardStatus"));
        // The member list was not touched, so saving must leave the single member in place.
        assertEquals(1, boardMembers(board).length());
    }

    @Test
    public void aTopicTemplateNamesTheBoardAndItsSlotCanBeChanged() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        String topic = "6f1c2a10-0000-4000-8000-000000000001";
        // The template extras give the category id, the topic id and a cover image URL on the test
        // server.
        ActivityCreateBoard create = open(form("N").putExtra("op", "G").putExtra("catid", "1").putExtra("stringid", topic)
                .putExtra("caturl", AppRunner.serverUrl() + "/img/cat1.png"));
        final EditText name = (EditText) create.findViewById(R.id.etBoardName);
        // The name is filled from the template's sentence, which arrives asynchronously.
        AppRunner.waitFor(() -> name.getText().toString().equals("Plan a trip to Goa"));

        TextView sentence = (TextView) create.findViewById(R.id.tvStringText);
        // The sentence carries clickable spans; clicking the first one opens a list dialog of
        // alternatives for that slot.
        ClickableSpan slot = ((Spanned) sentence.getText()).getSpans(0, sentence.length(), ClickableSpan.class)[0];
        slot.onClick(sentence);
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("Plan a trip to Kerala", name.getText().toString());

        create.findViewById(R.id.tvAction).performClick();
        AppRunner.waitFor(create::isFinishing);
        JSONObject board = BoardScreens.boardRowOnServer(ann.getId(), 0);
        assertEquals("Plan a trip to Kerala", board.getString("BoardName"));
        // The saved board keeps the topic id and the category id it came from, and gets a cover
        // image path.
        assertEquals(topic, board.getString("StringID"));
        assertEquals("1", board.getString("CategoryID"));
        assertFalse(board.getString("CoverImagePath").isEmpty());
    }
}
