/*
 * Shows one type of notification for the signed-in user in a list, fetched from the server with
 * Volley when the view is created, on a swipe and on a refresh broadcast. A tap marks the row read
 * on the device and on the server, then opens an item screen, a board screen or openOther,
 * depending on the notification's type. The options menu deletes every notification of this type
 * after a confirmation. type, screenName, newAdapter and openOther are overridable hooks. All
 * three requests are tagged with the runtime class name and cancelled in onDestroy, and the
 * refresh receiver lives from onCreateView to onDestroyView.
 */
package com.evtato.fragment;

// Stands in for the missing "Inbox" tab of ActivityNotificationsUser (notifications of Type Inbox);
// FragmentNotificationsJoinedAlert changes only its hooks.

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityBoardItemDetails;
import com.evtato.activity.ActivityNotificationDetails;
import com.evtato.adapter.AdapterNotificationsUserInbox;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELNotification;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.Constants;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;

public class FragmentNotificationsUserInbox extends Fragment {
    /**
     * getClass() is the runtime class, so a subclass tags and cancels its requests under its own
     * name rather than this one's.
     */
    private final String TAG = getClass().getSimpleName();
    private Activity activity;
    private Context context;
    private ELUser user;
    private RecyclerView rvNotifications;
    private RecyclerView.Adapter adapter;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeContainer;
    private TextView tvMessage;
    private BroadcastReceiver receiverRefreshNotifications;
    /**
     * Replaced, not cleared, on each load or delete; the click listener indexes this field by
     * adapter position, so it must stay the list the current adapter was built from.
     */
    private ArrayList<ELNotification> listNotifications = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications_user, container, false);
        context = getActivity();
        activity = getActivity();
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progressWheel);
        rvNotifications = (RecyclerView) rootView.findViewById(R.id.rvNotifications);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);

        rvNotifications.setLayoutManager(new LinearLayoutManager(context));
        rvNotifications.setItemAnimator(new DefaultItemAnimator());
        rvNotifications.addItemDecoration(new VerticalSpaceItemDecoration(1, 1, 0, 0));

        // The stored user is read once per view; its id goes into the load and delete URLs.
        user = new SQLiteFetcher(context).getUserInfo();

        // The first load starts as soon as the view exists; the swipe and the broadcast below
        // reload the same way.
        volleyNotifications();

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                volleyNotifications();
            }
        });

        RecyclerViewClickListener.addTo(rvNotifications).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // position comes from the RecyclerView, so it is valid only while
                // listNotifications matches the adapter's data.
                ELNotification notification = listNotifications.get(position);
                // Unread rows are marked once: the server call goes out, the local flag flips and
                // the list redraws, while already-read rows skip all three.
                if (!notification.getRead()) {
                    setNotificationStatus(notification.getNotificationID());
                    notification.setRead(true);
                    adapter.notifyDataSetChanged();
                }
                // Type is matched ignoring case, so "item" or "ITEM" also opens the item screen.
                if (notification.getType().compareToIgnoreCase("Item") == 0) {
                    Intent mIntent = new Intent(context, ActivityBoardItemDetails.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("BoardID", notification.getBoardID());
                    mBundle.putParcelable("Item", notification.getItem());
                    // getRead() was set to true above if it was false, so this extra is true on
                    // this path.
                    mBundle.putBoolean("Read", notification.getRead());
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                } else if (notification.getType().compareToIgnoreCase("Board") == 0 && notification.getIsFriend() != null) {
                    Intent in = new Intent(activity, ActivityBoardDetails.class);
                    in.putExtra("CategoryID", notification.getCategoryID());
                    in.putExtra("BoardID", notification.getBoardID());
                    in.putExtra("BoardName", notification.getBoardName());
                    // Only "true", in any case, gives true; any other text gives false.
                    in.putExtra("IsFriend", notification.getIsFriend().compareToIgnoreCase("True") == 0);
                    in.putExtra("BoardStatus", notification.getBoardStatus());
                    in.putExtra("BoardURL", notification.getBoardURL());
                    in.putExtra("BoardImage", notification.getBoardImage());
                    startActivity(in);
                } else {
                    openOther(notification);
                }
            }
        });

        // Any broadcast with the refresh action reloads the list, whatever its extras.
        receiverRefreshNotifications = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                volleyNotifications();
            }
        };
        // Registered on the activity each time the view is made; onDestroyView unregisters it, so
        // there is one receiver per live view.
        context.registerReceiver(receiverRefreshNotifications, new IntentFilter(Constants.NOTIFICATION_FRAGMENT_REFRESH));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts a screen view on every resume, not only the first.
        AppController.getInstance().trackScreenView(screenName());
    }

    /**
     * Hook: sent as the Type parameter by both the load and the delete, so a subclass fetches and
     * deletes only its own type.
     */
    protected String type() {
        return Constants.NOTIFICATION_TYPE_INBOX;
    }

    protected String screenName() {
        return "User Inbox Notifications Fragment";
    }

    /**
     * Hook: called on each successful load with the freshly parsed list; the adapter also receives
     * this fragment.
     */
    protected RecyclerView.Adapter newAdapter(Context context, ArrayList<ELNotification> list) {
        return new AdapterNotificationsUserInbox(context, list, this);
    }

    // Inbox messages without a board or item open in full.
    protected void openOther(ELNotification notification) {
        Intent in = new Intent(activity, ActivityNotificationDetails.class);
        in.putExtra("Description", notification.getDescription());
        in.putExtra("Date", notification.getNotificationDate());
        in.putExtra("ImageUrl", notification.getNotificationImage());
        in.putExtra("ActionText", notification.getButtonName());
        in.putExtra("ActionURL", notification.getButtonUrl());
        startActivity(in);
    }

    private void volleyNotifications() {
        // Offline, the swipe spinner stops, a toast shows and the list already on screen stays.
        if (!Connectivity.isConnected(context)) {
            swipeContainer.setRefreshing(false);
            Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            return;
        }
        String url = ApiFunctions.GetNotificationsURL + "&UserID=" + user.getId() + "&Type=" + type();
        // The swipe spinner is stopped at once; progressWheel shows the request instead until a
        // response or an error arrives.
        swipeContainer.setRefreshing(false);
        tvMessage.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressWheel.setVisibility(View.GONE);
                // Each response builds a new list and a new adapter, which replace the old ones
                // wholesale.
                listNotifications = JSONParser.parseNotifications(response, context);
                adapter = newAdapter(context, listNotifications);
                rvNotifications.setAdapter(adapter);
                // tvMessage was hidden before the request, so it appears only when the parsed list
                // is empty.
                if (listNotifications.size() == 0) {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("Notifications Are Not Available.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previous list and adapter stay in place.
                progressWheel.setVisibility(View.GONE);
                Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, TAG);
    }

    /**
     * Removes all notifications of type() for the user on the server, then empties the screen
     * without reloading.
     */
    private void volleyDeleteNotifications() {
        if (!Connectivity.isConnected(context)) {
            Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            return;
        }
        String url = ApiFunctions.DeleteAllNotification + "&UserID=" + user.getId() + "&Type=" + type();
        tvMessage.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressWheel.setVisibility(View.GONE);
                listNotifications = new ArrayList<>();
                // Dropping the adapter empties the RecyclerView at once.
                rvNotifications.setAdapter(null);
                Toast.makeText(activity, "All Notifications Deleted", Toast.LENGTH_SHORT).show();
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("Notifications Are Not Available.");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWheel.setVisibility(View.GONE);
                Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, TAG);
    }

    // The answer is ignored; the row was already marked read locally.
    private void setNotificationStatus(String notificationID) {
        // Offline, nothing is sent and no error shows; the row still appears read on the device.
        if (!Connectivity.isConnected(context)) {
            return;
        }
        String url = ApiFunctions.NotificationStatusURL + "&NotificationID=" + notificationID;
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items others put in the shared menu, so only the notifications menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.menu_notifications, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Deleting runs only from the dialog's Delete button; Cancel has no listener and just
        // closes the dialog.
        if (item.getItemId() == R.id.action_delete) {
            new AlertDialog.Builder(activity)
                    .setTitle("Delete Notifications")
                    .setMessage("Are you sure you want to Delete Notifications?")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            volleyDeleteNotifications();
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make a repeat call do nothing instead of unregistering twice.
        if (receiverRefreshNotifications != null) {
            context.unregisterReceiver(receiverRefreshNotifications);
            receiverRefreshNotifications = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Volley drops cancelled requests without calling their listeners, so pending loads,
        // deletes and status updates tagged TAG don't reach this fragment once it is gone.
        AppController.getInstance().cancelPendingRequests(TAG);
        // Frees Glide's in-memory image cache for the whole app, not just this list's images.
        Glide.get(context).clearMemory();
        super.onDestroy();
    }
}
