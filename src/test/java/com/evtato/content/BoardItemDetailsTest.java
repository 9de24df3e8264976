/*
 * Reaches the item details screen the way a user does: it opens the owner's board, taps an item
 * tile and takes the activity that the tap starts. One test covers views, likes, comments,
 * reporting and deleting on the owner's own item. The other shows that an item added by another
 * user can be selected into the owner's workflow but offers no delete.
 */
package com.evtato.content;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityBoardItemDetails;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELUser;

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
public class BoardItemDetailsTest {

    /** Opens the owner's board screen and taps the tile of the named item in the row with the given title. */
    static Activity openItemFromBoard(String board, String rowTitle, String itemName) throws Exception {
        // Board name and category are fixed because only the board id matters for finding the
        // rows.
        final ActivityBoardDetails boardScreen = Robolectric.buildActivity(ActivityBoardDetails.class,
                BoardDetailsTest.ownBoard(board, "Board", "1")).setup().get();
        final RecyclerView rv = boardScreen.findViewById(R.id.rvBoards);
        AppRunner.waitFor(() -> rv.getAdapter() != null);
        BoardDetailsTest.layOut(rv);
        // Each row whose text starts with the title has its inner item list searched. tapRow
        // throws when no tile shows the name, so a missing item fails here instead of later at
        // follow.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppRunner.visibleTexts(rv.getChildAt(i)).startsWith(rowTitle)) {
                ShareTargetsTest.tapRow(rv.getChildAt(i).findViewById(R.id.rvBoardItem), itemName);
            }
        }
        // Returns the activity that the tile tap started from the board screen.
        return AppRunner.follow(boardScreen);
    }

    @Test
    public void ownerSeesLikesCommentsReportsAndDeletesAnItem() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-id1");
        final String board = BoardDetailsTest.createBoard(ann, "Hike", "1");
        BoardDetailsTest.addItem(board, ann, "Text", "Boots", "Other");
        final Activity activity = openItemFromBoard(board, "Selected", "Boots");
        assertEquals(ActivityBoardItemDetails.class, activity.getClass());
        assertEquals("Boots", ((ELBoardItem) activity.getIntent().getParcelableExtra("Item")).getName());
        // Opening the details counts one view, which is read back from the server.
        AppRunner.waitFor(() -> BoardDetailsTest.workflowItems(board, ann, 3).contains("\"Views\":1"));

        final TextView like = activity.findViewById(R.id.tvLike);
        like.performClick();
        // A like changes the label to Liked, the count to 1, and the stored like count.
        AppRunner.waitFor(() -> like.getText().toString().equals("Liked"));
        assertEquals("1 Likes", ((TextView) activity.findViewById(R.id.tvLikes)).getText().toString());
        assertTrue(BoardDetailsTest.workflowItems(board, ann, 3).contains("\"Likes\":1"));

        // Posting an empty comment only toasts. The real comment then raises the count to 1 and
        // shows under its author's name.
        activity.findViewById(R.id.btnPost).performClick();
        assertEquals("Please Enter Comment", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etComment)).setText("Waterproof ones");
        activity.findViewById(R.id.btnPost).performClick();
        final TextView count = activity.findViewById(R.id.tvCommentCount);
        AppRunner.waitFor(() -> count.getText().toString().equals("1 Comments"));
        assertTrue(AppRunner.visibleTexts(activity.findViewById(R.id.llComments)).contains("Ann\nWaterproof ones"));

        shadowOf(activity).clickMenuItem(R.id.action_inappropriate);
        AppRunner.waitFor(() -> "Reported As Inappropriate".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BoardDetailsTest.workflowItems(board, ann, 3).contains("\"IsInappropriate\":true"));

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // On the owner's own item, delete is visible and select is hidden.
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        assertFalse(menu.findItem(R.id.action_select).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(activity::isFinishing);
        assertEquals("Item Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", BoardDetailsTest.workflowItems(board, ann, 3));
    }

    @Test
    public void ownerSelectsAMembersSuggestionButCannotDeleteIt() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-id2");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-id2");
        final String board = BoardDetailsTest.createBoard(ann, "Movie night", "1");
        BoardDetailsTest.addItem(board, bob, "Text", "Alien", "Other");
        // An item added by a user other than the owner appears in the Suggested row.
        Activity activity = openItemFromBoard(board, "Suggested", "Alien");
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_select);
        AppRunner.waitFor(activity::isFinishing);
        assertEquals("Item Selected", ShadowToast.getTextOfLatestToast());
        // Selecting moves the item: it now reads back from workflow 3, and workflow 2 is left
        // empty.
        assertTrue(BoardDetailsTest.workflowItems(board, ann, 3).contains("\"ItemName\":\"Alien\""));
        assertEquals("[]", BoardDetailsTest.workflowItems(board, ann, 2));
    }
}
