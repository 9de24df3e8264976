/*
 * Shows the ready-made strings of one category, named by the catid, catname and caturl extras,
 * with the category image at the top and the strings in a vertical list. Online, it fetches the
 * strings for that id, shows them and then replaces only that category's rows in
 * SubCategoryMaster. Offline, it shows whatever rows are cached for the id. The progress wheel is
 * passed to each adapter it builds.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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
import com.evtato.adapter.AdapterStringSubCategories;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELCSCategoryString;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.Utils;

import java.util.ArrayList;

/**
 * Lists the ready-made strings of one category; the adapter's create icon makes a board from one.
 * The list is cached in SubCategoryMaster for offline use.
 */
public class ActivityStringSubCategories extends AppCompatActivity {

    private static final String TAG = ActivityStringSubCategories.class.getSimpleName();
    private Activity activity;
    private Context context;
    private Toolbar toolbar;
    private ImageView ivCategoryImage;
    private RecyclerView rvSubCategories;
    private ProgressWheel progressWheel;
    private TextView tvMessage;
    private SQLiteFetcher fetcher;
    /**
     * All three default to empty strings when the intent has no extras, and the request then asks
     * for an empty CategoryID.
     */
    private String CategoryID = "", CategoryName = "", CategoryURL = "";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_string_sub_categories);

        activity = this;
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivCategoryImage = (ImageView) findViewById(R.id.ivCategoryImage);
        rvSubCategories = (RecyclerView) findViewById(R.id.rvSubCategories);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        fetcher = new SQLiteFetcher(context);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Using getString with a default also covers a missing key, leaving the field empty
            // rather than null.
            CategoryID = extras.getString("catid", "");
            CategoryName = extras.getString("catname", "");
            CategoryURL = extras.getString("caturl", "");
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The name passes through Utils.setValue and Html.fromHtml, then toString drops the
        // markup, so the title is plain text with entities such as &amp; decoded.
        getSupportActionBar().setTitle(Html.fromHtml(Utils.setValue(CategoryName)).toString());

        // The placeholder shows until the image loads. dontAnimate swaps the image in without a
        // cross-fade, and DiskCacheStrategy.RESULT keeps only the transformed image in the disk
        // cache.
        Glide.with(context).load(CategoryURL)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.no_image_square))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(ivCategoryImage);

        rvSubCategories.setLayoutManager(new LinearLayoutManager(context));
        fetchSubCategories();
    }

    private void fetchSubCategories() {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                // The id is appended with '&', so the base URL must already hold a query string;
                // for id 12 the request ends in &CategoryID=12.
                String url = ApiFunctions.CategoryStringsURL + "&CategoryID=" + CategoryID;
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        ArrayList<ELCSCategoryString> list = JSONParser.parseCategoryStrings(response, context);
                        // The list is shown before caching. Deleting by CategoryID first leaves
                        // the cached strings of other categories untouched.
                        showSubCategories(list);
                        fetcher.deleteSubCategoriesOnCatID(CategoryID);
                        fetcher.InsertBulkSubCategories(list);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error shows a toast only and leaves the list as it was; the cached
                        // rows are not read here.
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                // Offline, the cached rows for this id decide the outcome: one or more are shown,
                // and none brings up the offline toast.
                ArrayList<ELCSCategoryString> list = fetcher.getSubCategoriesOnCatID(CategoryID);
                if (list.size() > 0) {
                    showSubCategories(list);
                } else {
                    Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSubCategories(ArrayList<ELCSCategoryString> list) {
        // A fresh adapter is built each time, given this screen's activity and progress wheel.
        rvSubCategories.setAdapter(new AdapterStringSubCategories(activity, list, progressWheel));
        // An empty reply still replaces the adapter, so the list clears under the message.
        if (list.size() == 0) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("Topics Are Not Available For This Category");
        } else {
            tvMessage.setVisibility(View.GONE);
        }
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
        // Cancels this screen's request by TAG and empties Glide's in-memory image cache.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
