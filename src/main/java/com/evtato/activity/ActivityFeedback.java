/*
 * Collects a feedback text, checks that it is not blank and posts it with the signed-in user's id
 * to the feedback endpoint through the shared Volley queue. While the request runs, the progress
 * wheel replaces the send action, and either callback swaps them back. A JSON reply whose success
 * field is above zero thanks the user and closes the screen. Any other reply leaves the text in
 * place for another try. Requests are queued under TAG so that onDestroy can cancel them.
 */
package com.evtato.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.db.SQLiteFetcher;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the user's feedback text to the server.
 */
public class ActivityFeedback extends AppCompatActivity {

    /**
     * Tag for every request this screen queues; onDestroy cancels by the same value.
     */
    private static final String TAG = ActivityFeedback.class.getSimpleName();
    private Context context;
    private Toolbar toolbar;
    private TextView tvAction;
    private EditText etFeedback;
    private ProgressWheel progressWheel;

    static {
        // Runs once when the class loads, before any onCreate, so vector drawable resources
        // inflate through AppCompat on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvAction = (TextView) findViewById(R.id.tvAction);
        etFeedback = (EditText) findViewById(R.id.etFeedback);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Feedback");

        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input of only spaces counts as empty and is never
                // sent.
                String feedback = etFeedback.getText().toString().trim();
                if (feedback.length() == 0) {
                    Toast.makeText(context, "Please Enter Your Feedback", Toast.LENGTH_SHORT).show();
                } else {
                    sendFeedback(feedback);
                }
            }
        });
    }

    private void sendFeedback(final String feedback) {
        try {
            if (Connectivity.isConnected(context)) {
                // Hiding the send action while the request is out stops a second tap from posting
                // the same feedback twice.
                progressWheel.setVisibility(View.VISIBLE);
                tvAction.setVisibility(View.GONE);
                // Read into a final local because the anonymous getParams below can only capture
                // final variables.
                final String UserID = new SQLiteFetcher(context).getUserInfo().getId();
                StringRequest strReq = new StringRequest(Request.Method.POST, ApiFunctions.SendUserFeedbackURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        tvAction.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // For example, {"success":1} closes the screen and {"success":0} shows
                            // the retry toast. A reply that is not JSON or lacks the key lands in
                            // the catch below.
                            if (obj.getInt("success") > 0) {
                                Toast.makeText(context, "Thank You For Your Feedback", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, "Error! Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        tvAction.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls this when it builds the POST body, so these two entries go
                        // out as form fields.
                        Map<String, String> params = new HashMap<>();
                        params.put("UserID", UserID);
                        params.put("Feedback", feedback);
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                // Offline, nothing is queued and the typed text stays in the field.
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's navigation arrow, and it closes the screen the same
        // way Back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the TAG the feedback request was queued under, so a reply still pending when the
        // screen closes is cancelled rather than delivered.
        AppController.getInstance().cancelPendingRequests(TAG);
    }
}
