/*
 * Robolectric tests for ActivityDashboard: the tab titles and the badge counts loaded from the
 * server, the "Redirect" extra that forwards to other screens, the toolbar menu and buttons on
 * each tab, and offline use of content cached by an earlier online visit. Each test seeds the
 * server through BoardScreens, signs a user in, and opens one or more dashboards through
 * BoardScreens.openDashboard. It then reads the tabs' custom views or the intents the dashboard
 * started, which getNextStartedActivity returns one at a time in start order.
 */
package com.evtato.boards;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityInviteSocial;
import com.evtato.activity.ActivityMembersBoards;
import com.evtato.activity.ActivityNotificationsJoinedBoard;
import com.evtato.activity.ActivityNotificationsMembers;
import com.evtato.activity.ActivityNotificationsUser;
import com.evtato.content.ShareTargetsTest;
import com.evtato.entity.ELUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Each tab of the TabLayout has a custom view holding both a title and a count label; this
     * returns the label with the given id from the tab at that index.
     */
    private static TextView tabView(ActivityDashboard dashboard, int index, int id) {
        TabLayout tabs = (TabLayout) dashboard.findViewById(R.id.tabLayout);
        return (TextView) tabs.getTabAt(index).getCustomView().findViewById(id);
    }

    @Test
    public void threeTabsShowTheServerCountsAsBadges() throws Exception {
        String bobSocial = BoardScreens.unique("bob");
        String bob = AppRunner.signedInUser("Bob", bobSocial).getId();
        String annSocial = BoardScreens.unique("ann");
        ELUser ann = AppRunner.signedInUser("Ann", annSocial);
        // Ann owns a public board with Bob as a member, and Bob adds 100 items to it, so the Home
        // count goes past 99.
        String board = BoardScreens.boardOnServer(ann.getId(), "Trip", "Public", bob);
        for (int i = 0; i < 100; i++) {
            BoardScreens.itemOnServer(board, bob, "Idea " + i);
        }
        // Bob sends a connect request to Ann's social id; the dashboard is then opened as Ann, the
        // user signed in last.
        AppRunner.call("/FriendsMgmt.aspx?ConnectRequest=Google&UserID=" + bob + "&socialID=" + annSocial, null);

        final ActivityDashboard dashboard = BoardScreens.openDashboard(new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class));
        assertEquals("Home", tabView(dashboard, 0, R.id.tvTitle).getText().toString());
        assertEquals("Joined", tabView(dashboard, 1, R.id.tvTitle).getText().toString());
        assertEquals("Suggest On", tabView(dashboard, 2, R.id.tvTitle).getText().toString());
        // The counts arrive from the server asynchronously, so the test waits for the Home badge
        // to show.
        AppRunner.waitFor(() -> tabView(dashboard, 0, R.id.tvCount).getVisibility() == View.VISIBLE);

        // With 100 items the badge is capped at "99+"; the Joined badge stays hidden and Suggest
        // On shows "1".
        assertEquals("99+", tabView(dashboard, 0, R.id.tvCount).getText().toString());
        assertTrue(tabView(dashboard, 1, R.id.tvCount).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, tabView(dashboard, 2, R.id.tvCount).getVisibility());
        assertEquals("1", tabView(dashboard, 2, R.id.tvCount).getText().toString());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tvNotificationCount).getVisibility());
    }

    private static Intent redirect(String where) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class).putExtra("Redirect", where);
    }

    /**
     * Opens a fresh dashboard with the intent and returns the first activity it started, or null
     * if it started none.
     */
    private static Intent startedBy(Intent intent) throws Exception {
        return shadowOf(BoardScreens.openDashboard(intent)).getNextStartedActivity();
    }

    @Test
    public void aNotificationRedirectOpensTheScreenItNames() throws Exception {
        AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        Intent home = startedBy(redirect("home"));
        // A lower-case "home" goes to the user notifications screen, and the forwarded Redirect
        // value becomes "Home".
        assertEquals(ActivityNotificationsUser.class.getName(), home.getComponent().getClassName());
        assertEquals("Home", home.getStringExtra("Redirect"));
        assertEquals("Inbox", startedBy(redirect("Inbox")).getStringExtra("Redirect"));
        // "Friend" goes to the joined-board notifications, while "FriendRequest" goes to the
        // member notifications and keeps its Redirect value.
        assertEquals(ActivityNotificationsJoinedBoard.class.getName(), startedBy(redirect("Friend")).getComponent().getClassName());
        Intent request = startedBy(redirect("FriendRequest"));
        assertEquals(ActivityNotificationsMembers.class.getName(), request.getComponent().getClassName());
        assertEquals("FriendRequest", request.getStringExtra("Redirect"));
        assertEquals("Joined", startedBy(redirect("Joined")).getStringExtra("Redirect"));
        assertEquals(ActivityInviteSocial.class.getName(), startedBy(redirect("InviteFriend")).getComponent().getClassName());

        ActivityDashboard invite = BoardScreens.openDashboard(redirect("Invite"));
        // "Invite" starts no activity; it only moves the pager to tab 2.
        assertEquals(2, ((ViewPager) invite.findViewById(R.id.viewPager)).getCurrentItem());
        assertNull(shadowOf(invite).getNextStartedActivity());

        Intent board = redirect("Board").putExtra("CategoryID", "3").putExtra("BoardID", "77").putExtra("BoardName", "Trip")
                .putExtra("IsFriend", true).putExtra("BoardStatus", "Private").putExtra("BoardShareUrl", "http://x/b/77")
                .putExtra("CoverImageThumbPath", "http://x/c.png").putExtra("FriendID", "5").putExtra("FriendName", "Bob")
                .putExtra("ProfilePic", "http://x/p.png").putExtra("UserDataID", "5");
        // A full "Board" redirect opens the board's members screen, passing its extras on.
        // BoardShareUrl arrives as BoardURL and CoverImageThumbPath as BoardImage.
        Intent members = startedBy(board);
        assertEquals(ActivityMembersBoards.class.getName(), members.getComponent().getClassName());
        assertEquals("77", members.getStringExtra("BoardID"));
        assertEquals("Trip", members.getStringExtra("BoardName"));
        assertEquals("3", members.getStringExtra("CategoryID"));
        assertEquals("Private", members.getStringExtra("BoardStatus"));
        assertTrue(members.getBooleanExtra("IsFriend", false));
        assertEquals("http://x/b/77", members.getStringExtra("BoardURL"));
        assertEquals("http://x/c.png", members.getStringExtra("BoardImage"));
        assertEquals("Bob", members.getStringExtra("FriendName"));
        assertEquals("5", members.getStringExtra("UserDataID"));
        // A "Board" redirect that carries only a BoardID starts nothing.
        assertNull(startedBy(redirect("Board").putExtra("BoardID", "77")));
    }

    private static String opened(ActivityDashboard dashboard) {
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // The greedy pattern strips everything up to the last dot, and then the Redirect and
        // action extras are appended when present. For example, ".activity.ActivityInviteSocial"
        // with Redirect "Contacts" gives "ActivityInviteSocial Contacts".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (next.hasExtra("Redirect") ? " " + next.getStringExtra("Redirect") : "")
                + (next.hasExtra("action") ? " " + next.getStringExtra("action") : "");
    }

    private static void tapNotificationIcon(ActivityDashboard dashboard, int item) {
        // Idles first so the toolbar menu and its action views exist before the icon inside the
        // item's action view is clicked.
        ShadowLooper.idleMainLooper();
        ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(item).getActionView()
                .findViewById(R.id.ivNotifications).performClick();
    }

    @Test
    public void eachTabsMenuAndButtonsOpenTheirScreens() throws Exception {
        AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        ActivityDashboard dashboard = BoardScreens.openDashboard(new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class));
        // Each toolbar menu item is clicked in turn, and each must start exactly the screen named
        // beside it.
        shadowOf(dashboard).clickMenuItem(R.id.action_request_pending);
        assertEquals("ActivityNotificationsMembers", opened(dashboard));
        shadowOf(dashboard).clickMenuItem(R.id.action_contacts);
        assertEquals("ActivityInviteSocial Contacts", opened(dashboard));
        shadowOf(dashboard).clickMenuItem(R.id.action_invite);
        assertEquals("ActivityInviteSocial Invite", opened(dashboard));
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        assertEquals("ActivitySettings", opened(dashboard));
        tapNotificationIcon(dashboard, R.id.action_notifications);
        assertEquals("ActivityNotificationsUser", opened(dashboard));
        View home = BoardScreens.page(dashboard, 0);
        // The Home tab's two floating buttons open the board form and the topic categories, both
        // in mode "N".
        home.findViewById(R.id.fabCreate).performClick();
        assertEquals("ActivityCreateBoard N", opened(dashboard));
        home.findViewById(R.id.fabPick).performClick();
        assertEquals("ActivityStringCategories N", opened(dashboard));

        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(1);
        tapNotificationIcon(dashboard, R.id.action_notifications);
        assertEquals("ActivityNotificationsJoinedBoard", opened(dashboard));
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(2);
        tapNotificationIcon(dashboard, R.id.action_members_request);
        assertEquals("ActivityNotificationsMembers", opened(dashboard));

        BoardScreens.offline();
        // Offline, the same icon only shows the offline toast and starts nothing.
        tapNotificationIcon(dashboard, R.id.action_members_request);
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void offlineTheTabsShowWhatTheLastOnlineVisitCached() throws Exception {
        String bob = AppRunner.signedInUser("Bob", BoardScreens.unique("bob")).getId();
        ELUser ann = AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        // Ann's own board gets the item "Beach hut"; Bob's public board lists Ann as a member.
        BoardScreens.itemOnServer(BoardScreens.boardOnServer(ann.getId(), "Trip", "Public"), ann.getId(), "Beach hut");
        String picks = BoardScreens.boardOnServer(bob, "Bob's picks", "Public", ann.getId());
        // Sets Ann's friend flag on Bob's board to "F"; after this the board appears in Ann's
        // Joined tab as its single row.
        AppRunner.call("/FriendsMgmt.aspx?UpdateFriendsFlag=1&BoardID=" + picks + "&UserID=" + ann.getId() + "&Flag=F", null);
        final ActivityDashboard online = BoardScreens.openDashboard(new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class));
        ((ViewPager) online.findViewById(R.id.viewPager)).setCurrentItem(1);
        final RecyclerView joinedOnline = (RecyclerView) BoardScreens.page(online, 1).findViewById(R.id.rvBoards);
        AppRunner.waitFor(() -> joinedOnline.getAdapter() != null && joinedOnline.getAdapter().getItemCount() == 1);
        // Lets delayed reloads finish after the Joined list fills, so the cache written by the
        // online visit is complete before going offline.
        BoardScreens.pause(3000);

        BoardScreens.offline();
        // A second dashboard opened offline must fill both tabs from what the online visit cached,
        // with no waiting.
        ActivityDashboard offline = BoardScreens.openDashboard(new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class));
        RecyclerView homeList = (RecyclerView) BoardScreens.page(offline, 0).findViewById(R.id.rvBoards);
        String home = BoardScreens.rows(offline, homeList);
        // The first Home row shows the board name and then its item, so the row's texts begin
        // "Trip", then "Beach hut".
        assertTrue(home, home.startsWith("Trip\nBeach hut\n"));
        String joined = BoardScreens.rows(offline, (RecyclerView) BoardScreens.page(offline, 1).findViewById(R.id.rvBoards));
        assertTrue(joined, joined.contains("Bob's picks"));

        // Opens the cached board offline, taps the row titled "Selected" on the next screen, and
        // expects the following screen's list to still show the cached item.
        BoardScreens.row(offline, homeList, 0).findViewById(R.id.llParent).performClick();
        Activity board = AppRunner.follow(offline);
        ShareTargetsTest.tapRow((RecyclerView) board.findViewById(R.id.rvBoards), "Selected");
        Activity workflow = AppRunner.follow(board);
        assertTrue(AppRunner.visibleTexts(workflow.findViewById(R.id.rvDiscovery)).contains("Beach hut"));
    }
}
