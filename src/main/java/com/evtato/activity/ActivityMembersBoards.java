/*
 * Shows the boards a friend has shared with the signed-in user and lets the user mute or unmute
 * that friend. onCreate reads the friend and board details from the launching intent and the local
 * user's id. onResume calls fetchBoards, so the list reloads each time the screen returns to the
 * foreground, and again on pull-to-refresh. The board response decides whether the mute menu item
 * is shown. Each menu rebuild calls fetchFriendFollowed, whose answer sets isUserFollowed and the
 * item title, and tapping the item calls followFriend, which flips both on success. All three
 * requests carry TAG, so onDestroy cancels any that are still pending.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterMembersBoards;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoard;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMembersBoards extends AppCompatActivity {

    private static final String TAG = "ActivityMembersBoards";
    private Activity activity;
    private Toolbar toolbar;
    private TextView tvTitle, tvMessage;
    private ImageView ivProfilePicture, ivClose;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView rvBoards;
    private AdapterMembersBoards adapterMembersBoards;
    private ProgressWheel progressWheel;
    private Context context;
    private ArrayList<ELBoard> list = new ArrayList<>();
    private SQLiteFetcher fetcher;
    private ELUser user;
    private Menu menu;
    /**
     * Null until the first follow-status response arrives, and while it is null a tap on the mute
     * item does nothing and the item keeps its inflated title. True means the server reported a
     * status other than "follow", and the title then reads "Mute".
     */
    private Boolean isUserFollowed;
    /**
     * All of these are filled from the launching intent in onCreate, except UserID, which comes
     * from the local user record. RedirectType stays empty unless the intent carries a "Redirect"
     * boolean. fetchBoards sends UserDataID, not FriendID, as its FriendID query value.
     */
    private String BoardID = "", FriendID = "", FriendName = "", UserID = "", ProfilePic = "",
            UserDataID = "", RedirectType = "";
    /**
     * False by default, so the mute item stays hidden until a board response carries a join flag
     * other than "0".
     */
    boolean isJoinBtnFlag;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_boards);
        activity = this;
        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivProfilePicture = (ImageView) findViewById(R.id.ivProfilePicture);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        rvBoards = (RecyclerView) findViewById(R.id.rvBoards);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        fetcher = new SQLiteFetcher(context);
        // Reads the signed-in user from the local database, and its id goes into every request
        // below as UserID.
        user = fetcher.getUserInfo();
        UserID = user.getId();

        // These reads call getExtras() without the null check used below, so the launching intent
        // must carry extras.
        FriendName = getIntent().getExtras().getString("FriendName");
        FriendID = getIntent().getExtras().getString("FriendID");
        ProfilePic = getIntent().getExtras().getString("ProfilePic");
        UserDataID = getIntent().getExtras().getString("UserDataID");
        BoardID = getIntent().getExtras().getString("BoardID");

        // BoardID was already read above, so this only repeats it when the key is present.
        // Redirect maps true to "DeepLink" and false to "Normal"; without the key, the Type query
        // value is sent blank.
        Bundle b = getIntent().getExtras();
        if (b != null) {

            if (b.containsKey("BoardID")) {
                BoardID = b.getString("BoardID");
            }

            if (b.containsKey("Redirect")) {
                boolean redirectVal = b.getBoolean("Redirect");
                if (redirectVal == true) {
                    RedirectType = "DeepLink";
                } else {
                    RedirectType = "Normal";
                }
            }
        }

        setToolbar();

        rvBoards.setItemAnimator(new DefaultItemAnimator());
        rvBoards.setHasFixedSize(true);
        rvBoards.addItemDecoration(new VerticalSpaceItemDecoration(20, 20, 0, 0));

        // Pull-to-refresh reruns the same request as onResume. fetchBoards turns the swipe spinner
        // off at once and shows progressWheel instead.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                fetchBoards();

            }
        });

        // The listener reads the list field at tap time, so after fetchBoards replaces it, a
        // position maps into the filtered list the current adapter shows. The board screen is
        // opened as a friend's board and gets the intent's FriendID.
        RecyclerViewClickListener.addTo(rvBoards).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                ELBoard objBoard = list.get(position);
                Intent intent = new Intent(activity, ActivityBoardDetails.class);
                intent.putExtra("CategoryID", objBoard.getCategoryID());
                intent.putExtra("BoardID", objBoard.getBoardID());
                intent.putExtra("BoardName", objBoard.getBoardName());
                intent.putExtra("IsFriend", true);
                intent.putExtra("BoardStatus", objBoard.getBoardStatus());
                intent.putExtra("BoardURL", objBoard.getBoardURL());
                intent.putExtra("BoardImage", objBoard.getCoverImageThumbPath());
                intent.putExtra("FriendID", FriendID);
                intent.putExtra("CreatedBy", objBoard.getCreatedBy());
                startActivity(intent);

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreate on first start and again on every later resume, so returning from
        // the board details screen reloads the list.
        fetchBoards();
    }

    private void fetchBoards() {
        try {

            // When offline, nothing is requested: a toast is shown and the swipe spinner is
            // stopped, and any list already on screen stays as it was.
            if (Connectivity.isConnected(context)) {

                swipeContainer.setRefreshing(false);

                tvMessage.setVisibility(View.GONE);

                progressWheel.setVisibility(View.VISIBLE);

                // Parameters are joined into the query string as they stand. For example, an empty
                // RedirectType sends "&Type=" with no value.
                String strURL = ApiFunctions.FriendDashboard + "&FriendID=" + UserDataID + "&UserID="
                        + UserID + "&BoardID=" + BoardID + "&Type=" + RedirectType;
                Log.d(TAG, strURL);
                StringRequest strReq = new StringRequest(Request.Method.GET, strURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResponse) {
                        Log.e(TAG, strResponse.toString());
                        // The parsed result replaces the field outright, so the clear only empties
                        // the old instance. The new list then goes through the board filter, the
                        // menu check and the guest check below, in that order.
                        list.clear();
                        list = JSONParser.parseFriendDashboardList(strResponse, context);


                        // A fresh layout manager is attached on every response, and a fresh
                        // adapter is attached below, so each refresh rebuilds the list view rather
                        // than updating it.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        rvBoards.setLayoutManager(linearLayoutManager);

                        // Keep only the requested board
                        if (BoardID != null && BoardID.length() > 0) {
                            ArrayList<ELBoard> tempList = new ArrayList<>();

                            for (int i = 0; i < list.size(); i++) {
                                // Example: with BoardID "ab12", a parsed board whose id is "AB12"
                                // is kept and every board with any other id is dropped.
                                if (list.get(i).getBoardID().compareToIgnoreCase(BoardID) == 0) {
                                    tempList.add(list.get(i));
                                }
                            }

                            list.clear();

                            list = new ArrayList<>(tempList);
                        }

                        // Only the first board's flag counts. "0" hides the mute item at once if
                        // the menu already exists. Any other value sets the flag and rebuilds the
                        // menu, which shows the item.
                        if (list.size() > 0) {
                            if (list.get(0).getJoinButtonFlag().compareToIgnoreCase("0") == 0) {
                                isJoinBtnFlag = false;
                                if (menu != null) {
                                    MenuItem item = menu.findItem(R.id.action_mute);
                                    item.setVisible(false);
                                }
                            } else {
                                isJoinBtnFlag = true;
                                // Rebuilding the menu makes onCreateOptionsMenu call
                                // fetchFriendFollowed again, so each such response also sends a
                                // follow-status request.
                                invalidateOptionsMenu();
                            }
                        }


                        // Deep-linked boards are hidden unless guest access is allowed
                        if (RedirectType.compareToIgnoreCase("DeepLink") == 0 && list.size() > 0) {
                            // Only the first board's guest flag is checked. If it fails, the whole
                            // list is emptied, and the screen then shows the "No board is shared."
                            // message.
                            if (!list.get(0).getAllowGuestAccess()) {
                                list.clear();
                                Log.d(TAG, "List Clear: " + list.size());
                            }
                        }

                        adapterMembersBoards = new AdapterMembersBoards(activity, list);
                        rvBoards.setAdapter(adapterMembersBoards);

                        Log.d(TAG, "List Size: " + list.size());

                        // The message is only set here. fetchBoards hides it before each request,
                        // so it stays visible only while the last successful response left nothing
                        // to list.
                        if (list.size() == 0) {
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText("No board is shared.");
                        }

                        progressWheel.setVisibility(View.GONE);

                        swipeContainer.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the message stays hidden and the adapter is left as it was,
                        // so boards from an earlier successful load stay visible.
                        swipeContainer.setRefreshing(false);

                        progressWheel.setVisibility(View.GONE);

                        tvMessage.setVisibility(View.GONE);

                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };

                // Tagged with TAG so that onDestroy can cancel the request if the screen closes
                // before the response arrives.
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {

                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();


                swipeContainer.setRefreshing(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for the follow status of the intent's FriendID, unlike fetchBoards, which
     * sends UserDataID. It mirrors the answer into the mute item's title and into isUserFollowed.
     * It is called from onCreateOptionsMenu, so menu is already set by the time the response is
     * handled.
     */
    private void fetchFriendFollowed() {
        try {
            if (Connectivity.isConnected(context)) {


                progressWheel.setVisibility(View.VISIBLE);
                String strURL = ApiFunctions.GetFollowUserStatusURL + "&FriendID=" + FriendID + "&UserID=" + UserID;

                StringRequest strReq = new StringRequest(Request.Method.GET, strURL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {


                            progressWheel.setVisibility(View.GONE);

                            JSONArray jsonArray = new JSONArray(response.toString());

                            // An empty array, a missing or null FollowStatus, or a body that
                            // cannot be parsed leaves both the title and isUserFollowed unchanged.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonData = jsonArray.getJSONObject(0);

                                if (jsonData.has("FollowStatus") && !jsonData.isNull("FollowStatus")) {

                                    if (menu != null) {
                                        MenuItem item = menu.findItem(R.id.action_mute);

                                        String status = jsonData.getString("FollowStatus").trim();
                                        // The status is trimmed and compared case-insensitively.
                                        // "follow" gives the title "Unmute" and isUserFollowed
                                        // false, and any other value gives "Mute" and true; for
                                        // example, " Follow " yields "Unmute".
                                        if (status.equalsIgnoreCase("follow")) {
                                            item.setTitle("Unmute");
                                        } else {
                                            item.setTitle("Mute");
                                        }

                                        if (status.compareToIgnoreCase("follow") == 0) {
                                            isUserFollowed = false;

                                        } else {
                                            isUserFollowed = true;
                                        }
                                    }

                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<String, String>();

                        return params;

                    }
                };

                AppController.getInstance().addToRequestQueue(strReq, TAG);

            } else {

                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends FollowFlag, which onOptionsItemSelected sets to "0" when isUserFollowed is true and
     * "1" otherwise. Once the server reports success, it flips isUserFollowed and the item title
     * locally without reading the status again.
     */
    private void followFriend(final String FollowFlag) {
        try {
            if (Connectivity.isConnected(context)) {


                progressWheel.setVisibility(View.VISIBLE);
                String strURL = ApiFunctions.FollowFriendURL + "&FriendID=" + FriendID + "&UserID=" + UserID + "&Flag=" + FollowFlag;

                StringRequest strReq = new StringRequest(Request.Method.GET, strURL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        progressWheel.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.has("success") && !jsonObject.isNull("success")) {
                                int status = jsonObject.getInt("success");

                                if (menu != null) {
                                    MenuItem item = menu.findItem(R.id.action_mute);

                                    // A success value of 0 or less changes nothing and shows no
                                    // toast. Example: with isUserFollowed true and success 1, the
                                    // flag becomes false, "Muted" is shown and the title becomes
                                    // "Unmute", the same state fetchFriendFollowed sets for status
                                    // "follow".
                                    if (status > 0) {
                                        if (isUserFollowed) {
                                            isUserFollowed = false;

                                            Toast.makeText(context, "Muted", Toast.LENGTH_LONG).show();

                                            item.setTitle("Unmute");
                                        } else {
                                            isUserFollowed = true;

                                            Toast.makeText(context, "Unmuted", Toast.LENGTH_LONG).show();

                                            item.setTitle("Mute");

                                        }
                                    }

                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressWheel.setVisibility(View.GONE);

                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<String, String>();

                        return params;

                    }
                };

                AppController.getInstance().addToRequestQueue(strReq, TAG);

            } else {

                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces the action bar's own title and icon with the custom tvTitle and ivProfilePicture
     * views, filled from the intent's FriendName and ProfilePic.
     */
    private void setToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(null);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        this.getSupportActionBar().setTitle("");

        tvTitle.setText(FriendName);

        // The placeholder shows until the picture loads, and dontAnimate skips the fade-in. RESULT
        // keeps the resized image in Glide's disk cache for later loads.
        Glide.with(activity)
                .load(ProfilePic)
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle_white))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(ivProfilePicture);

    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Clearing first keeps repeated rebuilds triggered by invalidateOptionsMenu from adding
        // the menu items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_members_boards, menu);
        this.menu = menu;

        // Starts a new status request on every rebuild. Its answer arrives later, so the title set
        // just below comes from the value stored by an earlier response, if there was one.
        fetchFriendFollowed();

        if (isUserFollowed != null) {
            if (isUserFollowed) {
                if (menu != null) {
                    MenuItem item = menu.findItem(R.id.action_mute);
                    item.setTitle("Mute");
                }
            } else {
                if (menu != null) {
                    MenuItem item = menu.findItem(R.id.action_mute);
                    item.setTitle("Unmute");
                }
            }
        }

        // Visibility depends only on isJoinBtnFlag, so a rebuild hides the item again until a
        // board response has set the flag.
        MenuItem item = menu.findItem(R.id.action_mute);

        if(isJoinBtnFlag){
            item.setVisible(true);
        }else{
            item.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_mute) {
            // A tap before the first status response, while isUserFollowed is still null, is
            // ignored but still reported as handled.
            if (isUserFollowed != null) {
                if (isUserFollowed) {
                    followFriend("0");
                } else {
                    followFriend("1");
                }
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request queued with TAG, so none of the listeners above is delivered to a
        // destroyed screen, and then frees Glide's memory cache.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
