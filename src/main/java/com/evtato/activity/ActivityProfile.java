/*
 * Collects a user's profile on one screen and registers it with the server. onCreate fills the
 * form from an ELUser "UserInfo" extra, starts a background copy of the remote pictures, and wires
 * listeners for date, gender, mobile number, picture and location. The shared user field is
 * changed by those listeners, by onActivityResult, by the geocoder and by the background task. On
 * Done, validateUser checks the input, the stored user row is replaced, and volleyRegister posts
 * that stored copy. A successful reply saves the server user id, then either
 * volleyUploadProfilePicture runs or showNextScreen opens the preferences screen, while
 * onConnected checks the device's location settings and may ask to turn them on.
 */
package com.evtato.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnSuccessListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterSpinnerCountry;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELCountry;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.CommonMethods;
import com.evtato.util.Connectivity;
import com.evtato.util.CustomMultipartRequest;
import com.evtato.util.ImageUtils;
import com.evtato.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public class ActivityProfile extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {



    static {
        // Runs once when the class is loaded, before any onCreate inflates the layout, so vector
        // drawables referenced from resources can be inflated through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private static final String TAG = ActivityProfile.class.getSimpleName();
    /**
     * Request code handed to startResolutionForResult in onConnected and matched again in
     * onActivityResult when the location settings dialog returns.
     */
    static final int REQUEST_LOCATION = 944;
    private FusedLocationProviderClient mFusedLocationClient;
    private Context context;
    private Activity activity;
    private SQLiteFetcher fetcher;
    /**
     * Replaced in onCreate by the intent extra, or by a fresh ELUser when the extra is absent, so
     * listeners can call its setters without a null check.
     */
    private ELUser user = new ELUser();
    /**
     * Set just before the camera is launched, because onActivityResult reads the captured file
     * from this URI rather than from the returned intent.
     */
    private Uri selectedProfileImageUri;
    /**
     * Pending result of the location settings check started in onConnected; its callback decides
     * whether a system dialog is shown.
     */
    private PendingResult<LocationSettingsResult> result;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    private ProgressWheel progressWheel;


    final int REQUEST_CAMERA = 941, SELECT_FILE = 942;
    /**
     * The _PROFILE codes are the ones showAddProfileDialog sends, and onActivityResult tells
     * camera and gallery results apart by them.
     */
    final int REQUEST_CAMERA_PROFILE = 945, SELECT_FILE_PROFILE = 946;
    private int mobileVerified;
    /**
     * Result code matched in onActivityResult: RESULT_OK marks the mobile number verified,
     * RESULT_CANCELED clears the mark.
     */
    final int OTPRequestCode = 4254;

    private Toolbar toolbar;
    private EditText etName, etEmail, etDOB;
    private TextView etMobileNo;
    private EditText etLocation, etCountryCode, etConfirmMobileNo;
    private TextView tvEnter, tvSkip;
    private ImageView ivFetchLocation, ivDOB, ivLoginType, imgMobileVerified;
    private ImageView ivProfilePicture;
    private RadioGroup rgGender;
    private RadioButton rdoMale, rdoFemale;
    private Spinner spnrCountry;
    private AdapterSpinnerCountry adapterSpinnerCountry;
    private ProgressBar pbFetchLocation;

    /**
     * Overwritten with the trimmed field texts each time validateUser runs; DOB is later reused
     * for the converted date on submit.
     */
    private String name = "", email = "", mobileNo = "", DOB = "", location = "";

    private AlertDialog.Builder dialogBuilderConfirmMobileNo;
    private AlertDialog alertDialogConfirmMobileNo;
    private ArrayList<ELCountry> listCountry = new ArrayList<>();
    private String selectedImagePath = "";
    private TextView tvAction;
    /**
     * Kept in a field so onDestroy can cancel the download task.
     */
    private AsyncFetchUserPics asyncFetchUserPics;

    //region Lifecycle Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_profile);

        // Aliases for this activity, used inside the anonymous listeners where this would mean the
        // listener.
        context = this;
        activity = this;
        fetcher = new SQLiteFetcher(context);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        //region Initialize View
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivProfilePicture = (ImageView) findViewById(R.id.ivProfilePicture);
        imgMobileVerified = (ImageView) findViewById(R.id.imgMobileVerified);
        tvAction = (TextView) findViewById(R.id.tvAction);
        etName = (EditText) findViewById(R.id.etName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etMobileNo = (TextView) findViewById(R.id.etMobileNo);
        etDOB = (EditText) findViewById(R.id.etDOB);
        etLocation = (EditText) findViewById(R.id.etLocation);
        ivDOB = (ImageView) findViewById(R.id.ivDOB);
        ivLoginType = (ImageView) findViewById(R.id.ivLoginType);
        rgGender = (RadioGroup) findViewById(R.id.rgGender);
        rdoMale = (RadioButton) findViewById(R.id.rdoMale);
        rdoFemale = (RadioButton) findViewById(R.id.rdoFemale);
        ivFetchLocation = (ImageView) findViewById(R.id.ivFetchLocation);
        pbFetchLocation = (ProgressBar) findViewById(R.id.pbFetchLocation);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        //endregion

        setToolbar();
        // Both permission prompts are shown on entry; the confirm dialog is built here so the
        // mobile field's listener below has a dialog to show.
        askGetLocationPermission();
        askWriteExternalStoragePermission();
        buildConfirmMobileNumberDialog();

        //region Get User Details

        user = getIntent().getParcelableExtra("UserInfo");

        // getParcelableExtra gives null when no "UserInfo" extra was passed, which the else branch
        // handles.
        if (user != null) {
            try {
                // The mobile number is never prefilled; it is only set through the confirm dialog.
                etMobileNo.setText("");
                etName.setText(user.getName());
                etEmail.setText(user.getEmail());

                if (user.getDOB() != null) {
                    etDOB.setText(user.getDOB());
                }

                // The task downloads the profile picture first and the cover only when its URL is
                // non-empty, then shows the local copy.
                if (user.getPicUrl() != null || user.getCoverUrl() != null){
                    asyncFetchUserPics = new AsyncFetchUserPics();
                    asyncFetchUserPics.execute();
                }

                if (user.getSocialType() != null) {
                    // compareToIgnoreCase returning 0 means equal ignoring case, so " facebook "
                    // matches after trim; any other social type leaves the login icon unset.
                    if (user.getSocialType().trim().compareToIgnoreCase("Facebook") == 0) {
                        Glide.with(context).load(R.drawable.ic_facebook_circle).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivLoginType);
                    } else if (user.getSocialType().trim().compareToIgnoreCase("Google") == 0) {
                        Glide.with(context).load(R.drawable.ic_google_plus_circle).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivLoginType);
                    }
                }

                if (user.getGender() != null) {
                    // Gender is not trimmed, so only exact "Male" or "Female" in any letter case
                    // checks a button.
                    if (user.getGender().compareToIgnoreCase("Male") == 0) {
                        rdoMale.setChecked(true);
                    } else if (user.getGender().compareToIgnoreCase("Female") == 0) {
                        rdoFemale.setChecked(true);
                    }
                }

            } catch (Exception ex) {
                // Any failure while filling the views is printed and the rest of onCreate still
                // runs, leaving later fields blank.
                ex.printStackTrace();
            }
        } else {
            user = new ELUser();
        }

        //endregion

        //region ActivityProfileListeners

        etMobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile field is a TextView; the number is entered in the dialog and copied
                // back on Enter.
                alertDialogConfirmMobileNo.show();
            }
        });

        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any checked id other than the male button records Female on the user.
                if (checkedId == R.id.rdoMale) {
                    user.setGender("Male");
                } else {
                    user.setGender("Female");
                }
            }
        });

        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        ivDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // The client must exist before connect; its onConnected callback starts the location
        // settings check.
        buildGoogleApiClient();


        if (mGoogleApiClient != null) {
            // Disconnecting first makes connect deliver a fresh onConnected, so the settings check
            // runs again; right after building, the client is not connected yet and the else
            // branch runs.
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
                mGoogleApiClient.connect();
            } else {
                mGoogleApiClient.connect();
            }
        }

        ivFetchLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mGoogleApiClient != null) {
                    // Shows the spinner in place of the icon; getFusedLocation's callback or a
                    // failure path puts the icon back.
                    ivFetchLocation.setVisibility(View.GONE);
                    pbFetchLocation.setVisibility(View.VISIBLE);
                    getFusedLocation();

                    // Reconnecting repeats the settings check, which may open the system dialog to
                    // turn location on; its answer arrives in onActivityResult under
                    // REQUEST_LOCATION.
                    if (mGoogleApiClient.isConnected()) {

                        mGoogleApiClient.disconnect();
                        mGoogleApiClient.connect();
                    } else {
                        mGoogleApiClient.connect();
                    }
                } else {
                    Toast.makeText(context, "Failed To Fetch Location", Toast.LENGTH_SHORT).show();
                    ivFetchLocation.setVisibility(View.VISIBLE);
                    pbFetchLocation.setVisibility(View.GONE);
                }

            }
        });

        ivProfilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddProfileDialog();
            }
        });

        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is saved unless name and email pass; each failure has already shown its
                // own toast.
                if (validateUser()) {

                    // The old row is removed first so the fetcher holds at most the one user
                    // inserted below.
                    if (fetcher.isUserPresent()) {
                        fetcher.deleteUserInfo();
                    }

                    user.setName(etName.getText().toString().trim());
                    user.setEmail(etEmail.getText().toString().trim());
                    user.setMobileNo(etMobileNo.getText().toString().trim());

                    // The field shows day first, as showDatePicker writes it, while the stored DOB
                    // is month first; for example "07/03/1990" in the field becomes "03/07/1990"
                    // here.
                    DOB = Utils.changeDateTimeFormat("dd/MM/yyyy", "MM/dd/yyyy", etDOB.getText().toString().trim());
                    user.setDOB(DOB);
                    user.setLocation(etLocation.getText().toString().trim());
                    // The server picture URLs are cleared here; the upload response later stores
                    // the profile one.
                    user.setPicServerUrl("");
                    user.setCoverServerUrl("");

                    // Gender is read again from the buttons at submit, so no checked button sends
                    // an empty gender even if the listener set one earlier.
                    if (rdoMale.isChecked()) {
                        user.setGender("Male");
                    } else if (rdoFemale.isChecked()) {
                        user.setGender("Female");
                    } else {
                        user.setGender("");
                    }

                    // A positive insert result means the row was stored; volleyRegister reads the
                    // user back from that row, not from this field.
                    if (fetcher.InsertUser(user) > 0) {
                        volleyRegister();
                    } else {
                        Toast.makeText(context, "Error! Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        //endregion
    }

    /**
     * Opens at today's date; the chosen date is written to the field day first and to the user
     * month first. Example: year 1990, monthOfYear 2, dayOfMonth 7 gives "07/03/1990" in the field
     * and "03/07/1990" on the user.
     */
    public void showDatePicker() {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                String sMonth = Integer.toString(monthOfYear + 1);
                String sDay = Integer.toString(dayOfMonth);

                // monthOfYear counts from zero, hence the +1; month and day below 10 get a leading
                // zero so both always have two digits.
                if (monthOfYear + 1 < 10) {
                    sMonth = "0" + sMonth;
                }

                if (dayOfMonth < 10) {
                    sDay = "0" + sDay;
                }

                etDOB.setText(sDay + "/" + sMonth + "/" + Integer.toString(year));
                user.setDOB(sMonth + "/" + sDay + "/" + Integer.toString(year));
            }
        }, year, month, day);

        datePickerDialog.show();
    }

    public void showAddProfileDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setItems(getResources().getStringArray(R.array.add_picture_options), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 opens the camera and index 1 the gallery, matching the order of entries
                // in R.array.add_picture_options.
                switch (which) {
                    case 0:

                        // The camera writes the full image to the EXTRA_OUTPUT file, so its URI is
                        // kept in selectedProfileImageUri for onActivityResult.
                        File fCapture = new File(ImageUtils.getFilename());
                        selectedProfileImageUri = Uri.fromFile(fCapture);

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fCapture));

                        startActivityForResult(intent, REQUEST_CAMERA_PROFILE);
                        break;

                    case 1:
                        // The gallery result comes back as a content URI in the returned intent's
                        // data, read in onActivityResult.
                        Intent photoGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        photoGalleryIntent.setType("image/*");
                        startActivityForResult(Intent.createChooser(photoGalleryIntent, "Select File"), SELECT_FILE_PROFILE);
                        break;
                }
            }
        });

        dialog.create().show();
    }

    /**
     * Posts the stored user as form fields and drives the rest of the flow from the reply. Without
     * a connection it only shows a toast; while the request runs, the progress wheel replaces the
     * Done button, and every reply or error puts the button back.
     */
    private void volleyRegister() {

        try {

            if (Connectivity.isConnected(context)) {

                // This final local shadows the field, so the request and its callbacks use the
                // copy just read from SQLite.
                final ELUser user = fetcher.getUserInfo();

                progressWheel.setVisibility(View.VISIBLE);
                tvAction.setVisibility(View.GONE);

                StringRequest strReq = new StringRequest(Request.Method.POST, ApiFunctions.RegisterURL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e(TAG, response.toString());

                            // The button is restored before parsing so a reply that fails to parse
                            // still leaves Done usable.
                            progressWheel.setVisibility(View.GONE);
                            tvAction.setVisibility(View.VISIBLE);

                            JSONObject jsonObject = new JSONObject(response.toString());

                            // getInt throws when "success" is missing, which lands in the catch
                            // below with no message to the user.
                            if (jsonObject.getInt("success") > 0) {

                                String userId = jsonObject.getString("UserID");
                                long updateID = fetcher.UpdateUserId(userId);
                                fetcher.UpdateIsLoggedIn(1);
                                // The verified flag is copied from the stored user, which took it
                                // from the dialog or OTP result before insert.
                                fetcher.UpdateMobileVerified(Integer.toString(user.getMobileVerified()));

                                if (updateID > 0) {

                                    // With a local picture path the upload runs and opens the next
                                    // screen itself on success; otherwise the next screen opens
                                    // right away.
                                    if (!Utils.isNullEmpty(user.getPicUrl())) {
                                        volleyUploadProfilePicture();
                                    } else {
                                        showNextScreen();
                                        Toast.makeText(context, "Profile Details Updated", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(context, "Error Occurred", Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                // When success is zero or less, the server's "message" text is
                                // shown as is.
                                String s = jsonObject.getString("message");
                                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network failure only restores the button; no message is shown.
                        tvAction.setVisibility(View.VISIBLE);
                        progressWheel.setVisibility(View.GONE);
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("UserName", user.getName());
                        params.put("UserID", "");
                        params.put("EmailID", user.getEmail());
                        params.put("DOB", (user.getDOB() == null) ? "" : user.getDOB());

                        // The number is only sent when it was confirmed, that is when the verified
                        // flag is exactly 1.
                        if (user.getMobileVerified() == 1) {
                            params.put("MobileNo", (user.getMobileNo() == null) ? "" : user.getMobileNo());
                        } else {
                            params.put("MobileNo", "");
                        }

                        params.put("Gender", user.getGender());
                        params.put("ProfilePic", "");
                        params.put("CoverPic", "");
                        params.put("SocialLink", (user.getSocialUrl() == null) ? "" : user.getSocialUrl());
                        params.put("SocialID", (user.getSocialID() == null) ? "" : user.getSocialID());
                        params.put("SocialType", (user.getSocialType() == null) ? "" : user.getSocialType());
                        params.put("Lattitude", (user.getLat() == null) ? "" : user.getLat());
                        params.put("Longitude", (user.getLng() == null) ? "" : user.getLng());
                        params.put("Location", (user.getLocation() == null) ? "" : user.getLocation());
                        params.put("GCMID", "");

                        return params;
                    }
                };

                // Tagged with TAG so onDestroy can cancel it when the screen closes.
                AppController.getInstance().addToRequestQueue(strReq, TAG);

            } else {
                Toast.makeText(context, "Check Internet Connection", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the local picture file for the stored user as a multipart request. The user is read
     * again from SQLite after the register reply has updated it, and the id is appended with '&',
     * so the base upload URL is expected to carry a query already.
     */
    private void volleyUploadProfilePicture() {

        ELUser user = fetcher.getUserInfo();
        String URL = ApiFunctions.ProfilePicUploadURL + "&UserID=" + user.getId();

        progressWheel.setVisibility(View.VISIBLE);
        tvAction.setVisibility(View.GONE);

        CustomMultipartRequest multipartRequest = new CustomMultipartRequest(URL, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWheel.setVisibility(View.GONE);
                tvAction.setVisibility(View.VISIBLE);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressWheel.setVisibility(View.GONE);
                tvAction.setVisibility(View.VISIBLE);

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());

                    // Unlike register, only a success value of exactly 1 counts here.
                    if (jsonObject.getInt("success") == 1) {
                        Toast.makeText(context, "Profile Details Updated", Toast.LENGTH_SHORT).show();

                        // The next screen opens only when the reply carries a non-null
                        // ProfilePicURL; otherwise the screen stays with Done visible.
                        if (jsonObject.has("ProfilePicURL") && !jsonObject.isNull("ProfilePicURL")) {
                            fetcher.UpdateProfilePicServerUrl(jsonObject.getString("ProfilePicURL"));
                            showNextScreen();
                        }

                    } else {
                        Toast.makeText(context, "Error Occurred", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, getMultipartEntity(user.getPicUrl()));

        // Turns off Volley's response cache for this upload request.
        multipartRequest.setShouldCache(false);

        AppController.getInstance().addToRequestQueue(multipartRequest, TAG);
    }

    /**
     * Wraps the file at filePath in a single part named "photo_file".
     */
    private MultipartEntity getMultipartEntity(String filePath) {

        File image = new File(filePath);
        MultipartEntity mpEntity = new MultipartEntity();

        try {

            FileBody fileBody = new FileBody(image);
            mpEntity.addPart("photo_file", fileBody);

        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

        return mpEntity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three checks below are independent: picture results need RESULT_OK, while location
        // and OTP results also handle cancellation.
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: ");

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_PROFILE) {

                if (selectedProfileImageUri != null) {
                    // compressImage returns a path or null; on null the old picture and path stay
                    // in place.
                    selectedImagePath = ImageUtils.compressImage(selectedProfileImageUri.toString(), context);

                    if (selectedImagePath != null) {
                        // The local path is what volleyRegister later checks to decide whether to
                        // upload.
                        user.setPicUrl(selectedImagePath);

                        Glide.with(context)
                                .load(new File(selectedImagePath))
                                .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle))
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(ivProfilePicture);
                    }
                }

            } else if (requestCode == SELECT_FILE_PROFILE) {

                // data.getData() is the URI of the picture chosen in the gallery.
                String filepath = ImageUtils.compressImage(data.getData().toString(), context);

                if (filepath != null) {
                    user.setPicUrl(filepath);

                    Glide.with(context)
                            .load(new File(filepath))
                            .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle))
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(ivProfilePicture);
                }
            }
        }

        if (requestCode == REQUEST_LOCATION){

                Log.d(TAG, "onActivityResult: LOCATION");

                switch (resultCode) {
                    // The user refused to turn location on, so the icon comes back and a hint is
                    // shown.
                    case Activity.RESULT_CANCELED:
                        Log.d(TAG, "onActivityResult: RESULTCANCEL");
                        ivFetchLocation.setVisibility(View.VISIBLE);
                        pbFetchLocation.setVisibility(View.GONE);
                        Toast.makeText(context, "Turn on GPS to fetch location", Toast.LENGTH_LONG).show();
                        break;

                    case Activity.RESULT_OK:
                        Log.d(TAG, "onActivityResult: RESULTOK");
                        // Location was just turned on, so the last known location is requested
                        // again.
                        getFusedLocation();
                        break;

                    default:
                        break;
                }
        }

        if (requestCode == OTPRequestCode) {
                // Result codes other than OK and CANCELED leave the flag and badge unchanged.
                if (resultCode == RESULT_OK) {
                    user.setMobileVerified(1);
                    imgMobileVerified.setVisibility(View.VISIBLE);
                }
                if (resultCode == RESULT_CANCELED) {
                    user.setMobileVerified(0);
                    imgMobileVerified.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Asks the Geocoder for up to 5 addresses and takes city, area, country and postal code each
     * from the first address that has it. Example: if the first address lacks a postal code and
     * the second has one, the field is filled on the second pass using the first's city, area and
     * country. Only the country goes into user location here, but submit later overwrites it with
     * the field text.
     */
    public String getAddress(Context context, double latitude, double longitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 5);

            if (addresses != null && addresses.size() > 0) {
                String country = null, area = null, city = null, zipCode = null;

                for (int i = 0; i < addresses.size(); i++) {

                    Address address = addresses.get(i);
                    // The coordinates are saved on the user as decimal strings, so registration
                    // sends them even when no full address is found.
                    user.setLat(Double.toString(latitude));
                    user.setLng(Double.toString(longitude));

                    // To get city name
                    if (city == null) {
                        city = address.getLocality();
                    }

                    // To get country name
                    if (country == null) {
                        country = address.getCountryName();
                    }

                    // To get state name
                    if (area == null) {
                        area = address.getAdminArea();
                    }

                    // To get postal code
                    if (zipCode == null) {
                        zipCode = address.getPostalCode();
                    }

                    result.append(city + " " + area + " " + country);

                    // The field is only filled once all four parts are known; until then it keeps
                    // its earlier text.
                    if (!Utils.isNullEmpty(city) &&
                            !Utils.isNullEmpty(country) &&
                            !Utils.isNullEmpty(area) &&
                            !Utils.isNullEmpty(zipCode)) {

                        user.setLocation(country);
                        etLocation.setText(city + ", " + area + ", " + Utils.setValue(country));
                    }
                }
            }

        } catch (IOException ignored) {
            // Geocoder throws IOException when its service or network is unavailable; the field is
            // then left as it was.
            Log.e("tag", ignored.getMessage());
        }

        return result.toString();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Failed to Fetch Location", Toast.LENGTH_SHORT).show();
        ivFetchLocation.setVisibility(View.VISIBLE);
        pbFetchLocation.setVisibility(View.GONE);
    }

    @Override
    public void onConnected(Bundle bundle) {

        // The request is only used to describe what the settings check must allow: high accuracy,
        // updates every 20 seconds, at most every 5 seconds.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(20 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // Makes the system dialog appear without a "never" choice.
        builder.setAlwaysShow(true);

        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {

                Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // Settings already allow location, so nothing more happens here; the fetch
                    // from the click handler is already in flight.
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            // Shows the system dialog to turn location on; its answer arrives in
                            // onActivityResult under REQUEST_LOCATION.
                            status.startResolutionForResult(activity, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            ivFetchLocation.setVisibility(View.VISIBLE);
                            pbFetchLocation.setVisibility(View.GONE);
                        }

                        break;

                    // Settings cannot be changed from a dialog, so the icon comes back.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        ivFetchLocation.setVisibility(View.VISIBLE);
                        pbFetchLocation.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Reads the last location through the connected Google API client and geocodes it; when none
     * is known, it clicks the fetch icon, which goes through getFusedLocation and reconnects the
     * client.
     */
    private void getLocation() {

        ivFetchLocation.setVisibility(View.VISIBLE);
        pbFetchLocation.setVisibility(View.GONE);

        Log.d(TAG, "getLocation: ");

        // From Android M on, permissions are checked at runtime; before M they were granted at
        // install, so the else branch reads the location directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }

            if (mLastLocation != null) {
                getAddress(context, mLastLocation.getLatitude(), mLastLocation.getLongitude());
            } else {
                ivFetchLocation.performClick();
            }

        } else {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (mLastLocation != null) {
                getAddress(context, mLastLocation.getLatitude(), mLastLocation.getLongitude());
            } else {
                ivFetchLocation.performClick();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only a toast; the client is left to reconnect by itself.
        Toast.makeText(this, "Connection suspended", Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers this activity for both connection callbacks and adds the location services API;
     * connect is called separately in onCreate and on each fetch click.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Copies the trimmed field texts into the string fields and checks only name and email,
     * returning false at the first failure after a toast. Mobile number, DOB and location may be
     * empty.
     */
    private boolean validateUser() {

        name = etName.getText().toString().trim();
        email = etEmail.getText().toString().trim();
        mobileNo = etMobileNo.getText().toString().trim();
        DOB = etDOB.getText().toString().trim();
        location = etLocation.getText().toString().trim();

        if (Utils.isNullEmpty(name)) {
            Toast.makeText(context, "Please Enter Your Full Name", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Utils.isEmail(email)) {
            Toast.makeText(context, "Please Enter Valid Email Address", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    //region Permissions
    private void askWriteExternalStoragePermission() {

        // Only asks when permission is missing. shouldShowRequestPermissionRationale is false on
        // the first ask and after "don't ask again", so that case shows an explanation first and
        // requests only on OK.
        if (ContextCompat.checkSelfPermission(ActivityProfile.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(ActivityProfile.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageOKCancel("You need to allow write to external storage",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Request code 135 is used for the storage request in both
                                // branches.
                                ActivityCompat.requestPermissions(ActivityProfile.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 135);
                            }
                        });
                return;
            } else {
                ActivityCompat.requestPermissions(ActivityProfile.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 135);
                return;
            }
        }
    }

    private void getFusedLocation() {

        // Only fine location is checked here; without it the icon is restored and permission is
        // asked for.
        if (ContextCompat.checkSelfPermission(ActivityProfile.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The listener is tied to this activity, so it is removed when the activity stops and
            // no callback updates a stopped screen.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            Log.e(TAG, "onSuccess: FusedLocation");

                            // The icon comes back before the null check, so every success result
                            // restores it.
                            ivFetchLocation.setVisibility(View.VISIBLE);
                            pbFetchLocation.setVisibility(View.GONE);

                            if (location != null) {
                                getAddress(context, location.getLatitude(), location.getLongitude());
                            }else {
                                Log.e(TAG, "onSuccess: Location NULL");
                                // The button is back, so another tap asks again.
                                Toast.makeText(context, "Failed To Fetch Location", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


        } else {
            ivFetchLocation.setVisibility(View.VISIBLE);
            pbFetchLocation.setVisibility(View.GONE);
            // Same rationale rule as askWriteExternalStoragePermission, with request code 138,
            // which askGetLocationPermission also uses.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(ActivityProfile.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                showMessageOKCancel("You need to allow access location",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 138);
                            }
                        });
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 138);
                return;
            }
        }
    }

    private void askGetLocationPermission() {
        // Asks for fine location when it is missing, with the same rationale handling and request
        // code 138 as getFusedLocation.
        if (ContextCompat.checkSelfPermission(ActivityProfile.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(ActivityProfile.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showMessageOKCancel("You need to allow access location",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(ActivityProfile.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 138);
                            }
                        });
                return;
            } else {
                ActivityCompat.requestPermissions(ActivityProfile.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 138);
                return;
            }
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {

        // Cancel has no listener, so it only dismisses the dialog and no permission is requested.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    //endregion

    //region Other Initializations

    private void setToolbar() {

        // Uses the toolbar and tvAction, so it must run after the view lookups in onCreate; the
        // navigation icon's tap reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Profile");
        tvAction.setText("Done");
    }

    /**
     * Builds the mobile number dialog once and keeps it for the mobile field's listener. It cannot
     * be cancelled, so only Skip or a valid Enter closes it; Enter needs both a country code and a
     * number.
     */
    private void buildConfirmMobileNumberDialog() {

        try {
            dialogBuilderConfirmMobileNo = new AlertDialog.Builder(context);
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_mobile_number, null);
            dialogBuilderConfirmMobileNo.setView(dialogView);

            etCountryCode = (EditText) dialogView.findViewById(R.id.etCountryCode);
            etConfirmMobileNo = (EditText) dialogView.findViewById(R.id.etMobileNo);
            tvSkip = (TextView) dialogView.findViewById(R.id.tvSkip);
            tvEnter = (TextView) dialogView.findViewById(R.id.tvEnter);

            alertDialogConfirmMobileNo = dialogBuilderConfirmMobileNo.create();
            alertDialogConfirmMobileNo.setCancelable(false);

            spnrCountry = (Spinner) dialogView.findViewById(R.id.spnrCountry);

            listCountry = CommonMethods.getCountry();
            adapterSpinnerCountry = new AdapterSpinnerCountry(activity, listCountry);
            spnrCountry.setAdapter(adapterSpinnerCountry);

            spnrCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is treated as no country chosen and clears both inputs; other
                    // positions fill the code from the country list.
                    if (position > 0) {
                        etCountryCode.setText(listCountry.get(position).getCountryCode());
                    } else {
                        etCountryCode.setText("");
                        etConfirmMobileNo.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            tvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogConfirmMobileNo.dismiss();
                }
            });

            tvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String sCountryCode = etCountryCode.getText().toString().trim();
                    final String sMobileNo = etConfirmMobileNo.getText().toString().trim();

                    if (Utils.isNullEmpty(sCountryCode)) {
                        Toast.makeText(activity, "Select Country", Toast.LENGTH_SHORT).show();
                    } else if (Utils.isNullEmpty(sMobileNo)) {
                        Toast.makeText(activity, "Enter Mobile No", Toast.LENGTH_SHORT).show();
                    } else {

                        // Example: code "44" and number "7000" show as "44 - 7000", and that text
                        // is what submit stores as the mobile number.
                        etMobileNo.setText(sCountryCode + " - " + sMobileNo);
                        // Confirming here marks the number verified, which lets volleyRegister
                        // send it.
                        user.setMobileVerified(1);

                        alertDialogConfirmMobileNo.dismiss();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNextScreen() {

        // Called from the register reply when there is no picture, or from the upload reply once
        // the server returns the picture URL.
        Intent intent = new Intent(context, ActivityPreferences.class);
        // finish then drops this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    //endregion

    //region Back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's back arrow closes the screen without saving anything.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //endregion


    //region AsyncTaskFetchProfilePics
    private class AsyncFetchUserPics extends AsyncTask<Void, Void, Void>{

        /**
         * Written in doInBackground and read in onPostExecute on the main thread; CoverPicUri is
         * only stored.
         */
        Uri ProfilePicUri, CoverPicUri;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Shows the downloaded local copy, with the account placeholder while it loads.
            Glide.with(activity).load(ProfilePicUri).placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivProfilePicture);
        }

        @Override
        protected void onCancelled() {}

        @Override
        protected Void doInBackground(Void... params) {

            try {

                Bitmap bProfilePic = Glide.
                        with(context).
                        load(user.getPicUrl()).asBitmap().dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle)).
                        into(-1, -1).
                        get();

                // The bitmap is written to a new file and compressed; ProfilePicUri points to the
                // written file while picUrl becomes the compressed path.
                String fileName = ImageUtils.getFilename();
                ImageUtils.storeImage(bProfilePic, fileName);

                Uri profileUri = Uri.fromFile(new File(fileName));
                String path = ImageUtils.compressImage(profileUri.toString(), context);

                // Set only after both the store and the compress succeeded, which is what the
                // catch below tests.
                ProfilePicUri = profileUri;
                user.setPicUrl(path);

                if (bProfilePic != null)
                    bProfilePic.recycle();


                // The cover is fetched only when its URL is non-empty; a failure there reaches the
                // same catch, but picUrl is kept because ProfilePicUri is already set.
                if (!Utils.isNullEmpty(user.getCoverUrl())){

                    Bitmap bCover = Glide.
                            with(context).
                            load(user.getCoverUrl()).asBitmap().dontAnimate().
                            placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle)).
                            diskCacheStrategy(DiskCacheStrategy.RESULT).
                            into(-1, -1).
                            get();

                    fileName = ImageUtils.getFilename();
                    ImageUtils.storeImage(bCover, fileName);

                    Uri coverUri = Uri.fromFile(new File(fileName));
                    String pathCover = ImageUtils.compressImage(coverUri.toString(), context);

                    CoverPicUri = coverUri;
                    user.setCoverUrl(pathCover);

                    if (bCover != null)
                        bCover.recycle();

                }

            }catch(Exception ex){
                ex.printStackTrace();
                // A failed picture download leaves no local file, so the remote address is not
                // uploaded as one.
                if (ProfilePicUri == null) {
                    user.setPicUrl("");
                }
            }

            // Void result; the work is handed back through the fields and the user.
            return null;
        }
    }
    //endregion



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels only requests tagged with TAG, and the picture task's load, so a late response
        // cannot update this screen's views after it is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        if (asyncFetchUserPics != null) {
            asyncFetchUserPics.cancel(false);
        }
        // Clears Glide's shared in-memory cache for the whole app, not only this screen's images.
        Glide.get(context).clearMemory();
    }
}
