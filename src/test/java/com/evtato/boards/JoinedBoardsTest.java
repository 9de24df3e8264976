/*
 * Exercises the dashboard's second page, which lists boards the signed-in user follows. The test
 * marks two of Bob's three boards as followed by Ann with FriendsMgmt calls, then opens page 1. It
 * filters the list, opens a row, and leaves boards both offline and online. joinedOnServer reads
 * the same list back from the server to confirm each change.
 */
package com.evtato.boards;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityDashboard;
import com.evtato.entity.ELUser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinedBoardsTest {

    @Test
    public void joinedTabListsBoardsIFollowFiltersOpensAndLeavesThem() throws Exception {
        String bob = AppRunner.signedInUser("Bob", BoardScreens.unique("bob")).getId();
        ELUser ann = AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        String picks = BoardScreens.boardOnServer(bob, "Bob's picks", "Public", ann.getId());
        BoardScreens.itemOnServer(picks, bob, "Old bookshop");
        BoardScreens.boardOnServer(bob, "Not followed", "Public", ann.getId());
        String cafes = BoardScreens.boardOnServer(bob, "Cafes", "Public", ann.getId());
        // Only picks and cafes get flag F, so "Not followed" must never appear on this page.
        for (String board : new String[]{picks, cafes}) {
            AppRunner.call("/FriendsMgmt.aspx?UpdateFriendsFlag=1&BoardID=" + board + "&UserID=" + ann.getId() + "&Flag=F", null);
        }

        final ActivityDashboard dashboard = BoardScreens.openDashboard(new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class));
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page index 1 is the followed-boards page; its list has the same view id as the home
        // list.
        final RecyclerView boards = (RecyclerView) BoardScreens.page(dashboard, 1).findViewById(R.id.rvBoards);
        AppRunner.waitFor(() -> boards.getAdapter() != null && boards.getAdapter().getItemCount() == 2);
        BoardScreens.pause(2000);
        ((SearchView) ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView())
                .setQuery("BOOK", false);
        // "BOOK" matches only through the item "Old bookshop", leaving one row.
        AppRunner.waitFor(() -> BoardScreens.rows(dashboard, boards).matches("(?s)[^|]*Bob's picks[^|]*\\|\n"));
        // Rows on this page also show the owner's name.
        assertTrue(BoardScreens.rows(dashboard, boards).contains("Bob\n"));
        assertEquals(View.VISIBLE, BoardScreens.row(dashboard, boards, 0).findViewById(R.id.llBoardDetails).getVisibility());

        // Opening a followed board passes IsFriend true to the details screen.
        BoardScreens.row(dashboard, boards, 0).findViewById(R.id.cvParent).performClick();
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ActivityBoardDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(picks, details.getStringExtra("BoardID"));
        assertTrue(details.getBooleanExtra("IsFriend", false));

        // The offline leave only toasts. After going back online, the server still lists both
        // followed boards.
        BoardScreens.offline();
        BoardScreens.row(dashboard, boards, 0).findViewById(R.id.btnAction).performClick();
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
        BoardScreens.online();
        BoardScreens.pause(500);
        assertEquals(2, joinedOnServer(ann).length());

        // The online leave removes the row at once and drops the board on the server, leaving
        // Cafes.
        BoardScreens.row(dashboard, boards, 0).findViewById(R.id.btnAction).performClick();
        AppRunner.waitFor(() -> boards.getAdapter().getItemCount() == 1 && BoardScreens.rows(dashboard, boards).contains("Cafes"));
        assertEquals(1, joinedOnServer(ann).length());
        assertEquals("Cafes", joinedOnServer(ann).getJSONObject(0).getString("BoardName"));
    }

    /**
     * Fetches, as a JSON array, the boards the server lists as followed by the user.
     */
    private static JSONArray joinedOnServer(ELUser user) throws Exception {
        return new JSONArray(AppRunner.call("/stringapi.aspx?ShowDashboardFriends=1&UserID=" + user.getId(), null));
    }
}
