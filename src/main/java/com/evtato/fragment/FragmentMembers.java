/*
 * Shows the user's member list, first from the local SQLite store and then from the server, and
 * lets the user select entries to disconnect or to mute/unmute in bulk. fetch() sends a Volley GET
 * for the stored user and rebuilds the RecyclerView adapter from the parsed response. It then
 * passes a second parsed copy to AsyncSaveFriends, which points each entry at a local image file,
 * deletes the previously saved images and rows, and bulk-inserts the new list;
 * fetchMembersDataOffline() later reads whatever that save left behind. Menu items set the action
 * field and show row checkboxes, and the done item posts the checked rows and refetches on
 * success. A broadcast receiver updates the notification badge in the options menu, a tutorial
 * runs until the "MEMBERS" flag is stored, and every request is tagged with TAG so onDestroy can
 * cancel it.
 */
package com.evtato.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.clans.fab.FloatingActionButton;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.activity.ActivityInviteSocial;
import com.evtato.activity.ActivityNotificationsMembers;
import com.evtato.adapter.AdapterMembers;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.ImageSaveTask;
import com.evtato.util.ImageUtils;
import com.evtato.util.IntroductionScreenSession;
import com.evtato.util.JSONParser;
import com.evtato.util.SpacesItemDecoration;
import com.evtato.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMembers extends Fragment {

    /**
     * Volley tag for every request queued here; onDestroy cancels pending requests by this tag.
     */
    private static final String TAG = "FragmentMembers";
    private RecyclerView rvSujestonFriends;
    private Context context;
    private RecyclerRefreshLayout swipeRefreshLayout;
    private ProgressWheel progressWheel;
    /**
     * In selection mode the done item is visible and the empty placeholder hidden; each load
     * reverses this.
     */
    private MenuItem action_done, empty;
    /**
     * Replaced by each online or offline load and then shared by the adapter, the selection-mode
     * loops and the bulk requests, which read each item's checked state from it.
     */
    private ArrayList<ELSujestonUser> list = new ArrayList<ELSujestonUser>();
    private AdapterMembers adapter;
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    /**
     * Stays null until onCreateOptionsMenu runs, so every menu toggle in the loaders is guarded
     * against that case.
     */
    private Menu menuGlobal;
    /**
     * Pending bulk action: 1 means disconnect and 2 means mute/unmute. It is set by the menu items
     * and read when done is tapped; any other value makes done do nothing.
     */
    private int action = 0;
    private Activity activity;
    private TextView tvMessage;
    private Toolbar toolbar;
    private ImageView ivNotifications;
    private TextView tvNotificationCount;
    private View menuItemNotification;
    private BroadcastReceiver receiverMembersNotifications;
    /**
     * Last badge count received by broadcast, kept as a string and starting at "0". Only values
     * that passed Utils.isInteger are stored, so onCreateOptionsMenu can parse it and show a count
     * that arrived before the menu existed.
     */
    private String NOTIFICATION_COUNT = "0";
    private IntroductionScreenSession introObj;
    private FloatingActionButton fabInvite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before context and activity are assigned below, because the views
        // are looked up from it.
        View rootView = inflater.inflate(R.layout.fragment_members, container, false);
        if (receiverMembersNotifications != null) {
            activity.unregisterReceiver(receiverMembersNotifications);
        }
        // context and activity hold the same host activity; the callbacks use them after this
        // point.
        context = getActivity();
        activity = getActivity();

        introObj = new IntroductionScreenSession(context);

        // The toolbar is looked up in the host activity's layout, not in rootView. The tutorial
        // needs it to find the requests menu item.
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

        tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);
        swipeRefreshLayout = (RecyclerRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        fabInvite = (FloatingActionButton) rootView.findViewById(R.id.fabInvite);

        rvSujestonFriends = (RecyclerView) rootView.findViewById(R.id.rvSujestonFriends);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progressWheel);

        // Animations are turned off because every load swaps in a new adapter rather than
        // animating changes.
        rvSujestonFriends.setHasFixedSize(true);
        rvSujestonFriends.setItemAnimator(null);
        rvSujestonFriends.addItemDecoration(new SpacesItemDecoration(0));

        //region Init triggers

        fabInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityInviteSocial.class);
                // Opens the invite screen, started for a result with request code 1.
                startActivityForResult(intent, 1);
            }
        });

        //endregion

        fetchMembersDataOffline();

        // Pull-to-refresh goes through fetch(), which falls back to the local table when there is
        // no connection.
        swipeRefreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetch();
            }
        });

        //region Notification tv broadcast
        receiverMembersNotifications = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // The broadcast action and its extra share the name NOTIFICATION_COUNT_REQUEST. An
                // intent with no extras, or a count that is not a decimal integer string, is
                // ignored.
                if (bundle != null && bundle.containsKey("NOTIFICATION_COUNT_REQUEST")) {
                    String count = bundle.getString("NOTIFICATION_COUNT_REQUEST");
                    if (!Utils.isInteger(count))
                        return;
                    NOTIFICATION_COUNT = count;
                    // The badge shows only for a positive count once the menu's action views
                    // exist. A zero count hides it; a count that arrives before the menu is built
                    // is just stored and applied by onCreateOptionsMenu.
                    if (Integer.parseInt(NOTIFICATION_COUNT) > 0 && tvNotificationCount != null && ivNotifications != null) {
                        tvNotificationCount.setVisibility(View.VISIBLE);
                        tvNotificationCount.setText(NOTIFICATION_COUNT);
                    } else {
                        if (tvNotificationCount != null)
                            tvNotificationCount.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Registered on the activity with an action name that matches the extra key checked above.
        // onDestroy unregisters it.
        activity.registerReceiver(receiverMembersNotifications, new IntentFilter(("NOTIFICATION_COUNT_REQUEST")));
        //endregion

        return rootView;
    }


    /**
     * Each time the menu becomes visible, a check is queued 2500 ms later. It skips the tutorial
     * if the flag is set or no toolbar was found, so several visibility changes can queue several
     * checks.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (introObj.getBoolean("MEMBERS")) return;
                    if (toolbar == null) return;
                    displayTutor();
                }
            }, 2500);
        }
    }

    /**
     * First highlights the invite button. Tapping that target starts a one-step sequence on the
     * requests menu item. Every other outcome, and the end or cancel of the sequence, stores the
     * "MEMBERS" flag so setMenuVisibility stops showing the tutorial.
     */
    private void displayTutor() {
        try {
            if (toolbar == null) return;

            final TapTargetSequence sequence = new TapTargetSequence(activity)
                    .targets(
                            TapTarget.forToolbarMenuItem(toolbar, R.id.action_members_request, "", "Tap here to accept requests")
                                    .dimColor(R.color.black)
                                    .outerCircleColor(R.color.grey)
                                    .targetCircleColor(R.color.white)
                                    .transparentTarget(true)
                                    .id(1)
                    )
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                            introObj.setBoolean("MEMBERS", true);
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                            introObj.setBoolean("MEMBERS", true);
                        }
                    });

            TapTargetView.showFor(activity,
                    TapTarget.forView(fabInvite, "", "Connect with people from your contacts/social networks")
                            .cancelable(true)
                            .drawShadow(true)
                            .dimColor(R.color.black)
                            .outerCircleColor(R.color.grey)
                            .targetCircleColor(R.color.white)
                            .tintTarget(false),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            // Clicking the target does not set the flag itself; the sequence
                            // listener sets it when the sequence finishes or is cancelled.
                            sequence.start();
                        }


                        @Override
                        public void onOuterCircleClick(TapTargetView view) {
                            super.onOuterCircleClick(view);
                            introObj.setBoolean("MEMBERS", true);
                        }

                        @Override
                        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                            super.onTargetDismissed(view, userInitiated);
                            introObj.setBoolean("MEMBERS", true);
                        }

                        @Override
                        public void onTargetLongClick(TapTargetView view) {
                            super.onTargetLongClick(view);
                            introObj.setBoolean("MEMBERS", true);
                        }

                        @Override
                        public void onTargetCancel(TapTargetView view) {
                            super.onTargetCancel(view);
                            introObj.setBoolean("MEMBERS", true);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online path: reads the user from the local database, GETs the list, rebuilds the adapter and
     * saves the result in the background. With no connection it hides the spinner and reloads from
     * the local table instead.
     */
    private void fetch() {
        try {
            // Load the data from the server
            if (Connectivity.isConnected(context)) {
                SQLiteFetcher dbFetcher = new SQLiteFetcher(context);
                final ELUser user = dbFetcher.getUserInfo();

                // The refresh indicator is turned on here and turned off in both the success and
                // error callbacks.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
                tvMessage.setVisibility(View.GONE);

                // The user id is appended with "&", so the base URL in ApiFunctions is expected to
                // already carry a query string.
                String url = ApiFunctions.GetSujestonFriendsURL + "&" + "UserID" + "=" + user.getId();
                StringRequest strReq = new StringRequest(Request.Method.GET,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response.toString());
                        // The old list is cleared, then the field points to a newly parsed list;
                        // the adapter built below uses that new list.
                        list.clear();
                        list = JSONParser.parseSujestonFriends(response, context);

                        // Returning from a load ends selection mode in the menu: done is hidden
                        // and the placeholder item shown.
                        if (menuGlobal != null) {
                            action_done = menuGlobal.findItem(R.id.action_done);
                            if (action_done != null) action_done.setVisible(false);

                            empty = menuGlobal.findItem(R.id.empty);
                            if (empty != null) empty.setVisible(true);
                        }

                        // A new layout manager and adapter are set on every response, which also
                        // drops any search filter applied to the previous adapter.
                        rvSujestonFriends.setLayoutManager(new LinearLayoutManager(context));
                        adapter = new AdapterMembers(activity, list);
                        rvSujestonFriends.setAdapter(adapter);

                        // An empty parse result leaves the list blank and shows the suggestion
                        // hint instead.
                        if (list.size() == 0) {
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText("Add members or invite friends to Get Suggestions");
                        }

                        progressWheel.setVisibility(View.GONE);
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);

                        // Asks the activity to rebuild its options menu after the list changes.
                        activity.invalidateOptionsMenu();
                        // The response is parsed a second time so the background save gets its own
                        // list objects and does not touch the ones shown on screen.
                        new AsyncSaveFriends().execute(JSONParser.parseSujestonFriends(response, context));

                    }
                }, new Response.ErrorListener() {

                    // Any Volley failure, such as a timeout or an HTTP error, ends both loading
                    // indicators, shows the offline text and shows a toast. The current list stays
                    // on screen.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);

                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);

                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText("Connect to the internet .You are offline.");

                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }

                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, TAG);

            } else {
                // No connection: the spinner is hidden and whatever the last successful save left
                // in the local table is shown.
                progressWheel.setVisibility(View.GONE);
                fetchMembersDataOffline();
            }

        } catch (Exception e) {
            // An exception anywhere above, such as from the database lookup or URL building, is
            // only printed; no request is sent and the indicators keep their state.
            e.printStackTrace();
        }
    }


    /**
     * Loads the members saved by AsyncSaveFriends. It runs from onCreateView before any network
     * result and again whenever fetch() finds no connection.
     */
    private void fetchMembersDataOffline() {

        SQLiteFetcher fetcher = new SQLiteFetcher(context);

        // The count decides whether to touch the list at all. With zero saved rows the current
        // adapter and message stay as they were, and the empty hint is not shown.
        int count = fetcher.getTableCount("FriendMaster");

        Log.e(TAG, "FriendContacts: " + count);

        if (count > 0) {
            list.clear();
            // The table count and this query can differ; if the query returns nothing, the empty
            // hint below is shown.
            list = fetcher.getFollowedFriends();

            if (menuGlobal != null) {
                action_done = menuGlobal.findItem(R.id.action_done);
                if (action_done != null) action_done.setVisible(false);

                empty = menuGlobal.findItem(R.id.empty);
                if (empty != null) empty.setVisible(true);
            }

            rvSujestonFriends.setLayoutManager(new LinearLayoutManager(context));
            adapter = new AdapterMembers(activity, list);
            rvSujestonFriends.setAdapter(adapter);

            if (list.size() == 0) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("Add members or invite friends to Get Suggestions");
            }

        }


        // The refresh indicator is stopped whether or not rows were found, so a pull-to-refresh
        // while offline does not spin forever.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Logs a screen view, queues a fetch 1500 ms later and refreshes the dashboard counts right
     * away. If the fragment is also visible, setUserVisibleHint can queue a second fetch.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppController.getInstance().trackScreenView("EvtaTo Members Fragment");

        // The Handler is created on the main thread here, so fetch() and its view updates run on
        // that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: Resume Handler");
                fetch();
            }
        }, 1500);


        refreshTabCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // you must have this method so that onCreateOptionsMenu will be called
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating so items from the host or from an earlier call are
        // not duplicated; this method runs again after each invalidateOptionsMenu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_members, menu);

        //interacts with the search_bar việc tim kiếm
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager)
                getActivity().getSystemService(Context.SEARCH_SERVICE);

        // Stored so the loaders and selection-mode handlers can toggle the done and placeholder
        // items later.
        this.menuGlobal = menu;


        //region Members notification
        MenuItem pendingRequests = menu.findItem(R.id.action_members_request);
        // The requests item uses a custom action view, so clicks on the icon are handled by the
        // listener below rather than by onOptionsItemSelected.
        menuItemNotification = pendingRequests.getActionView();
        tvNotificationCount = (TextView) menuItemNotification.findViewById(R.id.tvNotificationCount);
        ivNotifications = (ImageView) menuItemNotification.findViewById(R.id.ivNotifications);

        // Applies a count that arrived by broadcast before this menu existed. A zero count leaves
        // the badge at its layout default.
        if (Integer.parseInt(NOTIFICATION_COUNT) > 0 && tvNotificationCount != null && ivNotifications != null) {
            tvNotificationCount.setVisibility(View.VISIBLE);
            tvNotificationCount.setText(NOTIFICATION_COUNT);
        }

        // The badge icon opens the notifications screen only when connected; the menu-item path in
        // onOptionsItemSelected opens it without this check.
        ivNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Connectivity.isConnected(context)) {
                    Intent intent = new Intent(context, ActivityNotificationsMembers.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //endregion


        searchView = (SearchView) searchItem.getActionView();

        // If the search item has no SearchView action view, search is left unwired.
        if (searchView != null) {
            // Assumes current activity is the searchable activity dòng định danh activity tìm kiếm
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

            // Filtering happens on every keystroke by delegating to the current adapter. Typing
            // before the first load finishes does nothing, since the adapter is still null.
            queryTextListener = new SearchView.OnQueryTextListener() {
                //bắt sự kiện từng từ người dùng nhập
                @Override
                public boolean onQueryTextChange(String newText) {

                    if (adapter != null) {
                        adapter.filter(newText);
                    }

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Returning true marks submit as handled; the results are already filtered
                    // keystroke by keystroke.
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);

            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {

                    // Returning false lets SearchView run its default close behaviour.
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Disconnect and mute share one flow. Each records the pending action, switches the menu
        // to selection mode and reveals a checkbox on every row. The done item then sends
        // whichever request the recorded action names.
        switch (item.getItemId()) {

            case R.id.action_search:
                // The listener set in onCreateOptionsMenu is set again here.
                searchView.setOnQueryTextListener(queryTextListener);
                return true;

            case R.id.action_members_request:
                Intent intent = new Intent(context, ActivityNotificationsMembers.class);
                startActivity(intent);
                return true;

            // Selection mode starts only after a load has created the adapter; before that, the
            // item is consumed and does nothing.
            case R.id.action_disconnect:
                if (adapter != null) {
                    action = 1;
                    if (menuGlobal != null) {
                        action_done = menuGlobal.findItem(R.id.action_done);
                        if (action_done != null) action_done.setVisible(true);

                        empty = menuGlobal.findItem(R.id.empty);
                        if (empty != null) empty.setVisible(false);
                    }
                    // Every row gets a visible checkbox. The adapter is reloaded with the same
                    // list so the rows redraw with the new flag.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheckBoxVisible(true);
                    }
                    adapter.reload(list);
                }
                return true;


            case R.id.action_mute:
                if (adapter != null) {
                    action = 2;
                    if (menuGlobal != null) {
                        action_done = menuGlobal.findItem(R.id.action_done);
                        if (action_done != null) action_done.setVisible(true);

                        empty = menuGlobal.findItem(R.id.empty);
                        if (empty != null) empty.setVisible(false);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheckBoxVisible(true);
                    }
                    adapter.reload(list);
                }
                return true;


            // Example: tapping mute then done gives action 2 and calls volleyMuteUnmute(). If
            // neither mode was entered, action is still 0 and nothing is sent.
            case R.id.action_done:
                if (action == 1) volleyDisconnect();
                if (action == 2) volleyMuteUnmute();
                return true;

        }
        // Unhandled item ids are passed on to the base Fragment.
        return super.onOptionsItemSelected(item);
    }

    /**
     * POSTs the checked rows as one JSON array in the form field jsonString. On a positive success
     * value it calls fetch(), which replaces the list and ends selection mode.
     */
    private void volleyMuteUnmute() {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.GONE);


                //region param Json Data
                JSONArray arr = new JSONArray();
                // Only rows whose checkbox is ticked are sent. If none are ticked, the array is
                // empty and "[]" is still posted.
                for (int i = 0; i < list.size(); i++) {
                    final ELSujestonUser user = list.get(i);
                    if (user.isChecked()) {
                        JSONObject obj = new JSONObject();
                        obj.put("UserID", user.getUserID());
                        obj.put("FriendID", user.getFriendID());
                        // Flag is "1" when the row's follow status equals "Follow" in any letter
                        // case (for example "follow") and "0" for any other status.
                        obj.put("Flag", user.getFollowStatus().equalsIgnoreCase("Follow") ? "1" : "0");
                        arr.put(obj);
                    }
                }

                // Serialized here and kept in a final local so the anonymous getParams() override
                // below can send it.
                final String strFriends = arr.toString();
                //endregion


                String url = ApiFunctions.MultipleFollowUser;
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            progressWheel.setVisibility(View.GONE);

                            JSONObject respObj = new JSONObject(response.toString());
                            // A response that is not JSON or has no success key throws and is
                            // caught below. The spinner is already hidden at that point, but there
                            // is no toast and no refetch.
                            if (respObj.getInt("success") > 0) {

                                fetch();

                            } else {
                                Toast.makeText(context, "Error occurred", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        tvMessage.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // Sent as a form field of the POST body, not as a query parameter.
                        params.put("jsonString", strFriends);
                        return params;
                    }

                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // A failure while building the JSON or the request hides the spinner that may already
            // have been shown.
            progressWheel.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Same flow as volleyMuteUnmute(), but each checked row sends UserID and SocialID and the
     * request goes to the disconnect endpoint. A positive success value triggers fetch(), which
     * reloads the list without the removed members.
     */
    private void volleyDisconnect() {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.GONE);


                //region param Json Data
                JSONArray arr = new JSONArray();
                // Rows without a ticked checkbox are left out. With none ticked, the request
                // carries an empty array.
                for (int i = 0; i < list.size(); i++) {
                    final ELSujestonUser user = list.get(i);
                    if (user.isChecked()) {
                        JSONObject obj = new JSONObject();
                        obj.put("UserID", user.getUserID());
                        obj.put("SocialID", user.getSocialID());

                        arr.put(obj);
                    }
                }

                final String strFriends = arr.toString();
                //endregion


                String url = ApiFunctions.MultiDisConnectFriend;
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            progressWheel.setVisibility(View.GONE);

                            JSONObject respObj = new JSONObject(response.toString());
                            // Any value above zero counts as success; zero, a negative number or a
                            // missing key leads to the toast or the catch below.
                            if (respObj.getInt("success") > 0) {
                                fetch();
                            } else {
                                Toast.makeText(context, "Error occurred", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        tvMessage.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }

                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // The JSON string captured above is the only form field this request
                        // sends.
                        params.put("jsonString", strFriends);
                        return params;
                    }

                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            progressWheel.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    //region Save follow friends data in background
    private class AsyncSaveFriends extends AsyncTask<ArrayList<ELSujestonUser>, Void, Void> {
        @Override
        protected Void doInBackground(ArrayList<ELSujestonUser>... params) {
            try {
                SQLiteFetcher fetcher = new SQLiteFetcher(context);
                // This is a separately parsed list, so the path rewrites below leave the items on
                // screen alone.
                ArrayList<ELSujestonUser> temp = params[0];

                //region Save member image
                for (int i = 0; i < temp.size(); i++) {
                    // The local path is derived from the friend id, so the same friend maps to the
                    // same file on every save.
                    File path = new File(ImageUtils.getFilepath(temp.get(i).getFriendID()));
                    ImageSaveTask imageSaveTask = new ImageSaveTask(context);
                    // Each image is downloaded by its own ImageSaveTask, so the paths below are
                    // stored before those downloads finish.
                    imageSaveTask.execute(temp.get(i).getProfilePic(), path.getAbsolutePath());
                    // The full image and the thumbnail both point at the same single saved file.
                    temp.get(i).setProfilePic(path.getAbsolutePath());
                    temp.get(i).setProfilePicThumb(path.getAbsolutePath());
                }
                //endregion


                //region Delete old images
                ArrayList<ELSujestonUser> temp2 = fetcher.getFollowedFriends();
                for (int i = 0; i < temp2.size(); i++) {
                    // Reads the paths of the rows still in the table before they are deleted, and
                    // removes those files.
                    ImageUtils.deleteFile(temp2.get(i).getProfilePic());
                    ImageUtils.deleteFile(temp2.get(i).getProfilePicThumb());
                }
                //endregion


                //region Delete all friends
                fetcher.deleteFollowedMembers();
                //endregion


                //region saving friends
                int saveBulk = fetcher.InsertBulkFriends(temp);
                // Logs the value returned by InsertBulkFriends after the rows are written.
                Log.e(TAG, "Friends Saved: " + saveBulk);
                //endregion
            } catch (Exception e) {
                // Any failure is printed and ends the save at that step; for example, if it
                // happens after the delete, the table stays empty until the next successful fetch.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread and only logs the table's row count after the save.
            SQLiteFetcher fetcher = new SQLiteFetcher(context);
            Log.e(TAG, "onPostExecute: Friends Count " + fetcher.getTableCount("FriendMaster"));
        }
    }
    //endregion


    @Override
    public void onDestroy() {
        // Teardown: unregisters the badge receiver and clears the field, cancels queued requests
        // tagged with TAG, and clears Glide's memory cache for the activity.
        super.onDestroy();
        if (receiverMembersNotifications != null) {
            // Clearing the field after unregistering keeps the check in onCreateView from
            // unregistering the same receiver twice.
            activity.unregisterReceiver(receiverMembersNotifications);
            receiverMembersNotifications = null;
        }

        // Cancelling by tag keeps list, badge and dashboard callbacks from running after the
        // fragment is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }


    /**
     * GETs the dashboard data for the stored user and passes the raw response to
     * JSONParser.parseDashboardList; the return value is not used. It makes no request when
     * offline, and errors are only logged.
     */
    public void refreshTabCount() {
        try {
            if (Connectivity.isConnected(context)) {
                SQLiteFetcher dbFetcher = new SQLiteFetcher(context);
                final ELUser user = dbFetcher.getUserInfo();
                String url = ApiFunctions.DashboardListURL + "&UserID=" + user.getId();
                Log.d(TAG, url);

                StringRequest strReq = new StringRequest(Request.Method.GET,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response.toString());
                        JSONParser.parseDashboardList(response, context);

                        // A dashboard response also hides the spinner and the refresh indicator,
                        // even if a list fetch is still in flight.
                        progressWheel.setVisibility(View.GONE);
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, error.toString());
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }

                };

                AppController.getInstance().addToRequestQueue(strReq, TAG);
            }
        } catch (Exception e) {
            // An exception while building the request, such as from the user lookup, is printed
            // and nothing is queued.
            e.printStackTrace();
        }
    }

    /**
     * Each time the fragment becomes visible to the user, a fetch is queued 1500 ms later.
     * Together with onResume, this can send more than one list request for a single appearance.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetch();
                }
            }, 1500);

        }

    }
}
