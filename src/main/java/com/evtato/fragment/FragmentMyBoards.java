/*
 * Shows the signed-in user's boards in a list and lets the user create a board by name, search the
 * list and open related screens. Cached boards from SQLite are shown at once, and fetch then loads
 * the list from the server when connected. fetch rebuilds the adapter and passes a second parse of
 * the response to AsyncSaveBoards, which replaces the cached boards and items with local image
 * paths. It then calls volleyBoardDetails for each stored board, and each details response is
 * saved by AsyncSaveBoardWorkFlows. fetch runs 1500 ms after onResume, after a visible hint and
 * after a successful create, and at once on pull-to-refresh. A receiver keeps NOTIFICATION_COUNT,
 * which onCreateOptionsMenu reads to set the badge.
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
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.activity.ActivityCreateBoard;
import com.evtato.activity.ActivityInviteSocial;
import com.evtato.activity.ActivityNotificationsMembers;
import com.evtato.activity.ActivityNotificationsUser;
import com.evtato.activity.ActivitySettings;
import com.evtato.activity.ActivityStringCategories;
import com.evtato.adapter.AdapterMyBoards;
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
import com.evtato.util.IntroductionScreenSession;
import com.evtato.util.JSONParser;
import com.evtato.util.Utils;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host activity is stored in both activity and context; onAttach, onCreate and onCreateView
 * each set them, so they are non-null once the fragment is attached.
 */
public class FragmentMyBoards extends Fragment {

    private static final String TAG = "FragmentMyBoards";
    /**
     * Boards bound to the current adapter. fetch and fetchBoardDataOffline point this field at a
     * newly loaded list instead of merging into the old one.
     */
    private ArrayList<ELBoard> list = new ArrayList<>();
    private RecyclerView rvBoards;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabCreate, fabPick;
    /**
     * Neither value is reassigned in this class, so createBoard always posts them as initialised.
     */
    private String jsonString = "", CategoryID = "";
    private ELUser user = null;
    private Activity activity;
    private Context context;
    private EditText etBoardName;
    private AdapterMyBoards adapterMyBoards;
    private TextView tvMessage, tvNotificationCount;
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    private ProgressWheel progressWheel;
    private RecyclerRefreshLayout swipeRefreshLayout;
    /**
     * Of these, only BoardName changes; it is read from etBoardName just before createBoard. The
     * rest are posted unchanged. NOTIFICATION_COUNT stays a decimal string because the receiver
     * stores the broadcast extra as is, and onCreateOptionsMenu parses it with Integer.parseInt.
     */
    private String BoardName = "", BoardID = "", StringID = "00000000-0000-0000-0000-000000000000", BoardStatus = "Public", IsSuggestionOn = "True", IsAllowGeustUser = "True", NOTIFICATION_COUNT = "0";
    private Toolbar toolbar;
    /**
     * Set to null after unregistering, so a repeated onDestroyView does not unregister twice.
     */
    private BroadcastReceiver receiverMyBoardNotifications;
    /**
     * Action view of the notifications menu item. It is replaced each time onCreateOptionsMenu
     * runs and holds the badge and icon views.
     */
    private View menuItemNotification;
    private ImageView ivNotifications, ivCreateBoard;
    /**
     * Holds the MY_BOARDS flag that decides whether the delayed displayTutor call runs.
     */
    private IntroductionScreenSession introObj;
    /**
     * Used here only to read user in onCreateView; the other methods and tasks create their own
     * SQLiteFetcher.
     */
    private SQLiteFetcher fetcher;

    static {
        // Turns on AppCompat's support for vector drawables referenced from resources, once per
        // process when the class loads, before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        Log.e(TAG, "onCreate: ");
        activity = getActivity();
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_boards, container, false);
        activity = getActivity();
        context = getActivity();
        introObj = new IntroductionScreenSession(context);

        // Looked up in the activity's layout, not the fragment's. It serves only as the anchor for
        // the tutorial's toolbar targets.
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        fabMenu = (FloatingActionMenu) view.findViewById(R.id.fabMenu);
        fabCreate = (FloatingActionButton) view.findViewById(R.id.fabCreate);
        fabPick = (FloatingActionButton) view.findViewById(R.id.fabPick);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        rvBoards = (RecyclerView) view.findViewById(R.id.rvBoards);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
        swipeRefreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        etBoardName = (EditText) view.findViewById(R.id.etBoardName);
        ivCreateBoard = (ImageView) view.findViewById(R.id.ivCreateBoard);

        fetcher = new SQLiteFetcher(context);
        // volleyBoardDetails and createBoard read this field, so they rely on onCreateView having
        // run. fetch reads its own copy.
        user = fetcher.getUserInfo();
        rvBoards.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // re-measuring itself.
        rvBoards.setHasFixedSize(true);

        VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(20, 20, 0, 0);
        rvBoards.addItemDecoration(decoration);

        // Swaps the menu icon to a close icon while the menu is open and back to the add icon when
        // it closes.
        fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                if (b) {
                    fabMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.ic_close_dark));
                } else {
                    fabMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.ic_speech_bubble_plus));
                }
            }
        });
        // Shows any cached boards straight away. The network load comes later from onResume's
        // delayed fetch.
        fetchBoardDataOffline();
        // Pull-to-refresh calls fetch with no delay, unlike the lifecycle paths.
        swipeRefreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetch();
            }
        });
        fabMenu.setClosedOnTouchOutside(true);
        // Each button closes the menu with animation before starting its screen with the "N"
        // action extra.
        fabCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                Intent in = new Intent(context, ActivityCreateBoard.class);
                in.putExtra("action", "N");
                startActivity(in);
            }
        });
        fabPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                Intent in = new Intent(context, ActivityStringCategories.class);
                in.putExtra("action", "N");
                startActivity(in);
            }
        });

        // Acts on an Enter key event, or on the IME Done action when no key event is given. An
        // empty name shows a toast and returns true to consume the event. After createBoard,
        // control falls through to return false, so the event is not consumed. All other actions
        // also return false.
        etBoardName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    BoardName = etBoardName.getText().toString().trim();
                    if (Utils.isNullEmpty(BoardName)) {
                        Toast.makeText(activity, "Enter Board Name", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    createBoard();
                }
                return false;
            }
        });
        // Same empty-name check as the keyboard path; a non-empty trimmed name goes to
        // createBoard.
        ivCreateBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoardName = etBoardName.getText().toString().trim();
                if (Utils.isNullEmpty(BoardName)) {
                    Toast.makeText(activity, "Enter Board Name", Toast.LENGTH_SHORT).show();
                } else {
                    createBoard();
                }
            }
        });
        receiverMyBoardNotifications = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getExtras();
                if (data != null && data.containsKey("NOTIFICATION_COUNT_MY_BOARD")) {
                    // The extra must hold a decimal integer string. Any other value is ignored.
                    String count = data.getString("NOTIFICATION_COUNT_MY_BOARD");
                    if (!Utils.isInteger(count))
                        return;
                    NOTIFICATION_COUNT = count;
                    // tvNotificationCount exists only after onCreateOptionsMenu has run. Until
                    // then only NOTIFICATION_COUNT is updated, and the next menu build applies it.
                    if (Integer.parseInt(NOTIFICATION_COUNT) > 0 && tvNotificationCount != null) {
                        tvNotificationCount.setVisibility(View.VISIBLE);
                    } else {
                        if (tvNotificationCount != null) {
                            tvNotificationCount.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        // This is registered on the activity, and onDestroyView unregisters it from the same activity.
        activity.registerReceiver(receiverMyBoardNotifications, new IntentFilter("NOTIFICATION_COUNT_MY_BOARD"));

        // The handler is created on the main thread, so the runnable runs there. The flag is read
        // when the delay ends, not when it is posted.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!introObj.getBoolean("MY_BOARDS")) {
                    displayTutor();
                }
            }
        }, 1500);
        return view;
    }

    /**
     * Shows one highlight on the floating menu icon. A tap on that target starts the three-step
     * toolbar sequence for search, notifications and the item with id empty. Every other way of
     * leaving the first highlight, and both finishing and cancelling the sequence, set MY_BOARDS
     * to true, so the tutorial does not come back after any outcome.
     */
    private void displayTutor() {

        // Built here but not started. Only onTargetClick on the first highlight starts it.
        final TapTargetSequence sequence = new TapTargetSequence(activity)
                .targets(
                        TapTarget.forToolbarMenuItem(toolbar, R.id.action_search, "", "Tap to search through your boards")
                                .dimColor(R.color.black)
                                .outerCircleColor(R.color.grey)
                                .targetCircleColor(R.color.white)
                                .transparentTarget(true)
                                .id(3),
                        TapTarget.forToolbarMenuItem(toolbar, R.id.action_notifications, "", "Tap to see notifications related to your boards")
                                .dimColor(R.color.black)
                                .outerCircleColor(R.color.grey)
                                .targetCircleColor(R.color.white)
                                .transparentTarget(true)
                                .id(4),
                        TapTarget.forToolbarMenuItem(toolbar, R.id.empty, "", "Tap for more options")
                                .dimColor(R.color.black)
                                .outerCircleColor(R.color.grey)
                                .targetCircleColor(R.color.white)
                                .transparentTarget(true)
                                .id(5))
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        // Finishing or cancelling the sequence sets the same flag as the first
                        // highlight's exit paths.
                        introObj.setBoolean("MY_BOARDS", true);
                    }

                    @Override
                    public void onSequenceStep(TapTarget tapTarget, boolean b) {
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget tapTarget) {
                        introObj.setBoolean("MY_BOARDS", true);
                    }
                });
        TapTargetView.showFor(activity,
                TapTarget.forView(fabMenu.getMenuIconView(), "", "Tap For Quick Boards")
                        .cancelable(true)
                        .drawShadow(true)
                        .dimColor(R.color.black)
                        .outerCircleColor(R.color.grey)
                        .targetCircleColor(R.color.black)
                        .tintTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // The first highlight's super handling runs before the sequence starts,
                        // and the flag is left for the sequence listener to set.
                        sequence.start();
                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        introObj.setBoolean("MY_BOARDS", true);
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        super.onTargetDismissed(view, userInitiated);
                        introObj.setBoolean("MY_BOARDS", true);
                    }

                    @Override
                    public void onTargetLongClick(TapTargetView view) {
                        super.onTargetLongClick(view);
                        introObj.setBoolean("MY_BOARDS", true);
                    }

                    @Override
                    public void onTargetCancel(TapTargetView view) {
                        super.onTargetCancel(view);
                        introObj.setBoolean("MY_BOARDS", true);
                    }
                });

    }

    /**
     * Replaces the references taken in onCreate with the attached context when that context is an
     * Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: ");
        if (context instanceof Activity) {
            activity = (Activity) context;
            this.context = context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Reports a screen view under a fixed name each time the fragment resumes.
        AppController.getInstance().trackScreenView("My Boards/Home Fragment");
        // fetch runs 1500 ms after resume. setUserVisibleHint can schedule another fetch too, so
        // two loads may overlap.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: Resume Handler");
                fetch();
            }
        }, 1500);
    }

    /**
     * Loads the board list from the server when connected and falls back to the SQLite cache when
     * not. Exceptions raised while building the request are caught and printed.
     */
    public void fetch() {

        try {
            Log.e(TAG, "MyBoards Fetch");

            // Null-checked because setUserVisibleHint can call fetch once context is set, which
            // may be before onCreateView.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }

            if (Connectivity.isConnected(context)) {
                Log.e(TAG, "fetch: Online");
                // A fresh fetcher and user shadow the fields, so this path does not depend on the
                // field user.
                SQLiteFetcher fetcher = new SQLiteFetcher(context);
                ELUser user = fetcher.getUserInfo();
                // Hidden before the request. The success path shows it again only when the list is
                // empty, and the error path shows it with offline text.
                tvMessage.setVisibility(View.GONE);

                // The user id is appended as a query parameter; for a user id of 42 the URL ends
                // with &UserID=42.
                String url = ApiFunctions.DashboardListURL + "&UserID=" + user.getId();
                Log.d(TAG, url);

                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response.toString());
                        // Empties the old list object, and then the field is pointed at the newly
                        // parsed list.
                        list.clear();
                        list = JSONParser.parseDashboardList(response, context);
                        // Each response builds a new layout manager and a new adapter rather than
                        // updating the existing one. The adapter is given this fragment as well as
                        // the list.
                        rvBoards.setLayoutManager(new LinearLayoutManager(context));
                        adapterMyBoards = new AdapterMyBoards(activity, list, FragmentMyBoards.this);
                        rvBoards.setAdapter(adapterMyBoards);

                        if (list.size() == 0) {
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText("Type your topic to get suggestions or use add for quick boards");
                        }
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // The save task gets a second parse of the same response, not list. The
                        // task rewrites image paths on the boards and items it receives.
                        new AsyncSaveBoards().execute(JSONParser.parseDashboardList(response, context));
                        // Makes the host rebuild its options menu through onCreateOptionsMenu,
                        // which clears and re-inflates it and resets the badge.
                        activity.invalidateOptionsMenu();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, error.toString());
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText("Connect to the internet .You are offline.");
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    // Returns an empty map, so no form fields are added to this GET request.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };
                // Tagged with TAG, so onDestroy cancels it if it is still pending.
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                // The offline path also turns off the refresh indicator switched on above.
                fetchBoardDataOffline();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs off the main thread. It caps and localises the fetched boards and items, deletes the
     * previously cached image files and rows, inserts the new rows, and then requests details for
     * each stored board. Each step depends on the one before it, so the order matters.
     */
    private class AsyncSaveBoards extends AsyncTask<ArrayList<ELBoard>, Void, Void> {
        @Override
        protected Void doInBackground(ArrayList<ELBoard>... params) {

            try {
                SQLiteFetcher fetcher = new SQLiteFetcher(context);
                ArrayList<ELBoard> listOFBoards = params[0];
                ArrayList<ELBoardItem> listOFBoardItems = new ArrayList<>();
                int limit1 = 0, limit2 = 0;
                File file;

                // limit1 is the smaller of the list size and Constants.APP_OFFLINE_COUNT. For
                // example, 3 boards under a larger cap give limit1 = 3. Boards past the cap are
                // neither stored nor given details requests.
                if (listOFBoards.size() > Constants.APP_OFFLINE_COUNT)
                    limit1 = Constants.APP_OFFLINE_COUNT;
                else
                    limit1 = listOFBoards.size();

                for (int i = 0; i < limit1; i++) {

                    // region Store Board Cover Image
                    if (listOFBoards.get(i).getCoverImagePath() != null && listOFBoards.get(i).getCoverImagePath().trim().length() > 0) {
                        file = new File(ImageUtils.getFilepath(listOFBoards.get(i).getBoardID() + "_c"));
                        new ImageSaveTask(context).execute(listOFBoards.get(i).getCoverImagePath(), file.getAbsolutePath());
                        // The cover and its thumbnail both point at the same local file.
                        listOFBoards.get(i).setCoverImagePath(file.getAbsolutePath());
                        listOFBoards.get(i).setCoverImageThumbPath(file.getAbsolutePath());
                    } else {
                        listOFBoards.get(i).setCoverImagePath("");
                        listOFBoards.get(i).setCoverImageThumbPath("");
                    }
                    // endregion

                    // region Store Board Items and their Images
                    ArrayList<ELBoardItem> listOFItems = listOFBoards.get(i).getItems();
                    // Items are capped per board with the same constant. The total can therefore
                    // reach the cap squared.
                    if (listOFItems.size() > Constants.APP_OFFLINE_COUNT)
                        limit2 = Constants.APP_OFFLINE_COUNT;
                    else
                        limit2 = listOFItems.size();

                    for (int j = 0; j < limit2; j++) {

                        // Items with a null type skip the board-ID and image handling but are
                        // still collected.
                        if (listOFItems.get(j).getItemType() != null) {
                            listOFItems.get(j).setBoardID(listOFBoards.get(i).getBoardID());
                            // Only these five types have their picture localised; items of other
                            // types keep picUrl unchanged.
                            if (listOFItems.get(j).getItemType().equalsIgnoreCase("Contacts") || listOFItems.get(j).getItemType().equalsIgnoreCase("Images") || listOFItems.get(j).getItemType().equalsIgnoreCase("Location") || listOFItems.get(j).getItemType().equalsIgnoreCase("Web") || listOFItems.get(j).getItemType().equalsIgnoreCase("WebLink")) {
                                if (listOFItems.get(j).getPicUrl() != null && listOFItems.get(j).getPicUrl().trim().length() > 0) {
                                    // The file is named by item ID. An item saved through
                                    // AsyncSaveBoardWorkFlows therefore maps to the same path.
                                    file = new File(ImageUtils.getFilepath(listOFItems.get(j).getId()));
                                    new ImageSaveTask(context).execute(listOFItems.get(j).getPicUrl(), file.getAbsolutePath());
                                    listOFItems.get(j).setPicUrl(file.getAbsolutePath());
                                } else {
                                    listOFItems.get(j).setPicUrl("");
                                }
                            }
                        }
                        listOFBoardItems.add(listOFItems.get(j));
                    }
                    // endregion
                }

                // region Delete Previous Offline Data
                ArrayList<ELBoard> listofBoards;
                ArrayList<ELBoardItem> listofBoardItems = null;

                // The old rows are read before the tables are cleared, because the image paths to
                // delete come from those rows.
                listofBoards = fetcher.getBoards();

                for (int i = 0; i < listofBoards.size(); i++) {
                    ImageUtils.deleteFile(listofBoards.get(i).getCoverImagePath());
                    ImageUtils.deleteFile(listofBoards.get(i).getCoverImageThumbPath());
                    listofBoardItems = listofBoards.get(i).getItems();

                    for (int j = 0; j < listofBoardItems.size(); j++) {
                        ImageUtils.deleteFile(listofBoardItems.get(j).getPicUrl());
                    }
                }
                // All three tables are emptied, including workflows. The details requests below
                // fill that table again, one board at a time.
                fetcher.deleteBoards();
                fetcher.deleteBoardItems();
                fetcher.deleteBoardWorkFlows();
                // endregion

                // region Store Boards Paging Load
                ArrayList<ELBoard> listOFBoards2 = new ArrayList<>();
                // Keeps the same first limit1 boards whose items were collected above, so every
                // stored item belongs to a stored board.
                for (int i = 0; i < limit1; i++) {
                    listOFBoards2.add(listOFBoards.get(i));
                }
                fetcher.InsertBulkBoards(listOFBoards2);
                // endregion

                // region Store Board Items Paging Load
                fetcher.InsertBulkBoardItems(listOFBoardItems);
                // endregion

                int boardsVerifyCount = fetcher.getTableCount("BoardMaster");
                int boardItemsVerifyCount = fetcher.getTableCount("BOARDItemsMaster");

                Log.e(TAG, "Boards Saved: " + boardsVerifyCount);
                Log.e(TAG, "Board Items Saved: " + boardItemsVerifyCount);

                // region BoardData WorkFlow
                for (int i = 0; i < limit1; i++) {
                    // Issued from the background thread. Volley posts each response back to the
                    // main thread, where its workflows are saved by a new AsyncSaveBoardWorkFlows.
                    volleyBoardDetails(listOFBoards2.get(i).getFlag(), listOFBoards2.get(i).getBoardID());
                }
                // endregion
                ImageUtils.deleteOldImagesDirectory(new File(Environment.getExternalStorageDirectory().getPath(), "EvtaTo"));
            } catch (Exception e) {
                // An exception ends the task early. Steps already done, such as clearing the
                // tables, are not undone.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            SQLiteFetcher fetcher = new SQLiteFetcher(context);
            // Only logs the category table's row count; this task writes nothing to that table.
            Log.e(TAG, "onPostExecute: Category Count " + fetcher.getTableCount("CategoryMaster"));
        }
    }

    /**
     * Replaces list and the adapter only when BoardMaster has at least one row. With an empty
     * cache, whatever is already bound stays on screen. The refresh indicator is turned off in
     * both cases.
     */
    private void fetchBoardDataOffline() {
        Log.e(TAG, "fetch: Offline");
        SQLiteFetcher fetcher = new SQLiteFetcher(context);
        if (fetcher.getTableCount("BoardMaster") > 0) {
            list.clear();
            list = fetcher.getBoards();
            rvBoards.setLayoutManager(new LinearLayoutManager(context));
            adapterMyBoards = new AdapterMyBoards(activity, list, FragmentMyBoards.this);
            rvBoards.setAdapter(adapterMyBoards);

            if (list.size() == 0) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("Type your intent to get suggestions or use add for quick boards");
            }
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * This stores the workflows of one board's details response. Only the first five are
     * inserted, each with a PrimaryID, image handling and item collection.
     */
    private class AsyncSaveBoardWorkFlows extends AsyncTask<ArrayList<ELBoardWorkFlow>, Void, Void> {
        @Override
        protected Void doInBackground(ArrayList<ELBoardWorkFlow>... params) {

            try {

                SQLiteFetcher fetcher = new SQLiteFetcher(context);
                ArrayList<ELBoardWorkFlow> listOFBoardWorkFlows = params[0];
                ArrayList<ELBoardItem> listOFBoardWorkItems = new ArrayList<>();
                int limit1 = 0, limit2 = 0;
                File file;

                // Same capping rule as the board save: at most Constants.APP_OFFLINE_COUNT
                // workflows, and the same cap again on items per workflow.
                if (listOFBoardWorkFlows.size() > Constants.APP_OFFLINE_COUNT)
                    limit1 = Constants.APP_OFFLINE_COUNT;
                else
                    limit1 = listOFBoardWorkFlows.size();

                for (int i = 0; i < limit1; i++) {

                    // Combines the workflow ID and board ID as the row key; workflow W1 on board
                    // B7 gets W1_B7.
                    listOFBoardWorkFlows.get(i).setPrimaryID(listOFBoardWorkFlows.get(i).getWorkFlowID() + "_" + listOFBoardWorkFlows.get(i).getBoardID());

                    // region Store Board User Image
                    if (listOFBoardWorkFlows.get(i).getBoardUserPicURL() != null && listOFBoardWorkFlows.get(i).getBoardUserPicURL().trim().length() > 0) {
                        // The file is named from the board ID and user name, so workflows by the
                        // same user on the same board share one image file.
                        file = new File(ImageUtils.getFilepath(listOFBoardWorkFlows.get(i).getBoardID() + "_" + listOFBoardWorkFlows.get(i).getBoardUserName()));
                        new ImageSaveTask(context).execute(listOFBoardWorkFlows.get(i).getBoardUserPicURL(), file.getAbsolutePath());
                        listOFBoardWorkFlows.get(i).setBoardUserPicURL(file.getAbsolutePath());
                    } else {
                        listOFBoardWorkFlows.get(i).setBoardUserPicURL("");
                    }
                    // endregion

                    // region Store Board Items and their Images
                    ArrayList<ELBoardItem> listOFItems = listOFBoardWorkFlows.get(i).getItems();
                    if (listOFItems.size() > Constants.APP_OFFLINE_COUNT)
                        limit2 = Constants.APP_OFFLINE_COUNT;
                    else
                        limit2 = listOFItems.size();

                    for (int j = 0; j < limit2; j++) {

                        if (listOFItems.get(j).getItemType() != null) {
                            listOFItems.get(j).setBoardID(listOFBoardWorkFlows.get(i).getBoardID());
                            // Links each item to its workflow as well as its board.
                            listOFItems.get(j).setWorkFlowDtlsID(listOFBoardWorkFlows.get(i).getWorkFlowID());
                            if (listOFItems.get(j).getItemType().equalsIgnoreCase("Contacts") || listOFItems.get(j).getItemType().equalsIgnoreCase("Images") || listOFItems.get(j).getItemType().equalsIgnoreCase("Location") || listOFItems.get(j).getItemType().equalsIgnoreCase("Web") || listOFItems.get(j).getItemType().equalsIgnoreCase("WebLink")) {
                                if (listOFItems.get(j).getPicUrl() != null && listOFItems.get(j).getPicUrl().trim().length() > 0) {
                                    file = new File(ImageUtils.getFilepath(listOFItems.get(j).getId()));
                                    new ImageSaveTask(context).execute(listOFItems.get(j).getPicUrl(), file.getAbsolutePath());
                                    listOFItems.get(j).setPicUrl(file.getAbsolutePath());
                                } else {
                                    listOFItems.get(j).setPicUrl("");
                                }
                            }
                        }
                        listOFBoardWorkItems.add(listOFItems.get(j));
                    }
                    // endregion
                }

                // region Store Board WorkFlows
                fetcher.InsertBulkBoardWorkFlows(new ArrayList<>(listOFBoardWorkFlows.subList(0, limit1)));
                // endregion

                // region Store Board Items
                fetcher.InsertBulkBoardItems(listOFBoardWorkItems);
                // endregion

                int boardsVerifyCount = fetcher.getTableCount("BoardWorkFlowMaster");
                int boardItemsVerifyCount = fetcher.getTableCount("BOARDItemsMaster");

                Log.e(TAG, "BoardWorkFlows Saved: " + boardsVerifyCount);
                Log.e(TAG, "Board Items Saved: " + boardItemsVerifyCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            SQLiteFetcher fetcher = new SQLiteFetcher(context);
            Log.e(TAG, "onPostExecute: Category Count " + fetcher.getTableCount("CategoryMaster"));
        }
    }

    /**
     * Requests one board's workflow details and saves them through AsyncSaveBoardWorkFlows. When
     * offline it does nothing and reports nothing.
     */
    private void volleyBoardDetails(final String flag, String boardID) {
        try {
            if (Connectivity.isConnected(context)) {
                // Uses the field user, which onCreateView sets.
                String url = ApiFunctions.BoardDetailsURL + "&BoardID=" + boardID + "&UserID=" + user.getId();
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both outcomes also stop the refresh indicator and hide the progress
                        // wheel that fetch and createBoard show.
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);
                        new AsyncSaveBoardWorkFlows().execute(JSONParser.parseBoardWorkFlow(response, context));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);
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
     * Posts the new board's name, with the fixed field values, as form parameters. When offline it
     * shows a long toast instead.
     */
    private void createBoard() {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                String url = ApiFunctions.CreateDashboardURL;
                Log.d(TAG, url);
                StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response.toString());
                        progressWheel.setVisibility(View.GONE);
                        try {
                            // The body must be JSON with an integer "success"; a value above zero
                            // counts as created. A body that is not JSON, or lacks that key,
                            // throws and lands in the catch below.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            int success = jsonObject.getInt("success");
                            if (success > 0) {
                                Toast.makeText(activity, "Board Created", Toast.LENGTH_SHORT).show();
                                etBoardName.setText("");
                                // The list is reloaded 1500 ms after a successful create.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e(TAG, "run: Resume Handler");
                                        fetch();
                                    }
                                }, 1500);
                            } else {
                                // A failure without a Message key shows nothing to the user.
                                if (jsonObject.has("Message")) {
                                    Utils.alert(context, "Error", jsonObject.getString("Message"));
                                }
                            }
                        } catch (Exception e) {
                            progressWheel.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, error.toString());
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    // Volley sends these values as the POST body. CreatedBy comes from the field
                    // user.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> param = new HashMap<>();
                        Log.e(TAG, "BoardName: " + BoardName);
                        Log.e(TAG, "StringID: " + StringID);
                        Log.e(TAG, "CategoryID: " + CategoryID);
                        Log.e(TAG, "UserID: " + user.getId());
                        Log.e(TAG, "BoardStatus: " + BoardStatus);
                        Log.e(TAG, "IsSuggestionOn: " + IsSuggestionOn);
                        Log.e(TAG, "BoardID: " + BoardID);
                        Log.e(TAG, "jsonString: " + jsonString);

                        param.put("BoardName", BoardName);
                        param.put("StringID", StringID);
                        param.put("CategoryID", CategoryID);
                        param.put("CreatedBy", user.getId());
                        param.put("BoardStatus", BoardStatus);
                        param.put("IsSuggestionOn", IsSuggestionOn);
                        param.put("IsGuestAccess", IsAllowGeustUser);
                        param.put("BoardID", BoardID);
                        param.put("jsonString", jsonString);
                        return param;
                    }
                };
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.e(TAG, "MyBoards onCreateOptionsMenu: ");
        // Clearing first keeps repeated builds, such as the one after invalidateOptionsMenu, from
        // stacking duplicate items.
        menu.clear();
        inflater.inflate(R.menu.menu_fragment_my_boards, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        menuItemNotification = menu.findItem(R.id.action_notifications).getActionView();
        tvNotificationCount = (TextView) menuItemNotification.findViewById(R.id.tvNotificationCount);
        ivNotifications = (ImageView) menuItemNotification.findViewById(R.id.ivNotifications);

        // The badge shows only for a count above zero; NOTIFICATION_COUNT starts at "0".
        if (Integer.parseInt(NOTIFICATION_COUNT) > 0 && tvNotificationCount != null) {
            tvNotificationCount.setVisibility(View.VISIBLE);
        } else {
            tvNotificationCount.setVisibility(View.GONE);
        }
        // Tapping the icon opens user notifications only when connected; otherwise it shows the
        // offline toast.
        ivNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Connectivity.isConnected(context)) {
                    Intent intentNotification = new Intent(context, ActivityNotificationsUser.class);
                    startActivity(intentNotification);
                } else {
                    Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every text change. Before the first load, adapterMyBoards is null
                    // and typing is ignored.
                    if (adapterMyBoards != null)
                        adapterMyBoards.filter(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning true marks the submit as handled, and nothing else happens.
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    return false;
                }
            });
            // The superclass method is called only when the search item has an action view.
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search: {
                // Re-attaches the listener that onCreateOptionsMenu already set on searchView.
                searchView.setOnQueryTextListener(queryTextListener);
                return true;
            }
            case R.id.action_notifications: {
                // Unlike the badge icon's click handler, this path opens the screen without a
                // connectivity check.
                Intent i = new Intent(context, ActivityNotificationsUser.class);
                startActivity(i);
                return true;
            }
            case R.id.action_request_pending: {
                Intent i = new Intent(context, ActivityNotificationsMembers.class);
                startActivity(i);
                return true;
            }
            case R.id.action_contacts: {
                Intent i = new Intent(context, ActivityInviteSocial.class);
                // Both invite actions open the same activity; the Redirect extra tells it which
                // one was chosen.
                i.putExtra("Redirect", "Contacts");
                startActivity(i);
                return true;
            }
            case R.id.action_invite: {
                Intent i = new Intent(context, ActivityInviteSocial.class);
                i.putExtra("Redirect", "Invite");
                startActivity(i);
                return true;
            }
            case R.id.action_settings: {
                Intent i = new Intent(context, ActivitySettings.class);
                startActivity(i);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiverMyBoardNotifications != null) {
            // The receiver is unregistered from the same activity it was registered on in
            // onCreateView.
            activity.unregisterReceiver(receiverMyBoardNotifications);
            receiverMyBoardNotifications = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // fetch, volleyBoardDetails and createBoard all tag their requests with TAG, so this
        // cancels any of them still pending.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (context != null) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: Resume Handler");
                        fetch();
                    }
                }, 1500);
            }
        }
    }
}
