/*
 * Shows the friends attached to a board and lets the user send a product notification to one of
 * them. The board and product come from the launching intent's extras. The friend list loads on
 * creation when a board ID is present and reloads on pull-to-refresh. Tapping a row sends the
 * notification for the stored product to that friend. Network requests are tagged with the class
 * name so onDestroy can cancel any that are still pending.
 */
package com.evtato.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterBoardFriends;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityBoardFriends extends AppCompatActivity {
    private RecyclerView rvBoardFriends;
    private LinearLayoutManager mLayoutManager;
    /**
     * Each parsed response replaces this list wholesale; the click handler checks positions
     * against it before use.
     */
    private ArrayList<ELSujestonUser> FriendList = new ArrayList<ELSujestonUser>();
    /**
     * Both are read from intent extras in onCreate. ProductID is used only when a friend is
     * tapped, and the refresh listener reuses BoardID.
     */
    String BoardID, ProductID;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeContainer;
    private static final String TAG = ActivityBoardFriends.class.getSimpleName();
    private Context context;
    private Toolbar toolbar;
    private LinearLayout llEmptyView;
    /**
     * Kept so the spacing decoration is added only once; without this check, every refresh would
     * add another decoration and the gaps would grow.
     */
    private SpacesItemDecoration itemDecoration;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_friends);
        context = this;
        rvBoardFriends = (RecyclerView) findViewById(R.id.rvBoardFriends);
        llEmptyView = (LinearLayout) findViewById(R.id.llEmptyView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        setToolbar();

        // get bundle values
        Bundle bundle = getIntent().getExtras();
        // Without extras, or without a BoardID key, no initial load runs and the list stays empty
        // until a refresh.
        if (bundle != null) {
            if (bundle.containsKey("BoardID")) {
                BoardID = bundle.getString("BoardID");
                fetchBoardFriends(BoardID);
            }

            if (bundle.containsKey("ProductID")) {
                ProductID = bundle.getString("ProductID");
            }
        }

        // Refresh Layout
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchBoardFriends(BoardID);
            }
        });

        RecyclerViewClickListener.addTo(rvBoardFriends).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Ignores taps on positions outside the current list, such as a stale position
                // during a reload that has just cleared it.
                if (position < 0 || position >= FriendList.size())
                    return;
                ELSujestonUser item = FriendList.get(position);
                SendItem(item.getUserDataID(), ProductID);
            }
        });
    }

    /**
     * Requests the board's friends with a GET, then rebuilds the adapter, layout manager and
     * animator from the parsed response. Old rows are cleared before sending, and the empty view
     * shows when the parsed list has no entries. When offline, only a toast is shown and the
     * previous list is kept.
     */
    private void fetchBoardFriends(String BoardID) {
        try {

            if (Connectivity.isConnected(context)) {
                // Clear the previous data
                FriendList.clear();

                // Start Progress
                swipeContainer.setRefreshing(false);
                // The swipe spinner is switched off here so that only the progress wheel shows
                // during the load.
                progressWheel.setVisibility(View.VISIBLE);

                String parseURL = ApiFunctions.BoardFriends + "&BoardID=" + BoardID;
                StringRequest strReq = new StringRequest(Request.Method.GET, parseURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parses into a new list and points the field at it; the adapter built
                        // next reads this new list.
                        FriendList = JSONParser.parseBoardFriends(response, context);
                        AdapterBoardFriends adapter = new AdapterBoardFriends(context, FriendList);
                        rvBoardFriends.setHasFixedSize(true);
                        mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        rvBoardFriends.setLayoutManager(mLayoutManager);
                        rvBoardFriends.setItemAnimator(new DefaultItemAnimator());
                        if (itemDecoration == null) {
                            itemDecoration = new SpacesItemDecoration(2);
                            rvBoardFriends.addItemDecoration(itemDecoration);
                        }
                        rvBoardFriends.setAdapter(adapter);

                        if (FriendList.size() <= 0)
                            llEmptyView.setVisibility(View.VISIBLE);
                        else if (FriendList.size() > 0)
                            llEmptyView.setVisibility(View.GONE);

                        progressWheel.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Stop progress
                        progressWheel.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);

                        // Show network failure message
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
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a notification about ProductID to FriendID from the signed-in user, whose ID is read
     * from the local database. A success value above zero toasts success, and any other value
     * toasts failure. A response without that field only hides the wheel, while an unparsable one
     * toasts failure. The screen stays open afterwards, so another friend can be tapped.
     */
    private void SendItem(String FriendID, String ProductID) {
        try {

            if (Connectivity.isConnected(context)) {
                ELUser objUser = new SQLiteFetcher(context).getUserInfo();
                progressWheel.setVisibility(View.VISIBLE);
                String parseURL = ApiFunctions.SendProductNotificationURL + "&UserID=" + objUser.getId() + "&FriendID=" + FriendID + "&ProductID=" + ProductID;
                StringRequest strReq = new StringRequest(Request.Method.GET,
                        parseURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {
                            progressWheel.setVisibility(View.GONE);
                            JSONObject object = new JSONObject(s.toString());
                            if (object.has("success") && !object.isNull("success")) {
                                int returnvalue = object.getInt("success");
                                if (returnvalue > 0) {
                                    Toast.makeText(context, "Sent Successfully", Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(context, "Failed. Try Again !!", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(context, "Failed. Try Again !!", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Stop progress
                        progressWheel.setVisibility(View.GONE);

                        // Show network failure message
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
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Hides the action bar's home icon; the back arrow comes from the navigation icon set
        // above.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Send Item");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }


}
