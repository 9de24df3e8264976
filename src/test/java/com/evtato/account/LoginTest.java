/*
 * Exercises the login screen: the one-tap path for a user already in the local SQLite store, the
 * social buttons, and the Facebook and legal-link hand-offs. It also covers the Google sign-in
 * result for known, new and offline users. Each test builds the activity through login(), so the
 * server address and permissions are set first. Google results are fed straight to the activity's
 * onActivityResult by reflection. Outcomes are read from the next started intent, the local user
 * row and the latest toast.
 */
package com.evtato.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityLogin;
import com.evtato.activity.ActivityProfile;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;
import com.evtato.util.PermissionUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Permissions are granted before setup(), so the screen's creation code finds them already
     * held.
     */
    private static ActivityLogin login() {
        AppRunner.serverUrl(); // points ApiFunctions at the stand-in server before the app loads it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS);
        return Robolectric.buildActivity(ActivityLogin.class).setup().get();
    }

    private static ELUser socialUser(String socialId) {
        ELUser user = new ELUser();
        user.setName("Gia Lee");
        user.setEmail(socialId + "@example.org");
        user.setGender("Female");
        user.setSocialID(socialId);
        user.setSocialType("Google");
        user.setLat("-1.0");
        user.setLng("-1.0");
        return user;
    }

    // Google's account chooser needs Google Play services; its result is handed to the login screen as Android would.
    private static void signedInWithGoogle(ActivityLogin login, String socialId) throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + socialId + "\",\"email\":\"" + socialId
                + "@example.org\",\"photoUrl\":\"http://127.0.0.1/" + socialId + ".png\",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"" + socialId + "\",\"grantedScopes\":[]}");
        // onActivityResult is not public, so it is looked up and made accessible. The result goes
        // in with request code 9001, RESULT_OK and the account in the googleSignInAccount extra.
        Method onActivityResult = ActivityLogin.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onActivityResult.setAccessible(true);
        onActivityResult.invoke(login, 9001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    @Test
    public void storedUserContinuesToTheDashboardWithOneTap() throws Exception {
        // Given an id and inserted before the screen opens, this user counts as stored, so the
        // one-tap row replaces the social buttons.
        ELUser user = socialUser("gl-quick");
        user.setId("7");
        new SQLiteFetcher(RuntimeEnvironment.getApplication()).InsertUser(user);
        ActivityLogin login = login();
        assertEquals(View.VISIBLE, login.findViewById(R.id.llExistingLogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.llSocialButtons).getVisibility());
        TextView name = login.findViewById(R.id.tvUserName);
        assertEquals("Gia Lee", name.getText().toString());
        // Tapping the name opens the dashboard and marks the stored row as logged in (flag 1).
        name.performClick();
        assertEquals(ActivityDashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, new SQLiteFetcher(login).getUserInfo().getIsLoggedIn());
    }

    @Test
    public void socialButtonsShowWithoutAStoredUserOrOnRequest() throws Exception {
        // The first screen is built with no stored user and shows the buttons at once. The second
        // is built after an insert and reaches them only through btnSocialLogin, which hides
        // itself and the existing-login row.
        assertEquals(View.VISIBLE, login().findViewById(R.id.llSocialButtons).getVisibility());
        new SQLiteFetcher(RuntimeEnvironment.getApplication()).InsertUser(socialUser("gl-other"));
        ActivityLogin login = login();
        login.findViewById(R.id.btnSocialLogin).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.llExistingLogin).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.llSocialButtons).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btnSocialLogin).getVisibility());
    }

    @Test
    public void facebookButtonHandsOverToFacebookLogin() {
        ActivityLogin login = login();
        login.findViewById(R.id.btnFacebook).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        // Only the started class name is checked, not the intent's extras.
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
    }

    @Test
    public void legalLinksOpenInTheBrowser() {
        ActivityLogin login = login();
        login.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Only the endings are checked, so the assertions hold whatever base address the links
        // use.
        assertTrue(privacy.getDataString().endsWith("/pp.html"));
        login.findViewById(R.id.tvTermsOfUse).performClick();
        assertTrue(shadowOf(login).getNextStartedActivity().getDataString().endsWith("/tc.html"));
    }

    @Test
    public void knownAccountIsStoredSignedInAndGoesToTheDashboard() throws Exception {
        // The plus sign must reach the server as itself.
        String answer = AppRunner.call("/stringapi.aspx?CreateUser=1", "UserName=Gia+Lee&UserID=&EmailID=gl%2Bknown@example.org&DOB=03/25/1990"
                + "&MobileNo=&Gender=Female&ProfilePic=&CoverPic=&SocialLink=&SocialID=gl%2Bknown&SocialType=Google&Lattitude=-1.0"
                + "&Longitude=-1.0&Location=Pune&GCMID=");
        // The account already exists on the server from the raw form above, where %2B carries the
        // plus. So the Google result for "gl+known" matches a known user.
        final ActivityLogin login = login();
        signedInWithGoogle(login, "gl+known");
        // A known user finishes the login screen, so this wait orders the following reads after
        // the background lookup.
        AppRunner.waitFor(() -> login.isFinishing());
        assertEquals(ActivityDashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        ELUser stored = new SQLiteFetcher(login).getUserInfo();
        // The stored id must equal the UserID returned on creation, and DOB and location come from
        // the server record, not from the Google account.
        assertEquals(new org.json.JSONObject(answer).getString("UserID"), stored.getId());
        assertEquals("03/25/1990", stored.getDOB());
        assertEquals("Pune", stored.getLocation());
        assertEquals(1, stored.getIsLoggedIn());
    }

    @Test
    public void newAccountGoesToTheProfileWithItsSocialDetails() throws Exception {
        final ActivityLogin login = login();
        signedInWithGoogle(login, "gl-new");
        // A new user starts the profile screen without finishing login, so the wait is on a
        // started intent rather than isFinishing.
        AppRunner.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Read before the profile screen starts: the unparcelled extra is the very user it later changes.
        ELUser extra = shadowOf(login).peekNextStartedActivity().getParcelableExtra("UserInfo");
        // One joined string checks the social id, the type and the photo URL built in
        // signedInWithGoogle together.
        assertEquals("gl-new/Google/http://127.0.0.1/gl-new.png", extra.getSocialID() + "/" + extra.getSocialType() + "/" + extra.getPicUrl());
        Activity profile = AppRunner.follow(login);
        assertEquals(ActivityProfile.class, profile.getClass());
        assertEquals("gl-new@example.org", ((TextView) profile.findViewById(R.id.etEmail)).getText().toString());
        // Nothing is saved locally until the profile is completed, so no user row exists yet.
        assertNull(new SQLiteFetcher(login).getUserInfo());
    }

    @Test
    public void offlineSignInShowsTheToastAndStays() throws Exception {
        ActivityLogin login = login();
        // With no active network, the sign-in result must stop at the offline check.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signedInWithGoogle(login, "gl-offline");
        // The pause and the main-looper idle let any background task and posted toast run before
        // the checks.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
