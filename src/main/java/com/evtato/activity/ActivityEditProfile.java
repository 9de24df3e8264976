/*
 * Lets a user edit their stored profile (name, email, date of birth, gender, location, mobile
 * number and picture) and send it to the server. onCreate loads the single user record from the
 * local SQLite store into the fields and into the shared `user` object, which the listeners, date
 * picker, geocoder, mobile-number dialog and activity results then change in place. Saving runs
 * validateUser, copies the checked values into `user`, posts them with Volley, and on success
 * rewrites the local record; if a new picture was picked, it then uploads it as a multipart
 * request. Location comes from the fused provider's last fix, turned into a place name by
 * Geocoder, while a Google API client connection checks the device location settings.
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
import android.widget.CompoundButton;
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
import com.evtato.util.ImageSaveTask;
import com.evtato.util.ImageUtils;
import com.evtato.util.SessionManager;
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

/**
 * Acts as its own GoogleApiClient connection and failure listener, so onConnected and
 * onConnectionFailed below run when the client from buildGoogleApiClient connects or fails.
 */
public class ActivityEditProfile extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Serves both as the log tag and as the Volley request tag, so onDestroy can cancel every
     * request this screen queued.
     */
    private static final String TAG = ActivityEditProfile.class.getSimpleName();

    static {
        // Runs once, when the class is loaded, before any layout here is inflated, so vector
        // drawables referenced from resources can be used on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    final int REQUEST_CAMERA = 941;
    final int SELECT_FILE = 942;
    /**
     * Request codes that route results in onActivityResult. Each one must differ from
     * REQUEST_LOCATION (944) and OTPRequestCode, or results would be handled by the wrong branch.
     */
    final int REQUEST_CAMERA_PROFILE = 945;
    final int SELECT_FILE_PROFILE = 946;
    final int OTPRequestCode = 4254;


    private Context context;
    private Activity activity;
    /**
     * Shared mutable record for the whole screen. onCreate replaces it with the stored user, or a
     * new one if none is stored, and the gender, date, location, mobile and picture handlers write
     * into it directly.
     */
    private ELUser user = new ELUser();
    private SQLiteFetcher fetcher;
    private SessionManager session;

    /**
     * Filled by validateUser from the trimmed field text and copied into `user` only on a
     * successful save. DOB is also preset in onCreate.
     */
    private String name = "", email = "", mobileNo = "", DOB = "", location = "";

    /**
     * Backs the country spinner. Position 0 is handled as a non-country entry by the spinner
     * listener.
     */
    private ArrayList<ELCountry> listCountry = new ArrayList<>();
    private AdapterSpinnerCountry adapterSpinnerCountry;

    private Toolbar toolbar;
    private TextView tvAction;

    private ImageView ivProfilePicture, ivLoginType, ivDOB, imgMobileVerified, ivFetchLocation;
    private EditText etName, etEmail, etDOB, etLocation;
    private TextView etMobileNo;

    private EditText etCountryCode, etConfirmMobileNo;
    private Spinner spnrCountry;
    private TextView tvSkip, tvEnter;
    private ProgressBar pbFetchLocation;

    private RadioGroup rgGender;
    private RadioButton rdoMale, rdoFemale;

    private ProgressWheel progressWheel;

    /**
     * Path of the compressed local copy of a newly picked picture. It stays empty unless a picture
     * is picked on this screen, and volleyRegister uploads only when it holds a value.
     */
    private String selectedImagePath = "";
    /**
     * Camera output target. It is kept in a field because the camera result branch reads the image
     * location from here rather than from the returned Intent.
     */
    private Uri selectedProfileImageUri;
    private AsyncFetchUserPics asyncFetchUserPics;

    private AlertDialog.Builder dialogBuilderConfirmMobileNo;
    private AlertDialog alertDialogConfirmMobileNo;
    /**
     * Lets the first report of spinner position 0 pass without clearing the prefilled country code
     * and number.
     */
    boolean isFirstTime = true;

    /*Location*/
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Pending location-settings check started in onConnected. Its callback decides whether the
     * settings dialog is shown.
     */
    private PendingResult<LocationSettingsResult> result;

    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Request code for the location-settings resolution dialog. onActivityResult checks for it.
     */
    static final int REQUEST_LOCATION = 944;
    private int mobileVerified = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        context = this;
        activity = this;
        session = new SessionManager(context);
        fetcher = new SQLiteFetcher(context);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);


        toolbar = findViewById(R.id.toolbar);
        ivProfilePicture = findViewById(R.id.ivProfilePicture);
        imgMobileVerified = findViewById(R.id.imgMobileVerified);
        tvAction = findViewById(R.id.tvAction);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etMobileNo = findViewById(R.id.etMobileNo);
        etDOB = findViewById(R.id.etDOB);
        etLocation = findViewById(R.id.etLocation);
        ivDOB = findViewById(R.id.ivDOB);
        ivLoginType = findViewById(R.id.ivLoginType);

        rgGender = findViewById(R.id.rgGender);
        rdoMale = findViewById(R.id.rdoMale);
        rdoFemale = findViewById(R.id.rdoFemale);

        ivFetchLocation = findViewById(R.id.ivFetchLocation);
        pbFetchLocation = findViewById(R.id.pbFetchLocation);
        progressWheel = findViewById(R.id.progressWheel);

        // Must run after toolbar and tvAction are looked up, because it sets the title and the
        // save label on them.
        setToolbar();

        // Each helper may open its own explanation dialog, so up to three dialogs can appear
        // together on first launch.
        askGetLocationPermission();
        askWriteExternalStoragePermission();
        askReadPhonePermission();

        // May return null, in which case a fresh user is created below. The mobile dialog is built
        // after this so it can prefill from the stored number.
        user = fetcher.getUserInfo();
        buildConfirmMobileNumberDialog();

        if (user != null) {
            try {
                Log.e(TAG, "onCreate: Edit Profile");
                etName.setText(user.getName());
                etEmail.setText(user.getEmail());

                if (!Utils.isNullEmpty(user.getDOB())) {
                    // The field shows the stored MM/dd/yyyy as dd/MM/yyyy. validateUser
                    // recomputes DOB from the field on save.
                    DOB = Utils.changeDateTimeFormat("dd/MM/yyyy", "MM/dd/yyyy", user.getDOB());
                    etDOB.setText(Utils.changeDateTimeFormat("MM/dd/yyyy", "dd/MM/yyyy", user.getDOB()));
                }
                // Matched without regard to case. Any other value leaves both buttons unchecked.
                // These setChecked calls run before the listeners are attached, so they do not
                // write gender back into user.
                if ("Male".equalsIgnoreCase(user.getGender())) {
                    rdoMale.setChecked(true);
                } else if ("Female".equalsIgnoreCase(user.getGender())) {
                    rdoFemale.setChecked(true);
                }
                // Starts the background download when either URL is non-null. The task itself
                // reads the server picture URL and, if non-empty, the cover URL.
                if (user.getPicUrl() != null || user.getCoverUrl() != null) {
                    asyncFetchUserPics = new AsyncFetchUserPics();
                    asyncFetchUserPics.execute();
                }
                if (user.getSocialType() != null) {
                    // Trimmed, case-insensitive match picks the login-provider badge. Any other
                    // type leaves ivLoginType as the layout sets it.
                    if (user.getSocialType().trim().compareToIgnoreCase("Facebook") == 0) {
                        Glide.with(context).load(R.drawable.ic_facebook_circle).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivLoginType);
                    } else if (user.getSocialType().trim().compareToIgnoreCase("Google") == 0) {
                        Glide.with(context).load(R.drawable.ic_google_plus_circle).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivLoginType);
                    }
                }
                if (!Utils.isNullEmpty(user.getLocation())) {
                    etLocation.setText(user.getLocation());
                }
                if (!Utils.isNullEmpty(user.getMobileNo())) {
                    etMobileNo.setText(user.getMobileNo());
                }
                // The badge shows only for the exact value 1. Any other value hides it.
                if (user.getMobileVerified() == 1) {
                    imgMobileVerified.setVisibility(View.VISIBLE);
                } else {
                    imgMobileVerified.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                // An exception here stops the prefill part-way, so later fields stay empty, but
                // the listeners below are still attached.
                e.printStackTrace();
            }
        } else {
            user = new ELUser();
        }

        // The number is not typed into this view. Every tap reopens the same prebuilt confirm
        // dialog, which writes the result back into it.
        etMobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogConfirmMobileNo.show();
            }
        });


        // Writes the gender into user only when a button becomes checked. The RadioGroup unchecks
        // the other button, so the last choice wins.
        rdoMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    user.setGender("Male");
                }
            }
        });

        rdoFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    user.setGender("Female");
                }
            }
        });

        // The field and its icon open the same picker, so either can be tapped.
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

        // Builds the client without connecting it. A connection starts only from the
        // fetch-location tap below.
        buildGoogleApiClient();

        ivFetchLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swaps the icon for a spinner, then does two things at once. getFusedLocation
                // reads the last fix and fills the address, and the client (re)connect triggers
                // onConnected, which checks location settings. Disconnecting first makes every tap
                // produce a fresh onConnected.
                if (mGoogleApiClient != null) {
                    ivFetchLocation.setVisibility(View.GONE);
                    pbFetchLocation.setVisibility(View.VISIBLE);

                    getFusedLocation();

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
            public void onClick(View view) {
                showAddProfileDialog();
            }
        });

        // Saves only when name and email pass validateUser. The values it collected are copied
        // into user before the request, because getParams reads them from user.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validateUser()) {
                    user.setName(name);
                    user.setEmail(email);
                    user.setMobileNo(mobileNo);
                    user.setDOB(DOB);
                    user.setLocation(location);
                    user.setPicUrl(selectedImagePath);

                    volleyRegister();
                }
            }
        });


    }

    /**
     * Has three outcomes. With permission, it reads the last known fix. Without it and with no
     * rationale needed, it explains first and then requests. Otherwise it requests directly. Both
     * permission branches restore the icon, since no fix is read on that tap.
     */
    private void getFusedLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Passing the activity ties the listener to this screen's lifecycle. The callback
            // always hides the spinner before checking the fix.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {

                    Log.e(TAG, "onSuccess: FusedLocation");
                    ivFetchLocation.setVisibility(View.VISIBLE);
                    pbFetchLocation.setVisibility(View.GONE);
                    // Got last known location. In some rare situations this can be null.
                    if (location != null) {

                        // The returned string is ignored. getAddress itself updates user's
                        // coordinates and the location field.
                        getAddress(context, location.getLatitude(), location.getLongitude());

                    } else {
                        Log.e(TAG, "onSuccess: Location NULL");
                        // The spinner was already hidden above, so another tap asks again.
                        Toast.makeText(context, "Failed To Fetch Location", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user chose not to be asked again. This app shows its own explanation and
            // requests code 138 only if OK is pressed.
            ivFetchLocation.setVisibility(View.VISIBLE);
            pbFetchLocation.setVisibility(View.GONE);
            showMessageOKCancel("You need to allow access location",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    138);
                        }
                    });
        } else {
            ivFetchLocation.setVisibility(View.VISIBLE);
            pbFetchLocation.setVisibility(View.GONE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    138);
        }
    }


    /**
     * Opens on today's date. The dialog reports months from 0, so the listener adds 1 before
     * formatting.
     */
    public void showDatePicker() {
        Calendar c = Calendar.getInstance();
        int cyear = c.get(Calendar.YEAR);
        int cmonth = c.get(Calendar.MONTH);
        int cday = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String datestring;
                // Example: picking 5 March 1990 gives month 2, which becomes 3 and then "03", and
                // the day becomes "05". The field shows "05/03/1990" and user gets "03/05/1990".
                // On save, validateUser recomputes DOB from the field text.
                month = month + 1;
                datestring = Integer.toString(month);
                String daystring = Integer.toString(dayOfMonth);
                if (month < 10) {
                    datestring = "0" + datestring;
                }
                if (dayOfMonth < 10) {
                    daystring = "0" + daystring;
                }
                etDOB.setText(daystring + "/" + datestring + "/" + Integer.toString(year));
                user.setDOB(datestring + "/" + daystring + "/" + Integer.toString(year));
            }
        }, cyear, cmonth, cday);
        datePickerDialog.show();

    }

    /**
     * Relies on the order of add_picture_options: index 0 is the camera and index 1 is the
     * gallery. Any other index does nothing.
     */
    public void showAddProfileDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(context);
        pictureDialog.setItems(getResources().getStringArray(R.array.add_picture_options),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {

                            case 0:

                                // The camera writes the full image into this new file. Its URI is
                                // kept so onActivityResult can compress it.
                                File file = new File(ImageUtils.getFilename());
                                selectedProfileImageUri = Uri.fromFile(file);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                startActivityForResult(intent, REQUEST_CAMERA_PROFILE);
                                break;
                            case 1:

                                // Picks from the shared image collection. The chooser lets the
                                // user pick which app handles the request.
                                Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent2.setType("image/*");
                                startActivityForResult(Intent.createChooser(intent2, "Select File"), SELECT_FILE_PROFILE);

                                break;
                        }
                    }
                });
        pictureDialog.create().show();
    }

    /**
     * Only sends when a connection is present, otherwise only a toast appears. The busy wheel
     * replaces the save button, so it cannot be tapped again until a response or error restores
     * it.
     */
    private void volleyRegister() {
        try {
            if (Connectivity.isConnected(context)) {

                progressWheel.setVisibility(View.VISIBLE);
                tvAction.setVisibility(View.GONE);

                StringRequest strReq = new StringRequest(Request.Method.POST,
                        ApiFunctions.RegisterURL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            Log.e(TAG, response.toString());
                            // The button is restored before parsing, so a malformed response still
                            // leaves the screen usable.
                            progressWheel.setVisibility(View.GONE);
                            tvAction.setVisibility(View.VISIBLE);
                            JSONObject jObj = new JSONObject(response.toString());

                            // Any positive success value counts as saved. UserID from the reply
                            // becomes the id used by the picture upload URL.
                            if (jObj.getInt("success") > 0) {

                                String UserId = jObj.getString("UserID");

                                // The outcome of the id update picks the message. The record is
                                // then deleted and reinserted from user, so the local copy matches
                                // what was sent.
                                long result = fetcher.UpdateUserId(UserId);
                                user.setId(UserId);
                                fetcher.deleteUserInfo();
                                fetcher.InsertUser(user);

                                if (result > 0) {
                                    // Uploads only when a picture was picked on this screen. In
                                    // that case the upload's callback shows the result toast
                                    // instead.
                                    if (!Utils.isNullEmpty(selectedImagePath)) {
                                        volleyUploadProfilePicture();
                                    } else {

                                        Toast.makeText(context, "Profile Details Updated", Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    Toast.makeText(context, "Error Occurred", Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                // On failure, the server's own message is shown.
                                String message = jObj.getString("message");
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network or server error only restores the button. No message is shown.
                        tvAction.setVisibility(View.VISIBLE);
                        progressWheel.setVisibility(View.GONE);

                    }

                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        Log.d("UserName", user.getName());
                        Log.d("EmailID", user.getEmail());
                        Log.d("DOB", user.getDOB() == null ? "" : user.getDOB());
                        Log.d("MobileNo", user.getMobileNo());
                        Log.d("Gender", user.getGender() == null ? "" : user.getGender());
                        Log.d("ProfilePic", "");
                        Log.d("CoverPic", "");
                        Log.d("SocialLink", user.getSocialUrl() == null ? "" : user.getSocialUrl());
                        Log.d("SocialID", user.getSocialID() == null ? "" : user.getSocialID());
                        Log.d("SocialType", user.getSocialType() == null ? "" : user.getSocialType());
                        Log.d("Lattitude", user.getLat() == null ? "" : user.getLat());
                        Log.d("Longitude", user.getLng() == null ? "" : user.getLng());
                        Log.d("Location", user.getLocation() == null ? "" : user.getLocation());
                        Log.d("GCMID", "");
                        Log.d("UserID", user.getId());

                        // Volley cannot form-encode a null value, so optional fields are sent as
                        // "". Name, id and email are passed as they are; name and email were
                        // checked non-empty by validateUser.
                        params.put("UserName", user.getName());
                        params.put("UserID", user.getId());
                        params.put("EmailID", user.getEmail());
                        params.put("DOB", user.getDOB() == null ? "" : user.getDOB());
                        params.put("MobileNo", user.getMobileNo() == null ? "" : user.getMobileNo());
                        params.put("Gender", user.getGender() == null ? "" : user.getGender());
                        params.put("ProfilePic", "");
                        params.put("CoverPic", "");
                        params.put("SocialLink", user.getSocialUrl() == null ? "" : user.getSocialUrl());
                        params.put("SocialID", user.getSocialID() == null ? "" : user.getSocialID());
                        params.put("SocialType", user.getSocialType() == null ? "" : user.getSocialType());
                        params.put("Lattitude", user.getLat() == null ? "" : user.getLat());
                        params.put("Longitude", user.getLng() == null ? "" : user.getLng());
                        params.put("Location", user.getLocation() == null ? "" : user.getLocation());
                        params.put("GCMID", "");

                        return params;
                    }

                };

                // Queued under TAG so onDestroy can cancel it if the screen closes before the
                // reply.
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(context, "Check Internet Connection", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The upload URL already carries a query string, so the id is appended with "&". It depends on
     * volleyRegister having set user's id first.
     */
    private void volleyUploadProfilePicture() {
        String url = ApiFunctions.ProfilePicUploadURL + "&UserID=" + user.getId();

        Log.d("ProfilePicUploadURL", url);

        // Hides the save button again for the upload. Both callbacks restore it.
        progressWheel.setVisibility(View.VISIBLE);
        tvAction.setVisibility(View.GONE);

        CustomMultipartRequest customMultipartRequest = new CustomMultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Profile Picture Not Updated", Toast.LENGTH_SHORT).show();

                progressWheel.setVisibility(View.GONE);
                tvAction.setVisibility(View.VISIBLE);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressWheel.setVisibility(View.GONE);
                tvAction.setVisibility(View.VISIBLE);

                try {
                    JSONObject jObj = new JSONObject(response.toString());
                    // The upload requires success to equal exactly 1, while the profile save
                    // accepts any positive value.
                    if (jObj.getInt("success") == 1) {
                        Toast.makeText(context, "Profile Details Updated", Toast.LENGTH_SHORT).show();

                        // Stores the server's picture URL only when the key is present and not
                        // JSON null. Otherwise the stored URL is unchanged.
                        if (jObj.has("ProfilePicURL") && !jObj.isNull("ProfilePicURL")) {
                            fetcher.UpdateProfilePicServerUrl(jObj.getString("ProfilePicURL"));
                        }

                    } else {
                        Toast.makeText(context, "Profile Picture Not Updated", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(context, "Error Occurred", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, getMultipartEntity(selectedImagePath));

        // A multipart upload should not be served from Volley's cache.
        customMultipartRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(customMultipartRequest, TAG);
    }

    /**
     * Wraps the picked file as a single part named "photo_file". If FileBody fails with
     * NoSuchMethodError, the entity is returned without that part.
     */
    private MultipartEntity getMultipartEntity(String imagepath) {
        File file1 = new File(imagepath);
        MultipartEntity multipartEntity = new MultipartEntity();

        try {
            multipartEntity.addPart("photo_file", new FileBody(file1));
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        return multipartEntity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picture results are used only on RESULT_OK, so cancelling the camera or gallery keeps
        // any earlier selection and preview.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_PROFILE) {

                if (selectedProfileImageUri != null) {
                    // Compresses the captured file. A null result leaves user and the preview
                    // unchanged.
                    selectedImagePath = ImageUtils.compressImage(selectedProfileImageUri.toString(), context);

                    if (selectedImagePath != null) {
                        user.setPicUrl(selectedImagePath);
                        Glide.with(context).load(new File(selectedImagePath)).placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivProfilePicture);
                        Log.e(TAG, "onActivityResult: " + selectedImagePath);

                    }
                }

            } else if (requestCode == SELECT_FILE_PROFILE) {
                // The gallery returns the chosen image's URI in the result Intent. That URI is
                // compressed the same way as a camera shot.
                selectedImagePath = ImageUtils.compressImage(data.getData().toString(), context);

                if (selectedImagePath != null) {
                    user.setPicUrl(selectedImagePath);
                    Glide.with(context).load(new File(selectedImagePath)).placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivProfilePicture);
                    Log.e(TAG, "onActivityResult: " + selectedImagePath);
                }
            }
        }

        // Result of the location-settings dialog. Code 0 is RESULT_CANCELED, so declining restores
        // the icon and asks for GPS. Other codes leave the icon as the fused callback set it.
        if (requestCode == REQUEST_LOCATION) {
            switch (resultCode) {
                case 0: {
                    ivFetchLocation.setVisibility(View.VISIBLE);
                    pbFetchLocation.setVisibility(View.GONE);

                    Toast.makeText(context, "Turn on GPS to fetch location", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }

        // The OTP result sets the verified flag to 1 on OK and 0 on cancel. Other codes leave it
        // unchanged.
        if (requestCode == OTPRequestCode) {
            if (resultCode == RESULT_OK) {
                user.setMobileVerified(1);
            }
            if (resultCode == RESULT_CANCELED) {
                user.setMobileVerified(0);
            }
        }

    }


    /**
     * Reverse-geocodes the point synchronously. It fills user's coordinates and the location field
     * as side effects and returns the joined text.
     */
    public String getAddress(Context ctx, double lat, double lng) {
        StringBuilder fullAdd = new StringBuilder();

        try {
            Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
            // Asks for at most 5 candidate addresses. The lookup can fail with IOException, caught
            // below.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 5);

            if (addresses != null && addresses.size() > 0) {

                // Each part keeps the first non-null value found across the candidates, so later
                // addresses fill gaps. Example: if the first has city, state and country but no
                // postal code and the second has one, all four are known on the second pass.
                String city = null, country = null, state = null, pincode = null;

                for (int i = 0; i < addresses.size(); i++) {
                    Address returnedAddress = addresses.get(i);
                    user.setLat(Double.toString(lat));
                    user.setLng(Double.toString(lng));

                    if (city == null)
                        city = returnedAddress.getLocality();

                    if (country == null)
                        country = returnedAddress.getCountryName();

                    if (state == null)
                        state = returnedAddress.getAdminArea();

                    if (pincode == null)
                        pincode = returnedAddress.getPostalCode();

                    // Appends once per candidate, and parts not yet found print as "null".
                    fullAdd.append(city + " " + state + " " + country);

                    // The field changes only once all four parts are known. user's location holds
                    // just the country, but on save the field text replaces it.
                    if (!Utils.isNullEmpty(city) && !Utils.isNullEmpty(country) && !Utils.isNullEmpty(state) && !Utils.isNullEmpty(pincode)) {
                        user.setLocation(country);
                        etLocation.setText(city + ", " + state + ", " + Utils.setValue(country));
                    }

                }

            }

        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }

        return fullAdd.toString();


    }

    /**
     * Restores the fetch icon so the user can try again.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Failed to Fetch Location", Toast.LENGTH_SHORT).show();
        ivFetchLocation.setVisibility(View.VISIBLE);
        pbFetchLocation.setVisibility(View.GONE);
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Used only to describe the needed accuracy for the settings check. No location updates
        // are requested with it.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(5000);


        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // Asks for the settings dialog to be shown every time the settings are not satisfied.
        builder.setAlwaysShow(true);
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            status.startResolutionForResult(activity, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // If the dialog cannot be launched, the icon is restored so another
                            // tap can retry.
                            ivFetchLocation.setVisibility(View.VISIBLE);
                            pbFetchLocation.setVisibility(View.GONE);
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        ivFetchLocation.setVisibility(View.VISIBLE);
                        pbFetchLocation.setVisibility(View.GONE);
                        break;
                }
            }
        });

    }

    private void getLocation() {
        ivFetchLocation.setVisibility(View.VISIBLE);
        pbFetchLocation.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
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
        // Only informs the user. The client is not reconnected here, but the next fetch-location
        // tap connects it again.
        Toast.makeText(this, "Connection suspended", Toast.LENGTH_SHORT).show();
    }

    // Initialize Google ApiClient
    protected synchronized void buildGoogleApiClient() {
        // Adds only the location API. This activity receives both the connection and the failure
        // callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    /**
     * Validation of Edit Profile
     *
     * @return true if name and email are valid
     */
    private boolean validateUser() {

        // Reads every field, not just the ones checked, because the save handler copies all of
        // them into user. Example: the field "05/03/1990" becomes DOB "03/05/1990".
        name = etName.getText().toString().trim();
        email = etEmail.getText().toString().trim();
        mobileNo = etMobileNo.getText().toString().trim();
        DOB = etDOB.getText().toString().trim();
        DOB = Utils.changeDateTimeFormat("dd/MM/yyyy", "MM/dd/yyyy", DOB);
        location = etLocation.getText().toString().trim();

        // Only name and email are checked. Mobile number, date of birth and location are sent as
        // they are.
        if (Utils.isNullEmpty(name)) {
            Toast.makeText(context, "Please Enter Your Full Name", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Utils.isEmail(email)) {
            Toast.makeText(context, "Please Enter Valid Email Address", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    //To ask permision to write external storage
    private void askWriteExternalStoragePermission() {
        // Same pattern as the other two permission helpers. If not granted and no rationale is
        // pending, it shows its own explanation and requests code 135 on OK. If a rationale is
        // pending, it requests straight away. If granted, it does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageOKCancel("You need to allow write to external storage",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        135);
                            }
                        });
                return;
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        135);
            }
        } else {
            return;
        }
    }

    //To ask Location Permission
    private void askGetLocationPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showMessageOKCancel("You need to allow access location",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        138);
                            }
                        });
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        138);
            }

        } else {
            return;
        }
    }

    //To ask Read Phone Permission
    private void askReadPhonePermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                showMessageOKCancel("You need to allow access phone state",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                                        148);
                            }
                        });
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                        148);
            }

        } else {
            return;
        }
    }

    // Shows a message with OK and Cancel buttons
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Cancel dismisses the dialog without requesting the permission.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The title and the save label are set in code. tvAction must already be looked up.
        getSupportActionBar().setDisplayShowHomeEnabled(false);


        getSupportActionBar().setTitle("Edit Profile");
        tvAction.setText("Save");
    }


    /**
     * Downloads the stored server picture and optional cover, saves local compressed copies,
     * updates user's paths and the database, then shows the picture. It runs once from onCreate.
     */
    private class AsyncFetchUserPics extends AsyncTask<Void, Void, Void> {

        Uri ProfilePicUri, CoverPicUri;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the background step. It shows whatever path user holds
            // by then: the compressed copy, or the earlier value if the download failed early.
            Glide.with(activity).load(user.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivProfilePicture);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Waits on the background thread for Glide to decode the server picture into a
                // bitmap.
                Bitmap myBitmap = Glide.with(context).load(user.getPicServerUrl()).asBitmap().placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(-1, -1).get();
                // The local file name is derived from the user id, so each user's picture has its
                // own path.
                File file = new File(ImageUtils.getFilepath(user.getId()));
                new ImageSaveTask(context).execute(user.getPicServerUrl(), file.getAbsolutePath());
                user.setPicUrl(file.getAbsolutePath());
                ImageUtils.storeImage(myBitmap, file.getAbsolutePath());
                ProfilePicUri = Uri.fromFile(new File(file.getAbsolutePath()));
                String filePath1 = ImageUtils.compressImage(ProfilePicUri.toString(), context);
                // The final picture path is the compressed copy, replacing the raw file path set
                // just before.
                user.setPicUrl(filePath1);
                if (myBitmap != null) {
                    myBitmap.recycle();
                }
                // The cover is fetched only when its URL is non-empty. It is stored under a fresh
                // file name, and its compressed path replaces the cover URL in user.
                if (!Utils.isNullEmpty(user.getCoverUrl())) {
                    Bitmap myBitmap2 = Glide.with(context).load(user.getCoverUrl()).asBitmap().placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(-1, -1).get();
                    String cover = ImageUtils.getFilename();
                    ImageUtils.storeImage(myBitmap2, cover);
                    CoverPicUri = Uri.fromFile(new File(cover));
                    String filePath2 = ImageUtils.compressImage(CoverPicUri.toString(), context);
                    user.setCoverUrl(filePath2);
                    if (myBitmap2 != null) {
                        myBitmap2.recycle();
                    }

                }

                // Writes the new local paths back to the stored record.
                long resultUpdate = fetcher.UpdateUser(user);
                Log.d(TAG, "doInBackground: BackgroundTask Done " + resultUpdate);
            } catch (Exception e) {
                // Any failure skips the remaining steps, including the database update, but
                // onPostExecute still runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Build Dialog To confirm mobile no
     */
    private void buildConfirmMobileNumberDialog() {
        // Built once in onCreate and reused for every tap on the number field. It cannot be
        // cancelled, so only Skip or Enter close it.
        dialogBuilderConfirmMobileNo = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_confirm_mobile_number, null);
        dialogBuilderConfirmMobileNo.setView(view);

        etCountryCode = view.findViewById(R.id.etCountryCode);
        etConfirmMobileNo = view.findViewById(R.id.etMobileNo);
        tvSkip = view.findViewById(R.id.tvSkip);
        tvEnter = view.findViewById(R.id.tvEnter);

        alertDialogConfirmMobileNo = dialogBuilderConfirmMobileNo.create();
        alertDialogConfirmMobileNo.setCancelable(false);

        spnrCountry = view.findViewById(R.id.spnrCountry);
        listCountry = CommonMethods.getCountry();
        adapterSpinnerCountry = new AdapterSpinnerCountry(activity, listCountry);
        spnrCountry.setAdapter(adapterSpinnerCountry);

        spnrCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real country fills in its dial code. Choosing position 0 again later clears
                // both the code and the number.
                if (position > 0) {
                    etCountryCode.setText(listCountry.get(position).getCountryCode());
                }else{
                    if(!isFirstTime){
                        etCountryCode.setText("");
                        etConfirmMobileNo.setText("");
                    }else{
                        isFirstTime=false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogConfirmMobileNo.dismiss();
            }
        });

        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String countryCode = etCountryCode.getText().toString().trim();
                String mobileNumber = etConfirmMobileNo.getText().toString().trim();

                // Both parts are required. They are joined as "code - number", the form the
                // prefill below splits at its first dash.
                if (Utils.isNullEmpty(countryCode)) {
                    Toast.makeText(activity, "Select Country", Toast.LENGTH_SHORT).show();
                } else if (Utils.isNullEmpty(mobileNumber)) {
                    Toast.makeText(activity, "Enter Mobile No", Toast.LENGTH_SHORT).show();
                } else {

                    etMobileNo.setText(countryCode + " - " + mobileNumber);
                    // Marks the number as verified in user as soon as it is entered. onCreate's
                    // badge is not refreshed here.
                    user.setMobileVerified(1);
                    alertDialogConfirmMobileNo.dismiss();

                }


            }
        });


        // Splits a stored "code - number" at the first dash. Example: "+44 - 12345" has a dash at
        // index 4, giving code "+44" and number "12345". With no dash, or a dash first, the whole
        // string becomes the number and the code stays empty.
        if (user != null && !Utils.isNullEmpty(user.getMobileNo())) {
            String number = user.getMobileNo();
            int  startPos= number.indexOf("-");
            String cc="";

            Log.e(TAG, "MobileNumber: " + number);
            Log.e(TAG, "MobileNumber Dash: " + startPos);

           if(startPos>0){
                number=number.substring(startPos+1,number.length()).trim();
                cc = user.getMobileNo().substring(0,startPos).trim();
                Log.e(TAG, "buildConfirmMobileNumberDialog: Mobile" + number );
                Log.e(TAG, "buildConfirmMobileNumberDialog: CC"+ cc);
            }

            etConfirmMobileNo.setText(number);
            etCountryCode.setText(cc);

            int index = 0;

            // The last country whose code matches wins. Index 0 means no match, so the spinner
            // keeps its default position.
            for (int i = 0; i < listCountry.size(); i++) {
                if (listCountry.get(i).getCountryCode().compareToIgnoreCase(cc) == 0) {
                    index = i;
                }
            }

            if (index > 0) {
                spnrCountry.setSelection(index);
            }

        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the screen without saving.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests queued under TAG and the picture task's load into this screen, then
        // frees Glide's memory cache.
        AppController.getInstance().cancelPendingRequests(TAG);
        if (asyncFetchUserPics != null) {
            // Passing false does not interrupt doInBackground. The download and database update
            // may still finish, and only onPostExecute is skipped.
            asyncFetchUserPics.cancel(false);
        }
        Glide.get(context).clearMemory();
    }
}
