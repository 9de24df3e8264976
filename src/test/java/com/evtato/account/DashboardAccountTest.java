/*
 * Drives the dashboard's account panel against the server. Each test registers users, stores one
 * as the device's signed-in user, opens the dashboard and clicks the profile picture to show the
 * panel as a dialog. The tests cover switching to the other provider's linked account, switching
 * to an id the server does not know, and logging out. Every test uses its own social ids, so
 * records on the shared server do not collide.
 */
package com.evtato.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityLogin;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;
import com.evtato.util.JSONParser;
import com.evtato.util.PermissionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardAccountTest {

    /**
     * Registers through the CreateUser form and returns the UserID from the server's JSON answer.
     * The display name is "Dev" plus the type, because "+" decodes to a space.
     */
    private static String register(String socialId, String type, String email) throws Exception {
        return new JSONObject(AppRunner.call("/stringapi.aspx?CreateUser=1", "UserName=Dev+" + type + "&UserID=&EmailID=" + email
                + "&DOB=&MobileNo=&Gender=Male&ProfilePic=&CoverPic=&SocialLink=&SocialID=" + socialId + "&SocialType=" + type
                + "&Lattitude=&Longitude=&Location=&GCMID=")).getString("UserID");
    }

    /** Signs in the Google account as ActivityLogin does and opens the dashboard's account panel. */
    private static ActivityDashboard accountPanel(String googleId, String switchSocialId) throws Exception {
        // The IsExist query by Google social id returns the server's record, which is parsed the
        // same way the login screen does.
        ELUser user = JSONParser.parseUserData(AppRunner.call("/stringapi.aspx?IsExist=1&sEmailID=&SocialType=Google&SocialID="
                + googleId, ""), RuntimeEnvironment.getApplication());
        user.setIsLoggedIn(1);
        if (switchSocialId != null) {
            // Set only when given, so the other two tests keep whatever the parsed record holds.
            user.setSwitchSocialID(switchSocialId);
        }
        new SQLiteFetcher(RuntimeEnvironment.getApplication()).InsertUser(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS);
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        // Drops intents started during setup, so later getNextStartedActivity calls see only what
        // the panel's actions start.
        shadowOf(dashboard).clearNextStartedActivities();
        dashboard.findViewById(R.id.ivProfilePicture).performClick();
        return dashboard;
    }

    @Test
    public void switchAccountSignsInTheLinkedAccountOfTheOtherProvider() throws Exception {
        // Both accounts share one email; only the Facebook id is kept, for the check after
        // switching.
        register("dw-google", "Google", "dw@example.org");
        String facebookId = register("dw-facebook", "Facebook", "dw@example.org");
        final ActivityDashboard dashboard = accountPanel("dw-google", null);
        View switchAccount = ShadowDialog.getLatestDialog().findViewById(R.id.llSwitchAccount);
        // The switch row is visible here, where a second account exists. In the logout test, which
        // registers only one account, the row is GONE.
        assertEquals(View.VISIBLE, switchAccount.getVisibility());
        switchAccount.performClick();
        // The switch goes through a network request, so the looper runs until the dashboard
        // finishes itself.
        AppRunner.waitFor(() -> dashboard.isFinishing());
        assertEquals(ActivityDashboard.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        ELUser stored = new SQLiteFetcher(dashboard).getUserInfo();
        assertEquals(facebookId, stored.getId());
        assertEquals("Facebook", stored.getSocialType());
        // The stored row is now the Facebook account, and it keeps the Google id it came from as
        // its switch id.
        assertEquals("dw-google", stored.getSwitchSocialID());
        assertEquals(1, stored.getIsLoggedIn());
    }

    @Test
    public void switchToAnAccountTheServerDoesNotKnowKeepsTheUser() throws Exception {
        register("dx-google", "Google", "dx@example.org");
        // "dx-gone" is never registered, so the server has no account to switch to.
        final ActivityDashboard dashboard = accountPanel("dx-google", "dx-gone");
        ShadowDialog.getLatestDialog().findViewById(R.id.llSwitchAccount).performClick();
        // The error toast is the only visible sign that the request has come back.
        AppRunner.waitFor(() -> "Error Occurred While Switching Your Account".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dashboard.isFinishing());
        assertEquals("dx-google", new SQLiteFetcher(dashboard).getUserInfo().getSocialID());
    }

    @Test
    public void logoutClosesThePanelAndReturnsToTheLogin() throws Exception {
        register("dl-google", "Google", "dl@example.org");
        ActivityDashboard dashboard = accountPanel("dl-google", null);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.visibleTexts(panel.getWindow().getDecorView()).contains("Dev Google"));
        assertEquals(View.GONE, panel.findViewById(R.id.llSwitchAccount).getVisibility());
        panel.findViewById(R.id.llLogout).performClick();
        // No waiting is needed, because the panel closes and the dashboard finishes during the
        // click itself.
        assertFalse(panel.isShowing());
        assertTrue(dashboard.isFinishing());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        // The local user row survives logout, but it is marked logged out.
        assertEquals(0, new SQLiteFetcher(dashboard).getUserInfo().getIsLoggedIn());
    }
}
