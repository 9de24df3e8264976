/*
 * Displays the ELWebElement list passed in the "ImageList" extra as a two-column staggered grid.
 * After a tap and a confirmation dialog it sends one add-item request for the chosen element to
 * the server. BoardID and WorkflowName from the starting intent go into that request's query
 * string together with the stored user's id. The request goes through the shared Volley queue
 * under TAG so onDestroy can cancel it. A positive "success" in the reply closes the screen;
 * anything else leaves it open with a toast.
 */
package com.evtato.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.WebImagesAdapter;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELWebElement;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.CustomMultipartRequest;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Shows the pictures found on a web page; the one tapped is added to the board as a Web item.
 */
public class ActivityWebImageBrowser extends AppCompatActivity {

    /**
     * Tag under which this screen's requests are queued, so onDestroy can cancel only them.
     */
    private static final String TAG = ActivityWebImageBrowser.class.getSimpleName();
    private Context context;
    private Toolbar toolbar;
    private RecyclerView rvWebImages;
    private ProgressWheel progressWheel;
    private TextView tvMessage;
    /**
     * Starts as an empty list so the adapter and the size check below work when no "ImageList"
     * extra is given; otherwise the extra's list replaces it.
     */
    private ArrayList<ELWebElement> listImage = new ArrayList<>();
    private String WorkflowName, BoardID;

    static {
        // Lets AppCompat use vector drawables from resources, such as the back arrow icon; being
        // static it runs once when the class loads, before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_image_browser);

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rvWebImages = (RecyclerView) findViewById(R.id.rvWebImages);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        tvMessage = (TextView) findViewById(R.id.tvMessage);

        WorkflowName = getIntent().getStringExtra("WorkflowName");
        BoardID = getIntent().getStringExtra("BoardID");
        if (getIntent().hasExtra("ImageList")) {
            listImage = getIntent().getParcelableArrayListExtra("ImageList");
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Select Image");

        rvWebImages.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets the same list object the click handler indexes, so a tapped position
        // maps straight to its element.
        rvWebImages.setAdapter(new WebImagesAdapter(context, listImage));
        // An empty list keeps the grid in place with no rows and shows the message instead.
        if (listImage.size() == 0) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("Images Are Not Available");
        }

        RecyclerViewClickListener.addTo(rvWebImages).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Captured as final so the dialog's Add listener can still reach it after this
                // callback returns.
                final ELWebElement element = listImage.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Add Image");
                builder.setMessage("Add this image to Board?");
                builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        uploadWebItem(element);
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
            }
        });
    }

    /**
     * Adds a Web item: the image as SourceLink and the page as Desc, as the OG flow of
     * FragmentWebStoreBrowser does; the multipart body has no parts.
     */
    private void uploadWebItem(ELWebElement element) {
        try {
            if (Connectivity.isConnected(context)) {
                // Falls back to the element's name when the title is null, empty or a lone "-";
                // for Title "-" and Name "Shoes" the ItemName is "Shoes".
                String title = Utils.isNullEmpty(element.getTitle()) || element.getTitle().equals("-") ? element.getName() : element.getTitle();
                // Text values are URL-encoded as UTF-8, while BoardID and the user id are appended
                // as they are; the Keywords, phone, date, time and location parameters are sent
                // with no value. String.valueOf turns a null WorkflowName into the text "null".
                String url = ApiFunctions.AddItemURL + "BoardID=" + BoardID
                        + "&ItemName=" + URLEncoder.encode(Utils.setValue(title), "UTF-8")
                        + "&UserID=" + new SQLiteFetcher(context).getUserInfo().getId()
                        + "&SourceLink=" + URLEncoder.encode(Utils.setValue(element.getPicUrl()), "UTF-8")
                        + "&Keywords=" + "&Desc=" + URLEncoder.encode(Utils.setValue(element.getItemUrl()), "UTF-8")
                        + "&AddItem=Web" + "&sPhoneNo=" + "&sCalDate=" + "&sCalTime=" + "&sLat=" + "&sLong="
                        + "&WorkflowName=" + URLEncoder.encode(String.valueOf(WorkflowName), "UTF-8");

                // Shown before queueing and hidden again in both the error and the success
                // callback.
                progressWheel.setVisibility(View.VISIBLE);
                // Here the error listener comes before the success listener, and the body is
                // passed last.
                CustomMultipartRequest req = new CustomMultipartRequest(url, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Image Upload Failed !! Try Again", Toast.LENGTH_LONG).show();
                    }
                }, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        try {
                            // Only a "success" value above 0 counts; 0, a negative number, a
                            // missing key or a body that isn't JSON all end in the same failure
                            // toast, the last two through the catch.
                            if (new JSONObject(response).getInt("success") > 0) {
                                Toast.makeText(context, "Item Added Successfully", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(context, "Failed To Add Item !! Try Again", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Failed To Add Item !! Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new MultipartEntity());
                // Keeps Volley from storing or serving a cached reply for this request.
                req.setShouldCache(false);
                AppController.getInstance().addToRequestQueue(req, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under TAG so its callbacks don't update views of a
        // destroyed screen.
        AppController.getInstance().cancelPendingRequests(TAG);
        // Frees Glide's in-memory image cache.
        Glide.get(context).clearMemory();
    }
}
