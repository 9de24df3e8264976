/*
 * Fetches preference categories from the server, each holding sub-categories, and shows them in a
 * vertical list. When the user taps Done, it posts every selected sub-category and, on success,
 * opens the dashboard. The list field is shared: the fetch callback replaces it and hands that
 * same object to the adapter, and the selection count and the post loop read it back. Both
 * requests carry TAG, so onDestroy can cancel any that are still pending. If Done is tapped before
 * the fetch returns, the list is empty, the count is 0 and only a toast appears.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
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
import com.evtato.adapter.AdapterPreferencesParent;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELPreferencesChild;
import com.evtato.entity.ELPreferencesParent;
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

/**
 * Lists preference categories from the server and posts the selected sub-categories. Posting is
 * allowed only once the current list holds at least 2 selections.
 */
public class ActivityPreferences extends AppCompatActivity {

    private static final String TAG = ActivityPreferences.class.getSimpleName();
    static {
        // Runs once when the class loads, letting AppCompat load vector drawables from resources
        // on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private Activity activity;
    private Context context;
    private SessionManager session;
    private ProgressWheel progressWheel;
    private Toolbar toolbar;
    private TextView tvDone;
    private RecyclerView rvPreferencesParent;
    private LinearLayoutManager linearLayoutManager;
    private AdapterPreferencesParent adapterPreferencesParent;
    /**
     * Starts empty and is replaced by the list parsed in volleyPreferencesList; until then Done
     * finds no selections.
     */
    private ArrayList<ELPreferencesParent> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_preferences);

        activity = this;
        context = this;
        session = new SessionManager(activity);
        toolbar = findViewById(R.id.toolbar);
        tvDone = findViewById(R.id.tvDone);
        rvPreferencesParent = findViewById(R.id.rvPreferencesParent);
        progressWheel = findViewById(R.id.progressWheel);

        // Called after the findViewById calls because setToolbar uses the toolbar field.
        setToolbar();

        //Initialize LinearLayoutManager
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Initialize the RecyclerView.
        rvPreferencesParent.setHasFixedSize(true);
        rvPreferencesParent.setLayoutManager(linearLayoutManager);
        // With no item animator, item changes redraw at once instead of animating.
        rvPreferencesParent.setItemAnimator(null);

        //Add ItemDecoration
        int spacingInPixels = 3;
        // The value 3 is passed as it is, with no dp-to-pixel conversion here.
        rvPreferencesParent.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        // The fetch starts before the Done listener exists; the listener reads whatever the list
        // holds when it is tapped.
        volleyPreferencesList();

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volleyPushPreferences();
            }
        });

    }

    private void showNextScreen(){
        // Resets the session selection counter, so the next visit to this screen
        // starts from zero.
        session.setInt("SELECTED_PREFERENCES_COUNT", 0);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing dashboard in the task,
        // and finish() drops this screen, so Back from the dashboard does not return here.
        Intent intent = new Intent(context, ActivityDashboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void setToolbar() {
        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);

        // Display icon in the toolbar
        toolbar.setNavigationIcon(null);
        // With no navigation icon and no home display, the toolbar offers no way back from this
        // screen.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle(R.string.app_name);
    }

    /* --------------------------------------------- Volley Function(s) ------------------------------------------------- */

    //Get All Preferences List
    private void volleyPreferencesList() {

        try {
            boolean isOnline = Connectivity.isConnected(context);
            if (isOnline) {

                progressWheel.setVisibility(View.VISIBLE);

                String url = ApiFunctions.PreferencesURL;

                // A GET with no body. On success it hides the wheel, parses the response into the
                // list and builds a new adapter over it. Any Volley error, whatever its cause,
                // hides the wheel and shows the offline toast.
                StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, "onResponse: " + response.toString());
                                progressWheel.setVisibility(View.GONE);
                                // The adapter gets this same list object, so whatever isSelected
                                // reports on these items at tap time is what gets counted and
                                // posted.
                                list = JSONParser.parsePreferences(response.toString(), context);
                                adapterPreferencesParent = new AdapterPreferencesParent(activity, list);
                                rvPreferencesParent.setAdapter(adapterPreferencesParent);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Connect to the internet .You are offline.",
                                Toast.LENGTH_SHORT).show();
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() {
                        return new HashMap<String, String>();
                    }
                };
                // The TAG links this request to the cancelPendingRequests(TAG) call in onDestroy.
                AppController.getInstance().addToRequestQueue(jsonObjReq,TAG);
            } else {
                // When offline, nothing is requested and the list keeps its previous contents.
                Toast.makeText(getApplicationContext(), "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //For Posting Selected Preferences to Server
    private void volleyPushPreferences() {

        try {
            boolean isOnline = Connectivity.isConnected(context);
            if (isOnline) {

                // The user row is read from the local SQLite store; its id goes into every posted
                // object.
                ELUser user = new SQLiteFetcher(context).getUserInfo();
                JSONArray array = new JSONArray();

                // The count comes from the current list, so it matches what is posted below.
                if (countSelectedPreferences() >= 2){

                    progressWheel.setVisibility(View.VISIBLE);

                    // Builds one JSON object for each selected child, pairing the parent's ID with
                    // the child's ID. For example, parent 4 with children 10 and 12 selected gives
                    // two objects: CategoryID 4 with SubCatID 10, and CategoryID 4 with SubCatID
                    // 12, both carrying the same UserID.
                    for (int i = 0; i < list.size(); i++) {
                        ArrayList<ELPreferencesChild> child = list.get(i).getItemList();
                        for (int j = 0; j < child.size(); j++) {
                            if (child.get(j).isSelected()) {
                                JSONObject object = new JSONObject();
                                object.put("UserID", user.getId());
                                object.put("CategoryID", list.get(i).getID());
                                object.put("SubCatID", child.get(j).getID());
                                array.put(object);
                            }
                        }
                    }

                    // Declared final so the anonymous request's getParams can capture it; the
                    // whole array travels as one string.
                    final String strAreaOfInterest = array.toString();
                    StringRequest postRequest = new StringRequest(Request.Method.POST, ApiFunctions.AreaOfIntrestURL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    progressWheel.setVisibility(View.GONE);
                                    // Only a successful response leaves this screen; on error the
                                    // wheel is hidden and the user stays here and can tap Done
                                    // again.
                                    showNextScreen();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // error
                                    progressWheel.setVisibility(View.GONE);
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            // Sent as a form field named jsonString whose value is the serialized
                            // array, not as a JSON request body.
                            params.put("jsonString", strAreaOfInterest);
                            return params;
                        }
                    };

                    AppController.getInstance().addToRequestQueue(postRequest,TAG);

                }else {
                    // Reached with 0 or 1 selections, which includes the case where the list has
                    // not loaded yet.
                    Toast.makeText(context, "Please Select At Least 2 Categories", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // JSON or other exceptions thrown while building the request are only logged.
            e.printStackTrace();
        }

    }

    /* --------------------------------------------- End of Volley Function(s) ------------------------------------------------- */

    private int countSelectedPreferences() {
        // Sums the selected children across all parents. For example, 1 selected in one parent and
        // 2 in another gives 3; an empty list, or parents with no children, gives 0.
        int count = 0;
        for (ELPreferencesParent parent : list) {
            for (ELPreferencesChild child : parent.getItemList()) {
                if (child.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG stops pending callbacks from touching this activity's views after it
        // is gone; Glide's in-memory cache is cleared as well.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }

}
