/*
 * Checks that the dashboard reads the install referrer on launch and routes by it. installedFrom
 * registers a store package, a referrer service and its intent filter in Robolectric's package
 * manager, then binds that component to a stub that answers with the given referrer. Each test
 * opens the dashboard and inspects the next activity it started. A board link leads to the
 * members' boards screen for that board, and a short topic link leads to the board form.
 */
package com.evtato.boards;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.evtato.AppRunner;
import com.evtato.activity.ActivityCreateBoard;
import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityMembersBoards;
import com.evtato.entity.ELUser;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The install referrer is handed over by the Play Store's referrer service, stood in for here by a local binder. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    /**
     * The package, the service component and the action filter are all registered so that a bind
     * by that action resolves to the stub. referrer is captured by the anonymous stub, so it must
     * be final.
     */
    private static void installedFrom(final String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        packages.installPackage(store);
        // The Play Install Referrer client looks the service up by this class name and action
        // within the store package.
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle getInstallReferrer(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                // The two timestamps are fixed, and neither test asserts them.
                details.putLong("referrer_click_timestamp_seconds", 1L);
                details.putLong("install_begin_timestamp_seconds", 2L);
                return details;
            }
        });
    }

    /**
     * Waits for the referrer round trip, then pops the next started activity; the result is null
     * if none was started.
     */
    private static Intent openedByDashboard(final ActivityDashboard dashboard) throws Exception {
        BoardScreens.pause(1500);
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void aBoardLinkReferrerOpensThatBoardOnceOnly() throws Exception {
        String bob = AppRunner.signedInUser("Bob", BoardScreens.unique("bob")).getId();
        ELUser ann = AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        // Ann is a member of Bob's board, which is what the routing below relies on.
        String board = BoardScreens.boardOnServer(bob, "Bob's picks", "Public", ann.getId());
        installedFrom("https://example.org/b/" + board);

        Intent opened = openedByDashboard(BoardScreens.openDashboard(new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class)));
        // The referrer's board opens as a friend's board, with FriendID set to the owner Bob and
        // IsFriend true.
        assertEquals(ActivityMembersBoards.class.getName(), opened.getComponent().getClassName());
        assertEquals(board, opened.getStringExtra("BoardID"));
        assertEquals("Bob's picks", opened.getStringExtra("BoardName"));
        assertEquals(bob, opened.getStringExtra("FriendID"));
        assertTrue(opened.getBooleanExtra("IsFriend", false));

        // A second launch, with the same referrer still bound, starts no activity.
        assertNull(openedByDashboard(BoardScreens.openDashboard(new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class))));
    }

    @Test
    public void aShortLinkToATopicOpensTheBoardFormWithThatTopic() throws Exception {
        AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        // The last path segment of the link reaches the board form as stringid, next to the catid,
        // op and action values asserted below.
        installedFrom("https://bit.ly/s/6f1c2a10-0000-4000-8000-000000000002");

        Intent opened = openedByDashboard(BoardScreens.openDashboard(new Intent(RuntimeEnvironment.getApplication(), ActivityDashboard.class)));
        assertEquals(ActivityCreateBoard.class.getName(), opened.getComponent().getClassName());
        assertEquals("6f1c2a10-0000-4000-8000-000000000002", opened.getStringExtra("stringid"));
        assertEquals("2", opened.getStringExtra("catid"));
        assertEquals("G", opened.getStringExtra("op"));
        assertEquals("N", opened.getStringExtra("action"));
    }
}
