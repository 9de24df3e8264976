/*
 * Takes an ACTION_SEND share and hands it to a FragmentEvtatoFriends placed in the container_body
 * view. In onCreate, plain text is passed on as the shared value. For an image, handleSendImage
 * copies the shared stream into the cache, reads it back with getFileFromPath, stores it and
 * compresses it, and the compressed path replaces the Uri string. The intent action, MIME type and
 * shared value then go into the fragment's argument Bundle. The toolbar's home button goes back to
 * ActivityDashboard.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterSendDataMyBoards;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoard;
import com.evtato.entity.ELUser;
import com.evtato.fragment.FragmentEvtatoFriends;
import com.evtato.util.ImageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Receives ACTION_SEND shares of plain text or images and passes the shared content to
 * FragmentEvtatoFriends as fragment arguments.
 */
public class ActivityAddDataToBoard extends AppCompatActivity {
    Toolbar mToolbar;
    String TAG = ActivityAddDataToBoard.class.getSimpleName();
    private ProgressWheel progressWheel;
    private Context context;
    private Activity activity;
    private String UserID,shareddata="";
    private RecyclerView rvBoards;
    private AdapterSendDataMyBoards adapterMyBoards;
    private TextView tvMessage;
    private SQLiteFetcher fetcher;
    private ELUser user;
    private ArrayList<ELBoard> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_data_to_board);
        context = this;
        activity = this;

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        try {
            // Only ACTION_SEND with a MIME type is read; any other intent still opens the
            // fragment, with SharedData left as the empty string.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String textToShare = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (textToShare != null) {
                        shareddata=textToShare;
                    }

                } else if (type.startsWith("image/")) {
                    Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri != null) {
                        // The Uri string is the fallback value: it remains if handleSendImage
                        // throws or fails to store the image.
                        shareddata=imageUri.toString();
                        Log.e(TAG, "onCreate: "+shareddata );
                        handleSendImage(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }



        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(mToolbar);
        setTitle("Add Suggestion");
        getSupportActionBar().setHomeButtonEnabled(true);

        Fragment fragment = new FragmentEvtatoFriends();


        // Action and Type can be null here when the activity is opened without a send intent.
        Bundle dData = new Bundle();
        dData.putString("Action", action);
        dData.putString("Type", type);
        dData.putString("SharedData", shareddata);
        fragment.setArguments(dData);
        FragmentManager fragManager = getSupportFragmentManager();
        fragManager.beginTransaction().replace(R.id.container_body, fragment, fragment.getClass().getSimpleName()).commit();
        // Runs the commit right away, so the fragment is attached before onCreate returns.
        fragManager.executePendingTransactions();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(context, ActivityDashboard.class);
                // CLEAR_TOP with NEW_TASK brings back an existing dashboard instance, clearing
                // activities above it; this activity also finishes itself.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                activity.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    void handleSendImage(Intent intent) throws IOException {
        Uri source = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (source != null) {
            // Every share overwrites the same "image" file in the app cache directory.
            File file = new File(getCacheDir(), "image");
            InputStream is = getContentResolver().openInputStream(source);
            try {
                OutputStream os = new FileOutputStream(file);
                try {
                    // Copies in 4096-byte chunks until read returns -1 at end of stream; only
                    // count bytes of each chunk are written.
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                    os.flush();
                } finally {
                    os.close();
                }
            } finally {
                is.close();

                // Decode the cached copy, store it and compress it
                byte[] data = getFileFromPath(file);
                String itemuri = ImageUtils.getFilename();
                // storeImage reports success as a boolean; on false, shareddata keeps the content
                // Uri string set in onCreate.
                if (ImageUtils.storeImage(BitmapFactory.decodeByteArray(data, 0, data.length), itemuri)) {
                    shareddata = itemuri;

                    // The compressed image's path becomes the value sent to the fragment,
                    // replacing the stored file name.
                    shareddata=ImageUtils.compressImage(shareddata,context);

                }
            }

        }
    }

    public static byte[] getFileFromPath(File file) {
        // Sized to the file's length and filled with a single read call; on an IO error the array
        // is still returned, with zeros where nothing was read.
        byte[] b = new byte[(int) file.length()];
        try {
            BufferedInputStream bif = new BufferedInputStream(new FileInputStream(file));
            bif.read(b, 0, b.length);
            bif.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }
}
