/*
 * Shows the boards the user has joined in a pull-to-refresh list, first from the local SQLite
 * cache and then from the server, and keeps that cache and its pictures current. fetch requests
 * the dashboard through Volley, rebuilds the adapter from the parsed response and hands a second
 * parsed copy to AsyncSaveBoards. AsyncSaveBoards rewrites picture fields to local file paths,
 * replaces the joined-board tables, and then calls volleyBoardDetails for each stored board. Each
 * details response goes to AsyncSaveBoardWorkFlows, which stores workflows and their items the
 * same way. A broadcast receiver keeps a notification count that the options menu uses for a
 * badge, and the menu's search view filters whichever adapter is current.
 */
package com.evtato.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.activity.ActivityInviteSocial;
import com.evtato.activity.ActivityNotificationsJoinedBoard;
import com.evtato.activity.ActivityNotificationsMembers;
import com.evtato.activity.ActivitySettings;
import com.evtato.adapter.AdapterJoinedBoards;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoard;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELBoardWorkFlow;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.Constants;
import com.evtato.util.ImageSaveTask;
import com.evtato.util.ImageUtils;
import com.evtato.util.JSONParser;
import com.evtato.util.Utils;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lifecycle order matters here: onCreate enables the options menu, onCreateView shows cached rows
 * and registers the receiver, onResume and setUserVisibleHint schedule network fetches, and
 * onDestroy unregisters the receiver and cancels queued requests.
 */
public class FragmentJoinedBoards extends Fragment {
    /**
     * Also used as the Volley request tag for both the dashboard and the board-details requests,
     * so the single cancel call in onDestroy drops both kinds.
     */
    private static final String TAG = "FragmentJoinedBoards";
    private RecyclerView rvBoards;
    private RecyclerRefreshLayout swipeRefreshLayout;
    private TextView tvMessage, tvNotificationCount;
    private ProgressWheel progressWheel;
    private Context context;
    private Activity activity;
    /**
     * Each load swaps this reference for a freshly built list rather than refilling it, and the
     * adapter built right after receives the new list.
     */
    private ArrayList<ELBoard> list = new ArrayList<ELBoard>();
    /**
     * Rebuilt on every load that produces rows; stays null until the first such load, which is why
     * the search listener checks it before filtering.
     */
    private AdapterJoinedBoards adapterJoinedBoards;
    /**
     * Null until onCreateOptionsMenu has run; onOptionsItemSelected reads it when the search item
     * is chosen.
     */
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    /**
     * Taken from the notifications item each time the menu is built, so these badge views are
     * replaced after every invalidateOptionsMenu call.
     */
    private View menuItemNotification;
    private ImageView ivNotifications;

    private BroadcastReceiver receiverJoinedBoardNotifications;
    /**
     * Holds the latest count as a decimal string and starts at "0"; the receiver only stores
     * strings that Utils.isInteger accepts, so onCreateOptionsMenu can parse it without further
     * checks.
     */
    private String NOTIFICATION_COUNT = "0";

    public FragmentJoinedBoards() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Activity and context are kept in fields because the Volley callbacks and background
        // tasks below use them after this method returns.
        View view = inflater.inflate(R.layout.fragment_joined_boards, container, false);
        activity = getActivity();
        context = getContext();
        tvMessage = view.findViewById(R.id.tvMessage);
        rvBoards = view.findViewById(R.id.rvBoards);
        progressWheel = view.findViewById(R.id.progressWheel);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        rvBoards.setItemAnimator(new DefaultItemAnimator());
        rvBoards.setHasFixedSize(true);
        rvBoards.addItemDecoration(new VerticalSpaceItemDecoration(20, 20, 0, 0));

        // Cached rows are shown at once, so the list is filled before the delayed network fetch
        // from onResume or setUserVisibleHint completes.
        fetchJoinedBoardOffline();

        swipeRefreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh runs the same fetch, which falls back to the cache when there is
                // no connection.
                fetch();
            }
        });

        // If the view is created again while the fragment is still alive, the earlier receiver is
        // unregistered first, so only one receiver stays registered with the activity.
        if (receiverJoinedBoardNotifications != null)
            activity.unregisterReceiver(receiverJoinedBoardNotifications);
        receiverJoinedBoardNotifications = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                // The count is kept in NOTIFICATION_COUNT so onCreateOptionsMenu can apply it when
                // the badge view does not exist yet. An intent with no extras, or a count that is
                // not a decimal integer string, is ignored; zero or less hides the badge.
                if (extras != null && extras.containsKey("NOTIFICATION_COUNT_JOINED_BOARD")) {
                    String count = extras.getString("NOTIFICATION_COUNT_JOINED_BOARD");
                    if (!Utils.isInteger(count))
                        return;
                    NOTIFICATION_COUNT = count;
                    if (Integer.parseInt(NOTIFICATION_COUNT) > 0 && tvNotificationCount != null) {
                        tvNotificationCount.setVisibility(View.VISIBLE);
                    } else if (tvNotificationCount != null) {
                        tvNotificationCount.setVisibility(View.GONE);
                    }
                }
            }
        };

        // The action string and the extra key are the same text; a sender must use that action and
        // put the count under that key as a String, since the receiver reads it with getString.
        activity.registerReceiver((receiverJoinedBoardNotifications),
                new IntentFilter("NOTIFICATION_COUNT_JOINED_BOARD"));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Joined Board Fragment");

        // The network fetch is deferred by 1500 ms; setUserVisibleHint schedules the same call, so
        // two fetches can run close together, and each one replaces the list and adapter with its
        // own response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, 1500);
    }

    /**
     * Loads the dashboard when connected, otherwise reloads the cache; on success the adapter is
     * rebuilt and the response is stored in the background, on failure an offline message and a
     * toast are shown.
     */
    private void fetch() {
        try {
            if (Connectivity.isConnected(context)) {
                SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(context);
                // The user id for the request comes from the locally stored user row rather than
                // from the fragment's arguments.
                ELUser user = sqLiteFetcher.getUserInfo();

                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(true);
                // The empty-state text is hidden at the start of every request; only an empty
                // result or an error shows it again.
                tvMessage.setVisibility(View.GONE);
                // The user id is appended as another query parameter, for example a user id of 42
                // adds "&UserID=42" to the dashboard URL.
                String url = ApiFunctions.GetFriendsDashboardURL + "&UserID=" + user.getId();
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response.toString());
                        // The cleared list is then replaced by a newly parsed one, so the adapter
                        // created below never shares rows with the copy stored in the background.
                        list.clear();
                        list = JSONParser.parseFriendBoardList(response, context);
                        // Detaching the adapter and installing a new layout manager on every load
                        // also sends the list back to its top.
                        rvBoards.setAdapter(null);
                        rvBoards.setLayoutManager(new LinearLayoutManager(context));
                        adapterJoinedBoards = new AdapterJoinedBoards(activity, list, FragmentJoinedBoards.this);
                        rvBoards.setAdapter(adapterJoinedBoards);

                        // Nothing hides the message when rows exist, which is why it is hidden
                        // before the request is sent.
                        if (list.size() == 0) {
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText("You have not joined any boards at the Moment");
                        }
                        // The progress wheel is hidden on both the success and the error path.
                        progressWheel.setVisibility(View.GONE);
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);
                        // Forces onCreateOptionsMenu to run again, which looks up the badge views
                        // afresh and reapplies the stored notification count.
                        activity.invalidateOptionsMenu();
                        // A separately parsed list is passed in, because AsyncSaveBoards
                        // overwrites picture fields with local file paths and must not change the
                        // rows the adapter displays.
                        new AsyncSaveBoards().execute(JSONParser.parseFriendBoardList(response, context));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);
                        tvMessage.setVisibility(View.VISIBLE);
                        // Every VolleyError, including timeouts and server errors, shows this
                        // offline text, even though the connectivity check passed before the
                        // request was sent.
                        tvMessage.setText("Connect to the internet .You are offline.");
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };
                // Tagged with TAG so the pending request is cancelled in onDestroy.
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
                // Offline, the cached rows are shown in place of a network result.
                fetchJoinedBoardOffline();
            }
        } catch (Exception e) {
            // Any exception while building or queuing the request is printed here and not rethrown
            // to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list and adapter with rows from the local joined-board table, but only when
     * that table has at least one row; with zero rows the current list and adapter, if any, are
     * left as they are.
     */
    private void fetchJoinedBoardOffline() {
        SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(context);
        // The table count decides whether the cached rows are read at all.
        int count = sqLiteFetcher.getTableCount("JoinedBoardMaster");
        if (count > 0) {
            list.clear();
            list = sqLiteFetcher.getJoinedBoards();
            rvBoards.setAdapter(null);
            rvBoards.setLayoutManager(new LinearLayoutManager(context));
            adapterJoinedBoards = new AdapterJoinedBoards(activity, list, this);
            rvBoards.setAdapter(adapterJoinedBoards);

            if (list.size() == 0) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("You have not joined any boards at the Moment");
            }
            progressWheel.setVisibility(View.GONE);
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        } else {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        }
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Requests the details of one board and passes the parsed workflows to
     * AsyncSaveBoardWorkFlows; it does nothing when offline and never touches the displayed list.
     * AsyncSaveBoards calls it once for each board it has just stored.
     */
    private void volleyBoardDetails(String flag, String boardID) {
        try {
            if (Connectivity.isConnected(context)) {
                SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(context);
                ELUser user = sqLiteFetcher.getUserInfo();

                // For example board 7 and user 42 add "&BoardID=7&UserID=42" to the board-details
                // URL.
                String url = ApiFunctions.BoardDetailsURL + "&BoardID=" + boardID + "&UserID=" + user.getId();
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Shares the progress wheel with the dashboard load, so any details
                        // response hides it.
                        progressWheel.setVisibility(View.GONE);
                        // This local list shadows the field of the same name; the displayed boards
                        // are not affected.
                        ArrayList<ELBoardWorkFlow> list = JSONParser.parseBoardWorkFlow(response, context);
                        new AsyncSaveBoardWorkFlows().execute(list);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a parsed board list, caps how many boards and items are kept, points their picture
     * fields at local files, replaces the cached joined-board rows with the result, then requests
     * details for each stored board.
     */
    private class AsyncSaveBoards extends AsyncTask<ArrayList<ELBoard>, Void, Void> {
        @Override
        protected Void doInBackground(ArrayList<ELBoard>... lists) {
            try {
                // The same index is reused by the details loop at the end of the method.
                int a = 0;
                SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(context);
                ArrayList<ELBoard> boardArrayList = lists[0];
                ArrayList<ELBoardItem> items = new ArrayList<>();
                // max is the smaller of the list size and APP_OFFLINE_COUNT; for example 3 boards
                // against a larger cap gives 3, and only boards before index max are stored or
                // processed.
                int max = boardArrayList.size() > Constants.APP_OFFLINE_COUNT ? Constants.APP_OFFLINE_COUNT : boardArrayList.size();
                for (a = 0; a < max; a++) {
                    /* BoardURL */
                    if (boardArrayList.get(a).getBoardURL() != null && boardArrayList.get(a).getBoardURL().trim().length() > 0) {
                        File file = new File(ImageUtils.getFilepath(boardArrayList.get(a).getBoardID() + "_b"));
                        new ImageSaveTask(context).execute(boardArrayList.get(a).getBoardURL(), file.getAbsolutePath());
                        boardArrayList.get(a).setBoardURL(file.getAbsolutePath());
                    } else {
                        boardArrayList.get(a).setBoardURL("");
                    }

                    /* CoverImagePath */
                    if (boardArrayList.get(a).getCoverImagePath() != null && boardArrayList.get(a).getCoverImagePath().trim().length() > 0) {
                        // The cover thumbnail field is given the same file path as the cover, so
                        // one local file serves both.
                        File file = new File(ImageUtils.getFilepath(boardArrayList.get(a).getBoardID() + "_c"));
                        new ImageSaveTask(context).execute(boardArrayList.get(a).getCoverImagePath(), file.getAbsolutePath());
                        boardArrayList.get(a).setCoverImagePath(file.getAbsolutePath());
                        boardArrayList.get(a).setCoverImageThumbPath(file.getAbsolutePath());
                    } else {
                        boardArrayList.get(a).setCoverImagePath("");
                        boardArrayList.get(a).setCoverImageThumbPath("");
                    }

                    /* Profile Pic  */
                    if (boardArrayList.get(a).getProfilePic() != null && boardArrayList.get(a).getProfilePic().trim().length() > 0) {
                        // The profile picture uses the "_p" suffix, and its thumbnail field also
                        // points at that one file.
                        File file = new File(ImageUtils.getFilepath(boardArrayList.get(a).getBoardID() + "_p"));
                        new ImageSaveTask(context).execute(boardArrayList.get(a).getProfilePic(), file.getAbsolutePath());
                        boardArrayList.get(a).setProfilePic(file.getAbsolutePath());
                        boardArrayList.get(a).setProfilePicThumb(file.getAbsolutePath());
                    } else {
                        boardArrayList.get(a).setProfilePic("");
                        boardArrayList.get(a).setProfilePicThumb("");
                    }

                    // Items of each board are capped by the same constant; an item with a null
                    // type is still kept but is neither tagged with this board's id nor given a
                    // local picture.
                    ArrayList<ELBoardItem> list = boardArrayList.get(a).getItems();
                    int maxForLoop = list.size() > Constants.APP_OFFLINE_COUNT ? Constants.APP_OFFLINE_COUNT : list.size();
                    for (int b = 0; b < maxForLoop; b++) {
                        if (list.get(b).getItemType() != null) {
                            list.get(b).setBoardID(boardArrayList.get(a).getBoardID());
                            // Only these five item types, compared without regard to case, get
                            // picture handling, and their local file name comes from the item id
                            // alone.
                            if (list.get(b).getItemType().equalsIgnoreCase("Contacts") || list.get(b).getItemType().equalsIgnoreCase("Images")
                                    || list.get(b).getItemType().equalsIgnoreCase("Location") || list.get(b).getItemType().equalsIgnoreCase("Web")
                                    || list.get(b).getItemType().equalsIgnoreCase("WebLink")) {
                                if (list.get(b).getPicUrl() != null && list.get(b).getPicUrl().trim().length() > 0) {
                                    File file = new File(ImageUtils.getFilepath(list.get(b).getId()));
                                    new ImageSaveTask(context).execute(list.get(b).getPicUrl(), file.getAbsolutePath());
                                    list.get(b).setPicUrl(file.getAbsolutePath());
                                } else {
                                    list.get(b).setPicUrl("");
                                }
                            }
                        }
                        // Items from all stored boards are gathered here for one bulk insert after
                        // the old rows are removed.
                        items.add(list.get(b));
                    }
                }

                // The previously cached boards are read before deletion so their cover, cover
                // thumbnail and item picture files can be removed from disk.
                ArrayList<ELBoard> list = sqLiteFetcher.getJoinedBoards();
                for (int i = 0; i < list.size(); i++) {
                    ImageUtils.deleteFile(list.get(i).getCoverImagePath());
                    ImageUtils.deleteFile(list.get(i).getCoverImageThumbPath());
                    ArrayList<ELBoardItem> arr = list.get(i).getItems();
                    for (int b = 0; b < arr.size(); b++) {
                        ImageUtils.deleteFile(arr.get(b).getPicUrl());
                    }
                }

                // Both tables are emptied before the inserts, so after this method the cache holds
                // only the boards and items from this response.
                sqLiteFetcher.deleteJoinedBoards();
                sqLiteFetcher.deleteJoinedBoardItems();

                // Copies the first max boards, the same ones whose items were gathered above.
                ArrayList<ELBoard> arrayList = new ArrayList<>();
                for (int h = 0; h < max; h++) {
                    arrayList.add(boardArrayList.get(h));
                }


                sqLiteFetcher.InsertBulkJoinedBoards(arrayList);
                sqLiteFetcher.InsertBulkJoinedBoardItems(items);

                // These counts are only logged; nothing else reads them.
                int count = sqLiteFetcher.getTableCount("JoinedBoardMaster");
                int count2 = sqLiteFetcher.getTableCount("JoinedBoardItemsMaster");
                Log.e(TAG, "Joined Boards Saved: " + count);
                Log.e(TAG, "Joined Board Items Saved: " + count2);

                // Board details are requested only after the new rows are in place, once for each
                // stored board.
                for (a = 0; a < max; a++) {
                    volleyBoardDetails(arrayList.get(a).getFlag(), arrayList.get(a).getBoardID());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(context);
            int countOfCategory = sqLiteFetcher.getTableCount("CategoryMaster");
            Log.e(TAG, "onPostExecute: Category Count " + countOfCategory);

        }
    }


    /**
     * Stores the workflows of one board from a details response, capped like the boards, with a
     * composite primary id, local picture paths, and their items tagged with board and workflow
     * ids.
     */
    private class AsyncSaveBoardWorkFlows extends AsyncTask<ArrayList<ELBoardWorkFlow>, Void, Void> {
        @Override
        protected Void doInBackground(ArrayList<ELBoardWorkFlow>... lists) {
            try {
                SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(context);
                ArrayList<ELBoardWorkFlow> boardWorkFlows = lists[0];
                ArrayList<ELBoardItem> items = new ArrayList<>();
                // Same cap as for boards: the smaller of the list size and APP_OFFLINE_COUNT.
                int max = boardWorkFlows.size() > Constants.APP_OFFLINE_COUNT ? Constants.APP_OFFLINE_COUNT : boardWorkFlows.size();
                for (int a = 0; a < max; a++) {
                    // The key joins workflow id and board id with an underscore, for example
                    // workflow 12 on board 7 gives "12_7".
                    boardWorkFlows.get(a).setPrimaryID((boardWorkFlows.get(a).getWorkFlowID()) + "_" + (boardWorkFlows.get(a).getBoardID()));


                    if (boardWorkFlows.get(a).getBoardUserPicURL() != null && boardWorkFlows.get(a).getBoardUserPicURL().trim().length() > 0) {
                        // The local file name is the board id, an underscore and the board user
                        // name; as with boards, the field is set to the path without waiting for
                        // the task.
                        File file = new File(ImageUtils.getFilepath(boardWorkFlows.get(a).getBoardID() + "_" + boardWorkFlows.get(a).getBoardUserName()));
                        new ImageSaveTask(context).execute(boardWorkFlows.get(a).getBoardUserPicURL(), file.getAbsolutePath());
                        boardWorkFlows.get(a).setBoardUserPicURL(file.getAbsolutePath());
                    } else {
                        boardWorkFlows.get(a).setBoardUserPicURL("");
                    }

                    ArrayList<ELBoardItem> list = boardWorkFlows.get(a).getItems();
                    int maxForLoop = list.size() > Constants.APP_OFFLINE_COUNT ? Constants.APP_OFFLINE_COUNT : list.size();
                    for (int b = 0; b < maxForLoop; b++) {
                        if (list.get(b).getItemType() != null) {
                            // Items are tagged with both the board id and, in WorkFlowDtlsID, the
                            // workflow id they came from.
                            list.get(b).setBoardID(boardWorkFlows.get(a).getBoardID());
                            list.get(b).setWorkFlowDtlsID(boardWorkFlows.get(a).getWorkFlowID());
                            if (list.get(b).getItemType().equalsIgnoreCase("Contacts") || list.get(b).getItemType().equalsIgnoreCase("Images")
                                    || list.get(b).getItemType().equalsIgnoreCase("Location") || list.get(b).getItemType().equalsIgnoreCase("Web")
                                    || list.get(b).getItemType().equalsIgnoreCase("WebLink")) {
                                if (list.get(b).getPicUrl() != null && list.get(b).getPicUrl().trim().length() > 0) {
                                    File file = new File(ImageUtils.getFilepath(list.get(b).getId()));
                                    new ImageSaveTask(context).execute(list.get(b).getPicUrl(), file.getAbsolutePath());
                                    list.get(b).setPicUrl(file.getAbsolutePath());
                                } else {
                                    list.get(b).setPicUrl("");
                                }
                            }
                        }
                        items.add(list.get(b));
                    }
                }
                // Only the first five entries, which received a PrimaryID and a local picture path
                // above, are inserted.
                sqLiteFetcher.InsertBulkBoardWorkFlows(new ArrayList<>(boardWorkFlows.subList(0, max)));
                // These items go into the same JoinedBoardItemsMaster table that AsyncSaveBoards
                // fills with board items.
                sqLiteFetcher.InsertBulkJoinedBoardItems(items);

                int count = sqLiteFetcher.getTableCount("BoardWorkFlowMaster");
                int count2 = sqLiteFetcher.getTableCount("JoinedBoardItemsMaster");
                Log.e(TAG, "BoardWorkFlows Saved: " + count);
                Log.e(TAG, "Board Items Saved: " + count2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(context);
            int countOfCategory = sqLiteFetcher.getTableCount("CategoryMaster");
            Log.e(TAG, "onPostExecute: Category Count " + countOfCategory);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the items from being inflated twice when the menu is rebuilt.
        menu.clear();
        inflater.inflate(R.menu.menu_fragment_joined_boards, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        // Assumes the menu resource defines the notifications item with an action view; the badge
        // count and icon are looked up inside it.
        menuItemNotification = menu.findItem(R.id.action_notifications).getActionView();
        tvNotificationCount = menuItemNotification.findViewById(R.id.tvNotificationCount);
        ivNotifications = menuItemNotification.findViewById(R.id.ivNotifications);
        // The badge is only made visible here; a zero count leaves it in the state its layout
        // gives it.
        if (Integer.parseInt(NOTIFICATION_COUNT) > 0 && tvNotificationCount != null) {
            tvNotificationCount.setVisibility(View.VISIBLE);
        }
        // Taps on the action view go to this listener, which opens the notifications screen only
        // when connected.
        ivNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (Connectivity.isConnected(context)) {
                    Intent intent = new Intent(context, ActivityNotificationsJoinedBoard.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        searchView = (SearchView) searchItem.getActionView();
        if (null != searchView) {
            // Search configuration is read from the hosting activity's component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // The filter runs on every keystroke; after a refresh builds a new adapter,
                    // this code does not pass the current query to it.
                    if (adapterJoinedBoards != null) {
                        adapterJoinedBoards.filter(newText);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting is consumed without further action, since filtering already
                    // happened as the text changed.
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {

                    // Returning false lets the SearchView carry out its default close behaviour.
                    return false;
                }
            });
            // The superclass method is reached only when the search action view exists.
            super.onCreateOptionsMenu(menu, inflater);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_request_pending:
                startActivity(new Intent(context, ActivityNotificationsMembers.class));
                return true;
            case R.id.action_notifications:
                // Unlike the icon listener, this path opens the notifications screen without
                // checking connectivity.
                startActivity(new Intent(context, ActivityNotificationsJoinedBoard.class));
                return true;
            case R.id.action_invite:
                Intent intent = new Intent(context, ActivityInviteSocial.class);
                // Invite and Contacts open the same activity and differ only in the Redirect
                // extra.
                intent.putExtra("Redirect", "Invite");
                startActivity(intent);
                return true;
            case R.id.action_contacts:
                Intent intent2 = new Intent(context, ActivityInviteSocial.class);
                intent2.putExtra("Redirect", "Contacts");
                startActivity(intent2);
                return true;
            case R.id.action_settings:
                startActivity(new Intent(context, ActivitySettings.class));
                return true;
            case R.id.action_search:
                // Re-attaches the filtering listener to the search view created in
                // onCreateOptionsMenu.
                searchView.setOnQueryTextListener(queryTextListener);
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
        // Unregisters the receiver registered in onCreateView, cancels queued requests and clears
        // Glide's memory cache.
        super.onDestroy();
        if (receiverJoinedBoardNotifications != null) {
            // The field is nulled so a later pass cannot unregister the same receiver twice.
            activity.unregisterReceiver(receiverJoinedBoardNotifications);
            receiverJoinedBoardNotifications = null;
        }

        // Cancels every pending request tagged with TAG, including board-details requests queued
        // from AsyncSaveBoards.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }


    /* Refreshes the boards when the page becomes visible */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when a pager shows or hides this page; only the visible case schedules work.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Uses the same 1500 ms delay as onResume, so a page shown while resuming can trigger
            // two fetches.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "run: Resume Handler");
                    fetch();
                }
            }, 1500);
        }
    }
}
