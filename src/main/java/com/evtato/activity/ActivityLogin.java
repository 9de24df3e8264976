/*
 * Runs the login screen. It either reopens the user already stored in the local database, or signs
 * in through Facebook or Google and builds an ELUser from that provider's profile. Each sign-in
 * path replaces the shared user field and then calls isUserExist, which asks the server about that
 * user. If the server's reply parses to a user, the local record is replaced and the dashboard
 * opens; if not, the provider-built user goes to the profile screen. progressDialog is shown when
 * a button is tapped or a server call starts, and each callback dismisses it.
 */
package com.evtato.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.evtato.R;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.PermissionUtils;
import com.evtato.util.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the Google client callbacks because buildNewGoogleApiClient registers this activity
 * as both the connection and the failure listener.
 */
public class ActivityLogin extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private Context context;
    private Activity activity;
    private Button btnSocialLogin;
    private Button btnGooglePlus;
    private Button btnFacebook;
    private LinearLayout llExistingLogin, llSocialButtons;
    private ImageView ivProfilePicture;
    /**
     * Appended to the Google image address in getProfileInformation after its last two characters
     * are cut off.
     */
    private static final int PROFILE_PIC_SIZE = 500;
    String[] PermissionContacts = {Manifest.permission.GET_ACCOUNTS};
    /**
     * Request code given to startActivityForResult in googleSignIn; onActivityResult matches it to
     * separate the Google result from any other result.
     */
    private static final int SIGN_IN_CODE = 9001;
    /**
     * Also used as the Volley request tag, so onDestroy can cancel exactly this screen's pending
     * requests.
     */
    private static final String TAG = "ActivityLogin";
    private TextView tvUserName, tvPrivacyPolicy, tvTermsOfUse;
    private ProgressDialog progressDialog;
    private SQLiteFetcher fetcher;
    /**
     * Holds the locally stored user after onCreate, then whichever user the latest sign-in built;
     * isUserExist reads it for the query and showNextScreen passes it on.
     */
    private ELUser user;

    static
    {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // can use vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /*Google Client for login with google*/
    private GoogleApiClient googleApiClient;

    /*Google Signedin options*/
    private GoogleSignInOptions googleSignInOptions;

    /*Facebook options*/
    private CallbackManager callbackManager;

    /**
     * Wires up the views, the permission request, the stored-user card, both provider logins and
     * the Google client; the Facebook callback manager and the Google client must exist before
     * their buttons are tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        activity = this;
        fetcher = new SQLiteFetcher(context);
        // Read before the presence check below; the stored user is only dereferenced when
        // isUserPresent reports one.
        user = fetcher.getUserInfo();
        /*Find views by id*/
        tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        tvTermsOfUse = (TextView) findViewById(R.id.tvTermsOfUse);
        btnGooglePlus = (Button) findViewById(R.id.btnGooglePlus);
        btnFacebook = (Button) findViewById(R.id.btnFacebook);
        btnSocialLogin = (Button) findViewById(R.id.btnSocialLogin);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        ivProfilePicture = (ImageView) findViewById(R.id.ivProfilePicture);
        llExistingLogin = (LinearLayout) findViewById(R.id.llExistingLogin);
        llSocialButtons = (LinearLayout) findViewById(R.id.llSocialButtons);

        progressDialog = new ProgressDialog(this);
        // This one dialog is reused by every flow: the buttons show it, and the provider and
        // server callbacks dismiss it.
        progressDialog.setMessage("Signing in....");

        /*Request required permissions*/
        if (PermissionUtils.isMarshmallow() && !PermissionUtils.hasPermissions(context, PermissionUtils.PERMISSIONS))
            ActivityCompat.requestPermissions(activity, PermissionUtils.PERMISSIONS, 100);

        /*Check already loggedin or not*/
        if (fetcher.isUserPresent())
        {
            // With a stored user, the existing-login card shows and the provider buttons stay
            // hidden behind btnSocialLogin.
            llExistingLogin.setVisibility(View.VISIBLE);
            llSocialButtons.setVisibility(View.GONE);
            btnSocialLogin.setVisibility(View.VISIBLE);

            // Loads the stored server picture. The placeholder shows while it loads, and the
            // RESULT strategy caches the resized image instead of the source.
            Glide.with(activity)
                    .load(user.getPicServerUrl())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_user_male))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(ivProfilePicture);
            tvUserName.setText(user.getName());
        }
        else
        {
            llExistingLogin.setVisibility(View.GONE);
            llSocialButtons.setVisibility(View.VISIBLE);
            btnSocialLogin.setVisibility(View.GONE);
        }

        /*Social card visible*/
        btnSocialLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switches from the stored-user card to the provider buttons without touching the
                // stored record.
                llExistingLogin.setVisibility(View.GONE);
                llSocialButtons.setVisibility(View.VISIBLE);
                btnSocialLogin.setVisibility(View.GONE);
            }
        });

        /*Login with the already stored user*/
        tvUserName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logs in the stored user with no server round trip: it marks the local record as
                // logged in and opens the dashboard.
                fetcher.UpdateIsLoggedIn(1);
                Intent intent = new Intent(context, ActivityDashboard.class);
                // CLEAR_TOP with NEW_TASK starts the dashboard and clears activities above any
                // dashboard already in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The policy and terms pages are fixed addresses opened through Utils.openURL.
                Utils.openURL(context, "http://api.app.example/pp.html");
            }
        });

        tvTermsOfUse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Utils.openURL(context, "http://api.app.example/tc.html");
            }
        });

        /*Facebook log in configuration*/
        FacebookSdk.sdkInitialize(getApplicationContext());
        // This manager only reports the Facebook result when onActivityResult hands it the
        // activity results; without that, the callback below never fires.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(final LoginResult response)
            {

                // Dismissed here while the profile request runs; isUserExist shows it again for
                // the server check.
                progressDialog.dismiss();
                // Fetches the signed-in profile with the new access token; the fields it returns
                // are set by the bundle attached before executeAsync.
                GraphRequest request = GraphRequest.newMeRequest(
                        response.getAccessToken(), new GraphRequest.GraphJSONObjectCallback()
                        {
                            @Override
                            public void onCompleted(JSONObject jsonObject, GraphResponse response)
                            {
                                Log.e("GraphAPI User Login", String.valueOf(jsonObject));
                                if (jsonObject != null)
                                {
                                    try
                                    {
                                        // A fresh ELUser, so values from the stored user or an
                                        // earlier attempt do not carry into this login.
                                        user = new ELUser();

                                        if (jsonObject.has("id"))
                                        {
                                            String id = jsonObject.getString("id");
                                            user.setSocialID(id);
                                            Log.e(TAG, "onCompleted: " + id);
                                            if (id != null)
                                            {
                                                user.setSocialID(id);
                                                // Builds the picture address from the id with a size
                                                // of 350 high by 250 wide; this becomes the user's
                                                // picture.
                                                String profilePicUrl = "https://graph.facebook.com/" + id + "/picture?height=350&width=250";
                                                user.setPicUrl(profilePicUrl);
                                            }
                                        }

                                        if (jsonObject.has("email"))
                                        {
                                            String userEmail = jsonObject.getString("email");
                                            user.setEmail(userEmail);
                                        }

                                        if (jsonObject.has("gender"))
                                        {
                                            /*Male = 0
                                             *Female = 1
                                             */
                                            String gender = jsonObject.getString("gender");
                                            // Maps "0" to Male and "1" to Female, ignoring case;
                                            // any other value, such as "female", is stored
                                            // unchanged.
                                            if (gender.compareToIgnoreCase("0") == 0)
                                                user.setGender("Male");
                                            else if (gender.compareToIgnoreCase("1") == 0)
                                                user.setGender("Female");
                                            else
                                                user.setGender(gender);
                                        }

                                        if (jsonObject.has("name"))
                                        {
                                            String userName = jsonObject.getString("name");
                                            user.setName(userName);
                                        }

                                        if (jsonObject.has("link"))
                                        {
                                            String profileLink = jsonObject.getString("link");
                                            user.setSocialUrl(profileLink);
                                        }

                                        if (jsonObject.has("picture"))
                                        {
                                            JSONObject picture = jsonObject.getJSONObject("picture");
                                            if (picture.has("data"))
                                            {
                                                JSONObject url = picture.getJSONObject("data");
                                                String nowPictureUrl = url.getString("url");
                                            }
                                        }

                                        if (jsonObject.has("cover"))
                                        {
                                            // A cover object without "source" throws, and the
                                            // catch below skips the server check for this login.
                                            String coverPicUrl = jsonObject.getJSONObject("cover").getString("source");
                                            user.setCoverUrl(coverPicUrl);
                                        }

                                        user.setSocialType("Facebook");
                                        // Runs only when every field above parsed; any JSON
                                        // exception only prints a stack trace, and the dialog is
                                        // already dismissed.
                                        isUserExist();

                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }

                            }
                        });
                Bundle b = new Bundle();
                // Lists the Graph fields to return; the callback above reads only some of them.
                b.putString("fields", "id,name,link,email,gender,picture,birthday,first_name,middle_name,last_name,location,locale,timezone,cover");
                request.setParameters(b);
                request.executeAsync();
            }

            @Override
            public void onCancel()
            {
                // A cancelled Facebook login dismisses the dialog and leaves the user on this
                // screen.
                progressDialog.dismiss();
                Toast.makeText(ActivityLogin.this, "Login Failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException e)
            {
                progressDialog.dismiss();
                Toast.makeText(ActivityLogin.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Built after the Facebook setup and before the Google button listener, which needs
        // googleApiClient to exist.
        buildNewGoogleApiClient();

        btnFacebook.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Logging out first clears the current Facebook token, so each tap starts a fresh
                // login request.
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(ActivityLogin.this,
                        Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "read_custom_friendlists"));

                progressDialog.show();
            }
        });

        btnGooglePlus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Signing out first makes Google offer the account choice again; the sign-out runs
                // asynchronously and the sign-in intent starts right away.
                googleSignOut();
                googleSignIn();

                progressDialog.show();
            }
        });
    }

    /**
     * Launches the Google sign-in screen; its result comes back through onActivityResult under
     * SIGN_IN_CODE.
     */
    private void googleSignIn()
    {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, SIGN_IN_CODE);
    }

    private void googleSignOut()
    {
        // The sign-out result is ignored; only the request matters.
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                new ResultCallback<Status>()
                {
                    @Override
                    public void onResult(Status status)
                    {

                    }
                });
    }

    @Override
    public void onConnected(Bundle bundle)
    {
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        // Reconnects as soon as the connection is suspended; auto-management handles the first
        // connection.
        googleApiClient.connect();
    }

    /**
     * Connection failures get no handling here, so the dialog stays until a sign-in result
     * arrives.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(TAG, "onActivityResult: ");
        // Every result goes to the Facebook manager first, which acts only on its own request
        // codes; the Google result is handled only for SIGN_IN_CODE.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_IN_CODE)
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Turns a Google sign-in result into an ELUser by loading the account's Plus person, then runs
     * the server check; every failure path shows "Login Failed".
     */
    private void handleSignInResult(GoogleSignInResult result)
    {
        progressDialog.dismiss();
        Log.e(TAG, "handleSignInResult: ");
        if (result.isSuccess())
        {
            final GoogleSignInAccount acct = result.getSignInAccount();

            // Loads the person by account id; the callback reads the person's details and releases
            // the result.
            Plus.PeopleApi.load(googleApiClient, acct.getId()).setResultCallback(new ResultCallback<People.LoadPeopleResult>()
            {
                @Override
                public void onResult(@NonNull People.LoadPeopleResult loadPeopleResult)
                {
                    try
                    {
                        Log.e(TAG, "onResult: ");
                        PersonBuffer buffer = loadPeopleResult.getPersonBuffer();
                        // Takes the first person; an empty buffer throws, and the catch releases
                        // the result and shows the failure toast.
                        Person person = buffer.get(0);
                        String firstName;
                        String lastName;

                        if (person.getName().hasGivenName())
                            firstName = person.getName().getGivenName();

                        if (person.getName().hasFamilyName())
                            lastName = person.getName().getFamilyName();

                        String googleID = person.getId();
                        String fullName = person.getDisplayName();
                        int gender = person.getGender();
                        String profileUrl = person.getUrl();
                        String email = acct.getEmail();
                        String birthday = person.getBirthday();
                        String location = person.getCurrentLocation();

                        // The account may have no photo, so the address stays null instead of
                        // calling toString on null.
                        String personPhotoUrl = acct.getPhotoUrl() == null ? null : acct.getPhotoUrl().toString();

                        String coverPhotoUrl = null;
                        if (person.getCover() != null)
                        {
                            // Reads the cover by parsing the cover's string form as JSON and
                            // taking coverPhoto.url; a missing key throws into the catch.
                            JSONObject cover = new JSONObject(person.getCover().toString());
                            JSONObject coverPhoto = cover.getJSONObject("coverPhoto");
                            coverPhotoUrl = coverPhoto.getString("url");
                        }

                        loadPeopleResult.release();

                        user = new ELUser();
                        user.setCoverUrl(coverPhotoUrl);
                        user.setDOB(birthday);
                        user.setEmail(email);
                        // Gender 0 maps to Male; every other value maps to Female.
                        if (gender == 0)
                            user.setGender("Male");
                        else
                            user.setGender("Female");

                        user.setLocation(location);
                        user.setName(fullName);
                        user.setPicUrl(personPhotoUrl);
                        user.setSocialID(googleID);
                        user.setSocialType("Google");
                        user.setSocialUrl(profileUrl);
                        // Double.toString(-1.0) stores the text "-1.0" for both coordinates.
                        user.setLat(Double.toString(-1.0));
                        user.setLng(Double.toString(-1.0));
                        progressDialog.dismiss();
                        // Starts the server check with the user just built in the shared field.
                        isUserExist();
                        loadPeopleResult.release();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        loadPeopleResult.release();
                        Toast.makeText(ActivityLogin.this, "Login Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else
            Toast.makeText(ActivityLogin.this, "Login Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a user from the Plus current person with an empty email. It does not start the server
     * check, and any exception only prints a stack trace.
     */
    private void getProfileInformation()
    {
        try
        {
            // A null current person leads to the toast instead of the profile read below.
            if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null)
            {
                Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);

                String googleID = currentPerson.getId();
                String fullName = currentPerson.getDisplayName();
                String imageStr = currentPerson.getImage().getUrl();
                String profileUrl = currentPerson.getUrl();

                int gender = currentPerson.getGender();
                String birthday = currentPerson.getBirthday();
                String location = currentPerson.getCurrentLocation();

                String coverPhotoUrl = null;
                if (currentPerson.getCover() != null)
                    coverPhotoUrl = currentPerson.getCover().getCoverPhoto().getUrl();

                // Replaces the last two characters with PROFILE_PIC_SIZE, so text ending "xy" ends
                // "500"; text shorter than two characters throws into the catch.
                String personPhotoUrl = imageStr.substring(0, imageStr.length() - 2) + PROFILE_PIC_SIZE;

                user = new ELUser();
                user.setCoverUrl(coverPhotoUrl);
                user.setDOB(birthday);
                user.setEmail("");
                if (gender == 0)
                    user.setGender("Male");
                else
                    user.setGender("Female");

                user.setLocation(location);
                user.setName(fullName);
                user.setPicUrl(personPhotoUrl);
                user.setSocialID(googleID);
                user.setSocialType("Google");
                user.setSocialUrl(profileUrl);
                user.setLat(Double.toString(-1.0));
                user.setLng(Double.toString(-1.0));
                progressDialog.dismiss();
            }
            else
                Toast.makeText(getApplicationContext(), "Unable To Get your Google Account Information", Toast.LENGTH_LONG).show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the sign-in options and the Google client. enableAutoManage ties connect and
     * disconnect to this activity's lifecycle, so it must run from onCreate.
     */
    private void buildNewGoogleApiClient()
    {
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestProfile().
                requestEmail().build();

        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Plus.API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    /**
     * Makes query values URL-safe: null becomes "", and Uri.encode percent-encodes the rest, so "a
     * b@c" becomes "a%20b%40c".
     */
    private static String encodeParam(String value)
    {
        return value == null ? "" : Uri.encode(value);
    }

    /*Check in server whether user is exist or not*/
    private void isUserExist()
    {
        // With no connection, only a toast shows and no request is queued; the dialog keeps
        // whatever state the caller left it in.
        if (Connectivity.isConnected(context))
        {
            Log.e(TAG, "isUserExist: ");
            progressDialog.show();
            // All three values go in the query string; for example, an email of "a b" is sent as
            // "a%20b".
            String url = ApiFunctions.IsExistUserURL + "&sEmailID=" + encodeParam(user.getEmail()) + "&SocialType=" + encodeParam(user.getSocialType()) + "&SocialID=" + encodeParam(user.getSocialID());
            Log.e(TAG, "isUserExist: " + url);
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>()
            {

                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.e(TAG, response.toString());
                        progressDialog.dismiss();
                        // This local user shadows the field, so the field still holds the provider
                        // data for showNextScreen when parsing gives null.
                        ELUser user = JSONParser.parseUserData(response.toString(), context);
                        SQLiteFetcher fetcher = new SQLiteFetcher(context);
                        // A parsed user replaces the whole local record and is marked logged in,
                        // and finish keeps Back from returning here; a null result opens the
                        // profile screen instead.
                        if (user != null)
                        {
                            fetcher.deleteUserInfo();
                            user.setIsLoggedIn(1);
                            fetcher.InsertUser(user);
                            Intent intent = new Intent(context, ActivityDashboard.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                        else
                            showNextScreen();
                    }
                    catch (Exception ex)
                    {
                        // A parse or database exception only prints a stack trace, leaving the
                        // user on this screen.
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener()
            {

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.d(TAG, error.toString());
                    // On a network or server error the dialog closes and the user stays here with
                    // no message.
                    progressDialog.dismiss();
                }
            })
            {

                @Override
                protected Map<String, String> getParams()
                {
                    // The POST body carries no parameters; every value travels in the URL built
                    // above.
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }
            };

            // Tagged with TAG so onDestroy can cancel the request if it is still pending.
            AppController.getInstance().addToRequestQueue(strReq, TAG);
        }
        else
            Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed()
    {
        // Back sends the whole task to the background instead of finishing this screen.
        moveTaskToBack(true);
    }

    /**
     * Opens the profile screen with the provider-built user under the "UserInfo" extra; this
     * screen stays in the back stack.
     */
    private void showNextScreen()
    {
        Intent intent = new Intent(context, ActivityProfile.class);
        intent.putExtra("UserInfo", user);
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels this screen's queued requests so their callbacks do not run after destroy, then
        // frees Glide's memory cache.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }

}
