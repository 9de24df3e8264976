/*
 * Loads either the terms of use or the privacy policy into a WebView, choosing the page from the
 * Type extra and using that same text as the toolbar title. A progress wheel shows from the start
 * of the load until the page finishes. Offline, a toast appears and the WebView stays empty.
 */
package com.evtato.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.util.ApiFunctions;
import com.evtato.util.Connectivity;

/**
 * Shows the terms of use or the privacy policy page, as the "Type" extra says, in a WebView.
 */
public class ActivityTCPrivacyPolicy extends AppCompatActivity {

    private Context context;
    private Toolbar toolbar;
    private WebView wvPage;
    private ProgressWheel progressWheel;
    /**
     * This is the default when the intent carries no Type extra, so the terms page is the
     * fallback.
     */
    private String Type = "Terms Of Use";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_privacy_policy);

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        wvPage = (WebView) findViewById(R.id.wvPage);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("Type")) {
            Type = extras.getString("Type");
        }
        // Called after Type is read so that the title matches the page chosen.
        setToolbar();

        // Only a Type equal to Privacy Policy, ignoring case, picks the policy page; any other
        // value, such as Terms Of Use or a typo, loads the terms page.
        String url = Type.equalsIgnoreCase("Privacy Policy") ? ApiFunctions.PrivacyPolicyPURL : ApiFunctions.TermsOfUseURL;
        if (Connectivity.isConnected(context)) {
            progressWheel.setVisibility(View.VISIBLE);
            // Set before loadUrl so the finish callback is already in place; a WebViewClient also
            // keeps link taps inside this WebView.
            wvPage.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    progressWheel.setVisibility(View.GONE);
                }
            });
            wvPage.loadUrl(url);
        } else {
            Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
        }
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle(Type);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
