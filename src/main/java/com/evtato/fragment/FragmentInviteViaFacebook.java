/*
 * Shows the signed-in user's Facebook friends who also use the app, with a connect button, a
 * swipe-to-refresh list and an invite row. When the view is created, one of three paths runs. With
 * no access token, only the connect button is shown. With a token while online,
 * fetchFriendsRequest runs a Graph API batch. With a token while offline, friends of type
 * "Facebook" are loaded from the local SQLite store. The friends callback hands its list to
 * syncContacts, which posts it to the server; the reply is parsed into ELSujestonUser rows for the
 * RecyclerView and also passed to AsyncSaveFriends, which stores them locally. Login results only
 * reach the LoginManager callback because onActivityResult forwards them to the CallbackManager
 * created in onCreateView.
 */
package com.evtato.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterInviteViaSocial;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELSocialFriend;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.CommonMethods;
import com.evtato.util.Connectivity;
import com.evtato.util.ImageSaveTask;
import com.evtato.util.ImageUtils;
import com.evtato.util.JSONParser;
import com.evtato.util.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that drives Facebook login, the friend fetch, the server sync and the local cache; all
 * view fields are bound in onCreateView, and every later callback depends on them.
 */
public class FragmentInviteViaFacebook extends Fragment {

    private LinearLayout llInviteFacebook;
    private TextView tvMessage;
    private ProgressWheel progressWheel;
    private Button btnConnect;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Raw friends from the Graph friends request; it is cleared and refilled on each fetch, then
     * passed whole to syncContacts.
     */
    private ArrayList<ELSocialFriend> listFriends;
    /**
     * Friends as the server (online) or the local database (offline) returns them; the adapter is
     * built on this list, and it is replaced rather than edited in place.
     */
    private ArrayList<ELSujestonUser> listSujestonUsers;
    private Context context;
    private Activity activity;
    private static final String TAG = FragmentInviteViaFacebook.class.getSimpleName();
    private CallbackManager callbackManager;
    private RecyclerView rvFacebook;
    /**
     * Filled from the profile request in fetchFriendsRequest; syncContacts reads the database user
     * instead of this field.
     */
    private ELUser user;


    /**
     * Both lists are created here, so the clear() calls in the callbacks never run on a null list.
     */
    public FragmentInviteViaFacebook() {
        listFriends = new ArrayList<>();
        listSujestonUsers = new ArrayList<>();
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_via_facebook, container, false);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
        rvFacebook = (RecyclerView) view.findViewById(R.id.rvFacebookFriends);
        btnConnect = (Button) view.findViewById(R.id.btnConnectFacebook);
        llInviteFacebook = (LinearLayout) view.findViewById(R.id.llInviteFacebook);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // context and activity hold the same object; later callbacks, AsyncSaveFriends and
        // onDestroy all use these captured references.
        context = getActivity();
        activity = getActivity();

        if (CommonMethods.isFacebookMessengerInstalled(context)) {
            llInviteFacebook.setVisibility(View.VISIBLE);
        } else {
            llInviteFacebook.setVisibility(View.GONE);
        }

        // The SDK must be initialised before the CallbackManager is made and before
        // AccessToken.getCurrentAccessToken() is read.
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
        // No token means the user has never connected, so only the connect button is offered; with
        // a token, connectivity decides between a live fetch and the local cache.
        if (AccessToken.getCurrentAccessToken() == null) {
            btnConnect.setVisibility(View.VISIBLE);
        } else {
            if (Connectivity.isConnected(context)) {
                fetchFriendsRequest(AccessToken.getCurrentAccessToken());
            } else {
                // Offline: show the friends saved locally
                SQLiteFetcher db = new SQLiteFetcher(context);

                // This counts the whole FriendMaster table, not just Facebook rows: with, say,
                // five rows of another type and none of type "Facebook", the branch is taken, the
                // list comes back empty and the "no friend" message is shown.
                int FriendsCount = db.getTableCount("FriendMaster");
                Log.e(TAG, "FriendContacts: " + FriendsCount);
                if (FriendsCount > 0) {
                    // clear() empties the old list object, and the assignment then replaces it
                    // with the list read from the database.
                    listSujestonUsers.clear();
                    listSujestonUsers = db.getFriendsOnType("Facebook");
                    rvFacebook.setHasFixedSize(true);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                    rvFacebook.setLayoutManager(mLayoutManager);
                    rvFacebook.setItemAnimator(null);
                    // Zero spacing keeps the decoration from adding gaps between rows.
                    int spacingInPixels = 0;
                    rvFacebook.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

                    AdapterInviteViaSocial adapterFacebookFriends = new AdapterInviteViaSocial(context, listSujestonUsers);
                    rvFacebook.setAdapter(adapterFacebookFriends);
                    if (listSujestonUsers.size() == 0) {
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText("There Is No Friend In Your Facebook Friend List Who Uses " + context.getResources().getString(R.string.app_name));
                    }
                    if (!CommonMethods.isFacebookMessengerInstalled(activity)) {
                        llInviteFacebook.setVisibility(View.GONE);
                    } else {
                        llInviteFacebook.setVisibility(View.VISIBLE);
                    }


                } else {
                    // Offline with no cached rows: only a toast is shown, and the connect button
                    // stays hidden because a token already exists.
                    Toast.makeText(context, "Connect to the internet. You are offline.", Toast.LENGTH_LONG).show();
                }
            }
        }


        // Login results from the connect button reach these callbacks only through
        // onActivityResult, which forwards them to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A new login takes the same fetch path as a stored token.
                        fetchFriendsRequest(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error both bring the button back and hide the wheel, so the
                        // user can try again.
                        Toast.makeText(context, "Login Failed", Toast.LENGTH_LONG).show();
                        progressWheel.setVisibility(View.GONE);
                        btnConnect.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(context, exception.getMessage(), Toast.LENGTH_LONG).show();
                        progressWheel.setVisibility(View.GONE);
                        btnConnect.setVisibility(View.VISIBLE);
                    }
                });

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressWheel.setVisibility(View.VISIBLE);
                btnConnect.setVisibility(View.GONE);
                // Logging out first makes the SDK show a fresh login for the listed read
                // permissions. Passing this fragment sends the result to this fragment's
                // onActivityResult.
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(FragmentInviteViaFacebook.this, Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "read_custom_friendlists"));
            }
        });


        llInviteFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethods.shareOnFacebookMessenger(activity);
            }
        });


        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once. Refresh does not check connectivity;
                // syncContacts makes that check after the Graph call returns.
                swipeContainer.setRefreshing(false);
                if (AccessToken.getCurrentAccessToken() == null) {
                    btnConnect.setVisibility(View.VISIBLE);
                } else {
                    fetchFriendsRequest(AccessToken.getCurrentAccessToken());
                }
            }
        });
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered in onCreateView would never be
        // invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Facebook Invite Fragment");
    }

    /**
     * Fetches the user's profile and facebook friends in one batch
     * and syncs the friends with the server.
     */
    private void fetchFriendsRequest(AccessToken accessToken) {

        // Profile callback: each field is copied only if present. One exception, such as a
        // "picture" with "data" but no "url", ends parsing there, leaving later fields and the
        // social type unset.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                Log.v("GraphAPI User Login", String.valueOf(object));
                if (object != null) {
                    try {
                        user = new ELUser();
                        if (object.has("id")) {
                            String socialId = object.getString("id");
                            user.setSocialID(socialId);
                        }

                        if (object.has("email")) {
                            String email = object.getString("email");
                            user.setEmail(email);
                        }

                        if (object.has("gender")) {
                            String gender = object.getString("gender");
                            // Gender "0" becomes "Male" and "1" becomes "Female"; any other value,
                            // such as "female", is stored as received.
                            if (gender.compareToIgnoreCase("0") == 0) {
                                user.setGender("Male");
                            } else if (gender.compareToIgnoreCase("1") == 0) {
                                user.setGender("Female");
                            } else {
                                user.setGender(gender);
                            }
                        }

                        if (object.has("name")) {
                            String name = object.getString("name");
                            user.setName(name);
                        }

                        if (object.has("link")) {
                            String profileURL = object.getString("link");
                            user.setSocialUrl(profileURL);
                        }

                        if (object.has("picture")) {
                            JSONObject picObject = object.getJSONObject("picture");
                            if (picObject.has("data")) {
                                String picURL = picObject.getJSONObject("data").getString("url");
                                user.setPicUrl(picURL);
                            }
                        }

                        if (object.has("cover")) {
                            String coverURL = object.getJSONObject("cover").getString("source");
                            user.setCoverUrl(coverURL);
                        }
                        user.setSocialType("Facebook");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // Many fields are requested, but the callback reads only id, email, gender, name, link,
        // picture and cover.
        parameters.putString("fields", "id,name,link,email,gender,picture,birthday,first_name,middle_name,last_name,location,locale,timezone,cover");
        request.setParameters(parameters);

        // Friends callback: the wheel and the connect button are hidden first, whatever the
        // outcome. An empty array clears listFriends but skips syncContacts, so the list on screen
        // is left as it was.
        GraphRequest request2 = GraphRequest.newMyFriendsRequest(accessToken, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray friendArray, GraphResponse response) {
                progressWheel.setVisibility(View.GONE);
                btnConnect.setVisibility(View.GONE);
                if (friendArray != null) {
                    try {
                        listFriends.clear();
                        if (friendArray.length() > 0) {
                            for (int i = 0; i < friendArray.length(); i++) {
                                ELSocialFriend friend = new ELSocialFriend();
                                JSONObject jsonFriend = friendArray.getJSONObject(i);
                                // A friend without an id still gets added, with null id and
                                // picture; without a name, it gets a null name.
                                if (jsonFriend.has("id") && !jsonFriend.isNull("id")) {
                                    friend.setId(jsonFriend.getString("id"));
                                    // The picture URL is derived from the friend's id rather than
                                    // read from the response.
                                    String picUrl = "http://graph.facebook.com/" + jsonFriend.getString("id") + "/picture?type=normal";
                                    friend.setPicUrl(picUrl);
                                }
                                if (jsonFriend.has("name") && !jsonFriend.isNull("name")) {
                                    friend.setName(jsonFriend.getString("name"));
                                }
                                listFriends.add(friend);
                            }
                            // The sync runs once, after the loop, with the full list.
                            syncContacts(listFriends);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Both requests go out in one batch, and each has its own callback. The friends path does
        // not read the user field, so the order in which the two callbacks complete does not
        // matter; the batch callback does nothing.
        GraphRequestBatch batch = new GraphRequestBatch(request, request2);
        batch.addCallback(new GraphRequestBatch.Callback() {
            @Override
            public void onBatchCompleted(GraphRequestBatch graphRequests) {
            }
        });
        batch.executeAsync();
    }


    /**
     * Posts the given friends to the server as a JSON array, then shows the server's list of
     * matched friends and starts the local save.
     */
    private void syncContacts(final ArrayList<ELSocialFriend> list) {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.GONE);
                SQLiteFetcher db = new SQLiteFetcher(context);
                // This local user comes from the database and hides the field of the same name;
                // its id fills UserID in every entry and in the query string.
                ELUser user = db.getUserInfo();
                JSONArray jsonArrayFriends = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    ELSocialFriend friend = list.get(i);
                    JSONObject object = new JSONObject();
                    object.put("UserID", user.getId());
                    object.put("ContactType", "Facebook");
                    object.put("FullName", friend.getName());
                    // The friend's Facebook id is sent in EmailID, and MobileNo is always empty
                    // for this contact type.
                    object.put("EmailID", friend.getId());
                    object.put("MobileNo", "");
                    object.put("ProfilePicURL", friend.getPicUrl());
                    jsonArrayFriends.put(object);
                }
                final String strFriends = jsonArrayFriends.toString();
                // UserID and ContactType travel in the URL as well as inside each array entry.
                String strUrl = ApiFunctions.InsertFriendURL + "&UserID=" + user.getId() + "&ContactType=Facebook";
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        strUrl, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            progressWheel.setVisibility(View.GONE);

                            listSujestonUsers.clear();
                            // The server's reply, not the Graph list, decides which friends are
                            // displayed.
                            listSujestonUsers = JSONParser.parseSujestonConnectedFriends(response.toString(), context);
                            rvFacebook.setHasFixedSize(true);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                            rvFacebook.setLayoutManager(mLayoutManager);
                            rvFacebook.setItemAnimator(null);
                            int spacingInPixels = 0;
                            rvFacebook.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

                            AdapterInviteViaSocial adapterFacebookFriends = new AdapterInviteViaSocial(context, listSujestonUsers);
                            rvFacebook.setAdapter(adapterFacebookFriends);
                            if (listSujestonUsers.size() == 0) {
                                tvMessage.setVisibility(View.VISIBLE);
                                tvMessage.setText("There Is No Friend In Your Facebook Friend List Who Uses " + context.getResources().getString(R.string.app_name));
                            }
                            if (!CommonMethods.isFacebookMessengerInstalled(activity)) {
                                llInviteFacebook.setVisibility(View.GONE);
                            } else {
                                llInviteFacebook.setVisibility(View.VISIBLE);
                            }

                            // A separately parsed copy of the response is handed to AsyncSaveFriends.
                            AsyncSaveFriends asyncSaveFriends = new AsyncSaveFriends();
                            // The background task rewrites each item's profile picture fields to
                            // local file paths, so giving it a second parse keeps the objects the
                            // adapter displays unchanged.
                            asyncSaveFriends.execute(JSONParser.parseSujestonConnectedFriends(response.toString(), context));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the spinner and message are hidden, and the previous
                        // list stays on screen.
                        progressWheel.setVisibility(View.GONE);
                        tvMessage.setVisibility(View.GONE);
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("jsonString", strFriends);
                        return params;
                    }

                };
                // Tagging with TAG lets onDestroy cancel any request still pending for this
                // fragment.
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception while building the payload, such as one from JSONObject.put, only
            // hides the wheel; nothing is sent.
            progressWheel.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment joins the activity's options menu, so the overrides below receive its
        // items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // The search item is consumed here without any action; other items go to the
            // superclass.
            case R.id.action_search:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops queued sync requests from calling back into a destroyed
        // fragment's views.
        AppController.getInstance().cancelPendingRequests(TAG);
        // Glide's memory cache is cleared through the context captured in onCreateView.
        Glide.get(context).clearMemory();
    }


    /**
     * Runs off the main thread: it points each friend's picture at a local file, starts the image
     * downloads and bulk-inserts the friends into the database.
     */
    private class AsyncSaveFriends extends AsyncTask<ArrayList<ELSujestonUser>, Void, Void> {


        @Override
        protected Void doInBackground(ArrayList<ELSujestonUser>... params) {
            try {
                SQLiteFetcher db = new SQLiteFetcher(context);
                ArrayList<ELSujestonUser> listFriends = params[0];
                for (int i = 0; i < listFriends.size(); i++) {
                    // The file path comes from the friend id, and one ImageSaveTask per friend
                    // downloads the remote picture there. The record is switched to the local path
                    // before the download finishes.
                    File f = new File(ImageUtils.getFilepath(listFriends.get(i).getFriendID()));
                    new ImageSaveTask(context).execute(listFriends.get(i).getProfilePic(), f.getAbsolutePath());
                    listFriends.get(i).setProfilePic(f.getAbsolutePath());
                    // The full picture and the thumbnail share the same local file.
                    listFriends.get(i).setProfilePicThumb(f.getAbsolutePath());
                }
                // The bulk insert's return value is only logged; a failure anywhere in the loop
                // skips the insert, and the exception is swallowed.
                int FriendsInserted = db.InsertBulkFriends(listFriends);
                Log.e(TAG, "Friends Saved: " + FriendsInserted);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs after the insert, and only logs the total row count of FriendMaster.
            SQLiteFetcher db = new SQLiteFetcher(context);
            int FriendsCount = db.getTableCount("FriendMaster");
            Log.e(TAG, "onPostExecute: Friends Count " + FriendsCount);
        }
    }
}
