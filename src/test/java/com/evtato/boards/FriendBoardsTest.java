/*
 * Robolectric test for sharing plain text into the app and onto a board belonging to a connected
 * friend. It builds ActivityAddDataToBoard from a SEND intent, picks the first friend and then
 * that friend's first listed board, and waits for the share screen to finish. It then checks on
 * the server which board got the item and whether the item was stored as a web link or as text. It
 * also checks that the friend's private board, which the sharing user is not a member of, is left
 * out of the pick list.
 */
package com.evtato.boards;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityAddDataToBoard;
import com.evtato.entity.ELUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendBoardsTest {

    /**
     * Polls until the list exists, has an adapter and has at least one item. It then looks the
     * view up again, because the lambda's local variable cannot be returned.
     */
    private static RecyclerView filledList(final Activity activity, int id) throws Exception {
        AppRunner.waitFor(() -> {
            RecyclerView list = (RecyclerView) activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return (RecyclerView) activity.findViewById(id);
    }

    /** Shares the text into the app, picks the friend, then the friend's only shared board; returns that board's list text. */
    private static String shareToFriendsBoard(String text) throws Exception {
        // An implicit SEND of text/plain is pinned to ActivityAddDataToBoard, so the share screen
        // receives exactly this text.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .setClass(RuntimeEnvironment.getApplication(), ActivityAddDataToBoard.class);
        final Activity share = Robolectric.buildActivity(ActivityAddDataToBoard.class, send).setup().get();
        RecyclerView friends = filledList(share, R.id.rvFriends);
        BoardScreens.row(share, friends, 0).performClick();
        RecyclerView boards = filledList(share, R.id.rvBoards);
        // The board list's texts are captured before the tap, because the activity finishes
        // afterwards.
        String shown = BoardScreens.rows(share, boards);
        BoardScreens.row(share, boards, 0).performClick();
        AppRunner.waitFor(share::isFinishing);
        return shown;
    }

    /**
     * Scans the owner's dashboard rows for the item name. optString yields an empty string, not an
     * exception, on rows without an item, and the method fails the test when no row matches.
     */
    private static JSONObject itemNamed(String ownerId, String name) throws Exception {
        JSONArray rows = new JSONObject(AppRunner.call("/stringapi.aspx?Showdashboard=1&UserID=" + ownerId, null)).getJSONArray("BoardData");
        for (int i = 0; i < rows.length(); i++) {
            if (name.equals(rows.getJSONObject(i).optString("ItemName"))) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void sharedTextGoesOnTheFriendsBoardAsALinkOrAsText() throws Exception {
        String bobSocial = BoardScreens.unique("bob");
        String bob = AppRunner.signedInUser("Bob", bobSocial).getId();
        String annSocial = BoardScreens.unique("ann");
        ELUser ann = AppRunner.signedInUser("Ann", annSocial);
        // Ann and Bob are connected both ways; Ann, signed in last, is the one sharing.
        BoardScreens.connect(ann.getId(), annSocial, bob, bobSocial);
        BoardScreens.boardOnServer(bob, "Secret", "Private");
        // Bob's private board has no members, while his public board lists Ann, so only the public
        // one should be offered.
        BoardScreens.boardOnServer(bob, "Bob's picks", "Public", ann.getId());

        String shown = shareToFriendsBoard("https://example.org/guide");
        // The pick list must start with "Bob's picks" and must not contain the private board
        // anywhere.
        assertTrue(shown, shown.startsWith("Bob's picks\n") && !shown.contains("Secret"));
        assertEquals("Item Added Successfully.", ShadowToast.getTextOfLatestToast());
        JSONObject link = itemNamed(bob, "https://example.org/guide");
        assertEquals("Bob's picks", link.getString("BoardName"));
        // Text that is a full URL is stored as a "Web" item, with the URL kept as its source link
        // and Ann recorded as the one who added it.
        assertEquals("Web", link.getString("ItemType"));
        assertEquals("https://example.org/guide", link.getString("Sourcelink"));
        assertEquals(ann.getId(), link.getString("AddedByID"));

        shareToFriendsBoard("see example.org soon");
        JSONObject text = itemNamed(bob, "see example.org soon");
        // Text with words around a host name is stored as a plain "Text" item on the same board.
        assertEquals("Text", text.getString("ItemType"));
        assertEquals("Bob's picks", text.getString("BoardName"));
    }
}
