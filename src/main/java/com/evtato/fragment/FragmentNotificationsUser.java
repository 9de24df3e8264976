/*
 * Shows the signed-in user's home-type notifications in a pull-to-refresh list, loaded from a
 * server with Volley and rebuilt on each load. onCreateView wires the views, reads the user from
 * SQLite, starts the first load, and registers a broadcast receiver that triggers further reloads.
 * Tapping a row marks it read on the server and locally, then opens an item or board screen
 * depending on the notification type. The options menu offers delete-all after a confirmation
 * dialog. Every request shares one tag, so onDestroy can cancel whatever is still pending.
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
import com.evtato.adapter.AdapterNotificationsUser;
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
 * Assumes the host is an Activity available when onCreateView runs, since both context fields come
 * from getActivity() there.
 */
public class FragmentNotificationsUser extends Fragment {
    /**
     * Used as the Volley request tag for every call here, which lets onDestroy cancel them as a
     * group.
     */
    private static final String TAG = "FragmentNotificationsUser";
    private Activity activity;
    private Context context;
    /**
     * Loaded from SQLite in onCreateView. Its id goes into every list and delete URL, so those
     * requests depend on onCreateView having run first.
     */
    private ELUser user;
    private RecyclerView rvNotifications;
    /**
     * Stays null until the first successful load, because it is only created in the list response.
     */
    private AdapterNotificationsUser adapter;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeContainer;
    private TextView tvMessage;
    private SQLiteFetcher fetcher;
    /**
     * Kept in a field so a later onCreateView or onDestroy can unregister the same instance.
     */
    private BroadcastReceiver receiverRefreshNotifications;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared by the click handler and the load response. Click positions index into it, and that
     * lines up because the adapter is built from this same list.
     */
    private ArrayList<ELNotification> listNotifications = new ArrayList<>();

    /**
     * The order matters here. The user must be read before volleyNotifications builds its URL, and
     * the receiver registered at the end may fire a reload at any time afterwards.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications_user, container, false);
        context=getActivity();
        activity = getActivity();
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progressWheel);
        rvNotifications=(RecyclerView)rootView.findViewById(R.id.rvNotifications);
        swipeContainer= (SwipeRefreshLayout)rootView.findViewById(R.id.swipeContainer);
        tvMessage=(TextView)rootView.findViewById(R.id.tvMessage) ;

        linearLayoutManager = new LinearLayoutManager(context);
        rvNotifications.setLayoutManager(linearLayoutManager);
        rvNotifications.setItemAnimator(new DefaultItemAnimator());
        // The decoration is created with 1, 1, 0, 0 as its spacing arguments.
        rvNotifications.addItemDecoration(new VerticalSpaceItemDecoration(1, 1, 0, 0));

        fetcher = new SQLiteFetcher(context);
        user=fetcher.getUserInfo();

        // Starts the first load straight away. The list stays empty until the response arrives.
        volleyNotifications();

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                volleyNotifications();
            }
        });

        RecyclerViewClickListener.addTo(rvNotifications).setOnItemClickListener(new
                RecyclerViewClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView mRecyclerView, int position, View v) {
                        // position comes from the RecyclerView. It matches this list only while
                        // the adapter was built from the current listNotifications.
                        ELNotification notification = listNotifications.get(position);
                        if (notification != null) {

                            // Only an unread notification causes a server call, so tapping a row a
                            // second time sends nothing.
                            if(!notification.getRead()){
                                setNotificationStatus(notification.getNotificationID());
                                // The row is marked read locally right away, whatever the server
                                // later answers, and the adapter is reloaded so the row redraws.
                                listNotifications.get(position).setRead(true);
                                adapter.reload(listNotifications);
                            }

                            // The type is matched case-insensitively: "item", "ITEM" and "Item"
                            // all open the item details screen. Types other than Item and Board do
                            // nothing on tap.
                            if (notification.getType().compareToIgnoreCase("Item") == 0){

                                Intent mIntent = new Intent(context, ActivityBoardItemDetails.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("BoardID", notification.getBoardID());
                                mBundle.putParcelable("Item", notification.getItem());
                                // Because the read flag was set above, an unread notification
                                // opened here passes Read as true.
                                mBundle.putBoolean("Read",notification.getRead());
                                mIntent.putExtras(mBundle);

                                context.startActivity(mIntent);

                            }else{
                                if (notification.getType().compareToIgnoreCase("Board") == 0){
                                    // A Board notification with a null IsFriend value opens
                                    // nothing.
                                    if(notification.getIsFriend()!=null){
                                        // Only the text "True", in any letter case, gives true.
                                        // Any other non-null value gives false.
                                        Boolean isFriend = notification.getIsFriend().compareToIgnoreCase("True") == 0 ? true : false;

                                        Intent in = new Intent(activity, ActivityBoardDetails.class);

                                        in.putExtra("CategoryID", notification.getCategoryID());
                                        in.putExtra("BoardID", notification.getBoardID());
                                        in.putExtra("BoardName", notification.getBoardName());
                                        in.putExtra("IsFriend", isFriend);
                                        in.putExtra("BoardStatus", notification.getBoardStatus());
                                        in.putExtra("BoardURL", notification.getBoardURL());
                                        in.putExtra("BoardImage", notification.getBoardImage());

                                        startActivity(in);
                                    }
                                }
                            }
                        }
                    }
                }
        );
        // onCreateView can run again for the same fragment instance when its view is recreated.
        // The old receiver is unregistered first so that one broadcast causes only one reload.
        if (receiverRefreshNotifications != null) {
            context.unregisterReceiver(receiverRefreshNotifications);
        }
        receiverRefreshNotifications = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                volleyNotifications();
            }
        };
        // Any broadcast with the action NOTIFICATION_FRAGMENT_REFRESH reloads the list.
        context.registerReceiver(receiverRefreshNotifications, new IntentFilter("NOTIFICATION_FRAGMENT_REFRESH"));
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("User Update Notifications Fragment");
    }

    /**
     * When online, shows the progress wheel and requests the list. On success, the response
     * replaces both the list and the adapter. When offline, only a toast is shown and the current
     * rows stay as they are. Exceptions are printed and otherwise ignored.
     */
    private void volleyNotifications() {
        try{
            if (Connectivity.isConnected(context)) {
                // UserID and Type are appended to the base URL with "&" as query parameters,
                // because this is a GET request.
                String url= ApiFunctions.GetNotificationsURL+"&UserID="+user.getId()+"&Type="+ Constants.NOTIFICATION_TYPE_HOME;

                // The swipe spinner is stopped at once, so the progress wheel is the only
                // indicator while loading.
                swipeContainer.setRefreshing(false);
                tvMessage.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);

                StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        swipeContainer.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);
                        // This empties the list object that the previous adapter still holds, and
                        // then the field points to the newly parsed list.
                        listNotifications.clear();
                        listNotifications =JSONParser.parseNotifications(response,context);
                        // A new adapter is built on every load instead of reloading the old one.
                        // The fragment itself is passed to the adapter as its third argument.
                        adapter = new AdapterNotificationsUser(context, listNotifications, FragmentNotificationsUser.this);
                        rvNotifications.setAdapter(adapter);

                        // For example, a response that parses to zero notifications leaves an
                        // empty list with the "not available" text shown.
                        if (listNotifications.size() == 0) {
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText("Notifications Are Not Available.");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeContainer.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);
                        // On failure the empty-state text is hidden and the rows from the last
                        // successful load stay visible.
                        tvMessage.setVisibility(View.GONE);
                        Toast.makeText(context,"Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }

                };
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            }else{
                swipeContainer.setRefreshing(false);
                Toast.makeText(context,"Connect to the internet .You are offline.",Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs only after the user confirms the dialog in onOptionsItemSelected. It asks the server to
     * delete all home-type notifications for this user.
     */
    private void volleyDeleteNotifications() {
        try{
            if (Connectivity.isConnected(context)) {
                String url= ApiFunctions.DeleteAllNotification+"&UserID="+user.getId()+"&Type="+ Constants.NOTIFICATION_TYPE_HOME;

                tvMessage.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);

                StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        swipeContainer.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);
                        // The local list is emptied only after the server answers successfully. A
                        // failed delete leaves the rows in place.
                        listNotifications.clear();
                        // Detaching the adapter removes the rows from the screen. The old adapter
                        // is then notified so it reflects the emptied list that it shares.
                        rvNotifications.setAdapter(null);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(activity,"All Notifications Deleted",Toast.LENGTH_SHORT).show();

                        // The list was cleared just above, so this branch always shows the "not
                        // available" text after a delete.
                        if (listNotifications.size() == 0) {
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText("Notifications Are Not Available.");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeContainer.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);
                        tvMessage.setVisibility(View.GONE);
                        Toast.makeText(context,"Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }

                };
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            }else{
                swipeContainer.setRefreshing(false);
                Toast.makeText(context,"Connect to the internet .You are offline.",Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sends a read-status update for one notification and does not wait for it. The caller has
     * already marked the row read locally, so neither a failure nor being offline undoes that.
     */
    private void setNotificationStatus(final String notificationID) {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                String NewPostURL = ApiFunctions.NotificationStatusURL+"&NotificationID="+notificationID;
                StringRequest strReq = new StringRequest(Request.Method.GET,NewPostURL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressWheel.setVisibility(View.GONE);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context,"Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(strReq, TAG);

            } else {
                // Uses getActivity() instead of the stored context. This relies on the fragment
                // still being attached when the row is tapped.
                Toast.makeText(getActivity().getApplicationContext(), "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu, so only the notification menu's items are shown
        // while this fragment adds its menu.
        menu.clear();
        inflater.inflate(R.menu.menu_notifications, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete action is handled here. Every other item is passed to the superclass.
        switch (item.getItemId()) {
            case R.id.action_delete:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                // Setting Dialog Title
                alertDialog.setTitle("Delete Notifications");
                // Setting Dialog Message
                alertDialog.setMessage("Are you sure you want to Delete Notifications?");
                // On pressing Delete button
                alertDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        volleyDeleteNotifications();
                    }
                });
                // on pressing cancel button
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // Showing Alert Message
                alertDialog.show();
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
        // The receiver is unregistered and its field nulled, so the check in onCreateView finds
        // nothing left to unregister.
        if (receiverRefreshNotifications != null) {
            context.unregisterReceiver(receiverRefreshNotifications);
            receiverRefreshNotifications = null;
        }
        // Cancels every request still queued under TAG, so no list, delete or status response runs
        // after the fragment is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        // Frees Glide's in-memory image cache for this context.
        Glide.get(context).clearMemory();
        super.onDestroy();
    }
}
