/*
 * Tests the dashboard's third page, which lists connected members. Users are linked with
 * BoardScreens.connect before openSuggestOn opens page 2 and waits for the expected row count. The
 * first test filters, opens a member's boards and the invite screen, then repeats the click
 * offline. The second drives the mute and disconnect menu modes, where members are checked and
 * then confirmed with done. membersOnServer reads the server's list to confirm each change.
 */
package com.evtato.boards;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityInviteSocial;
import com.evtato.activity.ActivityMembersBoards;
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
public class MembersTest {

    /**
     * Both fields are set by openSuggestOn and read by row().
     */
    private ActivityDashboard dashboard;
    private RecyclerView members;

    /**
     * Always reads from the row at position 0, so the tests filter or seed a single member before
     * using it.
     */
    private View row(int id) {
        return BoardScreens.row(dashboard, members, 0).findViewById(id);
    }

    /**
     * Page 2 holds the members list; the wait and pause match those used for the home page.
     */
    private void openSuggestOn(final int expectedRows) throws Exception {
        dashboard = BoardScreens.openDashboard(new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class));
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(2);
        members = (RecyclerView) BoardScreens.page(dashboard, 2).findViewById(R.id.rvSujestonFriends);
        AppRunner.waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == expectedRows);
        BoardScreens.pause(2000);
    }

    /**
     * Fetches the user's members from the server as a JSON array; FollowStatus is read from these
     * entries.
     */
    private static JSONArray membersOnServer(ELUser user) throws Exception {
        return new JSONArray(AppRunner.call("/FriendsMgmt.aspx?SujestonFriends=1&UserID=" + user.getId(), null));
    }

    @Test
    public void suggestOnListsMyMembersFiltersThemAndOpensTheirBoards() throws Exception {
        String bobSocial = BoardScreens.unique("bob");
        String bob = AppRunner.signedInUser("Bob", bobSocial).getId();
        String carolSocial = BoardScreens.unique("carol");
        String carol = AppRunner.signedInUser("Carol", carolSocial).getId();
        String annSocial = BoardScreens.unique("ann");
        ELUser ann = AppRunner.signedInUser("Ann", annSocial);
        // Each connect call links Ann with one user, giving her two members.
        BoardScreens.connect(ann.getId(), annSocial, bob, bobSocial);
        BoardScreens.connect(ann.getId(), annSocial, carol, carolSocial);
        openSuggestOn(2);
        // Members are listed Bob then Carol, one row each.
        assertTrue(BoardScreens.rows(dashboard, members).matches("(?s)Bob\n[^|]*\\|\nCarol\n[^|]*\\|\n"));

        ((SearchView) ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView())
                .setQuery("CAR", false);
        // "CAR" leaves only Carol, so row() now reaches her.
        AppRunner.waitFor(() -> BoardScreens.rows(dashboard, members).matches("(?s)Carol\n[^|]*\\|\n"));
        row(R.id.llParent).performClick();
        Intent boards = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ActivityMembersBoards.class.getName(), boards.getComponent().getClassName());
        assertEquals("Carol", boards.getStringExtra("FriendName"));
        assertEquals(carol, boards.getStringExtra("UserDataID"));
        // The members' boards screen opens for the user with an empty BoardID.
        assertEquals("", boards.getStringExtra("BoardID"));

        // The invite button opens the social invite screen.
        BoardScreens.page(dashboard, 2).findViewById(R.id.fabInvite).performClick();
        assertEquals(ActivityInviteSocial.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // While offline, the same click shows a toast and starts no activity.
        BoardScreens.offline();
        row(R.id.llParent).performClick();
        assertEquals("Connect to the internet. You are offline.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void checkedMembersAreMutedThenDisconnected() throws Exception {
        String bobSocial = BoardScreens.unique("bob");
        String bob = AppRunner.signedInUser("Bob", bobSocial).getId();
        String annSocial = BoardScreens.unique("ann");
        ELUser ann = AppRunner.signedInUser("Ann", annSocial);
        BoardScreens.connect(ann.getId(), annSocial, bob, bobSocial);
        openSuggestOn(1);
        // The mute icon is hidden while the member is not muted.
        assertEquals(View.GONE, row(R.id.ivMute).getVisibility());

        // The mute menu item switches rows into checkbox mode.
        shadowOf(dashboard).clickMenuItem(R.id.action_mute);
        assertEquals(View.VISIBLE, row(R.id.cbMute).getVisibility());
        row(R.id.cbMute).performClick();
        // Rebinding the rows makes the check state read next come from the adapter's data rather
        // than only the clicked view.
        members.getAdapter().notifyDataSetChanged();
        assertTrue(((CompoundButton) row(R.id.cbMute)).isChecked());
        shadowOf(dashboard).clickMenuItem(R.id.action_done);
        // Confirming with done updates the server, which reports FollowStatus "Follow" for the
        // checked member. The row then shows the mute icon and leaves checkbox mode.
        AppRunner.waitFor(() -> "Follow".equals(membersOnServer(ann).getJSONObject(0).getString("FollowStatus")));
        AppRunner.waitFor(() -> row(R.id.ivMute).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(R.id.cbMute).getVisibility());

        // Disconnect uses the same check-then-done flow; it empties both the list and the server's
        // member list, and the page shows the invite hint.
        shadowOf(dashboard).clickMenuItem(R.id.action_disconnect);
        row(R.id.cbMute).performClick();
        shadowOf(dashboard).clickMenuItem(R.id.action_done);
        AppRunner.waitFor(() -> members.getAdapter().getItemCount() == 0);
        assertEquals(0, membersOnServer(ann).length());
        assertEquals("Add members or invite friends to Get Suggestions",
                ((TextView) BoardScreens.page(dashboard, 2).findViewById(R.id.tvMessage)).getText().toString());
    }
}
