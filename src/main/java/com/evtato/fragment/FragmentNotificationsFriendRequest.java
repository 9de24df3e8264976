/*
 * Fetches pending connection requests for the stored user from FriendRequestListURL and lists them
 * with AdapterNotificationsFriendRequest, which also receives this fragment. A load runs when the
 * view is created and on each pull-to-refresh. The user is read from the local database once per
 * view creation and reused by every request. Requests are queued under TAG so onDestroy can cancel
 * them.
 */
package com.evtato.fragment;

// Stands in for the missing "Member Requests" tab of ActivityNotificationsMembers (pending connection requests).

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterNotificationsFriendRequest;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELFriendRequest;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;

public class FragmentNotificationsFriendRequest extends Fragment {
    /**
     * A fixed string, used as the tag requests are queued under and cancelled by.
     */
    private static final String TAG = "FragmentNotificationsFriendRequest";
    private Context context;
    private ELUser user;
    private RecyclerView rvNotifications;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeContainer;
    private TextView tvMessage;
    /**
     * Replaced by each successful load and handed to a new adapter.
     */
    private ArrayList<ELFriendRequest> listRequests = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications_user, container, false);
        context = getActivity();
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progressWheel);
        rvNotifications = (RecyclerView) rootView.findViewById(R.id.rvNotifications);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);

        rvNotifications.setLayoutManager(new LinearLayoutManager(context));
        rvNotifications.setItemAnimator(new DefaultItemAnimator());
        rvNotifications.addItemDecoration(new VerticalSpaceItemDecoration(1, 1, 0, 0));

        // Read once here; volleyRequests calls user.getId() without a null check, so a stored user
        // is required.
        user = new SQLiteFetcher(context).getUserInfo();

        // Started before the refresh listener is set, which does not matter because the answer
        // arrives asynchronously.
        volleyRequests();

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                volleyRequests();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Member Requests Fragment");
    }

    private void volleyRequests() {
        // The swipe spinner is stopped immediately; progressWheel shows the request in progress.
        swipeContainer.setRefreshing(false);
        // Offline, only a toast is shown and the list already on screen stays.
        if (!Connectivity.isConnected(context)) {
            Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            return;
        }
        String url = ApiFunctions.FriendRequestListURL + "&UserID=" + user.getId();
        tvMessage.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressWheel.setVisibility(View.GONE);
                listRequests = JSONParser.parseFriendRequests(response, context);
                rvNotifications.setAdapter(new AdapterNotificationsFriendRequest(context, listRequests, FragmentNotificationsFriendRequest.this));
                // For a non-empty list tvMessage stays hidden, since it was hidden before the
                // request.
                if (listRequests.size() == 0) {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("Member Requests Are Not Available.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previous adapter and list remain.
                progressWheel.setVisibility(View.GONE);
                Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, TAG);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before super.onDestroy so no answer reaches this
        // fragment's views afterwards.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
        super.onDestroy();
    }
}
