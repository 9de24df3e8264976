/*
 * Robolectric tests of the dashboard's first page. Each test seeds users, boards and items on the
 * server through the AppRunner and BoardScreens helpers, then opens the dashboard and checks the
 * boards list, search filtering, inline quick create, and each row's click and popup actions.
 * Results are checked both in the views and in server rows read back afterwards. openHome must run
 * before rows() and rowView(), because it fills the shared dashboard and boards fields. The rows
 * checked are boards made for Ann, who is signed in after Bob in every test.
 */
package com.evtato.boards;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityCreateBoard;
import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityInviteFriends;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeBoardsTest {

    /**
     * Both fields are set by openHome and read by the row helpers; they stay null until openHome
     * has run in the current test.
     */
    private ActivityDashboard dashboard;
    private RecyclerView boards;

    /**
     * Opens a fresh dashboard and takes the list from page 0. It then polls until the adapter
     * reports exactly expectedRows items. With expectedRows 0, the wait ends as soon as an adapter
     * with no items is attached. The fixed pause follows before any row is touched.
     */
    private void openHome(final int expectedRows) throws Exception {
        dashboard = BoardScreens.openDashboard(new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class));
        boards = (RecyclerView) BoardScreens.page(dashboard, 0).findViewById(R.id.rvBoards);
        AppRunner.waitFor(() -> boards.getAdapter() != null && boards.getAdapter().getItemCount() == expectedRows);
        BoardScreens.pause(2000);
    }

    /**
     * The patterns below read this text as each row's visible lines followed by a line holding
     * only "|".
     */
    private String rows() {
        return BoardScreens.rows(dashboard, boards);
    }

    /**
     * position is the adapter position, and id is a view id inside that row's layout.
     */
    private View rowView(int position, int id) {
        return BoardScreens.row(dashboard, boards, position).findViewById(id);
    }

    /**
     * Only the latest toast is compared, so the wait ends once the newest toast carries this exact
     * text.
     */
    private void waitForToast(final String text) throws Exception {
        AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeListsMyBoardsAndSearchKeepsThoseWhoseNameOrItemsMatch() throws Exception {
        // Bob is only a member of Groceries, and Ann owns both boards.
        String bob = AppRunner.signedInUser("Bob", BoardScreens.unique("bob")).getId();
        ELUser ann = AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        BoardScreens.itemOnServer(BoardScreens.boardOnServer(ann.getId(), "Trip to Goa", "Public"), ann.getId(), "Beach hut");
        String groceries = BoardScreens.boardOnServer(ann.getId(), "Groceries", "Private", bob);
        BoardScreens.itemOnServer(groceries, bob, "Milk");
        // Sends SuggestionOff=0 for Groceries before the screen opens; the checks at the end read
        // IsSuggestionOn on both of Ann's server rows, expecting row 0 off and row 1 on.
        AppRunner.call("/boardDtls.aspx?SuggestionOff=0&BoardID=" + groceries, null);
        openHome(2);
        // Groceries must be listed before Trip to Goa, and each row must show its item name; (?s)
        // lets .* span lines.
        assertTrue(rows(), rows().matches("(?s)Groceries\n.*Milk.*\\|\nTrip to Goa\n.*Beach hut.*\\|\n"));

        final SearchView search = (SearchView) ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The board count is visible while no query is set, and hidden once a filter is active.
        assertEquals(View.VISIBLE, rowView(0, R.id.flBoardCount).getVisibility());
        // Submit is false, so the list filters as the text changes. "BEACH" matches Trip to Goa
        // only through its item "Beach hut", so matching ignores case and reaches item names.
        search.setQuery("BEACH", false);
        // [^|]* cannot cross a row separator, so the pattern accepts exactly one row.
        AppRunner.waitFor(() -> rows().matches("(?s)Trip to Goa\n[^|]*\\|\n"));
        assertEquals(View.GONE, rowView(0, R.id.flBoardCount).getVisibility());
        // "groc" matches by board name alone.
        search.setQuery("groc", false);
        AppRunner.waitFor(() -> rows().matches("(?s)Groceries\n[^|]*\\|\n"));
        // An empty query restores both rows in their original order.
        search.setQuery("", false);
        AppRunner.waitFor(() -> rows().matches("(?s)Groceries\n.*\\|\nTrip to Goa\n.*\\|\n"));
        BoardScreens.pause(1000);
        assertFalse(BoardScreens.boardRowOnServer(ann.getId(), 0).getBoolean("IsSuggestionOn"));
        assertTrue(BoardScreens.boardRowOnServer(ann.getId(), 1).getBoolean("IsSuggestionOn"));
    }

    @Test
    public void quickCreateFromTheInlineFieldSavesTheBoardAndListsIt() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        // A user with no boards gets an empty list and the hint text in tvMessage.
        openHome(0);
        View home = BoardScreens.page(dashboard, 0);
        assertEquals("Type your topic to get suggestions or use add for quick boards",
                ((TextView) home.findViewById(R.id.tvMessage)).getText().toString());

        EditText name = (EditText) home.findViewById(R.id.etBoardName);
        // With an empty name field, the click only shows a toast.
        home.findViewById(R.id.ivCreateBoard).performClick();
        assertEquals("Enter Board Name", ShadowToast.getTextOfLatestToast());

        name.setText("Weekend plans");
        home.findViewById(R.id.ivCreateBoard).performClick();
        // The success toast arrives after the server call, so it is polled rather than asserted at
        // once.
        waitForToast("Board Created");
        // The name field is cleared after a successful create, and the server then holds exactly
        // that one board.
        assertEquals("", name.getText().toString());
        assertEquals(Arrays.asList("Weekend plans"), BoardScreens.boardNamesOnServer(ann.getId()));
        AppRunner.waitFor(() -> rows().startsWith("Weekend plans"));
        // A freshly made board's row shows the prompt to add members.
        assertTrue(rows(), rows().contains("Add members or share this board to get suggestions"));

        // While offline, the click shows the offline toast, and after the pause the server still
        // holds only the first board.
        BoardScreens.offline();
        name.setText("Offline board");
        home.findViewById(R.id.ivCreateBoard).performClick();
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
        BoardScreens.pause(500);
        assertEquals(Arrays.asList("Weekend plans"), BoardScreens.boardNamesOnServer(ann.getId()));
    }

    @Test
    public void theBoardRowOpensTheBoardAndItsActionsReachTheServer() throws Exception {
        String bob = AppRunner.signedInUser("Bob", BoardScreens.unique("bob")).getId();
        ELUser ann = AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        // Team is private with Bob as a member; Trip is public and gets one item.
        String team = BoardScreens.boardOnServer(ann.getId(), "Team", "Private", bob);
        String trip = BoardScreens.boardOnServer(ann.getId(), "Trip", "Public");
        BoardScreens.itemOnServer(trip, ann.getId(), "Beach hut");
        openHome(2);

        // Row 0 is Trip, as the extras show, and IsFriend is false because Ann owns it.
        rowView(0, R.id.llParent).performClick();
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ActivityBoardDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(trip, details.getStringExtra("BoardID"));
        assertEquals("Trip", details.getStringExtra("BoardName"));
        assertFalse(details.getBooleanExtra("IsFriend", true));

        // The suggestion switch turns Trip's suggestions off on the server, and its toast confirms
        // the change.
        rowView(0, R.id.scSuggestion).performClick();
        waitForToast("Suggestions Mode OFF");
        assertFalse(BoardScreens.boardRowOnServer(ann.getId(), 0).getBoolean("IsSuggestionOn"));
        BoardScreens.pause(2000);

        rowView(0, R.id.ivBoardOptions).performClick();
        // Trip's popup has no Add Members entry, while Team's popup at row 1 offers it further
        // down.
        assertFalse(BoardScreens.popupTitles().contains("Add Members"));
        BoardScreens.clickPopupItem("Share");
        // Share starts a chooser, and the text sits in the wrapped EXTRA_INTENT. The text is built
        // from the owner's name, the board name, the server URL and "/b/" followed by the board
        // id.
        Intent share = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Give suggestions to Ann on Trip " + AppRunner.serverUrl() + "/b/" + trip, share.getStringExtra(Intent.EXTRA_TEXT));

        rowView(0, R.id.ivBoardOptions).performClick();
        BoardScreens.clickPopupItem("Edit");
        Intent edit = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ActivityCreateBoard.class.getName(), edit.getComponent().getClassName());
        // Edit opens the board form with action "E" and the board id.
        assertEquals("E", edit.getStringExtra("action"));
        assertEquals(trip, edit.getStringExtra("BoardID"));

        rowView(0, R.id.ivBoardOptions).performClick();
        BoardScreens.clickPopupItem("Clear Board");
        BoardScreens.confirm("Clear Board");
        waitForToast("Board has reset");
        // After Clear Board, server row 0 no longer carries an ItemID field.
        assertFalse(BoardScreens.boardRowOnServer(ann.getId(), 0).has("ItemID"));

        rowView(0, R.id.ivBoardOptions).performClick();
        BoardScreens.clickPopupItem("Make a Copy");
        waitForToast("Board copied");
        // Making a copy adds a second "Trip", listed on the server ahead of Team, and the list
        // grows to three rows.
        assertEquals(Arrays.asList("Trip", "Trip", "Team"), BoardScreens.boardNamesOnServer(ann.getId()));
        AppRunner.waitFor(() -> boards.getAdapter().getItemCount() == 3);
        BoardScreens.pause(2000);

        // The id of server row 0 is taken before the delete. Row 0 is Trip again afterwards and
        // differs from that id, so the copy is what was deleted.
        String copy = BoardScreens.boardRowOnServer(ann.getId(), 0).getString("BoardID");
        rowView(0, R.id.ivBoardOptions).performClick();
        BoardScreens.clickPopupItem("Delete Board");
        BoardScreens.confirm("Delete Board");
        waitForToast("Board Deleted");
        assertEquals(trip, BoardScreens.boardRowOnServer(ann.getId(), 0).getString("BoardID"));
        assertEquals(Arrays.asList("Trip", "Team"), BoardScreens.boardNamesOnServer(ann.getId()));
        assertFalse(copy.equals(trip));
        AppRunner.waitFor(() -> boards.getAdapter().getItemCount() == 2);
        BoardScreens.pause(2000);

        rowView(1, R.id.ivBoardOptions).performClick();
        BoardScreens.clickPopupItem("Add Members");
        // The invite screen is started only after some delay, so the test polls with peek before
        // taking the intent.
        AppRunner.waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent invite = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ActivityInviteFriends.class.getName(), invite.getComponent().getClassName());
        assertEquals(team, invite.getStringExtra("BoardID"));
        // SelectedUsersList carries Team's current members, which here is only Bob.
        ArrayList<?> members = (ArrayList<?>) invite.getSerializableExtra("SelectedUsersList");
        assertEquals(1, members.size());
        assertEquals(bob, ((ELSujestonUser) members.get(0)).getFriendID());

        // Offline copying shows the offline toast and leaves two boards on the server.
        BoardScreens.offline();
        rowView(0, R.id.ivBoardOptions).performClick();
        BoardScreens.clickPopupItem("Make a Copy");
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
        BoardScreens.pause(500);
        assertEquals(2, BoardScreens.boardNamesOnServer(ann.getId()).size());
    }
}
