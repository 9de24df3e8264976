/*
 * Lists the signed-in user's friends fetched from GetSujestonFriendsURL, with pull-to-refresh, and
 * on a tap opens FragmentFriendBoards for the chosen friend. The fragment's own arguments are
 * copied and extended, so whatever the caller passed travels on to the next screen. The list field
 * is replaced on each successful fetch and read by the click listener by position, which stays in
 * step because the adapter is built from that same list. Requests go out under TAG, the same tag
 * onDestroy cancels with.
 */
package com.evtato.fragment;

// Stands in for the missing first step of the share-into-app flow: pick one of my friends, then FragmentFriendBoards shows the boards shared with them.

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterBoardFriends;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELSujestonUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;

public class FragmentEvtatoFriends extends Fragment {
    private static final String TAG = FragmentEvtatoFriends.class.getSimpleName();
    private Context context;
    private RecyclerView rvFriends;
    private ProgressWheel progressWheel;
    private TextView tvMessage;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Replaced, not mutated, by each successful fetch; stays empty until the first response, when
     * no adapter exists and no row can be tapped.
     */
    private ArrayList<ELSujestonUser> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evtato_friends, container, false);
        context = getActivity();
        rvFriends = (RecyclerView) view.findViewById(R.id.rvFriends);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        rvFriends.setLayoutManager(new LinearLayoutManager(context));
        rvFriends.addItemDecoration(new VerticalSpaceItemDecoration(1, 1, 0, 0));

        RecyclerViewClickListener.addTo(rvFriends).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ELSujestonUser friend = list.get(position);
                // The share arguments (Action, Type, SharedData) go on with the chosen friend.
                Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
                // BoardID is forced empty, overriding any BoardID that came in with the copied
                // arguments.
                args.putString("BoardID", "");
                args.putString("UserDataID", friend.getUserDataID());
                args.putString("FriendName", friend.getFullName());
                Fragment fragment = new FragmentFriendBoards();
                fragment.setArguments(args);
                // replace plus addToBackStack lets Back return to this list; the class-name tag
                // lets the boards fragment be found by that name.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, fragment, FragmentFriendBoards.class.getSimpleName())
                        .addToBackStack(null)
                        .commit();
            }
        });
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchFriends();
            }
        });
        // The first load runs as the view is created; later loads come only from pull-to-refresh.
        fetchFriends();
        return view;
    }

    private void fetchFriends() {
        // The swipe spinner is stopped at once; progressWheel shows progress from here on.
        swipeContainer.setRefreshing(false);
        // Offline, a toast is shown and the list already on screen is left as it is.
        if (!Connectivity.isConnected(context)) {
            Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            return;
        }
        // getUserInfo() is dereferenced directly, so this needs a user row in the local database.
        String url = ApiFunctions.GetSujestonFriendsURL + "&UserID=" + new SQLiteFetcher(context).getUserInfo().getId();
        tvMessage.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressWheel.setVisibility(View.GONE);
                list = JSONParser.parseSujestonFriends(response, context);
                // A fresh adapter is set on every success rather than updating the old one.
                rvFriends.setAdapter(new AdapterBoardFriends(context, list));
                // For a non-empty list tvMessage stays hidden, since it was hidden before the
                // request went out.
                if (list.size() == 0) {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("You Have No " + context.getResources().getString(R.string.app_name) + " Friends");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previous list and adapter stay on screen.
                progressWheel.setVisibility(View.GONE);
                Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by the same TAG the fetch requests were queued with, so answers do not arrive
        // for a destroyed fragment.
        AppController.getInstance().cancelPendingRequests(TAG);
    }
}
