/*
 * Shows the signed-in user's friends for one board and lets the user tick which ones belong to it,
 * then either returns the ticked list to the calling screen or posts the board with its members to
 * the server. onCreate reads the board fields and any earlier selection from the intent extras.
 * Unless a Type extra is given, volleyFetchUsers loads candidates into listUser and pre-ticks
 * those already selected. The inner adapter shows listFilter, a search-narrowed copy of listUser,
 * and row clicks flip each user's checked flag while tracking unticked users in listRemovedUser.
 * The Add button gathers the checked users and, outside create mode, merges them into FriendList
 * and sends it through createBoard.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.SpacesItemDecoration;
import com.evtato.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * listUser and listFilter hold the same ELSujestonUser objects, because the adapter and the filter
 * copy references rather than users, so a checked flag set through a row in listFilter is seen
 * when Add scans listUser.
 */
public class ActivityInviteFriends extends AppCompatActivity {

    static {
        // Lets AppCompat inflate vector drawables referenced from resources; it runs once when the
        // class loads, before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Also used as the Volley request tag, so onDestroy can cancel exactly the requests this
     * screen queued.
     */
    private static final String TAG = "ActivityInviteFriends";
    private Activity activity;
    private Context context;
    private TextView tvMessage;
    private EditText etSearch;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView rvSujestonFriends;
    private ProgressWheel progressWheel;
    private Toolbar toolbar;
    private ImageView ivClose, ivSearch;
    private AdapterInviteFriends adapter;
    private SQLiteFetcher fetcher;
    private ELUser user;
    private AppCompatCheckBox cbCheckAll;
    /**
     * Keyed by adapter position; onBindViewHolder rewrites each bound row's entry from the user's
     * checked flag, and the click handlers read it to decide whether a click ticks or unticks.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * The full candidate list: fetched from the server, or in View mode the very list passed in as
     * SelectedUsersList.
     */
    private ArrayList<ELSujestonUser> listUser = new ArrayList<>();
    private ArrayList<ELSujestonUser> listFilter = new ArrayList<>();
    /**
     * Starts as the selection passed in by the caller and is rebuilt from the checked users each
     * time Add is pressed.
     */
    private ArrayList<ELSujestonUser> listSelectedUser = new ArrayList<>();
    /**
     * Users unticked during this visit; each untick appends one entry and each re-tick removes at
     * most one entry with the same FriendID.
     */
    private ArrayList<ELSujestonUser> listRemovedUser = new ArrayList<>();
    private LinearLayout llSelectAll, llAdd;
    private Button btnAdd;
    /**
     * These board fields default to empty strings and, when present, are overwritten from the
     * intent extras; createBoard sends them as POST parameters.
     */
    private String BoardID = "";
    private String BoardName = "";
    private String StringID = "";
    private String CategoryID = "";
    private String CreatedBy = "";
    private String BoardStatus = "";
    /**
     * Holds the text "True" or "False" built from a boolean extra, and stays empty when that extra
     * is absent.
     */
    private String IsSuggestionOn = "";
    /**
     * When true the caller is building a new board, so Add returns the selection as a result
     * instead of posting it.
     */
    private boolean CreateBoard = false;
    /**
     * The value "View" makes the screen read-only; an empty value is what triggers the initial
     * fetch.
     */
    private String Type = "";
    /**
     * Member list sent by createBoard; it starts empty and each non-create Add replaces it with a
     * merge built on its previous content.
     */
    private ArrayList<ELSujestonUser> FriendList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        activity = this;
        context = this;
        fetcher = new SQLiteFetcher(context);
        // The locally stored user supplies the CreatedBy id that createBoard sends.
        user = fetcher.getUserInfo();
        toolbar = findViewById(R.id.toolbar);
        tvMessage = findViewById(R.id.tvMessage);
        btnAdd = findViewById(R.id.btnAdd);
        tvMessage = findViewById(R.id.tvMessage);
        etSearch = findViewById(R.id.etSearch);
        swipeContainer = findViewById(R.id.swipeContainer);
        rvSujestonFriends = findViewById(R.id.rvSujestonFriends);
        progressWheel = findViewById(R.id.progressWheel);
        ivSearch = findViewById(R.id.ivSearch);
        ivClose = findViewById(R.id.ivClose);
        cbCheckAll = findViewById(R.id.cbCheckAll);
        llSelectAll = findViewById(R.id.llSelectAll);
        llAdd = findViewById(R.id.llAdd);
        // Rows change no size of the list itself, and checked-state changes redraw without item
        // animations.
        rvSujestonFriends.setHasFixedSize(true);
        rvSujestonFriends.setItemAnimator(null);
        rvSujestonFriends.addItemDecoration(new SpacesItemDecoration(0));
        // Without extras every board field keeps its empty default and Type stays empty, so the
        // fetch below runs.
        Bundle Extras = getIntent().getExtras();
        if (Extras != null) {
            if (Extras.containsKey("LeftPos")) {
            }
            if (Extras.containsKey("SelectedUsersList")) {
                listSelectedUser = getIntent().getParcelableArrayListExtra("SelectedUsersList");
            }
            if (Extras.containsKey("BoardName")) {
                BoardName = Extras.getString("BoardName");
            }
            if (Extras.containsKey("BoardID")) {
                BoardID = Extras.getString("BoardID");
            }
            if (Extras.containsKey("StringID")) {
                StringID = Extras.getString("StringID");
            }
            if (Extras.containsKey("CategoryID")) {
                CategoryID = Extras.getString("CategoryID");
            }
            if (Extras.containsKey("CreatedBy")) {
                CreatedBy = Extras.getString("CreatedBy");
            }
            if (Extras.containsKey("BoardStatus")) {
                BoardStatus = Extras.getString("BoardStatus");
            }
            if (Extras.containsKey("CreateBoard")) {
                CreateBoard = Extras.getBoolean("CreateBoard");
            }
            // The boolean extra is turned into the string form the server parameter expects.
            if (Extras.containsKey("IsSuggestionOn")) {
                if (Extras.getBoolean("IsSuggestionOn")) {
                    IsSuggestionOn = "True";
                } else {
                    IsSuggestionOn = "False";
                }
            }

            if (Extras.containsKey("StringID")) {
                StringID = Extras.getString("StringID");
            }
            if (Extras.containsKey("Type")) {
                Type = Extras.getString("Type");
                // View mode: no Add button or select-all, and listUser becomes the same object as
                // listSelectedUser, so the passed list is shown without a fetch.
                if (Type.equalsIgnoreCase("View")) {
                    llAdd.setVisibility(View.GONE);
                    llSelectAll.setVisibility(View.GONE);
                    listUser = listSelectedUser;
                    adapter = new AdapterInviteFriends();
                    rvSujestonFriends.setLayoutManager(new LinearLayoutManager(context));
                    rvSujestonFriends.setAdapter(adapter);
                    // If SelectedUsersList was absent, listSelectedUser is still the empty default
                    // list and this message appears.
                    if (listUser.size() == 0) {
                        llSelectAll.setVisibility(View.GONE);
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText("Friends Are Not Available For This Board");
                    }
                }
            }
        }
        setToolbar();
        // Only screens with no Type fetch on open; pull-to-refresh below refetches whatever the
        // Type.
        if (Utils.isNullEmpty(Type)) {
            volleyFetchUsers();
        }
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                volleyFetchUsers();
            }
        });

        RecyclerViewClickListener.addTo(rvSujestonFriends).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int pos, View v) {

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is null until the first list is shown, so searching before then does
                // nothing.
                if (adapter != null) {
                    adapter.filter(etSearch.getText().toString());
                }
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change re-runs the filter, so the visible rows follow each keystroke.
                if (editable != null) {
                    if (adapter != null) {
                        adapter.filter(editable.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets the flag on every user in listUser, not only the rows that are visible
                // under the current search.
                if (isChecked) {
                    for (int i = 0, size = listUser.size(); i < size; i++) {
                        listUser.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0, size = listUser.size(); i < size; i++) {
                        listUser.get(i).setChecked(false);
                    }
                }
                // A new adapter copies listUser into listFilter again, so the visible list returns
                // to all users even if search text remains in the box.
                adapter = new AdapterInviteFriends();
                rvSujestonFriends.setLayoutManager(new LinearLayoutManager(context));
                rvSujestonFriends.setAdapter(adapter);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create mode hands both lists back under the keys SelectedUsersList and
                // UnselectedUsersList with RESULT_OK and closes.
                if (CreateBoard == true) {
                    listSelectedUser = new ArrayList<>();
                    for (int i = 0, size = listUser.size(); i < size; i++) {
                        if (listUser.get(i).isChecked()) {
                            listSelectedUser.add(listUser.get(i));
                        }
                    }
                    Intent data = new Intent();
                    data.putExtra("SelectedUsersList", listSelectedUser);
                    data.putExtra("UnselectedUsersList", listRemovedUser);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // Edit mode: the checked users are merged with the earlier FriendList, minus
                    // those unticked, and posted to the server.
                    listSelectedUser = new ArrayList<>();
                    for (int i = 0, size = listUser.size(); i < size; i++) {
                        if (listUser.get(i).isChecked()) {
                            listSelectedUser.add(listUser.get(i));
                        }
                    }
                    FriendList = MergeUserFriends(listSelectedUser, listRemovedUser);
                    createBoard();
                }
            }
        });
    }

    /**
     * Fetches the user's friends for this board
     */
    private void volleyFetchUsers() {
        // Any exception raised while building or queuing the request is printed and swallowed,
        // leaving the screen as it was.
        try {
            if (Connectivity.isConnected(context)) {
                // The swipe spinner is stopped at once because the progress wheel shows the load
                // instead.
                swipeContainer.setRefreshing(false);
                // In View mode listUser is the same object as listSelectedUser, so this clear
                // empties both.
                listUser.clear();
                ELUser user = new SQLiteFetcher(context).getUserInfo();
                progressWheel.setVisibility(View.VISIBLE);
                // UserID and BoardID are appended as query parameters to the base URL; BoardID is
                // empty when no extra supplied it.
                String Url = ApiFunctions.GetSujestonUsersURL + "&UserID=" + user.getId() + "&BoardID=" + BoardID;
                StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        progressWheel.setVisibility(View.GONE);
                        // The parsed result replaces listUser with a new list object rather than
                        // filling the cleared one.
                        listUser = JSONParser.parseSujestonUsers(Response, context);

                        // Ticks each fetched user whose FriendID equals, case-sensitively, that of
                        // a previously selected user; with selected [A, C] and fetched [A, B, C],
                        // A and C come up ticked and B does not.
                        for (int i = 0, size = listUser.size(); i < listSelectedUser.size(); i++) {
                            for (int j = 0; j < size; j++) {
                                if (listSelectedUser.get(i).getFriendID().equals(listUser.get(j).getFriendID())) {
                                    listUser.get(j).setChecked(true);
                                }
                            }
                        }


                        // A fresh adapter resets listFilter to the whole new list, dropping any
                        // previous filter.
                        adapter = new AdapterInviteFriends();
                        rvSujestonFriends.setLayoutManager(new LinearLayoutManager(context));
                        rvSujestonFriends.setAdapter(adapter);

                        if (listUser.size() == 0) {
                            llSelectAll.setVisibility(View.GONE);
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText("You Have No " + context.getResources().getString(R.string.app_name) + " Friends");
                        } else {
                            tvMessage.setVisibility(View.GONE);
                            // Select-all is offered only outside View mode.
                            if (!Type.equalsIgnoreCase("View")) {
                                llSelectAll.setVisibility(View.VISIBLE);
                            }
                        }
                        progressWheel.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list stays as cleared above, so the screen shows no rows
                        // until a refresh succeeds.
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(request, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        // The toolbar shows no navigation icon or title; ivClose is the way out of the screen.
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("");
    }

    /**
     * Displays listFilter; the constructor resets listFilter to a fresh copy of listUser, so every
     * new adapter starts unfiltered.
     */
    private class AdapterInviteFriends extends RecyclerView.Adapter<AdapterInviteFriends.MyViewHolder> {
        AdapterInviteFriends() {
            listFilter = new ArrayList<>();
            listFilter.addAll(listUser);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View View = LayoutInflater.from(activity).inflate(R.layout.row_invite_friends, parent, false);
            return new MyViewHolder(View);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Positions index listFilter, not listUser, so they shift whenever the search narrows
            // the list.
            ELSujestonUser data = listFilter.get(position);
            // The position is stored as a tag so the click handlers can find the matching user in
            // listFilter.
            holder.llParent.setTag(position);
            holder.cbCheck.setTag(position);
            holder.tvName.setText(data.getFullName());
            // Loads the thumbnail with a default user image as placeholder, no fade-in, and caches
            // the transformed image on disk.
            Glide.with(activity).load(data.getProfilePicThumb()).placeholder(ContextCompat.getDrawable(activity,R.drawable.ic_user_male)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivProfilePicture);
            // Rows are recycled, so the checkbox and selectedItems must be set from the model on
            // every bind.
            if (data.isChecked()) {
                holder.cbCheck.setChecked(true);
                selectedItems.put(position, true);
            } else {
                holder.cbCheck.setChecked(false);
                selectedItems.put(position, false);
            }
        }


        @Override
        public int getItemCount() {
            return listFilter.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            private LinearLayout llParent;
            private TextView tvName;
            private ImageView ivProfilePicture;
            private AppCompatCheckBox cbCheck;

            public MyViewHolder(View view) {
                super(view);
                llParent = view.findViewById(R.id.llParent);
                tvName = view.findViewById(R.id.tvName);
                ivProfilePicture = view.findViewById(R.id.ivProfilePicture);
                cbCheck = view.findViewById(R.id.cbCheck);
                llParent.setOnClickListener(this);
                // In View mode only the checkbox is hidden; the row itself still responds to
                // clicks.
                if (Type.equalsIgnoreCase("View")) {
                    cbCheck.setVisibility(View.GONE);
                }
                // The checkbox click uses the same toggle as the row: it reads selectedItems
                // rather than the box's new state, then sets box and model to match.
                cbCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int LeftPos = (int) v.getTag();
                        boolean checked = ((CheckBox) v).isChecked();
                        // Unticking records the user in listRemovedUser; ticking removes that user
                        // from listRemovedUser again by FriendID.
                        if (selectedItems.get(getAdapterPosition(), false)) {
                            selectedItems.delete(LeftPos);
                            cbCheck.setChecked(false);
                            listFilter.get(LeftPos).setChecked(false);
                            listRemovedUser.add(listFilter.get(LeftPos));
                        } else {
                            selectedItems.put(getAdapterPosition(), true);
                            cbCheck.setChecked(true);
                            listFilter.get(LeftPos).setChecked(true);
                            removeUserListItemOnID(listFilter.get(LeftPos).getFriendID(), listRemovedUser);
                        }
                    }
                });
            }


            @Override
            public void onClick(View v) {
                // The row tag gives the position in listFilter of the user whose flag is flipped.
                int LeftPos = (int) v.getTag();

                if (selectedItems.get(getAdapterPosition(), false)) {
                    selectedItems.delete(LeftPos);
                    cbCheck.setChecked(false);
                    listFilter.get(LeftPos).setChecked(false);
                    listRemovedUser.add(listFilter.get(LeftPos));

                } else {
                    selectedItems.put(getAdapterPosition(), true);
                    cbCheck.setChecked(true);
                    listFilter.get(LeftPos).setChecked(true);

                    removeUserListItemOnID(listFilter.get(LeftPos).getFriendID(), listRemovedUser);
                }
            }


            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        }

        /**
         * Removes only the first entry whose FriendID matches ignoring case and then stops; with
         * no match the list is unchanged. The parameter shadows the field of the same name.
         */
        private void removeUserListItemOnID(String friendID, ArrayList<ELSujestonUser> listSelectedUser) {
            for (int i = 0; i < listSelectedUser.size(); ++i) {
                if (listSelectedUser.get(i).getFriendID().compareToIgnoreCase(friendID) == 0) {
                    listSelectedUser.remove(i);
                    break;
                }
            }
        }

        public void filter(final String text) {
            // The snapshot is taken on the calling thread so the background thread never iterates
            // the live listUser.
            final ArrayList<ELSujestonUser> source = new ArrayList<>(listUser);
            Thread filterThread = new Thread(new Runnable() {
                public void run() {
                    //build a new data set
                    final ArrayList<ELSujestonUser> result = new ArrayList<>();

                    // Empty text restores every user; otherwise the match is a case-insensitive
                    // substring of the full name, so "an" keeps "Anna" and "Dan".
                    if (TextUtils.isEmpty(text)) {
                        //add all the elements
                        result.addAll(source);
                    } else {
                        for (final ELSujestonUser user : source) {
                            if (user.getFullName().toLowerCase().contains(text.toLowerCase())) {
                                result.add(user);
                            }
                        }
                    }
                    // listFilter is swapped and the adapter notified on the UI thread, where
                    // RecyclerView reads its data.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listFilter = result;
                            //update recyclerview
                            notifyDataSetChanged();
                        }
                    });
                }

            });
            filterThread.start();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handles the home id for the action bar, although setToolbar shows no home button.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops callbacks from touching views of a destroyed screen; Glide's
        // memory cache is then released.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }

    /**
     * Starts from a copy of FriendList, adds each selected user whose FriendID is not yet present
     * ignoring case, then removes every entry matching any removed user. With FriendList [A, B],
     * selected [B, C] and removed [A], the list becomes [A, B, C] and then [B, C].
     */
    private ArrayList<ELSujestonUser> MergeUserFriends(ArrayList<ELSujestonUser> listSelectedUser, ArrayList<ELSujestonUser> listRemovedUser) {
        ArrayList<ELSujestonUser> FriendListT = new ArrayList<>();
        FriendListT.addAll(FriendList);
        for (ELSujestonUser selected : listSelectedUser) {
            boolean found = false;
            for (ELSujestonUser existing : FriendListT) {
                if (existing.getFriendID().compareToIgnoreCase(selected.getFriendID()) == 0) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                FriendListT.add(selected);
            }
        }

        for (int i = 0; i < listRemovedUser.size(); i++) {
            for (int j = 0; j < FriendListT.size(); j++) {
                if (listRemovedUser.get(i).getFriendID().compareToIgnoreCase(FriendListT.get(j).getFriendID()) == 0) {
                    FriendListT.remove(j);
                    // Stepping j back after a removal keeps the following entry, which slid into
                    // slot j, from being skipped.
                    j--;
                }
            }
        }
        return FriendListT;
    }

    /**
     * Sends the board with its member list to the server
     */
    private void createBoard() {
        // No request is made without a board name; the user is told to enter one instead.
        if (!Utils.isNullEmpty(BoardName)) {
            try {
                if (Connectivity.isConnected(context)) {
                    Log.e(TAG, "createBoard: " + "InviteFriends");
                    JSONObject obj = null;
                    JSONArray arrJson = new JSONArray();
                    try {
                        // Each member becomes an object holding BoardID and FriendID; an empty
                        // FriendList yields "[]".
                        for (int i = 0; i < FriendList.size(); i++) {
                            ELSujestonUser data = FriendList.get(i);
                            obj = new JSONObject();
                            obj.put("BoardID", BoardID);
                            obj.put("FriendID", data.getFriendID());
                            arrJson.put(obj);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Built once before queuing and captured by getParams below as the jsonString
                    // parameter.
                    final String FriendArray = arrJson.toString();

                    Log.e(TAG, "BoardName: " + BoardName);
                    Log.e(TAG, "StringID: " + StringID);
                    Log.e(TAG, "CategoryID: " + CategoryID);
                    Log.e(TAG, "CreatedBy: " + user.getId());
                    Log.e(TAG, "BoardStatus: " + BoardStatus);
                    Log.e(TAG, "IsSuggestionOn: " + IsSuggestionOn);
                    Log.e(TAG, "BoardID: " + BoardID);
                    Log.e(TAG, "Friends: " + FriendArray);

                    progressWheel.setVisibility(View.VISIBLE);
                    String Url = ApiFunctions.CreateDashboardURL;
                    Log.d(TAG, Url);
                    StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            Log.e(TAG, Response.toString());
                            progressWheel.setVisibility(View.GONE);
                            try {
                                JSONObject obj = new JSONObject(Response.toString());
                                // A positive success value closes the screen; any other value
                                // leaves it open with the wheel hidden, and a missing key or
                                // unparsable body is caught below.
                                if (obj.getInt("success") > 0) {
                                    Toast.makeText(context, "Members Updated", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } catch (Exception e1) {
                                progressWheel.setVisibility(View.GONE);
                                e1.printStackTrace();
                            }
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
                            Map<String, String> params = new HashMap<>();
                            params.put("BoardName", BoardName);
                            params.put("StringID", StringID);
                            params.put("CategoryID", CategoryID);
                            // CreatedBy is the locally stored user's id read in onCreate, and
                            // jsonString carries the member array.
                            params.put("CreatedBy", user.getId());
                            params.put("BoardStatus", BoardStatus);
                            params.put("IsSuggestionOn", IsSuggestionOn);
                            params.put("BoardID", BoardID);
                            params.put("jsonString", FriendArray);
                            return params;
                        }
                    };
                    AppController.getInstance().addToRequestQueue(request, TAG);
                } else {
                    Toast.makeText(getApplicationContext(), "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "Enter Board Name", Toast.LENGTH_SHORT).show();
        }
    }

}
