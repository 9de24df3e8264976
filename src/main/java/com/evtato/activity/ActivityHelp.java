/*
 * Shows a fixed help layout under a toolbar whose back arrow closes the screen; nothing is loaded
 * or sent.
 */
package com.evtato.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.evtato.R;

/**
 * Static help page opened from Settings.
 */
public class ActivityHelp extends AppCompatActivity {

    static {
        // Runs once at class load so vector drawables from resources inflate through AppCompat on
        // older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Help");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The navigation arrow arrives as android.R.id.home and finishes the activity; other items
        // go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
