/*
 * Checks the two screens that receive text shares. The first files shared links, text and pictures
 * onto one of the user's own boards; the second suggests shared text to a friend's board. Each
 * test builds an ACTION_SEND intent, opens the target screen directly, taps list rows by their
 * visible text, and checks the saved items through BoardDetailsTest's helpers. The item-details
 * tests also use tapRow from here.
 */
package com.evtato.content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityAddDataToBoard;
import com.evtato.activity.ActivityAddSelectedDataToBoard;
import com.evtato.entity.ELUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTargetsTest {

    /**
     * The intent names the class under test, so the screen is created directly rather than
     * resolved through a share sheet.
     */
    static Intent share(Class<? extends Activity> target, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), target).setAction(Intent.ACTION_SEND).setType(type);
    }

    /** Lays the list out and taps the row that shows the given text. */
    public static void tapRow(RecyclerView rv, String text) {
        BoardDetailsTest.layOut(rv);
        // Only the first row whose text contains the target is clicked. The layOut call above is
        // what gives the list child rows to search.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppRunner.visibleTexts(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        // The failure message lists every visible row text, so it shows what the list did contain.
        throw new AssertionError("no row " + text + " in " + AppRunner.visibleTexts(rv));
    }

    /**
     * Tapping a board row files the shared content, and the screen then finishes. Waiting for that
     * means callers read the board only after the screen is done.
     */
    static Activity shareTo(Intent intent, String boardName) throws Exception {
        final Activity activity = Robolectric.buildActivity(ActivityAddSelectedDataToBoard.class, intent).setup().get();
        final RecyclerView rv = activity.findViewById(R.id.rvBoards);
        AppRunner.waitFor(() -> rv.getAdapter() != null);
        tapRow(rv, boardName);
        AppRunner.waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void sharedLinkTextAndPictureGoOnTheTappedBoard() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-st1");
        String trip = BoardDetailsTest.createBoard(ann, "Trip", "1");
        BoardDetailsTest.createBoard(ann, "Food", "2");

        // A shared text that is a URL is saved as a Web item, with the same text as both its name
        // and its source link. The plain text shared next becomes a Text item.
        shareTo(share(ActivityAddSelectedDataToBoard.class, "text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/a?b=1&c=2"), "Trip");
        assertEquals("Item Added Successfully.", ShadowToast.getTextOfLatestToast());
        shareTo(share(ActivityAddSelectedDataToBoard.class, "text/plain").putExtra(Intent.EXTRA_TEXT, "Pack the tent & stove"), "Trip");

        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver is given PNG bytes for this uri, so the screen can read the shared
        // picture. The saved item must carry an uploaded picture link.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shareTo(share(ActivityAddSelectedDataToBoard.class, "image/png").putExtra(Intent.EXTRA_STREAM, picture), "Trip");

        String saved = BoardDetailsTest.workflowItems(trip, ann, 3);
        assertTrue(saved, saved.contains("\"ItemName\":\"https://example.org/a?b=1&c=2\",\"Sourcelink\":\"https://example.org/a?b=1&c=2\"")
                && saved.contains("\"ItemType\":\"Web\""));
        assertTrue(saved, saved.contains("\"ItemName\":\"Pack the tent & stove\"") && saved.contains("\"ItemType\":\"Text\""));
        assertTrue(saved, saved.matches("(?s).*\"ItemType\":\"Images\".*\"Picturelink\":\"http[^\"]*/uploads/.*"));
    }

    @Test
    public void withoutBoardsTheListSaysSo() throws Exception {
        // A user with no boards gets the empty-list message instead of rows.
        AppRunner.signedInUser("Bob", "bob-st2");
        final Activity activity = Robolectric.buildActivity(ActivityAddSelectedDataToBoard.class,
                share(ActivityAddSelectedDataToBoard.class, "text/plain").putExtra(Intent.EXTRA_TEXT, "x")).setup().get();
        final TextView message = activity.findViewById(R.id.tvMessage);
        AppRunner.waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Type your intent to get suggestions or use add for quick boards", message.getText().toString());
    }

    @Test
    public void sharedTextIsSuggestedToTheChosenFriendsBoard() throws Exception {
        ELUser owner = AppRunner.signedInUser("Olga", "olga-st3");
        String board = BoardDetailsTest.createBoard(owner, "Party", "2");
        ELUser guest = AppRunner.signedInUser("Gus", "gus-st3");
        // The two users connect to each other by social id, and the guest becomes a member of the
        // owner's board, so the owner appears in the guest's friend list.
        AppRunner.call("/FriendsMgmt.aspx?ConnectRequest=Google&UserID=" + guest.getId() + "&socialID=olga-st3", null);
        AppRunner.call("/FriendsMgmt.aspx?ConnectRequest=Google&UserID=" + owner.getId() + "&socialID=gus-st3", null);
        AppRunner.call("/FriendsMgmt.aspx?InsertBoardFriends=1&BoardID=" + board + "&FriendID=" + guest.getId(), null);

        final Activity activity = Robolectric.buildActivity(ActivityAddDataToBoard.class,
                share(ActivityAddDataToBoard.class, "text/plain").putExtra(Intent.EXTRA_TEXT, "Bring cake")).setup().get();
        final RecyclerView friends = activity.findViewById(R.id.rvFriends);
        AppRunner.waitFor(() -> friends.getAdapter() != null);
        tapRow(friends, "Olga");
        AppRunner.waitFor(() -> activity.findViewById(R.id.rvBoards) != null
                && ((RecyclerView) activity.findViewById(R.id.rvBoards)).getAdapter() != null);
        // Back from the boards list returns to the friends list without closing the screen. The
        // friend is therefore picked again before the board is chosen.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.rvBoards));
        AppRunner.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvFriends)).getAdapter() != null);
        tapRow(activity.findViewById(R.id.rvFriends), "Olga");
        AppRunner.waitFor(() -> activity.findViewById(R.id.rvBoards) != null
                && ((RecyclerView) activity.findViewById(R.id.rvBoards)).getAdapter() != null);
        tapRow(activity.findViewById(R.id.rvBoards), "Party");
        // The shared text lands as a suggestion in workflow 2 of the owner's board.
        AppRunner.waitFor(() -> BoardDetailsTest.workflowItems(board, owner, 2).contains("\"ItemName\":\"Bring cake\""));
        AppRunner.waitFor(() -> "Item Added Successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anotherAppsShareSheetNamesEachTargetByItsTitleAndBackClosesTheFriendsList() throws Exception {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        java.util.List<String> labels = new java.util.ArrayList<>();
        // Lists the activities that accept a plain-text share, as another app's share sheet would,
        // and checks their labels in order.
        for (android.content.pm.ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0)) {
            labels.add(info.loadLabel(pm).toString());
        }
        assertEquals(java.util.Arrays.asList("Add Suggestion", "Select Board To Add"), labels);

        AppRunner.signedInUser("Gus", "gus-st4");
        Activity activity = Robolectric.buildActivity(ActivityAddDataToBoard.class,
                share(ActivityAddDataToBoard.class, "text/plain").putExtra(Intent.EXTRA_TEXT, "x")).setup().get();
        // With only the friends list showing, back closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
