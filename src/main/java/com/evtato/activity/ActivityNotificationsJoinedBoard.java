/*
 * Hosts the joined-board notifications fragment under a toolbar with a close icon. The fragment is
 * attached only on a first start, and queued requests and cached images are released when the
 * screen is destroyed.
 */
package com.evtato.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.evtato.R;
import com.evtato.fragment.FragmentNotificationsJoinedBoard;
import com.evtato.util.AppController;

/**
 * Hosts the notification list about joined boards (type Friend).
 */
public class ActivityNotificationsJoinedBoard extends AppCompatActivity {

    private final static String TAG = ActivityNotificationsJoinedBoard.class.getSimpleName();
    private Context context;

    static {
        // Runs once at class load so vector drawable resources inflate through AppCompat on older
        // platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_joined_board);

        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_dark);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Notifications");

        // After a configuration change the fragment manager restores the fragment itself, and
        // replacing it again would build a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_body, new FragmentNotificationsJoinedBoard())
                    .commit();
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
        // Cancels requests queued under this class's TAG, then empties Glide's whole in-memory
        // image cache.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
