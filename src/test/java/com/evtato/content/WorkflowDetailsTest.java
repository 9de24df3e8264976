/*
 * Opens a workflow screen from a board by tapping the row with a given title and checks its item
 * list. The first test covers paging from ten to thirteen items and the adapter's filter while a
 * loader row is present. The second test checks that only the Discovery workflow shows the add
 * menu and keeps what is added there. openWorkflow is shared by both tests. Items are created on
 * the server before the screen opens, so the first load already sees them.
 */
package com.evtato.content;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityWorkflowDetails;
import com.evtato.adapter.AdapterWorkflowDetails;
import com.evtato.entity.ELUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkflowDetailsTest {

    /**
     * Opens the board as the user's own, taps the named workflow row, and asserts that the screen
     * started is the workflow details activity.
     */
    static Activity openWorkflow(String board, String rowTitle) throws Exception {
        ActivityBoardDetails boardScreen = BoardDetailsTest.openLoaded(BoardDetailsTest.ownBoard(board, "Board", "2"));
        ShareTargetsTest.tapRow((RecyclerView) boardScreen.findViewById(R.id.rvBoards), rowTitle);
        Activity activity = AppRunner.follow(boardScreen);
        assertEquals(ActivityWorkflowDetails.class, activity.getClass());
        return activity;
    }

    @Test
    public void aWorkflowListsItsItemsAndLoadsTheNextPageAtTheEnd() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-wf1");
        String board = BoardDetailsTest.createBoard(ann, "Books", "2");
        // Thirteen items give a first page of ten and a second page of three.
        for (int i = 1; i <= 13; i++) {
            // %02d pads to two digits, giving Book01 through Book13. The filter "Book1" then
            // matches only Book10 to Book13, because Book01 does not contain "Book1".
            BoardDetailsTest.addItem(board, ann, "Text", String.format("Book%02d", i), "Other");
        }
        Activity activity = openWorkflow(board, "Selected");
        // Selected maps to workflow ID 3, and its alias travels in the same intent.
        assertEquals("3/Selected", activity.getIntent().getStringExtra("WorkflowID") + "/" + activity.getIntent().getStringExtra("AliasName"));
        final RecyclerView rv = activity.findViewById(R.id.rvDiscovery);
        AppRunner.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 10);
        // Exactly ten items shows that the first load is capped at one page.
        assertEquals(10, rv.getAdapter().getItemCount());
        // The list is laid out again on each check so that reaching its end can trigger the next
        // page, until all thirteen items are counted and shown.
        AppRunner.waitFor(() -> { BoardDetailsTest.layOut(rv); return rv.getAdapter().getItemCount() == 13 && AppRunner.visibleTexts(rv).contains("Book01"); });
        String all = AppRunner.visibleTexts(rv);
        // Book13 must appear only once, so the second page must not repeat rows that are already
        // shown.
        assertEquals(all, all.indexOf("Book13"), all.lastIndexOf("Book13"));

        // A search typed while the next page loads leaves the loader out of the shown list.
        AdapterWorkflowDetails adapter = (AdapterWorkflowDetails) rv.getAdapter();
        adapter.addLoader();
        adapter.filter("Book1");
        // The four matches are Book10 to Book13. The loader must not be counted among them.
        AppRunner.waitFor(() -> adapter.getItemCount() == 4);
        // Removing the loader after filtering must leave the four real matches in place.
        adapter.removeLoader();
        assertEquals(4, adapter.getItemCount());
        // An empty filter brings back all thirteen items.
        adapter.filter("");
        AppRunner.waitFor(() -> adapter.getItemCount() == 13);
    }

    @Test
    public void onlyTheDiscoveryWorkflowAddsItemsAndTheyStayInIt() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-wf2");
        final String board = BoardDetailsTest.createBoard(ann, "Gifts", "2");
        Activity selected = openWorkflow(board, "Selected");
        // The floating add menu is hidden in Selected and shown in Discovery.
        assertEquals(View.GONE, selected.findViewById(R.id.famActionMenu).getVisibility());
        Activity discovery = openWorkflow(board, "Discovery");
        assertEquals(View.VISIBLE, discovery.findViewById(R.id.famActionMenu).getVisibility());
        discovery.findViewById(R.id.fabText).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etBoardText)).setText("Scarf");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The text item lands in workflow 1 on the server and must then appear in the Discovery
        // list it was added from.
        AppRunner.waitFor(() -> BoardDetailsTest.workflowItems(board, ann, 1).contains("\"ItemName\":\"Scarf\""));
        final RecyclerView rv = discovery.findViewById(R.id.rvDiscovery);
        AppRunner.waitFor(() -> { BoardDetailsTest.layOut(rv); return AppRunner.visibleTexts(rv).contains("Scarf"); });
    }
}
