/*
 * Exercises the profile editor against the server. Each test registers a Google user, reads the
 * user back with IsExist as the login screen would, stores it on the device and opens
 * ActivityEditProfile. The tests check the displayed fields, that saving sends the edits and keeps
 * untouched values on the server and in the local row, the mobile-number dialog, uploading a
 * gallery picture, caching a server picture and destroying the screen while caching runs. The
 * request runs off the main thread, so the "Profile Details Updated" toast marks the end of a
 * save.
 */
package com.evtato.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityEditProfile;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;
import com.evtato.util.JSONParser;
import com.evtato.util.PermissionUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * The social id is appended to this prefix, and the server answers with a JSON array holding
     * the user's record.
     */
    private static final String ISEXIST = "/stringapi.aspx?IsExist=1&sEmailID=&SocialType=Google&SocialID=";

    /** A registered user, as ActivityLogin stores a known account. */
    private static ELUser registered(String socialId) throws Exception {
        // DOB is sent as MM/dd/yyyy. The mobile "%2B91+-+5550100" decodes to "+91 - 5550100",
        // because %2B becomes "+" and each "+" becomes a space.
        AppRunner.call("/stringapi.aspx?CreateUser=1", "UserName=Ravi+Rao&UserID=&EmailID=" + socialId + "@example.org"
                + "&DOB=03/25/1990&MobileNo=%2B91+-+5550100&Gender=Male&ProfilePic=&CoverPic=&SocialLink=&SocialID=" + socialId
                + "&SocialType=Google&Lattitude=-1.0&Longitude=-1.0&Location=Goa&GCMID=");
        ELUser user = JSONParser.parseUserData(AppRunner.call(ISEXIST + socialId, ""), RuntimeEnvironment.getApplication());
        user.setIsLoggedIn(1);
        // Cleared here; the two caching tests set their own server picture URL after calling this.
        user.setPicServerUrl("");
        return user;
    }

    private static ActivityController<ActivityEditProfile> open(ELUser stored) {
        // The user is stored before the activity is built, since the tests expect the fields to be
        // filled as soon as setup returns.
        new SQLiteFetcher(RuntimeEnvironment.getApplication()).InsertUser(stored);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS);
        // setup() runs create, start and resume, so the returned activity is already showing its
        // fields.
        return Robolectric.buildActivity(ActivityEditProfile.class).setup();
    }

    private static ActivityEditProfile editProfile(String socialId) throws Exception {
        return open(registered(socialId)).get();
    }

    private static JSONObject serverUser(String socialId) throws Exception {
        // The answer is an array, and its first element is the user's record.
        return new JSONArray(AppRunner.call(ISEXIST + socialId, "")).getJSONObject(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void save(final ActivityEditProfile edit) throws Exception {
        edit.findViewById(R.id.tvAction).performClick();
        // waitFor runs the main looper until the success toast appears, and fails after 15
        // seconds.
        AppRunner.waitFor(() -> "Profile Details Updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saveSendsTheChangesAndKeepsTheRest() throws Exception {
        ActivityEditProfile edit = editProfile("er-save");
        assertEquals("Ravi Rao", text(edit, R.id.etName));
        // The date is shown as dd/MM/yyyy, while the server and the local row keep MM/dd/yyyy, so
        // 03/25/1990 appears as 25/03/1990.
        assertEquals("25/03/1990", text(edit, R.id.etDOB));
        assertEquals("+91 - 5550100", text(edit, R.id.etMobileNo));
        assertTrue(((RadioButton) edit.findViewById(R.id.rdoMale)).isChecked());
        ((EditText) edit.findViewById(R.id.etName)).setText("Ravi K Rao");
        ((EditText) edit.findViewById(R.id.etLocation)).setText("Pune");
        save(edit);
        JSONObject held = serverUser("er-save");
        assertEquals("Ravi K Rao", held.getString("UserName"));
        assertEquals("Pune", held.getString("Location"));
        // Fields that were not edited keep their original values, and DOB is back in the server's
        // format.
        assertEquals("03/25/1990", held.getString("DOB"));
        assertEquals("+91 - 5550100", held.getString("MobileNo"));
        assertEquals("Male", held.getString("Gender"));
        ELUser stored = new SQLiteFetcher(edit).getUserInfo();
        assertEquals("Ravi K Rao", stored.getName());
        // The local row is updated as well, with DOB in MM/dd/yyyy.
        assertEquals("03/25/1990", stored.getDOB());
    }

    @Test
    public void aUserWithNoGenderOrIdIsShownWholeAndSavedUnderTheServersId() throws Exception {
        ELUser user = registered("er-nogender");
        String id = user.getId();
        // With no gender and an empty id, the rest must still be shown, and after saving the local
        // row must carry the server's id again.
        user.setGender(null);
        user.setId("");
        ActivityEditProfile edit = open(user).get();
        assertEquals("+91 - 5550100", text(edit, R.id.etMobileNo));
        save(edit);
        assertEquals(id, new SQLiteFetcher(edit).getUserInfo().getId());
    }

    @Test
    public void mobileDialogOpensWithTheStoredNumber() throws Exception {
        ActivityEditProfile edit = editProfile("er-mobile");
        edit.findViewById(R.id.etMobileNo).performClick();
        // Clicking the mobile field opens a dialog. The stored "+91 - 5550100" appears split into
        // code "+91" and number "5550100", with the country spinner on India.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("+91", ((EditText) dialog.findViewById(R.id.etCountryCode)).getText().toString());
        assertEquals("5550100", ((EditText) dialog.findViewById(R.id.etMobileNo)).getText().toString());
        Spinner country = dialog.findViewById(R.id.spnrCountry);
        assertEquals("India", ((com.evtato.entity.ELCountry) country.getSelectedItem()).getCountryName());
    }

    @Test
    public void galleryPictureIsUploadedOnSave() throws Exception {
        ActivityEditProfile edit = editProfile("er-picture");
        edit.findViewById(R.id.ivProfilePicture).performClick();
        // Item 1 of the picture-source list starts an activity for result, which the next line
        // captures.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Writes a real 64x48 JPEG to the cache directory, so the returned file URI points at a
        // decodable image.
        File picked = new File(edit.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the picked file as the result of the captured intent, the way a gallery app
        // answers.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        edit.findViewById(R.id.tvAction).performClick();
        // All three must hold: the server's ProfilePic lies under /uploads/, the success toast has
        // appeared and the local PicServerUrl has been updated.
        AppRunner.waitFor(() -> serverUser("er-picture").getString("ProfilePic").contains("/uploads/")
                && "Profile Details Updated".equals(ShadowToast.getTextOfLatestToast())
                && new SQLiteFetcher(edit).getUserInfo().getPicServerUrl().contains("/uploads/"));
        // The local row keeps exactly the URL the server stored.
        assertEquals(serverUser("er-picture").getString("ProfilePic"), new SQLiteFetcher(edit).getUserInfo().getPicServerUrl());
    }

    @Test
    public void storedServerPictureIsCachedOnTheDevice() throws Exception {
        ELUser user = registered("er-cache");
        // Points at an image path on the test server, so opening the editor has a picture to
        // fetch.
        user.setPicServerUrl(AppRunner.serverUrl() + "/img/er-cache.png");
        ActivityEditProfile edit = open(user).get();
        // Passes once the local row's PicUrl names a file that exists on the device.
        AppRunner.waitFor(() -> {
            String path = new SQLiteFetcher(edit).getUserInfo().getPicUrl();
            return path != null && path.length() > 0 && new File(path).exists();
        });
    }

    @Test
    public void leavingBeforeThePictureIsCachedIsSafe() throws Exception {
        ELUser user = registered("er-leave");
        user.setPicServerUrl(AppRunner.serverUrl() + "/img/er-leave.png");
        // The activity is destroyed right after setup, while the picture download may still be
        // running.
        open(user).destroy();
        // Lets the queued AsyncTasks finish, and the test passes if none of them throws after the
        // activity is gone.
        AppRunner.waitForAsyncTasks();
    }
}
