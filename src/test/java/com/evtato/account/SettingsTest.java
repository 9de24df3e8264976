/*
 * Robolectric tests for the settings screen, each starting from a freshly built ActivitySettings
 * with a signed-in user. Most tests click a row and then check either the activity that the click
 * started, read through Robolectric's shadow, or the screen that AppRunner.follow yields. They
 * cover the user name and build version, the notification switch persisting across instances, the
 * web pages for terms and privacy (online and offline), the navigation rows, the rate dialog's two
 * outcomes and logout. The tests share no state of their own, so each one signs in again.
 */
package com.evtato.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityEditProfile;
import com.evtato.activity.ActivityFeedback;
import com.evtato.activity.ActivityHelp;
import com.evtato.activity.ActivityLogin;
import com.evtato.activity.ActivitySettings;
import com.evtato.activity.ActivityTCPrivacyPolicy;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Signs "Sam" in, then drives the activity through create, start and resume with setup(), so
     * its views are ready to be clicked when this returns.
     */
    private static ActivitySettings settings() throws Exception {
        AppRunner.signedInUser("Sam", "gs-settings");
        return Robolectric.buildActivity(ActivitySettings.class).setup().get();
    }

    /**
     * Clicks the view with the given id on the source activity, then returns whatever
     * AppRunner.follow yields for that activity after the click.
     */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppRunner.follow(from);
    }

    @Test
    public void showsTheSignedInUserAndTheBuildVersion() throws Exception {
        String texts = AppRunner.visibleTexts(settings().getWindow().getDecorView());
        // The trailing newline requires "Sam" to be followed by a line break in the collected
        // texts, not just to open a longer text.
        assertTrue(texts, texts.contains("Sam\n"));
        assertTrue(texts, texts.contains("Build Version 5.5.0"));
    }

    @Test
    public void notificationSwitchIsRemembered() throws Exception {
        ActivitySettings settings = settings();
        SwitchCompat sc = settings.findViewById(R.id.scNotifications);
        // The switch starts checked for a fresh user; a single performClick flips it to off.
        assertTrue(sc.isChecked());
        sc.performClick();
        // A second, separately built ActivitySettings must read the switch as off, so the choice
        // has to be kept outside the first activity instance.
        SwitchCompat again = Robolectric.buildActivity(ActivitySettings.class).setup().get().findViewById(R.id.scNotifications);
        assertFalse(again.isChecked());
    }

    @Test
    public void termsAndPrivacyOpenTheirServerPage() throws Exception {
        ActivitySettings settings = settings();
        AppCompatActivity terms = (AppCompatActivity) open(settings, R.id.tvTermsOfUse);
        assertEquals(ActivityTCPrivacyPolicy.class, terms.getClass());
        assertEquals("Terms Of Use", terms.getSupportActionBar().getTitle());
        // The page URL is the test server's base URL plus "/tc.html"; the next line fetches the
        // same path directly to check that it holds the terms text.
        assertEquals(AppRunner.serverUrl() + "/tc.html", shadowOf((WebView) terms.findViewById(R.id.wvPage)).getLastLoadedUrl());
        assertTrue(AppRunner.call("/tc.html", null).contains("Terms of Use"));

        AppCompatActivity privacy = (AppCompatActivity) open(settings, R.id.tvPrivacyPolicy);
        assertEquals("Privacy Policy", privacy.getSupportActionBar().getTitle());
        assertEquals(AppRunner.serverUrl() + "/pp.html", shadowOf((WebView) privacy.findViewById(R.id.wvPage)).getLastLoadedUrl());

        // A null active network makes the app see itself as offline; the terms screen still opens,
        // but its WebView loads nothing and a toast explains why.
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = open(settings, R.id.tvTermsOfUse);
        assertNull(shadowOf((WebView) offline.findViewById(R.id.wvPage)).getLastLoadedUrl());
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountFeedbackAndHelpRowsOpenTheirScreens() throws Exception {
        ActivitySettings settings = settings();
        assertEquals(ActivityEditProfile.class, open(settings, R.id.tvMyAccount).getClass());
        assertEquals(ActivityFeedback.class, open(settings, R.id.tvFeedback).getClass());
        Activity help = open(settings, R.id.tvHelp);
        assertEquals(ActivityHelp.class, help.getClass());
        assertTrue(AppRunner.visibleTexts(help.getWindow().getDecorView()).contains("Members suggest items"));
    }

    @Test
    public void rateDialogLeadsToFeedbackOrTheStore() throws Exception {
        ActivitySettings settings = settings();
        settings.findViewById(R.id.tvRate).performClick();
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        // Both thumbs sit in the same dialog; the dislike thumb must start ActivityFeedback, and
        // getNextStartedActivity consumes started intents in order, so the like check below sees
        // only the later intent.
        dialog.findViewById(R.id.imgDislike).performClick();
        assertEquals(ActivityFeedback.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.imgLike).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        // The like thumb starts a VIEW intent whose data is the app's store listing URI.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.evtato", store.getDataString());
    }

    @Test
    public void logoutKeepsTheUserForQuickLoginAndOpensTheLogin() throws Exception {
        ActivitySettings settings = settings();
        settings.findViewById(R.id.tvLogout).performClick();
        // Logout both finishes settings and starts the login screen with exactly NEW_TASK plus
        // CLEAR_TASK; any other flag would fail the equality.
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The local database still holds the user, but with the logged-in flag at 0, which is why
        // the login screen below can still show the name "Sam".
        ELUser stored = new SQLiteFetcher(settings).getUserInfo();
        assertEquals(0, stored.getIsLoggedIn());
        Activity login = AppRunner.follow(settings);
        assertTrue(AppRunner.visibleTexts(login.getWindow().getDecorView()).contains("Sam"));
    }
}
