/*
 * Picks or takes one photo, names it and uploads it to a board. onCreate reads the BoardID,
 * ImageType and WorkflowName extras and at once starts the camera or the gallery picker.
 * onActivityResult compresses the returned image, shows it in the preview and keeps its path in
 * selItemImageUri. The send button needs both that path and a title before uploadBoardImage builds
 * a query URL and queues a multipart Volley request carrying the file under this activity's TAG. A
 * successful response closes the activity, and onDestroy cancels any requests still queued under
 * TAG.
 */
package com.evtato.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.clans.fab.FloatingActionButton;
import com.evtato.R;
import com.evtato.db.SQLiteFetcher;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.CustomMultipartRequest;
import com.evtato.util.ImageUtils;
import com.evtato.util.Utils;

import java.io.File;
import java.net.URLEncoder;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class ActivityAddImageToBoard extends AppCompatActivity {
    String TAG = ActivityAddImageToBoard.class.getSimpleName();
    ImageView imgItemImage;
    EditText etImageTitle;
    FloatingActionButton fabSendImage;
    String ImageType;
    String BoardID;
    String ItemName;
    String WorkflowName;
    Context context;
    Uri selectedImageUri;
    Toolbar mToolbar;
    /**
     * These request codes tell onActivityResult whether the result came from the camera or from
     * the gallery picker.
     */
    final int REQUEST_CAMERA = 941;
    final int SELECT_FILE = 942;
    /**
     * Path of the compressed image, null until a pick or capture succeeds; the send button refuses
     * to upload while it is null.
     */
    String selItemImageUri;

    static {
        // Runs once when the class loads, before any layout of this activity is inflated, so
        // vector drawables from resources work on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image_to_board);
        context = ActivityAddImageToBoard.this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        imgItemImage = (ImageView) findViewById(R.id.imgItemImage);
        fabSendImage = (FloatingActionButton) findViewById(R.id.fabSendImage);
        etImageTitle = (EditText) findViewById(R.id.etImageTitle);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(mToolbar);
        setTitle("Send Photo");
        getSupportActionBar().setHomeButtonEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If either key is missing, no picker starts, and the send button can only show
            // "Select Image".
            if (extras.containsKey("BoardID") && extras.containsKey("ImageType")) {
                ImageType = extras.getString("ImageType");
                BoardID = extras.getString("BoardID");
                WorkflowName = extras.getString("WorkflowName");

                if (BoardID != null && ImageType != null) {
                    // The match ignores case, so "camera" or "GALLERY" also work; any other value
                    // starts nothing.
                    if (ImageType.compareToIgnoreCase("Camera") == 0) {
                        String filename=ImageUtils.getFilename();
                        File f=new File(filename);
                        // The capture is read back from this saved Uri in onActivityResult rather
                        // than from the returned intent.
                        selectedImageUri=Uri.fromFile(f);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(f));
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else if (ImageType.compareToIgnoreCase("Gallery") == 0) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                    }
                }
            }
        }

        fabSendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (selItemImageUri != null) {
                        if (Utils.hasText(etImageTitle.getText().toString())) {
                            // The trimmed title is URL-encoded because it is pasted directly into
                            // the query string; for example, "My pic" becomes "My+pic".
                            String title=URLEncoder.encode(etImageTitle.getText().toString().trim(),"UTF-8");

                            String sShareUserID = new SQLiteFetcher(context).getUserInfo().getId();
                            // The title goes in as ItemName and "Images" as AddItem; all other
                            // item fields are sent empty.
                            uploadBoardImage(title, sShareUserID, BoardID, "", "", "", "Images", "", "", "", "", "");

                        } else
                            Toast.makeText(context, "Enter Image Title", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(context, "Select Image", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so the preview and any earlier selection stay
        // as they were.
        if (resultCode == RESULT_OK) {
            String path = null;
            if (requestCode == REQUEST_CAMERA) {
                if (selectedImageUri != null) {
                    // A null path from compression leaves the previous selection and preview in
                    // place.
                    path = ImageUtils.compressImage(selectedImageUri.toString(), context);
                    if (path != null) {
                        Glide.with(context).load(
                                new File(path)).
                                dontAnimate().
                                diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(imgItemImage);
                        selItemImageUri = path;
                    }
                }
            } else if (requestCode == SELECT_FILE) {
                // The gallery image's content Uri comes from the result intent's data.
                path = ImageUtils.compressImage(intent.getData().toString(), context);
                if (path != null) {
                    Glide.with(context).load(
                            new File(path)).
                            dontAnimate().
                            diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(imgItemImage);
                    selItemImageUri = path;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes only ACTION_OUTSIDE touches; every other touch returns false and counts as
        // unhandled.
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }

    private void uploadBoardImage(String ItemName, String UserID, String BoardID,
                                  String sSourceLink, String sKeywords, String sDesc,
                                  String sAddItem, String sPhoneNo, String sCalDate,
                                  String sCalTime, String sLat, String sLong) {
        try {
            if (Connectivity.isConnected(context)) {
                // The button's spinner is the only busy indicator; both response listeners turn it
                // off.
                fabSendImage.setIndeterminate(true);
                // Only the title and WorkflowName are encoded; the other values are inserted as
                // given. For BoardID 12 and title "My+pic", the URL continues
                // "BoardID=12&ItemName=My+pic&UserID=…&AddItem=Images&…&ItemSource=Gallery", and
                // ItemSource reads Gallery for camera photos too.
                String url = ApiFunctions.AddItemURL + "BoardID=" + BoardID +
                        "&ItemName=" + ItemName +
                        "&UserID=" + UserID +
                        "&SourceLink=" + sSourceLink +
                        "&Keywords=" + sKeywords +
                        "&Desc=" + sDesc +
                        "&AddItem=" + sAddItem +
                        "&sPhoneNo=" + sPhoneNo +
                        "&sCalDate=" + sCalDate +
                        "&sCalTime=" + sCalTime +
                        "&sLat=" + sLat +
                        "&sLong=" + sLong +
                        "&WorkflowName=" + Uri.encode(WorkflowName) +
                        "&ItemSource=" + "Gallery";

                Log.d(TAG, "uploadBoardImage: " + url);
                CustomMultipartRequest req = new CustomMultipartRequest(url, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        fabSendImage.setIndeterminate(false);
                        Toast.makeText(context, "Image Upload Failed !! Try Again", Toast.LENGTH_LONG).show();
                    }
                }, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        fabSendImage.setIndeterminate(false);
                        // On success the activity closes, returning to the screen that opened it.
                        finish();
                    }
                }, getMultipartEntity(selItemImageUri));

                // Turns off Volley's response cache for this request, so each send goes to the
                // server.
                req.setShouldCache(false);

                // Queuing under TAG is what lets onDestroy cancel this request by the same tag.
                AppController.getInstance().addToRequestQueue(req, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the compressed image file as a single part named photo_file. If FileBody hits a
     * NoSuchMethodError, the error is logged and the entity is returned without the file part.
     */
    private MultipartEntity getMultipartEntity(String path) {
        File file = new File(path);


        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            multipartEntity.addPart("photo_file", new FileBody(file));
        } catch (NoSuchMethodError error) {
            error.printStackTrace();
        }

        return multipartEntity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests queued under TAG, since their listeners touch this activity's button
        // and call finish.
        AppController.getInstance().cancelPendingRequests(TAG);
        // Frees Glide's in-memory image cache, which holds the preview bitmap.
        Glide.get(context).clearMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button only finishes this activity, so any upload still queued is
                // cancelled in onDestroy.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
