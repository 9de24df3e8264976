/*
 * Looks up the device's current push token and the locally stored user, and when both exist and
 * the device is online, POSTs them as the form fields UserID and GCMID to
 * ApiFunctions.UpdateGCMURL through the app's shared Volley queue. The server's answer or error is
 * only logged; nothing is retried or saved.
 */
package com.evtato.fcm;

// Stands in for the missing push-registration service: sends this device's push token (from Firebase) to the server
// (UpdateGCM) for the signed-in user.

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

/**
 * IntentService handles each start intent in turn on a worker thread; the intent's contents are
 * never read, so every start resends whatever token is current.
 */
public class CustomFirebaseIntentService extends IntentService {
    private static final String TAG = CustomFirebaseIntentService.class.getSimpleName();

    public CustomFirebaseIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getToken returns null while no token has been issued yet; the guard below then ends this
        // run with nothing sent.
        final String token = FirebaseInstanceId.getInstance().getToken();
        final ELUser user = new SQLiteFetcher(this).getUserInfo();
        if (Utils.isNullEmpty(token) || user == null || !Connectivity.isConnected(this)) {
            return;
        }
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiFunctions.UpdateGCMURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "UpdateGCM: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "UpdateGCM failed: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserID", user.getId());
                params.put("GCMID", token);
                return params;
            }
        };
        // The request is only queued; the worker thread does not wait for the answer.
        AppController.getInstance().addToRequestQueue(strReq, TAG);
    }
}
