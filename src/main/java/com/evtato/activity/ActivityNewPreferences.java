/*
 * Lets a user pick at least two interest categories from a grid supplied by the server, posts the
 * picks, and then moves on to the dashboard. onCreate loads the choices once through
 * volleyPreferencesList, which replaces list and hands that same list to the adapter. Tapping Done
 * calls volleyPushPreferences, which reads each item's selected state from list, posts the chosen
 * category pairs and, on any successful response, calls showNextScreen. showNextScreen resets a
 * stored selection count, opens the dashboard and finishes this screen. Both requests carry TAG,
 * so onDestroy cancels them if they are still pending.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterNewPreferences;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELNewPreferences;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.SessionManager;
import com.evtato.util.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityNewPreferences extends AppCompatActivity {

    private static final String TAG = "ActivityNewPreferences";
    private Activity activity;
    private Toolbar toolbar;
    private TextView tvDone;

    private RecyclerView rvPreferencesParent;
    private AdapterNewPreferences adapterNewPreferences;

    private ProgressWheel progressWheel;

    /**
     * Holds the parsed choices. This is the same instance given to the adapter, and the push step
     * reads isSelected from it.
     */
    private ArrayList<ELNewPreferences> list = new ArrayList<>();
    private Context context;
    private SessionManager session;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_preferences);
        activity = this;
        context = this;
        session = new SessionManager(activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvDone = (TextView) findViewById(R.id.tvDone);

        rvPreferencesParent = (RecyclerView) findViewById(R.id.rvPreferencesParent);

        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);

        setToolbar();

        rvPreferencesParent.setHasFixedSize(true);
        // Lays the choices out three to a row.
        rvPreferencesParent.setLayoutManager(new GridLayoutManager(activity,3));
        rvPreferencesParent.setItemAnimator(null);
        rvPreferencesParent.addItemDecoration(new SpacesItemDecoration(3));


        // Choices are fetched only here, not on resume, so coming back to the screen keeps the
        // items already loaded.
        volleyPreferencesList();

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volleyPushPreferences();
            }
        });




    }

    private void showNextScreen() {

        // Resets the stored count to 0 before leaving.
        session.setInt("SELECTED_PREFERENCES_COUNT", 0);

        Intent intent = new Intent(context, ActivityDashboard.class);

        // CLEAR_TOP removes any activities above an existing dashboard, and finish() drops this
        // screen, so Back from the dashboard does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        finish();


    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(null);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        this.getSupportActionBar().setTitle("Select Interests or Needs");

    }

    private void volleyPreferencesList() {

        try {
            if (Connectivity.isConnected(context)) {

                progressWheel.setVisibility(View.VISIBLE);

                String strURL = ApiFunctions.PreferencesURL;

                StringRequest strReq = new StringRequest(Request.Method.GET, strURL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG, "onResponse: " + response.toString());

                        progressWheel.setVisibility(View.GONE);

                        // The adapter is built on this same list object, so any selection state
                        // set on these items is what volleyPushPreferences later reads.
                        list = JSONParser.parseNewPreferences(response.toString(), context);

                        adapterNewPreferences = new AdapterNewPreferences(activity, list);
                        rvPreferencesParent.setAdapter(adapterNewPreferences);

                    }


                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Any request failure shows this same offline text and leaves the grid as
                        // it was.
                        progressWheel.setVisibility(View.GONE);

                        Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<String, String>();

                        return params;

                    }
                };

                AppController.getInstance().addToRequestQueue(strReq,TAG);

            } else {

                Toast.makeText(getApplicationContext(), "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void volleyPushPreferences() {
        try {
            if (Connectivity.isConnected(context)) {

                SQLiteFetcher fetcher = new SQLiteFetcher(context);
                // The signed-in user's id is read from the local database on each tap and added to
                // every posted entry.
                ELUser user = fetcher.getUserInfo();

                JSONArray jsonArray = new JSONArray();

                int PreferencesCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected())
                        PreferencesCount++;
                }
                // The gate counts the selections in the current list, so it matches what is posted
                // below. A count of 1 shows the toast and sends nothing.
                if (PreferencesCount >= 2) {

                    progressWheel.setVisibility(View.VISIBLE);

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            // Example: with two selected items, the array holds two objects in
                            // list order, each with UserID, CategoryID and SubCatID.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("UserID", user.getId());
                            jsonObject.put("CategoryID", list.get(i).getCategoryID());
                            jsonObject.put("SubCatID", list.get(i).getSubCatID());
                            jsonArray.put(jsonObject);
                        }

                    }

                    Log.d("JSON Interest", jsonArray.toString());

                    // Copied into a final local so that the anonymous request's getParams can read
                    // it.
                    final String strJsonArray = jsonArray.toString();


                    StringRequest strReq = new StringRequest(Request.Method.POST,
                            ApiFunctions.AreaOfIntrestURL, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            progressWheel.setVisibility(View.GONE);

                            // Any successful HTTP response moves on, and the body is not checked.
                            showNextScreen();

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // A failed post only hides the wheel: no message is shown and the
                            // screen stays open, so the user can tap Done again.
                            progressWheel.setVisibility(View.GONE);

                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<String, String>();

                            // The whole selection travels as one form field named "jsonString" in
                            // the POST body.
                            params.put("jsonString", strJsonArray);

                            return params;

                        }


                    };

                    AppController.getInstance().addToRequestQueue(strReq,TAG);
                } else {
                    Toast.makeText(context, "Please Select At Least 2 Categories", Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(getApplicationContext(), "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending list or push request, so its listener is not delivered to a
        // destroyed screen.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
