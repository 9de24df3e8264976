/*
 * Drives the profile form that follows a Google sign-in the server does not yet know.
 * profileScreen builds the activity from an intent carrying a prepared ELUser, as the login screen
 * hands it on. Tests fill or change fields, press the action button, and read the registered
 * record back through the server's IsExist query and the user row written to SQLite. The paths
 * covered are the date picker, the mobile number dialog, fetching a social picture, uploading a
 * gallery picture, and the refusals for bad input or no network.
 */
package com.evtato.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityPreferences;
import com.evtato.activity.ActivityProfile;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The user as ActivityLogin hands it on after a Google sign-in the server does not know. */
    private static ActivityProfile profile(String socialId, String picUrl) {
        return profileScreen(socialId, picUrl).get();
    }

    /**
     * Sets the server address and grants permissions before setup(), so both are in place when the
     * activity is created. picUrl may be null for a user without a social picture.
     */
    private static ActivityController<ActivityProfile> profileScreen(String socialId, String picUrl) {
        AppRunner.serverUrl();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS);
        ELUser user = new ELUser();
        user.setName("Noor Das");
        user.setEmail(socialId + "@example.org");
        user.setGender("Male");
        user.setPicUrl(picUrl);
        user.setSocialID(socialId);
        user.setSocialType("Google");
        // This social URL is what the server later stores as SocialLink.
        user.setSocialUrl("https://social.example/" + socialId);
        user.setLat("-1.0");
        user.setLng("-1.0");
        return Robolectric.buildActivity(ActivityProfile.class, new Intent(RuntimeEnvironment.getApplication(), ActivityProfile.class)
                .putExtra("UserInfo", user)).setup();
    }

    /**
     * Done must finish the form and open the preferences screen. Waiting on isFinishing keeps the
     * later server reads behind the registration.
     */
    private static void done(final ActivityProfile profile) throws Exception {
        profile.findViewById(R.id.tvAction).performClick();
        AppRunner.waitFor(() -> profile.isFinishing());
        assertEquals(ActivityPreferences.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    private static JSONObject serverUser(String socialId) throws Exception {
        // Queries IsExist by social id with an empty email and an empty body. The first array
        // element carries IsExist and, once registered, the saved fields.
        return new JSONArray(AppRunner.call("/stringapi.aspx?IsExist=1&sEmailID=&SocialType=Google&SocialID=" + socialId, "")).getJSONObject(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void doneRegistersTheFormWithThePickedBirthDate() throws Exception {
        ActivityProfile profile = profile("np-register", null);
        assertEquals("Noor Das", text(profile, R.id.etName));
        assertEquals("np-register@example.org", text(profile, R.id.etEmail));
        assertTrue(((RadioButton) profile.findViewById(R.id.rdoMale)).isChecked());
        ((EditText) profile.findViewById(R.id.etLocation)).setText("Goa, India");
        profile.findViewById(R.id.etDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March. The field shows 25/03/1990, day first,
        // while the server record holds 03/25/1990, month first.
        picker.updateDate(1990, 2, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25/03/1990", text(profile, R.id.etDOB));
        ((RadioButton) profile.findViewById(R.id.rdoFemale)).setChecked(true);
        done(profile);
        assertEquals("Profile Details Updated", ShadowToast.getTextOfLatestToast());

        JSONObject held = serverUser("np-register");
        assertEquals(1, held.getInt("IsExist"));
        assertEquals("Noor Das", held.getString("UserName"));
        assertEquals("03/25/1990", held.getString("DOB"));
        assertEquals("Female", held.getString("Gender"));
        assertEquals("Goa, India", held.getString("Location"));
        assertEquals("https://social.example/np-register", held.getString("SocialLink"));
        assertEquals("", held.getString("MobileNo"));
        ELUser stored = new SQLiteFetcher(profile).getUserInfo();
        // The local row takes the server's UserDataID as its id and is marked logged in.
        assertEquals(held.getString("UserDataID"), stored.getId());
        assertEquals(1, stored.getIsLoggedIn());
    }

    @Test
    public void enteredMobileNumberIsRegistered() throws Exception {
        ActivityProfile profile = profile("np-mobile", null);
        profile.findViewById(R.id.etMobileNo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.etMobileNo);
        number.setText("5550100");
        // A number with no country chosen is refused first.
        dialog.findViewById(R.id.tvEnter).performClick();
        assertEquals("Select Country", ShadowToast.getTextOfLatestToast());
        Spinner country = dialog.findViewById(R.id.spnrCountry);
        // India's position depends on the country list, so it is found by scanning names. The loop
        // assumes India is present.
        int india = 0;
        while (!"India".equals(((com.evtato.entity.ELCountry) country.getItemAtPosition(india)).getCountryName())) {
            india++;
        }
        country.setSelection(india);
        // Idling lets the selection listener fill the country code field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+91", ((EditText) dialog.findViewById(R.id.etCountryCode)).getText().toString());
        number.setText("");
        dialog.findViewById(R.id.tvEnter).performClick();
        assertEquals("Enter Mobile No", ShadowToast.getTextOfLatestToast());
        number.setText("5550100");
        dialog.findViewById(R.id.tvEnter).performClick();
        assertFalse(dialog.isShowing());
        // The field joins code and number with " - ", and this combined string is what the server
        // stores.
        assertEquals("+91 - 5550100", text(profile, R.id.etMobileNo));
        done(profile);
        assertEquals("+91 - 5550100", serverUser("np-mobile").getString("MobileNo"));
        // A number entered through the dialog is stored locally as verified (1).
        assertEquals(1, new SQLiteFetcher(profile).getUserInfo().getMobileVerified());
    }

    @Test
    public void socialPictureIsFetchedAndUploadedAfterRegistering() throws Exception {
        // The picture URL points at the server's /img path, so the screen fetches it in the
        // background.
        ActivityProfile profile = profile("np-social-pic", AppRunner.serverUrl() + "/img/np-social-pic.png");
        final File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // Done is pressed only after the app's external pictures folder lists at least two files.
        AppRunner.waitFor(() -> pictures.list() != null && pictures.list().length >= 2);
        done(profile);
        String pic = serverUser("np-social-pic").getString("ProfilePic");
        // The uploaded picture gets an /uploads/ address. The same address is stored locally, and
        // fetching it returns a non-empty body.
        assertTrue(pic, pic.startsWith(AppRunner.serverUrl() + "/uploads/"));
        assertEquals(pic, new SQLiteFetcher(profile).getUserInfo().getPicServerUrl());
        assertTrue(AppRunner.call(pic.substring(AppRunner.serverUrl().length()), null).length() > 0);
    }

    @Test
    public void aSocialPictureThatCannotBeFetchedIsNotUploaded() throws Exception {
        // This URL names an /uploads/ file that was never uploaded, so the fetch gets no picture.
        // Waiting for async tasks lets that attempt end before Done.
        ActivityProfile profile = profile("np-lost-pic", AppRunner.serverUrl() + "/uploads/np-lost-pic.png");
        AppRunner.waitForAsyncTasks();
        done(profile);
        assertEquals("Profile Details Updated", ShadowToast.getTextOfLatestToast());
        // With no picture to send, registration still succeeds and ProfilePic stays empty.
        assertEquals("", serverUser("np-lost-pic").getString("ProfilePic"));
    }

    @Test
    public void leavingBeforeTheSocialPictureArrivesIsSafe() throws Exception {
        // The screen is destroyed while its picture fetch may still be running, then async tasks
        // are let finish. Neither step may throw.
        profileScreen("np-leave", AppRunner.serverUrl() + "/img/np-leave.png").destroy();
        AppRunner.waitForAsyncTasks();
    }

    @Test
    public void galleryPictureIsUploadedAfterRegistering() throws Exception {
        ActivityProfile profile = profile("np-gallery", null);
        profile.findViewById(R.id.ivProfilePicture).performClick();
        // Item 1 of the picture dialog opens the gallery through a chooser that wraps an image
        // pick intent.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A real 64x48 JPEG in the cache folder is returned as the pick result, so the screen gets
        // a decodable file.
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView shown = profile.findViewById(R.id.ivProfilePicture);
        // The picture is shown through Glide, and waiting for its drawable means the image has
        // loaded before Done.
        AppRunner.waitFor(() -> shown.getDrawable() instanceof GlideDrawable);
        done(profile);
        String pic = serverUser("np-gallery").getString("ProfilePic");
        assertTrue(pic, pic.startsWith(AppRunner.serverUrl() + "/uploads/"));
        assertEquals(pic, new SQLiteFetcher(profile).getUserInfo().getPicServerUrl());
    }

    @Test
    public void invalidFormOrNoNetworkRegistersNothing() throws Exception {
        ActivityProfile profile = profile("np-invalid", null);
        ((EditText) profile.findViewById(R.id.etName)).setText(" ");
        profile.findViewById(R.id.tvAction).performClick();
        assertEquals("Please Enter Your Full Name", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.etName)).setText("Noor Das");
        ((EditText) profile.findViewById(R.id.etEmail)).setText("noor.example.org");
        profile.findViewById(R.id.tvAction).performClick();
        assertEquals("Please Enter Valid Email Address", ShadowToast.getTextOfLatestToast());

        ((EditText) profile.findViewById(R.id.etEmail)).setText("noor@example.org");
        // With a valid form and no network, the send stops at the connectivity check. The pause
        // and idle let any stray request run before the server is asked, and IsExist 0 shows
        // nothing was registered.
        shadowOf((ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        profile.findViewById(R.id.tvAction).performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(profile.isFinishing());
        assertEquals(0, serverUser("np-invalid").getInt("IsExist"));
    }
}
