/*
 * Shows the signed-in user's notifications of one type, as fetched from the server, in a
 * swipe-to-refresh list; tapping a row marks it read and opens either an item or a board details
 * screen, and a menu action deletes them all after confirmation. onCreateView loads the user from
 * local SQLite, sets up the list and starts the first fetch, and the swipe gesture and a
 * "NOTIFICATION_FRAGMENT_REFRESH" broadcast repeat that fetch later. The fetch, delete and click
 * code all share listNotifications and adapter, and each successful fetch replaces both. The
 * broadcast receiver is registered when the view is built and unregistered in onDestroy, where
 * queued requests are also cancelled.
 */
package com.evtato.fragment;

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
import com.evtato.adapter.AdapterNotificationsJoinedBoard;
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
import java.util.HashMap;
import java.util.Map;

/**
 * Network work runs on Volley callbacks that touch the views and the shared list, so this code
 * relies on onDestroy cancelling the requests queued under TAG.
 */
public class FragmentNotificationsJoinedBoard extends Fragment {
    private static final String TAG = "FragmentNotificationsJoinedBoard";
    private RecyclerView rvNotifications;
    private LinearLayoutManager linearLayoutManager;
    private Context context;
    private Activity activity;
    /**
     * Each successful fetch replaces this list, and the click handler indexes into it by adapter
     * position, so it must always be the same list the current adapter displays.
     */
    private ArrayList<ELNotification> listNotifications = new ArrayList<>();
    /**
     * Stays null until the first successful fetch, which is why the delete callback checks it
     * before notifying.
     */
    private AdapterNotificationsJoinedBoard adapter;
    private ProgressWheel progressWheel;
    private TextView tvMessage;
    /**
     * Kept in a field so that onDestroy, or a later onCreateView, can unregister the same
     * instance.
     */
    private BroadcastReceiver receiverRefreshNotifications;
    private SwipeRefreshLayout swipeContainer;
    private SQLiteFetcher fetcher;
    /**
     * Loaded once per view creation, and its id goes into both the fetch URL and the delete URL.
     */
    private ELUser user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications_user, container, false);
        context = getActivity();
        activity = getActivity();
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
        rvNotifications = (RecyclerView) view.findViewById(R.id.rvNotifications);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        linearLayoutManager = new LinearLayoutManager(context);

        rvNotifications.setLayoutManager(linearLayoutManager);
        rvNotifications.setItemAnimator(new DefaultItemAnimator());
        rvNotifications.addItemDecoration(new VerticalSpaceItemDecoration(1, 1, 0, 0));

        fetcher = new SQLiteFetcher(context);
        // This must run before the fetch on the next line, because volleyNotifications builds its
        // URL from user.getId().
        user = fetcher.getUserInfo();

        // Loads the list on first display. The swipe listener and the broadcast receiver call this
        // same method, so every refresh rebuilds the whole list.
        volleyNotifications();
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                volleyNotifications();
            }
        });

        RecyclerViewClickListener.addTo(rvNotifications).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View clickedView) {
                // Because position comes from the RecyclerView, this relies on listNotifications
                // being the list held by the current adapter.
                ELNotification notification = listNotifications.get(position);
                if (notification != null) {
                    // Only unread rows send a status request, so tapping a row that is already
                    // read makes no network call and only navigates.
                    if (!notification.getRead()) {
                        setNotificationStatus(notification.getNotificationID());
                        // notification is the same object as listNotifications.get(position), so
                        // it is marked read locally at once, whatever the server later returns.
                        listNotifications.get(position).setRead(true);
                        adapter.reload(listNotifications);
                    }
                    // The type is matched ignoring case, so "item" or "ITEM" also opens item
                    // details. A type that is neither "Item" nor "Board" is only marked read.
                    if (notification.getType().compareToIgnoreCase("Item") == 0) {
                        // load the item details activity
                        Intent intent = new Intent(context, ActivityBoardItemDetails.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("BoardID", notification.getBoardID());
                        bundle.putParcelable("Item", notification.getItem());
                        // Because the row was already set to read a few lines above, this always
                        // passes true, even when the tap that opened it was the first.
                        bundle.putBoolean("Read", notification.getRead());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if ((notification.getType().compareToIgnoreCase("Board") == 0) &&
                            (notification.getIsFriend() != null)) {
                        Boolean isFriend;
                        String friendStatus = notification.getIsFriend();

                        // Only a case-insensitive "True" counts as a friend. For example, "TRUE"
                        // gives true, while "False", "yes" or "" all give false. A null status
                        // never reaches this point, because the branch condition skips it.
                        if (friendStatus.compareToIgnoreCase("True") == 0) {
                            isFriend = true;
                        } else {
                            isFriend = false;
                        }
                        // load the Board details activity
                        Intent intent = new Intent(activity, ActivityBoardDetails.class);
                        intent.putExtra("CategoryID", notification.getCategoryID());
                        intent.putExtra("BoardID", notification.getBoardID());
                        intent.putExtra("BoardName", notification.getBoardName());
                        intent.putExtra("IsFriend", isFriend);
                        intent.putExtra("BoardStatus", notification.getBoardStatus());
                        intent.putExtra("BoardURL", notification.getBoardURL());
                        intent.putExtra("BoardImage", notification.getBoardImage());
                        // The server names the board's owner as the one who notified.
                        intent.putExtra("FriendID", notification.getNotifyByID());
                        startActivity(intent);

                    }
                }
            }
        });
        // setup the broadcast receiver for notifications
        if (receiverRefreshNotifications != null) {
            // The field can only be non-null here if this instance built its view before and
            // onDestroy has not run yet. Unregistering first stops one broadcast from starting two
            // fetches.
            context.unregisterReceiver(receiverRefreshNotifications);
        }
        // Any broadcast matching the filter registered below reloads the whole list. The intent's
        // extras are ignored.
        receiverRefreshNotifications = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                volleyNotifications();
            }
        };
        //registering the intent filter
        context.registerReceiver(receiverRefreshNotifications, new IntentFilter("NOTIFICATION_FRAGMENT_REFRESH"));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen name each time the fragment resumes, including when returning from
        // the details screens it opens.
        AppController.getInstance().trackScreenView("Joined Board Notifications Fragment");
    }

    private void volleyNotifications() {
        try {
            if (Connectivity.isConnected(context)) {
                // The parameters are appended with "&", so the base URL is expected to already
                // contain a query string. The type constant limits the server's list to one
                // category of notification.
                String url = ApiFunctions.GetNotificationsURL + "&UserID=" + user.getId() + "&Type=" + Constants.NOTIFICATION_TYPE_FRIEND;
                // show progress indicator
                swipeContainer.setRefreshing(false);
                tvMessage.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);

                StringRequest volleyGetRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // hide progress indicator
                                swipeContainer.setRefreshing(false);
                                progressWheel.setVisibility(View.GONE);

                                // The old list object is emptied before being replaced, so the
                                // adapter that still holds it shows nothing stale until the new
                                // adapter is set.
                                listNotifications.clear();
                                // get the list
                                listNotifications = JSONParser.parseNotifications(response, context);
                                // display the list items
                                adapter = new AdapterNotificationsJoinedBoard(context, listNotifications, FragmentNotificationsJoinedBoard.this);
                                rvNotifications.setAdapter(adapter);

                                // An empty result shows the message in place of the list. On a
                                // later non-empty fetch, the message stays hidden because the
                                // request setup hides it first.
                                if (listNotifications.size() == 0) {
                                    tvMessage.setVisibility(View.VISIBLE);
                                    tvMessage.setText("Notifications Are Not Available.");
                                }
                            }
                        },
                        new Response.ErrorListener()

                        {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                swipeContainer.setRefreshing(false);
                                progressWheel.setVisibility(View.GONE);
                                // On failure the current rows stay on screen, and only the toast
                                // reports the error.
                                tvMessage.setVisibility(View.GONE);
                                Toast.makeText(context, "Something went wrong. Please try again.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                )

                {

                    @Override
                    protected Map<String, String> getParams() {
                        // Volley reads getParams only for request bodies such as POST or PUT, so
                        // for this GET request every parameter travels in the URL built above.
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }

                };

                // Access the RequestQueue through your singleton class.
                AppController.getInstance().addToRequestQueue(volleyGetRequest, TAG);
            }

            else

            {
                // When offline, no request is made. The current list stays as it is, and the
                // spinner is stopped so a swipe does not keep spinning.
                swipeContainer.setRefreshing(false);
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        }

        catch(
        Exception e
        )

        {
            // Any exception while building or queuing the request is printed and not rethrown, so
            // the caller carries on as if the call had returned normally.
            e.printStackTrace();
        }
    }

    private void volleyDeleteNotifications() {
        try {
            if (Connectivity.isConnected(context)) {
                // Uses the same user id and type as the fetch, so the delete is scoped to the
                // category this screen lists.
                String url = ApiFunctions.DeleteAllNotification + "&UserID=" + user.getId() + "&Type=" + Constants.NOTIFICATION_TYPE_FRIEND;
                // show progress indicator
                tvMessage.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);

                StringRequest volleyGetRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // hide progress indicator
                                swipeContainer.setRefreshing(false);
                                progressWheel.setVisibility(View.GONE);
                                // The list is cleared and the adapter detached, so the screen
                                // empties without a new fetch. notifyDataSetChanged only updates
                                // the old adapter, which shares the now empty list.
                                listNotifications.clear();
                                rvNotifications.setAdapter(null);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                Toast.makeText(activity, "All Notifications Deleted",
                                        Toast.LENGTH_SHORT).show();

                                // After the clear above this condition is always true, so a
                                // successful delete always ends with the empty-state message.
                                if (listNotifications.size() == 0) {
                                    tvMessage.setVisibility(View.VISIBLE);
                                    tvMessage.setText("Notifications Are Not Available.");
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                swipeContainer.setRefreshing(false);
                                progressWheel.setVisibility(View.GONE);
                                tvMessage.setVisibility(View.GONE);
                                Toast.makeText(context, "Something went wrong. Please try again.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }

                };

                // Access the RequestQueue through your singleton class.
                AppController.getInstance().addToRequestQueue(volleyGetRequest, TAG);
            } else {
                swipeContainer.setRefreshing(false);
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the read status for one notification and ignores the response body. The caller has
     * already marked the row read locally, so a failure here only shows a toast, and the row is
     * not set back to unread.
     */
    private void setNotificationStatus(String id) {
        try {
            if (Connectivity.isConnected(context)) {

                progressWheel.setVisibility(View.VISIBLE);
                // Only the notification id is sent, without the user id that the list and delete
                // URLs carry.
                String url = ApiFunctions.NotificationStatusURL + "&NotificationID=" + id;
                StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressWheel.setVisibility(View.GONE);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressWheel.setVisibility(View.GONE);
                                Toast.makeText(context, "Something went wrong. Please try again.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };
                // Access the RequestQueue through your singleton class.
                AppController.getInstance().addToRequestQueue(getRequest, TAG);
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the framework never calls onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items that the host activity or other fragments added, so only
        // the notifications menu is shown while this fragment is present.
        menu.clear();
        inflater.inflate(R.menu.menu_notifications, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.action_delete:
                // Nothing is sent to the server until the Delete button is pressed, and Cancel
                // only closes the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle("Delete Notifications");
                alert.setMessage("Are you sure you want to Delete Notifications?");
                alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        volleyDeleteNotifications();
                    }
                });
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // unregister the receiver
        if (receiverRefreshNotifications != null) {
            // Setting the field to null stops a later onCreateView on this instance from
            // unregistering a receiver that has already been removed.
            context.unregisterReceiver(receiverRefreshNotifications);
            receiverRefreshNotifications = null;
        }
        // Drops any fetch, delete or status request still queued under TAG, so none of their
        // callbacks touch views after the fragment is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        // Frees Glide's in-memory image cache for the whole app, not just the images this list
        // showed.
        Glide.get(context).clearMemory();
        super.onDestroy();
    }
}
