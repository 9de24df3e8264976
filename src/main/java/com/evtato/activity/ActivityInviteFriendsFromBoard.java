/*
 * Lets the signed-in user pick one of their boards and returns that board's friends to the calling
 * screen as an invite list. onCreate loads the local user, then volleyFetchBoards requests the
 * user's boards and builds a fresh inner adapter over them. listBoard holds every board,
 * listFilter holds the rows currently shown, and selectedPosition indexes listFilter; the search
 * box narrows listFilter through the adapter's filter method. Tapping a row or its checkbox marks
 * one board as checked. The add button then calls volleyFetchBoardFriends, whose reply is handed
 * back through setResult before the screen finishes.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.evtato.entity.ELBoard;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.SpacesItemDecoration;

import java.util.ArrayList;

public class ActivityInviteFriendsFromBoard extends AppCompatActivity {
    private static final String TAG = "ActivityInviteFriendsFromBoard";
    private Activity activity;
    private Context context;
    /**
     * Local database reader; used in onCreate to load the signed-in user whose ID goes into the
     * boards request.
     */
    private SQLiteFetcher fetcher;
    private ELUser user;

    // Views
    private Toolbar toolbar;
    private TextView tvMessage;
    private Button btnAdd;
    private EditText etSearch;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView rvBoards;
    private LinearLayoutManager linearLayoutManager;
    private ProgressWheel progressWheel;
    private AdapterInviteFriendsFromBoard adapter;
    private ImageView ivClose;

    /**
     * Full board list from the last successful reply. Each fetch replaces it with the parser's
     * list, and it is the source for filtering and for unchecking boards.
     */
    private ArrayList<ELBoard> listBoard = new ArrayList<>();
    /**
     * Rows the adapter shows. They are taken from listBoard and hold the same ELBoard objects, so
     * a checked flag set through one list is seen in the other.
     */
    private ArrayList<ELBoard> listFilter = new ArrayList<>();
    /**
     * Friends of the chosen board from the last friends reply; these are what get sent back to the
     * caller.
     */
    private ArrayList<ELSujestonUser> listFriend = new ArrayList<>();
    /**
     * Index into listFilter of the checked board, or -1 when none is checked. Each board fetch
     * resets it, and each filter pass recomputes it.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_from_board);
        activity = this;
        context = this;
        fetcher = new SQLiteFetcher(context);
        user = fetcher.getUserInfo();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        etSearch = (EditText) findViewById(R.id.etSearch);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        rvBoards = (RecyclerView) findViewById(R.id.rvBoards);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        ivClose = (ImageView) findViewById(R.id.ivClose);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBoards.setHasFixedSize(true);
        // With no item animator, the notifyDataSetChanged after each check swaps checkbox states
        // without an animation.
        rvBoards.setItemAnimator(null);
        rvBoards.addItemDecoration(new SpacesItemDecoration(0));

        setToolbar();
        // First load. The layout manager and adapter are attached only when this reply arrives, so
        // the list stays empty until then.
        volleyFetchBoards();

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                volleyFetchBoards();
            }
        });

        // Tapping anywhere on a row selects that board the same way its checkbox does; the
        // position indexes the rows shown, which are listFilter.
        RecyclerViewClickListener.addTo(rvBoards)
                .setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                        selectedPosition = position;
                        adapter.setSelected(position);
                    }
                });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // adapter stays null until the first boards reply, so text typed before then
                // filters nothing.
                if (editable != null && adapter != null) {
                    adapter.filter(editable.toString());
                }
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a board chosen, the friends request runs and the screen finishes only on a
                // non-empty reply. With none chosen, it closes with no result set, so the caller
                // receives RESULT_CANCELED.
                if (selectedPosition >= 0) {
                    volleyFetchBoardFriends(listFilter.get(selectedPosition).getBoardID());
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Requests the signed-in user's boards and, on success, rebuilds the adapter from scratch. The
     * pull-to-refresh spinner is stopped at once, and the progress wheel shows in its place until
     * the reply or error. When offline, only a toast appears and no request is queued. Requests
     * carry TAG so onDestroy can cancel them.
     */
    private void volleyFetchBoards() {
        try {
            if (Connectivity.isConnected(context)) {
                swipeContainer.setRefreshing(false);
                tvMessage.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);

                String URL = ApiFunctions.DashboardListURL + "&UserID=" + user.getId();
                StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                listBoard.clear();
                                // The parser's list replaces listBoard, so the adapter built next
                                // copies the new boards into a new listFilter.
                                listBoard = JSONParser.parseDashboardList(response, context);

                                adapter = new AdapterInviteFriendsFromBoard();
                                // A new adapter starts unfiltered, so an index into the old
                                // listFilter no longer applies.
                                selectedPosition = -1;
                                rvBoards.setLayoutManager(linearLayoutManager);
                                rvBoards.setAdapter(adapter);

                                // An empty reply shows the message in place of the list; tvMessage
                                // was hidden before the request was sent.
                                if (listBoard.size() == 0) {
                                    tvMessage.setVisibility(View.VISIBLE);
                                    tvMessage.setText("You Have Not Created Any Single Board");
                                }
                                progressWheel.setVisibility(View.GONE);
                                swipeContainer.setRefreshing(false);
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The error path hides both loading indicators and the message, leaving
                        // the previous list, if any, on screen.
                        progressWheel.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);
                        tvMessage.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
                AppController.getInstance().addToRequestQueue(stringRequest, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the friends of one board and returns them to the caller. Every friend is marked
     * selected and the unselected list is empty, so the caller receives the whole board as its
     * invitee list. When the reply has no friends, the screen stays open with a toast. The
     * progress wheel is hidden on both reply and error.
     */
    private void volleyFetchBoardFriends(String BoardID) {
        try {
            if (Connectivity.isConnected(context)) {
                tvMessage.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);

                // BoardID comes from the listFilter row that was checked when the add button was
                // pressed.
                String URL = ApiFunctions.BoardFriends + "&BoardID=" + BoardID;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                progressWheel.setVisibility(View.GONE);
                                listFriend = JSONParser.parseBoardFriends(response, context);
                                if (listFriend.size() > 0) {

                                    for (int i = 0; i < listFriend.size(); i++) {
                                        listFriend.get(i).setSelected(true);
                                    }
                                    // Result extras are the friends under SelectedUsersList, an
                                    // empty UnselectedUsersList and an empty Friends string,
                                    // returned with RESULT_OK.
                                    Intent intent = new Intent();
                                    intent.putExtra("Friends", "");
                                    intent.putExtra("SelectedUsersList", listFriend);
                                    intent.putExtra("UnselectedUsersList", new ArrayList<ELSujestonUser>());
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } else {
                                    Toast.makeText(context, "No Friends Are Available For This Board", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressWheel.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);
                        tvMessage.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
                AppController.getInstance().addToRequestQueue(stringRequest, TAG);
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

    /**
     * Clears the navigation icon and the title; the close icon in the layout handles leaving the
     * screen.
     */
    private void setToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.action_copy_people_from_board:
                int count = listBoard.size();
                for (int i = 0; i < count; i++) {
                    ELBoard board = listBoard.get(i);
                }
                return true;

            case R.id.action_invite:
                // Both invite and share open ActivityInviteSocial with request code 1.
                startActivityForResult(new Intent(context, ActivityInviteSocial.class), 1);
                return true;

            case R.id.action_share:
                startActivityForResult(new Intent(context, ActivityInviteSocial.class), 1);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling requests tagged TAG stops Volley from delivering their listeners once the
        // views are gone; Glide's memory cache is cleared as well.
        super.onDestroy();
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Shows listFilter as board rows with a name, a cover thumbnail and a checkbox. The
     * constructor copies listBoard into a new listFilter, so building an adapter also drops any
     * earlier filter.
     */
    private class AdapterInviteFriendsFromBoard extends RecyclerView.Adapter<AdapterInviteFriendsFromBoard.MyViewHolder> {
        AdapterInviteFriendsFromBoard() {
            listFilter = new ArrayList<>();
            listFilter.addAll(listBoard);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvName;
            private ImageView ivProfilePicture;
            private AppCompatCheckBox cbCheck;

            public MyViewHolder(final View view) {
                super(view);
                tvName = (TextView) view.findViewById(R.id.tvName);
                ivProfilePicture = (ImageView) view.findViewById(R.id.ivProfilePicture);
                cbCheck = (AppCompatCheckBox) view.findViewById(R.id.cbCheck);

                cbCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Check Uncheck
                        selectedPosition = getAdapterPosition();
                        // The click has already toggled the box. setSelected rebinds every row
                        // from the model, so clicking a box that was already checked leaves it
                        // checked.
                        setSelected(selectedPosition);
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.row_invite_friends, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // position indexes listFilter, which may be a filtered subset of listBoard.
            ELBoard board = listFilter.get(position);
            holder.tvName.setText(board.getBoardName());

            // The cover thumbnail loads into the picture view, with the account icon shown until
            // it arrives.
            Glide.with(activity)
                    .load(board.getCoverImageThumbPath())
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.ivProfilePicture);

            // The checkbox is set from the board's flag on every bind, so a recycled row never
            // keeps another board's check.
            if (board.isChecked()) {
                holder.cbCheck.setChecked(true);
            } else {
                holder.cbCheck.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return listFilter.size();
        }

        /**
         * Unchecks every board, then checks the new board. The position is a listFilter index.
         */
        public void setSelected(int position) {
            // Unchecking runs over listBoard, not listFilter, so a board checked earlier and now
            // hidden by the search is cleared too. A position outside listFilter, such as -1 from
            // a row no longer bound, makes get throw; the catch prints it, and the boards stay
            // unchecked without a rebind.
            try {
                if (listFilter.size() > 0) {
                    for (ELBoard b : listBoard) {
                        b.setChecked(false);
                    }
                }
                listFilter.get(position).setChecked(true);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Case-insensitive substring match on the board name. For example, "RAM" keeps "Program
         * Ideas". Empty text restores every board. The matches are collected on a background
         * thread and swapped in on the UI thread.
         */
        public void filter(final String text) {
            // The snapshot is taken on the UI thread, so the background thread never reads
            // listBoard while a new reply replaces it.
            final ArrayList<ELBoard> source = new ArrayList<>(listBoard);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<ELBoard> result = new ArrayList<>();
                    if (TextUtils.isEmpty(text)) {
                        result.addAll(source);
                    } else {
                        // Iterate in the original List and add it to filter list...
                        for (ELBoard object : source) {
                            if (object.getBoardName().toLowerCase().contains(text.toLowerCase())) {
                                // Adding matched object to Filter list.
                                result.add(object);
                            }
                        }
                    }
                    // Every shared field is touched only on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Results for older text or a replaced adapter are dropped.
                            if (adapter != AdapterInviteFriendsFromBoard.this
                                    || !text.equals(etSearch.getText().toString())) {
                                return;
                            }
                            // The rows are swapped only here, on the UI thread, so the adapter
                            // count and bound rows change together.
                            listFilter = result;
                            selectedPosition = -1;
                            // selectedPosition becomes the index of the checked board in the new
                            // rows. For example, with rows Trips and Program Ideas where Program
                            // Ideas is checked, it becomes 1. If the checked board is filtered
                            // out, it stays -1, and the add button then closes without a result.
                            for (int i = 0; i < listFilter.size(); i++) {
                                if (listFilter.get(i).isChecked()) {
                                    selectedPosition = i;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
    }
}
