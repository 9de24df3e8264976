/*
 * Shows the topic categories in a two-column grid with a search box that filters them. When online
 * it fetches the list from the server; otherwise it falls back to the CategoryMaster table. A
 * successful fetch is shown first and then replaces the whole cached table, so the cache holds the
 * last server reply. The optional action extra is handed unchanged to each adapter built, and
 * showCategories builds a new adapter on every call, which the search listener then filters.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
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
import com.evtato.adapter.AdapterStringCategories;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELCSCategory;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;

import java.util.ArrayList;

/**
 * Lists the topic categories for a quick board; a category opens its ready-made strings.
 * The list is cached in CategoryMaster for offline use.
 */
public class ActivityStringCategories extends AppCompatActivity {

    private static final String TAG = ActivityStringCategories.class.getSimpleName();
    private Activity activity;
    private Context context;
    private Toolbar toolbar;
    private RecyclerView rvCategories;
    private ProgressWheel progressWheel;
    private TextView tvMessage;
    private AdapterStringCategories adapter;
    private SQLiteFetcher fetcher;
    /**
     * Stays empty unless the starting intent carries an action extra; it is only forwarded to the
     * adapter.
     */
    private String action = "";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_string_categories);

        activity = this;
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rvCategories = (RecyclerView) findViewById(R.id.rvCategories);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        fetcher = new SQLiteFetcher(context);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("action")) {
            action = extras.getString("action");
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Pick A Topic");

        // Two columns, so categories fill the grid two to a row.
        rvCategories.setLayoutManager(new GridLayoutManager(context, 2));
        fetchCategories();
    }

    private void fetchCategories() {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                StringRequest strReq = new StringRequest(Request.Method.GET, ApiFunctions.CategoriesURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        // The parsed list is shown before it is cached, so the screen updates
                        // before the table is rewritten. An empty reply shows the not-available
                        // message and also leaves the table empty.
                        ArrayList<ELCSCategory> list = JSONParser.parseCategories(response, context);
                        showCategories(list);
                        // Delete followed by insert replaces every cached category, so a category
                        // the server no longer returns also disappears from the offline list.
                        fetcher.deleteCategories();
                        fetcher.InsertBulkCategories(list);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request shows a toast only; this path does not read the cached
                        // table.
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else if (fetcher.getTableCount("CategoryMaster") > 0) {
                showCategories(fetcher.getCategories());
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCategories(ArrayList<ELCSCategory> list) {
        // A new adapter is built on each call and kept in the field, so the search listener
        // filters the list currently on screen.
        adapter = new AdapterStringCategories(activity, list, action);
        rvCategories.setAdapter(adapter);
        // An empty list still gets an adapter, so the grid is cleared and the message explains
        // why.
        if (list.size() == 0) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("Categories Are Not Available");
        } else {
            tvMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_string_categories, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the first list arrives there is no adapter, so typed text is ignored
                // until then.
                if (adapter != null) {
                    adapter.filter(newText);
                }
                return true;
            }
        });
        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the category request by TAG and empties Glide's in-memory image cache.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
