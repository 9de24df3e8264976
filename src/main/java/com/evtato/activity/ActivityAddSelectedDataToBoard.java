/*
 * Receives content shared from another app and adds it as an item to one of the user's boards. On
 * creation it loads the user's boards from the server into a list. Tapping a board reads the share
 * intent and, by its MIME type, posts plain text, a detected web link or an image to the add-item
 * endpoint. Images are first copied from the shared stream into the cache, stored again through
 * ImageUtils and compressed before upload. Each fetch replaces the board list field, and the click
 * handler indexes into whatever list the last response produced.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterCopyItemBoards;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoard;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.CustomMultipartRequest;
import com.evtato.util.ImageUtils;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public class ActivityAddSelectedDataToBoard extends AppCompatActivity {

    private RecyclerView rvBoards;
    private AdapterCopyItemBoards adapterBoards;
    private SQLiteFetcher fetcher;
    Toolbar mToolbar;
    /**
     * Holds the boards shown in the list. fetch points this field at a freshly parsed list, and
     * the click handler reads it by adapter position.
     */
    private ArrayList<ELBoard> list = new ArrayList<>();
    private ELUser user;
    private String UserID;
    private ELBoard selBoard;
    private TextView tvMessage;
    private Context context;
    private Activity activity;
    private ProgressWheel progressWheel;
    /**
     * File name of the image saved by handleSendImage. It starts empty and changes only when
     * saving the decoded bitmap succeeds, so a failed save leaves the previous value in place.
     */
    private String shareddata = "";
    private static final String TAG = ActivityAddSelectedDataToBoard.class.getSimpleName();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_selected_data_to_board);
        activity = ActivityAddSelectedDataToBoard.this;
        context = ActivityAddSelectedDataToBoard.this;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(mToolbar);
        setTitle("Select Board To Add");
        getSupportActionBar().setHomeButtonEnabled(true);

        fetcher = new SQLiteFetcher(context);
        user = fetcher.getUserInfo();
        // Read once here and passed into every upload started from a board tap.
        UserID = user.getId();

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        rvBoards = (RecyclerView) findViewById(R.id.rvBoards);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);

        fetcher = new SQLiteFetcher(context);
        user = fetcher.getUserInfo();


        rvBoards.setItemAnimator(new DefaultItemAnimator());
        rvBoards.setHasFixedSize(true);
        rvBoards.addItemDecoration(new VerticalSpaceItemDecoration(20, 20, 0, 0));
        // The share intent is captured once; its action and type decide, at tap time, which kind
        // of item is uploaded. Nothing is uploaded until a board is tapped.
        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();


        RecyclerViewClickListener.addTo(rvBoards).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, final int position, final View view) {
                try {
                    Log.e(TAG, "onItemClicked: Board");
                    // A tap before the first fetch completes finds an empty list; the resulting
                    // index exception is caught below and shown as the generic error toast.
                    selBoard = list.get(position);
                    final String holdboardID = list.get(position).getBoardID();
                    String intentExtraText;
                    // Only ACTION_SEND intents that carry a MIME type are handled; any other
                    // intent makes the tap do nothing.
                    if (Intent.ACTION_SEND.equals(action) && type != null) {
                        if ("text/plain".equals(type)) {

                            intentExtraText = intent.getStringExtra(Intent.EXTRA_TEXT);
                            if (intentExtraText != null) {
                                Log.e(TAG, "onItemClicked: " + intentExtraText);

                                // Treats the text as a link when the whole single-line text is an
                                // optional scheme or www/ftp prefix, then lowercase host labels
                                // joined by at least one dot, then an optional path or query. For
                                // example abc.de/x matches, while hello fails for lack of a dot
                                // and Abc.de fails because uppercase letters are outside the
                                // character classes.
                                String regex = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
                                Pattern patt = Pattern.compile(regex);
                                Matcher matcher = patt.matcher(intentExtraText);
                                boolean isUrl = matcher.find();
                                if (isUrl) {
                                    Log.e(TAG, "ItemAdded: Weblink");
                                    // For a link, the same text is sent as item name, source link
                                    // and description, with item type Web.
                                    uploadBoardItem("", intentExtraText, UserID, holdboardID, intentExtraText, "", intentExtraText, "Web", "", "", "", "", "");

                                } else {
                                    Log.e(TAG, "ItemAdded: Text");
                                    // Plain text becomes only the item name; every other field is
                                    // empty and the type is Text.
                                    uploadBoardItem("", intentExtraText, UserID, holdboardID, "", "", "", "Text", "", "", "", "", "");

                                }
                            }
                        } else if (type.startsWith("image/")) {
                            // Copies and saves the shared image on the UI thread before uploading.
                            // An IOException from opening the stream lands in the outer catch and
                            // shows the error toast.
                            handleSendImage(intent);
                            if (shareddata != null) {
                                // The compressed copy's path is what gets uploaded; a null result
                                // skips the upload without any message.
                                String compressPath = ImageUtils.compressImage(shareddata, context);
                                if (compressPath != null) {
                                    uploadBoardItem(compressPath, "", UserID, holdboardID, "", "", "", "Images", "", "", "", "", "");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        fetch();
    }

    /**
     * Loads the current user's boards with a GET request and rebuilds the adapter from the
     * response. When offline, no request is made and the views are left as they are. The progress
     * wheel is shown before sending and hidden in both the success and the error callback.
     */
    public void fetch() {
        try {
            Log.e(TAG, "MyBoards Fetch");
            if (Connectivity.isConnected(context)) {
                Log.e(TAG, "fetch: Online");
                ELUser item = new SQLiteFetcher(context).getUserInfo();
                tvMessage.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);
                String url = ApiFunctions.GetMyBoardsURL + "&UserID=" + item.getId();
                Log.d(TAG, url);
                StringRequest strReq = new StringRequest(Request.Method.GET,
                        url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        Log.e(TAG, s.toString());
                        list.clear();

                        list = JSONParser.parseMyBoards(s);
                        // A new layout manager and adapter are set on every response, so repeated
                        // fetches replace the rows rather than append to them.
                        rvBoards.setLayoutManager(new LinearLayoutManager(context));
                        adapterBoards = new AdapterCopyItemBoards(activity, list);
                        rvBoards.setAdapter(adapterBoards);
                        if (list.size() == 0) {
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText("Type your intent to get suggestions or use add for quick boards");
                        }
                        progressWheel.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener()

                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d(TAG, volleyError.toString());
                        progressWheel.setVisibility(View.GONE);
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText("Connect to the internet .You are offline.");
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                    }
                })

                {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }

                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, TAG);


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


  /**
   * Sends one board item as a multipart request. All fields go in the URL query string, and the
   * body holds the file at ImageUrl as part photo_file. Only ItemName, Desc and SourceLink are
   * URL-encoded; the other arguments are appended unchanged, and callers here pass empty strings
   * for them. If the response has a non-null success field, it toasts the outcome (success when
   * the value is above zero) and finishes the activity; without that field the screen stays open.
   */
  private void uploadBoardItem(final String ImageUrl, String ItemName, String UserID,
                                 String BoardID, String SourceLink, String Keywords, String Desc,
                                 String addItem, String phone, String caldate, String caltime, String lat, String Long) {
        try {

            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                // UTF-8 form encoding keeps spaces, ampersands and question marks in shared text
                // from splitting the query; for example a b&c becomes a+b%26c.
                ItemName = URLEncoder.encode(ItemName, "utf-8");
                Desc = URLEncoder.encode(Desc, "utf-8");
                SourceLink = URLEncoder.encode(SourceLink, "utf-8");
                String url = ApiFunctions.AddItemURL
                        + "BoardID=" + BoardID
                        + "&ItemName=" + ItemName
                        + "&UserID=" + UserID
                        + "&SourceLink=" + SourceLink
                        + "&Keywords=" + Keywords
                        + "&Desc=" + Desc
                        + "&AddItem=" + addItem
                        + "&sPhoneNo=" + phone
                        + "&sCalDate=" + caldate
                        + "&sCalTime=" + caltime
                        + "&sLat=" + lat
                        + "&sLong=" + Long
                        + "&WorkflowName=Other";
                Log.e(TAG, "uploadBoardItem: " + url);
                CustomMultipartRequest mCustomRequest = new CustomMultipartRequest(url
                        , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Image Upload Failed !! Try Again", Toast.LENGTH_LONG).show();
                    }
                }, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.d(TAG, "Success - " + s.toString());
                            progressWheel.setVisibility(View.GONE);
                            JSONObject object = new JSONObject(s.toString());
                            if (object.has("success") && !object.isNull("success")) {
                                int returnvalue = object.getInt("success");
                                if (returnvalue > 0) {
                                    Toast.makeText(context, "Item Added Successfully.", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, "Item Upload Failed !! Try Again", Toast.LENGTH_LONG).show();
                                }
                                finish();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }, getMultipartEntity(ImageUrl));
                mCustomRequest.setShouldCache(false);
                AppController.getInstance().addToRequestQueue(mCustomRequest, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // A failure while encoding or building the request hides the wheel shown above;
            // nothing is retried.
            progressWheel.setVisibility(View.GONE);
            ex.printStackTrace();
        }

    }


    /**
     * Wraps the given path in a multipart entity with a single photo_file part. If the mime
     * library throws NoSuchMethodError, the error is printed and the entity is returned without
     * that part.
     */
    private MultipartEntity getMultipartEntity(String filePath) {

        File file = new File(filePath);

        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("photo_file", new FileBody(file));
        } catch (NoSuchMethodError ex) {
            ex.printStackTrace();
        }

        return entity;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Home returns to the dashboard. CLEAR_TOP removes activities above an existing
                // dashboard, and this screen finishes itself so it is not left behind the
                // dashboard.
                Intent i = new Intent(context, ActivityDashboard.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(i.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                activity.finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the stream behind EXTRA_STREAM into a cache file named image in 4096-byte chunks,
     * overwriting any earlier copy. It then reads the file back, decodes it into a bitmap and
     * saves it under a fresh name from ImageUtils. shareddata is updated only when that save
     * reports success. Without a stream URI nothing happens.
     */
    void handleSendImage(Intent intent) throws IOException {

        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        if (uri != null) {
            File imgLoc = new File(this.getCacheDir(), "image");
            InputStream in = this.getContentResolver().openInputStream(uri);
            try {
                OutputStream stream = new FileOutputStream(imgLoc);
                try {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        stream.write(buffer, 0, n);
                    }
                    stream.flush();
                } finally {
                    stream.close();
                }
            } finally {
                in.close();
                // The copied file is decoded and stored even if copying failed
                byte[] imgdata = getFileFromPath(imgLoc);
                String mImageName = ImageUtils.getFilename();
                boolean status = ImageUtils.storeImage(BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length),
                        mImageName);
                if (status) {
                    shareddata = mImageName;
                }
            }
        }
    }

    /**
     * Reads a whole file into a byte array sized from its length, using a single read call. For a
     * missing file the length is zero, so an empty array is returned. On a read error, whatever
     * was already filled is returned and the rest stays zero.
     */
    public static byte[] getFileFromPath(File file) {

        byte[] b = new byte[(int) file.length()];
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            bufferedInputStream.read(b, 0, b.length);
            bufferedInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

}
