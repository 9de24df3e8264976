/*
 * Binds a list of boards into vertical rows, each showing the board's cover, name, notification
 * and friend counts, privacy icon and suggestion switch, plus a horizontal strip of the board's
 * items drawn by the inner AdapterBoardItem. Rows come from listFilter, which starts as a copy of
 * the full list and is replaced as a whole by filter. Taps open the board or item detail screens.
 * Several options-menu actions and the suggestion switch send GET requests through the app's
 * Volley queue. Their replies show toasts, update the local SQLite store, reload through
 * FragmentMyBoards or open the invite screen.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityBoardItemDetails;
import com.evtato.activity.ActivityCreateBoard;
import com.evtato.activity.ActivityInviteFriends;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoard;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELSujestonUser;
import com.evtato.fragment.FragmentMyBoards;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.Constants;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.Utils;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdapterMyBoards extends RecyclerView.Adapter<AdapterMyBoards.ViewHolder> {
    /**
     * Log tag; each of the four Volley requests below is also queued under it.
     */
    String TAG = AdapterMyBoards.class.getSimpleName();
    /**
     * Full set of boards handed in by the fragment and held by reference; filter always starts
     * from it and getList returns it.
     */
    private ArrayList<ELBoard> list = new ArrayList<>();
    /**
     * Boards actually shown; getItemCount, onBindViewHolder's pos and the options menu's stored
     * position all index this list, not list.
     */
    private ArrayList<ELBoard> listFilter = new ArrayList<>();
    private Activity activity;
    private FragmentMyBoards fragment;
    /**
     * Shared by every cover image load and only logs failures; returning false from both callbacks
     * leaves Glide's default handling in place, so the error drawable or the loaded image still
     * reaches the ImageView.
     */
    private RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                   boolean isFirstResource) {
            if (e != null) {
                e.printStackTrace();
                Log.e(TAG, "onException: " + e.getLocalizedMessage());
                Log.e(TAG, "onException: " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model,
                                       Target<GlideDrawable> target, boolean isFromMemoryCache,
                                       boolean isFirstResource) {
            return false;
        }
    };

    /**
     * Starts with every board visible by copying list into listFilter; later changes to the
     * caller's list show up in the rows only after the next filter call.
     */
    public AdapterMyBoards(Activity activity, ArrayList<ELBoard> list,
                           FragmentMyBoards fragmentMyBoards) {
        this.activity = activity;
        this.list = list;
        this.listFilter = new ArrayList<>();
        this.listFilter.addAll(this.list);
        this.fragment = fragmentMyBoards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_board, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos) {

        try {
            // Read from listFilter so that pos lines up with getItemCount.
            final ELBoard Board = listFilter.get(pos);

            // The row tap passes the board's IDs, name, status, URL, cover, suggestion flag, flag
            // message and creator to the details screen; IsFriend is false in both places this
            // adapter opens that screen.
            holder.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ActivityBoardDetails.class);
                    intent.putExtra("CategoryID", Board.getCategoryID());
                    intent.putExtra("BoardID", Board.getBoardID());
                    intent.putExtra("BoardName", Board.getBoardName());
                    intent.putExtra("IsFriend", false);
                    intent.putExtra("BoardStatus", Board.getBoardStatus());
                    intent.putExtra("BoardURL", Board.getBoardURL());
                    intent.putExtra("BoardImage", Board.getCoverImageThumbPath());
                    intent.putExtra("StringID", Board.getStringID());
                    intent.putExtra("IsSuggestionOn", Board.getIsSuggestionOn());
                    intent.putExtra("FlagMsg", Board.getFlag());
                    intent.putExtra("CreatedBy", Board.getCreatedBy());
                    activity.startActivity(intent);
                }
            });

            // Stores the adapter position on the options icon so the holder's onClick and
            // onMenuItemClick can find this board in listFilter.
            holder.ivBoardOptions.setTag(pos);
            holder.tvBoardName.setText(Board.getBoardName());
            holder.tvBoardName.post(new Runnable() {
                @Override
                public void run() {
                    holder.tvBoardName.getLineCount();
                }
            });

            // The badge shows only for a positive count; zero or less hides it with GONE so it
            // takes no space.
            if (Board.getBoardNotiCount() > 0) {
                holder.flBoardCount.setVisibility(View.VISIBLE);
                holder.tvBoardCount.setText("" + Board.getBoardNotiCount());
            } else {
                holder.flBoardCount.setVisibility(View.GONE);
            }
            // The friend count is shown even when it is zero, and its container is made visible on
            // every bind.
            holder.tvBoardFriendCount.setText(Integer.toString(Board.getBoardFriendCount()));
            holder.llBoardFriendCount.setVisibility(View.VISIBLE);
            // The cast relies on the horizontal LinearLayoutManager that the ViewHolder
            // constructor installs on rvBoardItem.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) holder.rvBoardItem
                    .getLayoutManager();

            // Building the item adapter appends the ViewMore tile to Board.getItems() itself, so
            // from here on the last index of that list is the tile whenever the board has items.
            final AdapterBoardItem adapterBoardItem = new AdapterBoardItem(Board.getItems());
            // Replaces any scroll listener left from an earlier bind; each scroll recomputes the
            // two arrow icons from the strip's visible range.
            holder.rvBoardItem.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItem = linearLayoutManager.findLastVisibleItemPosition();

                    int half = Math.abs(lastItem - firstItem) / 2;

                    for (int x = 0; x < adapterBoardItem.getItemCount(); x++) {
                    }

                    // ivNext hides once the last index, normally the ViewMore tile, is the last
                    // visible item. Example: three items plus the tile give size 4, so the arrow
                    // hides when position 3 is last visible.
                    if (linearLayoutManager.findLastVisibleItemPosition()
                            == Board.getItems().size() - 1) {
                        holder.ivNext.setVisibility(View.GONE);
                    } else {
                        holder.ivNext.setVisibility(View.VISIBLE);
                    }
                    // ivPrevious hides only while position 0 is the first visible item.
                    if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        holder.ivPrevious.setVisibility(View.GONE);
                    } else {
                        holder.ivPrevious.setVisibility(View.VISIBLE);
                    }

                    // Posting defers the refresh of the last tile until the current scroll
                    // callback returns, because RecyclerView rejects adapter change notifications
                    // while it is scrolling or computing a layout.
                    holder.rvBoardItem.post(new Runnable() {
                        public void run() {
                            adapterBoardItem.notifyItemChanged(Board.getItems().size() - 1);
                        }
                    });
                }
            });

            holder.ivPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            holder.ivNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // The strip gets the adapter only when the first item has a type; otherwise
            // setAdapter(null) clears any strip left from the board this holder showed before.
            if (Board.getItems().size() > 0 && !Utils
                    .isNullEmpty(Board.getItems().get(0).getItemType())) {
                holder.rvBoardItem.setAdapter(adapterBoardItem);
                // The message is hidden only on this branch; the block below shows it in the two
                // empty cases.
                holder.tvMessage.setVisibility(View.GONE);

            } else {
                holder.rvBoardItem.setAdapter(null);
            }

            // Shows the board's flag text when the board has no items, or only an untyped one
            // (followed by the ViewMore tile the item adapter appended).
            if (Board.getItems().size() > 0 &&
                    Utils.isNullEmpty(Board.getItems().get(0).getItemType())) {
                holder.tvMessage.setText(Board.getFlag());
                holder.tvMessage.setVisibility(View.VISIBLE);
            } else if (Board.getItems().size() == 0) {
                holder.tvMessage.setText(Board.getFlag());
                holder.tvMessage.setVisibility(View.VISIBLE);
            }

            // position indexes Board.getItems(), which includes the appended tile, so a tap on the
            // tile finds type ViewMore and opens the board, while a tap on any other tile opens
            // that item.
            RecyclerViewClickListener.addTo(holder.rvBoardItem)
                    .setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            Log.e(TAG, "Item onItemClicked: ");
                            Log.e(TAG, "onItemClicked: " + Board.getItems()
                                    .get(position).getItemType());
                            // compareToIgnoreCase returning 0 means a case-insensitive match, so
                            // viewmore or VIEWMORE also count as the tile.
                            if (Board.getItems().get(position).getItemType()
                                    .compareToIgnoreCase("ViewMore") == 0) {
                                Intent intent = new Intent(activity, ActivityBoardDetails.class);
                                intent.putExtra("CategoryID", Board.getCategoryID());
                                intent.putExtra("BoardID", Board.getBoardID());
                                intent.putExtra("BoardName", Board.getBoardName());
                                intent.putExtra("IsFriend", false);
                                intent.putExtra("BoardStatus", Board.getBoardStatus());
                                intent.putExtra("BoardURL", Board.getBoardURL());
                                intent.putExtra("BoardImage", Board.getCoverImageThumbPath());
                                intent.putExtra("StringID", Board.getStringID());
                                intent.putExtra("IsSuggestionOn", Board.getIsSuggestionOn());
                                intent.putExtra("FlagMsg", Board.getFlag());
                                intent.putExtra("CreatedBy", Board.getCreatedBy());
                                activity.startActivity(intent);
                            } else {

                                // The item goes as a Parcelable in a Bundle with the board and
                                // category IDs; the cast requires ELBoardItem to implement
                                // Parcelable.
                                Intent intent = new Intent(activity, ActivityBoardItemDetails.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("CategoryID", Board.getCategoryID());
                                bundle.putString("BoardID", Board.getBoardID());
                                bundle.putParcelable("Item", (Parcelable) Board.getItems().get(position));
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                    });

            // Private boards, matched ignoring case, show the privacy icon; any other status uses
            // INVISIBLE, which hides it but keeps its space so the row layout does not shift.
            if ( Board.getBoardStatus().equalsIgnoreCase("Private")) {
                holder.ivPrivacy.setVisibility(View.VISIBLE);
            } else {
                holder.ivPrivacy.setVisibility(View.INVISIBLE);
            }

            // Detaching the old listener first stops setChecked from firing the previous board's
            // listener and sending a suggestion request just because the holder was rebound.
            holder.scSuggestion.setOnCheckedChangeListener(null);
            if (Board.getIsSuggestionOn()) {
                holder.scSuggestion.setChecked(true);
            } else {
                holder.scSuggestion.setChecked(false);
            }

            Log.e(TAG, "CoverImagePath: " + Board.getCoverImageThumbPath());
            // Loads the cover thumbnail; dontAnimate swaps images without a crossfade, and the
            // shared requestListener logs any failure before the error drawable shows.
            Glide.with(activity).load(Board.getCoverImageThumbPath())
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle))
                    .error(ContextCompat.getDrawable(activity, R.drawable.ic_cross_circle))
                    .listener(requestListener).dontAnimate().into(holder.ivBoardImage);

            // Attached only after setChecked so that only user toggles reach the server: checked
            // sends 1 and unchecked sends 0, with this row's progress wheel shown while the
            // request runs.
            holder.scSuggestion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton btView, boolean isChecked) {
                    if (isChecked) {
                        ToggleSuggestionOff(Board.getBoardID(), 1, holder.progressWheel);
                    } else {
                        ToggleSuggestionOff(Board.getBoardID(), 0, holder.progressWheel);
                    }
                }
            });

            // The spacer shows only under the last position, and only when there are at least two
            // boards shown.
            if ((pos == listFilter.size() - 1) && (listFilter.size() > 1)) {
                holder.llBlank.setVisibility(View.VISIBLE);
            } else {
                holder.llBlank.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the unfiltered list the adapter was built with, not the rows currently shown.
     */
    public ArrayList<ELBoard> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // Counts shown rows, so after a filter this can be smaller than getList().size().
        return listFilter.size();
    }

    /**
     * Holds one board row's views, sets up its item strip once per holder, and handles the options
     * icon and its popup menu; as an inner class it reads listFilter and calls the outer adapter's
     * request methods.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            PopupMenu.OnMenuItemClickListener {
        TextView tvBoardCount, tvBoardName, tvBoardFriendCount;
        ImageView ivBoardOptions, ivPrivacy, ivBoardImage, ivPrevious, ivNext, ivArrow;
        RecyclerView rvBoardItem;
        SwitchCompat scSuggestion;
        View rlBoardDetails;
        ProgressWheel progressWheel;
        LinearLayout llBlank, llBoardFriendCount;
        FrameLayout flBoardCount;
        LinearLayout llParent;
        TextView tvMessage;
        /**
         * Position of the board whose menu was last opened, read back from the options icon's tag.
         */
        int x;
        /**
         * Whether the board name is expanded; it belongs to the holder rather than to a board and
         * is flipped by ivArrow.
         */
        boolean expand = false;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBoardCount = (TextView) itemView.findViewById(R.id.tvBoardCount);
            tvBoardName = (TextView) itemView.findViewById(R.id.tvBoardName);
            ivBoardOptions = (ImageView) itemView.findViewById(R.id.ivBoardOptions);
            ivPrivacy = (ImageView) itemView.findViewById(R.id.ivPrivacy);
            ivBoardImage = (ImageView) itemView.findViewById(R.id.ivBoardImage);
            scSuggestion = (SwitchCompat) itemView.findViewById(R.id.scSuggestion);
            rvBoardItem = (RecyclerView) itemView.findViewById(R.id.rvBoardItem);
            ivPrevious = (ImageView) itemView.findViewById(R.id.ivPrevious);
            ivNext = (ImageView) itemView.findViewById(R.id.ivNext);
            rlBoardDetails = itemView.findViewById(R.id.rlBoardDetails);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progressWheel);
            llBlank = (LinearLayout) itemView.findViewById(R.id.llBlank);
            flBoardCount = (FrameLayout) itemView.findViewById(R.id.flBoardCount);
            ivArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            llBoardFriendCount = (LinearLayout) itemView.findViewById(R.id.llBoardFriendCount);
            tvBoardFriendCount = (TextView) itemView.findViewById(R.id.tvBoardFriendCount);

            // Replaces LinearSnapHelper's fling target with a step of exactly one item from the
            // snapped view, whatever the fling speed.
            SnapHelper snapHelper = new LinearSnapHelper() {
                @Override
                public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

                    // With no view to snap to there is no target, and NO_POSITION lets the fling
                    // run without a snap target.
                    View centerView = findSnapView(layoutManager);
                    if (centerView == null)
                        return RecyclerView.NO_POSITION;

                    int position = layoutManager.getPosition(centerView);
                    int targetPosition = -1;
                    // A negative velocity steps back one item and any other velocity, zero
                    // included, steps forward. Example: centred on 3, velocityX -1500 gives 2 and
                    // 800 gives 4. This strip is horizontal, so the vertical check below leaves
                    // the result alone.
                    if (layoutManager.canScrollHorizontally()) {
                        if (velocityX < 0) {
                            targetPosition = position - 1;
                        } else {
                            targetPosition = position + 1;
                        }
                    }

                    if (layoutManager.canScrollVertically()) {
                        if (velocityY < 0) {
                            targetPosition = position - 1;
                        } else {
                            targetPosition = position + 1;
                        }
                    }

                    final int firstItem = 0;
                    final int lastItem = layoutManager.getItemCount() - 1;
                    // Clamps into 0 to getItemCount() - 1. Example: with 5 items and the view at
                    // 4, a forward fling gives 5, clamped to 4; a back fling from 0 gives -1,
                    // clamped to 0.
                    targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                    return targetPosition;
                }
            };
            // Attaching makes the strip settle on one item after each fling.
            snapHelper.attachToRecyclerView(rvBoardItem);

            // Set up once per holder, so the horizontal layout, fixed size and missing item
            // animator carry over when the holder is rebound to another board; with no animator,
            // notifyItemChanged from the scroll listener redraws the tile without a change
            // animation.
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            rvBoardItem.setLayoutManager(manager);
            rvBoardItem.setHasFixedSize(true);
            rvBoardItem.setItemAnimator(null);
            // Added once at holder creation; adding it in onBindViewHolder would stack one more
            // decoration on every rebind.
            rvBoardItem.addItemDecoration(new VerticalSpaceItemDecoration(0, 0, 0, 9));

            // The holder itself handles the options icon through its onClick.
            ivBoardOptions.setOnClickListener(this);

            // Toggles the name between one line and up to five lines and swaps the arrow icon to
            // match.
            ivArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expand) {
                        expand = false;
                        tvBoardName.setMaxLines(1);
                    } else if (!expand) {
                        expand = true;
                        tvBoardName.setMaxLines(5);
                    }
                    ivArrow.setImageDrawable(ContextCompat
                            .getDrawable(activity, expand ? R.drawable.ic_collapse : R.drawable.ic_expand));
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (view == ivBoardOptions) {
                x = (int) view.getTag();

                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.inflate(R.menu.menu_my_board_item);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.show();

                // Public boards, matched ignoring case, have the add-members entry hidden, so
                // fetchFriends is reachable from this menu only for other statuses.
                if(listFilter.get(x).getBoardStatus().equalsIgnoreCase("Public")){
                    popupMenu.getMenu().findItem(R.id.action_add_memebrs).setVisible(false);
                }
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            try {
                x = (int) ivBoardOptions.getTag();
                if (menuItem.getItemId() == R.id.action_share) {
                    // Shares only when the board has a URL; the share text is built by
                    // Constants.getBoardShareText from the board name and URL.
                    if (listFilter.get(x).getBoardURL() != null) {
                        String shareBody = Constants.getBoardShareText(activity,
                                listFilter.get(x).getBoardName(), listFilter.get(x).getBoardURL());
                        Utils.shareThisApp(activity, shareBody);
                    } else {
                        Toast.makeText(activity, "Unable To Share This Board At This Moment",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                if (menuItem.getItemId() == R.id.action_edit) {
                    // Opens the board editor with both action and op set to E and the ID of the
                    // board to load.
                    Intent intent = new Intent(activity, ActivityCreateBoard.class);
                    intent.putExtra("action", "E");
                    intent.putExtra("op", "E");
                    intent.putExtra("BoardID", listFilter.get(x).getBoardID());
                    activity.startActivity(intent);
                }

                // Deletion waits for the Delete button, whose callback reads x and listFilter only
                // when pressed; Cancel just closes the dialog.
                if (menuItem.getItemId() == R.id.action_delete) {
                    AlertDialog.Builder builderDeleteBoard = new AlertDialog.Builder(activity);
                    builderDeleteBoard.setTitle("Delete Board");
                    builderDeleteBoard.setMessage("Are you sure you want to Delete Board?");
                    builderDeleteBoard.setPositiveButton("Delete",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    DeleteBoard(listFilter.get(x).getBoardID(), progressWheel);
                                }
                            });
                    builderDeleteBoard.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builderDeleteBoard.show();
                }

                if (menuItem.getItemId() == R.id.action_new_copy) {
                    // Copy runs at once with type 1, while Clear below asks first and uses type 2.
                    CopyResetBoard(1, listFilter.get(x).getBoardID(), progressWheel);
                }

                if (menuItem.getItemId() == R.id.action_clear) {
                    AlertDialog.Builder builderClearBoard = new AlertDialog.Builder(activity);
                    builderClearBoard.setTitle("Clear Board");
                    builderClearBoard.setMessage("Are you sure you want to CLEAR the Board?");
                    builderClearBoard.setPositiveButton("Clear",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    CopyResetBoard(2, listFilter.get(x).getBoardID(), progressWheel);
                                }
                            });
                    builderClearBoard.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builderClearBoard.show();
                }

                if (menuItem.getItemId() == R.id.action_add_memebrs) {
                    // Passes the whole board because the invite screen needs its name, IDs, status
                    // and suggestion flag as well as its current friends.
                    fetchFriends(listFilter.get(x), progressWheel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Loads the board's current friends and opens ActivityInviteFriends with them as
     * SelectedUsersList, plus the board's details. Offline it only shows a toast; on a Volley
     * error it hides the wheel, shows a retry toast and opens no screen.
     */
    private void fetchFriends(final ELBoard Board, final ProgressWheel progressWheel) {
        try {
            if (Connectivity.isConnected(activity)) {
                progressWheel.setVisibility(View.VISIBLE);
                String requestURL = ApiFunctions.BoardFriends + "&BoardID=" + Board.getBoardID();
                StringRequest eventReq = new StringRequest(Request.Method.GET, requestURL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The wheel hides as soon as any reply arrives, before parsing.
                                progressWheel.setVisibility(View.GONE);
                                ArrayList<ELSujestonUser> arrayListBoardFriends = new ArrayList<>();
                                // The empty list built above is replaced by the parser's result.
                                arrayListBoardFriends = JSONParser.parseBoardFriends(response, activity);
                                Intent intent = new Intent(activity, ActivityInviteFriends.class);
                                // An ArrayList extra resolves to the Serializable overload of
                                // putExtra, so its elements must be serializable when the intent
                                // is marshalled.
                                intent.putExtra("SelectedUsersList", arrayListBoardFriends);
                                intent.putExtra("BoardName", Board.getBoardName());
                                intent.putExtra("StringID", Board.getStringID());
                                intent.putExtra("CategoryID", Board.getCategoryID());
                                intent.putExtra("CreatedBy", Board.getCreatedBy());
                                intent.putExtra("BoardStatus", Board.getBoardStatus());
                                intent.putExtra("IsSuggestionOn", Board.getIsSuggestionOn());
                                intent.putExtra("BoardID", Board.getBoardID());
                                activity.startActivity(intent);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressWheel.setVisibility(View.GONE);
                                Toast.makeText(activity,
                                        "Something went wrong. Please try again.", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(eventReq, TAG);
            } else {
                // Offline, no request is sent and the wheel is never shown.
                Toast.makeText(activity, "Connect to the internet .You are offline.",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to delete the board. When the JSON reply has a positive success value, it
     * removes the board and its items from the local SQLite store and calls fragment.onResume(). A
     * missing or null success, or a value of zero or less, changes nothing and shows no message.
     */
    private void DeleteBoard(String BoardID, final ProgressWheel progressWheel) {
        try {
            if (Connectivity.isConnected(activity)) {
                progressWheel.setVisibility(View.VISIBLE);
                // Copied into a final local so the response listener can capture it.
                final String boardID = BoardID;
                String requestURL = ApiFunctions.DeleteBoardURL + "&BoardID=" + BoardID;
                StringRequest eventReq = new StringRequest(
                        Request.Method.GET, requestURL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // A reply that is not a JSON object throws here and lands in
                                    // the catch, where only the wheel is hidden.
                                    JSONObject jsonRootObject = new JSONObject(response.toString());
                                    if (jsonRootObject.has("success") &&
                                            !jsonRootObject.isNull("success")) {
                                        int success = jsonRootObject.getInt("success");
                                        if (success > 0) {
                                            SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(activity);
                                            // Both the board and its items are removed, so neither
                                            // remains in the local store.
                                            sqLiteFetcher.deleteBoardOnBoardID(boardID);
                                            sqLiteFetcher.deleteBoardItemsOnBoardID(boardID);
                                            Toast.makeText(activity, "Board Deleted",
                                                    Toast.LENGTH_SHORT).show();
                                            fragment.onResume();
                                        }
                                    }
                                } catch (Exception e) {
                                    progressWheel.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                                // Reached after the try whether or not it threw, so the wheel
                                // hides on every reply; the catch hides it as well.
                                progressWheel.setVisibility(View.GONE);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressWheel.setVisibility(View.GONE);
                                Toast.makeText(activity,
                                        "Something went wrong. Please try again.", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(eventReq, TAG);
            } else {
                Toast.makeText(activity, "Connect to the internet .You are offline.",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the suggestion switch state for a board, with aON 1 when the switch was turned on and
     * 0 when it was turned off. Example: aON 1 and board ID 42 give SuggestionOffURL followed by
     * SuggestionOff=1&BoardID=42.
     */
    private void ToggleSuggestionOff(String boardID, int aON, final ProgressWheel progressWheel) {
        try {
            if (Connectivity.isConnected(activity)) {
                progressWheel.setVisibility(View.VISIBLE);
                String ON = Integer.toString(aON);
                // Kept final so the response listener can choose the on or off toast.
                final int isON = aON;
                String requestURL =
                        ApiFunctions.SuggestionOffURL + "SuggestionOff=" + ON + "&BoardID=" + boardID;
                Log.d(TAG, requestURL);
                StringRequest eventReq = new StringRequest(
                        Request.Method.GET, requestURL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e(TAG, response.toString());
                                try {
                                    JSONObject jsonRootObject = new JSONObject(response.toString());
                                    if (jsonRootObject.has("success") &&
                                            !jsonRootObject.isNull("success")) {
                                        int success = jsonRootObject.getInt("success");
                                        // Only a positive success shows a toast.
                                        if (success > 0) {
                                            if (isON == 1) {
                                                Toast toast =
                                                        Toast.makeText(activity, "Suggestion Mode On",
                                                                Toast.LENGTH_SHORT);
                                                toast.show();
                                            } else {
                                                Toast toast =
                                                        Toast.makeText(activity, "Suggestions Mode OFF",
                                                                Toast.LENGTH_SHORT);
                                                toast.show();
                                            }
                                        }
                                        // fragment.fetch() runs whenever the reply has a non-null
                                        // success, whatever its value.
                                        fragment.fetch();
                                    }
                                } catch (Exception e) {
                                    progressWheel.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                                progressWheel.setVisibility(View.GONE);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressWheel.setVisibility(View.GONE);
                                Toast.makeText(activity,
                                        "Something went wrong. Please try again.", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(eventReq, TAG);
            } else {
                Toast.makeText(activity, "Connect to the internet .You are offline.",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one of two board operations chosen by type: 1 requests CopyBoardURL and 2 requests
     * ResetBoardURL, each with the board ID appended. A positive success shows Board copied or
     * Board has reset and calls fragment.onResume(), zero or less shows Error Occurred, and a
     * missing success shows nothing.
     */
    private void CopyResetBoard(final int type, String boardID, final ProgressWheel progressWheel) {
        try {
            if (Connectivity.isConnected(activity)) {
                progressWheel.setVisibility(View.VISIBLE);
                int requestType = type;
                // requestURL stays empty unless type is 1 or 2; the options menu passes only those
                // two values.
                String requestURL = "";
                if (requestType == 1) {
                    requestURL = ApiFunctions.CopyBoardURL + "&BoardID=" + boardID;
                }
                if (requestType == 2) {
                    requestURL = ApiFunctions.ResetBoardURL + "&BoardID=" + boardID;
                }
                StringRequest eventReq = new StringRequest(Request.Method.GET,
                        requestURL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonRootObject = new JSONObject(response.toString());
                                    if (jsonRootObject.has("success") &&
                                            !jsonRootObject.isNull("success")) {
                                        int success = jsonRootObject.getInt("success");
                                        if (success > 0) {
                                            if (type == 1) {
                                                Toast.makeText(activity, "Board copied",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            if (type == 2) {
                                                Toast.makeText(activity, "Board has reset",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            fragment.onResume();
                                        } else {
                                            Toast.makeText(activity, "Error Occurred",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    progressWheel.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                                progressWheel.setVisibility(View.GONE);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressWheel.setVisibility(View.GONE);
                                Toast.makeText(activity,
                                        "Something went wrong. Please try again.", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(eventReq, TAG);
            } else {
                Toast.makeText(activity, "Connect to the internet .You are offline.",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the filtered boards on a worker thread from the full list and installs them as
     * listFilter on the UI thread. Empty or null text restores every
     * board. Otherwise a board is kept when its name contains the text, ignoring case, or failing
     * that when any of its item names does. The break and the else keep each board to a single
     * entry. Example: "trip" keeps a board named "Road Trip" and also a board holding an item
     * named "Trip notes". Items with a null name are passed over.
     */
    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                // Built in a local list and swapped in whole, so the adapter never reads a
                // half-built listFilter.
                final ArrayList<ELBoard> filtered = new ArrayList<>();
                if (TextUtils.isEmpty(text)) {
                    filtered.addAll(list);
                } else {
                    for (ELBoard board : list) {
                        // Both sides are lowercased with the default locale before the contains
                        // test.
                        if (board.getBoardName().toLowerCase().contains(text.toLowerCase())) {
                            filtered.add(board);
                        } else {
                            ArrayList<ELBoardItem> items = board.getItems();
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getName() != null &&
                                        items.get(i).getName().toLowerCase()
                                                .contains(text.toLowerCase())) {
                                    filtered.add(board);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Assigning and notifying together on the UI thread keeps listFilter and the item
                // count RecyclerView has seen in step.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        listFilter = filtered;
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Cancels any pending cover load for the recycled row so a late result cannot land on the
     * board it is rebound to.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder.ivBoardImage != null) {
            Glide.clear(holder.ivBoardImage);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Draws one board's items as horizontal tiles with one layout per item type, plus the ViewMore
     * tile that the constructor appends. As an inner class it uses the outer activity for Glide
     * and drawables. Its ViewHolder looks up every view ID, and each bind touches only the views
     * of its own type.
     */
    class AdapterBoardItem extends RecyclerView.Adapter<AdapterBoardItem.ViewHolder> {
        private ArrayList<ELBoardItem> listBoardItem;

        /**
         * Returns the item at position, the appended tile included.
         */
        ELBoardItem getItem(int position) {
            return listBoardItem.get(position);
        }

        /**
         * View types, one per type string recognised in getItemViewType; the values need only be
         * distinct.
         */
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_CALENDAR = 1;
        private static final int TYPE_CONTACT = 2;
        private static final int TYPE_IMAGE = 3;
        private static final int TYPE_LOCATION = 4;
        private static final int TYPE_WEB = 5;
        private static final int TYPE_WEB_LINK = 6;
        private static final int TYPE_VIEW_MORE = 7;

        @Override
        public int getItemViewType(int position) {
            int TYPE_FLAG = -1;
            try {
                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Text")) {
                    TYPE_FLAG = TYPE_TEXT;
                }

                // Calender is matched as spelled here, so item data must use that spelling to get
                // the calendar layout.
                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Calender")) {
                    TYPE_FLAG = TYPE_CALENDAR;
                }

                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Contacts")) {
                    TYPE_FLAG = TYPE_CONTACT;
                }

                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Images")) {
                    TYPE_FLAG = TYPE_IMAGE;
                }

                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Location")) {
                    TYPE_FLAG = TYPE_LOCATION;
                }

                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Web")) {
                    TYPE_FLAG = TYPE_WEB;
                }

                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("WebLink")) {
                    TYPE_FLAG = TYPE_WEB_LINK;
                }

                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("ViewMore")) {
                    TYPE_FLAG = TYPE_VIEW_MORE;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return TYPE_FLAG;
        }

        /**
         * Keeps the caller's list itself, not a copy, so later reads of Board.getItems() in the
         * outer bind include the tile. An empty list gets no tile, and a list whose last entry is
         * already ViewMore is left as it is.
         */
        public AdapterBoardItem(ArrayList<ELBoardItem> listBoardItem) {
            // The tile is a blank ELBoardItem with only its type set.
            ELBoardItem viewMore = new ELBoardItem();
            viewMore.setItemType("ViewMore");
            // Append one trailing "View More" tile; the list is shared across rebinds
            if(listBoardItem.size()>0 && !"ViewMore".equalsIgnoreCase(
                    listBoardItem.get(listBoardItem.size() - 1).getItemType()))
                listBoardItem.add(viewMore);
            this.listBoardItem = listBoardItem;
        }

        @Override
        public AdapterBoardItem.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            switch (viewType) {
                case TYPE_TEXT:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.board_item_text, parent, false);
                    return new AdapterBoardItem.ViewHolder(v);
                case TYPE_CALENDAR:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.board_item_calendar, parent, false);
                    return new AdapterBoardItem.ViewHolder(v);
                case TYPE_CONTACT:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.board_item_contact, parent, false);
                    return new AdapterBoardItem.ViewHolder(v);
                case TYPE_IMAGE:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.board_item_image, parent, false);
                    return new AdapterBoardItem.ViewHolder(v);
                case TYPE_LOCATION:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.board_item_location, parent, false);
                    return new AdapterBoardItem.ViewHolder(v);
                case TYPE_WEB:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.board_item_web, parent, false);
                    return new AdapterBoardItem.ViewHolder(v);
                case TYPE_WEB_LINK:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.board_item_web_link, parent, false);
                    return new AdapterBoardItem.ViewHolder(v);
                case TYPE_VIEW_MORE:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.board_item_view_more, parent, false);
                    return new AdapterBoardItem.ViewHolder(v);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            final ELBoardItem Item = listBoardItem.get(position);

            switch (holder.getItemViewType()) {
                case TYPE_TEXT:
                    holder.tvText.setText(Item.getName());
                    if (Item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    holder.tvSuggestedCount.setText(Integer.toString(Item.getItemSuggestionCount()));
                    if (Item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_CALENDAR:
                    // CalDate goes through Utils.changeDateTimeFormat with MM/dd/yyyy and
                    // dd-MMM-yyyy, and the result is split at its first and last hyphen. Example:
                    // 14-Mar-2021 gives day 14, month MAR after upper-casing, and year 2021. A
                    // null or empty date shows a hyphen in all three fields.
                    if (!Utils.isNullEmpty(Item.getCalDate())) {
                        String formattedDate =
                                Utils.changeDateTimeFormat("MM/dd/yyyy",
                                        "dd-MMM-yyyy", Item.getCalDate());
                        int dayIndex = formattedDate.indexOf('-');
                        int monthIndex = formattedDate.lastIndexOf('-');
                        String day = formattedDate.substring(0, dayIndex);
                        String month = formattedDate.substring(dayIndex + 1, monthIndex).toUpperCase();
                        String year = formattedDate
                                .substring(monthIndex + 1, formattedDate.length());
                        holder.tvCalendarMonth.setText(month);
                        holder.tvCalendarDay.setText(day);
                        holder.tvCalendarYear.setText(year);
                    } else {
                        holder.tvCalendarMonth.setText("-");
                        holder.tvCalendarDay.setText("-");
                        holder.tvCalendarYear.setText("-");
                    }
                    if (!Utils.isNullEmpty(Item.getCalTime())) {
                        // Splits at the first space, so 10:30 AM puts 10:30 in tvCalendarTime and
                        // AM in tvCalendarAMPM.
                        int spaceIndex = Item.getCalTime().indexOf(' ');
                        String time = Item.getCalTime().substring(0, spaceIndex);
                        String AMPM = Item.getCalTime()
                                .substring(spaceIndex + 1, Item.getCalTime().length());
                        holder.tvCalendarTime.setText(time);
                        holder.tvCalendarAMPM.setText(AMPM);
                    } else {
                        holder.tvCalendarTime.setText("-");
                        holder.tvCalendarAMPM.setText("-");
                    }
                    if (!Utils.isNullEmpty(Item.getDayOfWeek())) {
                        // Keeps the first three characters and adds a comma, so Tuesday shows as
                        // Tue,; with no day the field is hidden with GONE.
                        String DayofWeek = Item.getDayOfWeek().substring(0, 3) + ",";
                        holder.tvCalendarDayOfWeek.setText(DayofWeek);
                        holder.tvCalendarDayOfWeek.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvCalendarDayOfWeek.setText("-");
                        holder.tvCalendarDayOfWeek.setVisibility(View.GONE);
                    }
                    if (Item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    holder.tvSuggestedCount.setText(Integer.toString(Item.getItemSuggestionCount()));
                    if (Item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_CONTACT:
                    holder.tvContactName.setText(Item.getName());
                    holder.tvContactNumber.setText(Item.getPhoneNo());
                    // Contact pictures use a white account placeholder; DiskCacheStrategy.RESULT
                    // keeps only the resized result in the disk cache, not the source image.
                    Glide.with(activity).load(Item.getPicUrl())
                            .placeholder(ContextCompat
                                    .getDrawable(activity, R.drawable.ic_account_circle_white))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.ivContactImage);

                    if (Item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    holder.tvSuggestedCount.setText(Integer.toString(Item.getItemSuggestionCount()));
                    if (Item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_IMAGE:
                    holder.tvImageText.setText(Item.getName());
                    Glide.with(activity).load(Item.getPicUrl())
                            .placeholder(ContextCompat
                                    .getDrawable(activity, R.drawable.no_image_square))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.ivImage);
                    if (Item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    holder.tvSuggestedCount.setText(Integer.toString(Item.getItemSuggestionCount()));
                    if (Item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_LOCATION:
                    holder.tvLocationText.setText(Item.getName());
                    Glide.with(activity).load(Item.getPicUrl())
                            .placeholder(ContextCompat
                                    .getDrawable(activity, R.drawable.no_image_square))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.ivLocationImage);
                    if (Item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    holder.tvSuggestedCount.setText(Integer.toString(Item.getItemSuggestionCount()));
                    if (Item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_WEB:
                    holder.tvWebText.setText(Item.getName());
                    Glide.with(activity).load(Item.getPicUrl())
                            .placeholder(ContextCompat
                                    .getDrawable(activity, R.drawable.no_image_square))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.ivWebImage);
                    if (Item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    holder.tvSuggestedCount.setText(Integer.toString(Item.getItemSuggestionCount()));
                    if (Item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_WEB_LINK:
                    // Filled through the same tvWebText and ivWebImage fields as TYPE_WEB, so both
                    // layouts must use those IDs.
                    holder.tvWebText.setText(Item.getName());
                    Glide.with(activity).load(Item.getPicUrl())
                            .placeholder(ContextCompat
                                    .getDrawable(activity, R.drawable.no_image_square))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.ivWebImage);
                    if (Item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    holder.tvSuggestedCount.setText(Integer.toString(Item.getItemSuggestionCount()));
                    if (Item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_VIEW_MORE:
                    // The tile reuses tvText for its label and hides llDetailSection, so the
                    // view_more layout needs both IDs.
                    holder.tvText.setText("View More");
                    holder.llDetailSection.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return listBoardItem.size();
        }

        /**
         * One holder class for all eight layouts; each findViewById returns null for an ID its
         * layout lacks.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvText, tvImageText, tvWebText, tvCalendarDay, tvCalendarMonth, tvCalendarYear,
                    tvCalendarTime, tvCalendarAMPM, tvCalendarDayOfWeek, tvContactName, tvContactNumber,
                    tvLocationText, tvSuggestedCount, tvCommentsCount, tvActivity;
            ImageView ivImage, ivWebImage, ivContactImage, ivLocationImage, ivActivity;
            LinearLayout llComments, llSuggested, llDetailSection;

            public ViewHolder(View view) {
                super(view);
                tvWebText = (TextView) view.findViewById(R.id.tvWebText);
                tvLocationText = (TextView) view.findViewById(R.id.tvLocationText);
                tvCalendarDay = (TextView) view.findViewById(R.id.tvCalendarDay);
                tvCalendarMonth = (TextView) view.findViewById(R.id.tvCalendarMonth);
                tvCalendarYear = (TextView) view.findViewById(R.id.tvCalendarYear);
                tvCalendarTime = (TextView) view.findViewById(R.id.tvCalendarTime);
                tvCalendarAMPM = (TextView) view.findViewById(R.id.tvCalendarAMPM);
                tvCalendarDayOfWeek = (TextView) view.findViewById(R.id.tvCalendarDayOfWeek);
                tvContactName = (TextView) view.findViewById(R.id.tvContactName);
                tvContactNumber = (TextView) view.findViewById(R.id.tvContactNumber);
                tvText = (TextView) view.findViewById(R.id.tvText);
                tvImageText = (TextView) view.findViewById(R.id.tvImageText);
                ivWebImage = (ImageView) view.findViewById(R.id.ivWebImage);
                ivLocationImage = (ImageView) view.findViewById(R.id.ivLocationImage);
                ivContactImage = (ImageView) view.findViewById(R.id.ivContactImage);
                ivImage = (ImageView) view.findViewById(R.id.ivImage);
                tvSuggestedCount = (TextView) view.findViewById(R.id.tvSuggestedCount);
                tvCommentsCount = (TextView) view.findViewById(R.id.tvCommentsCount);
                llComments = (LinearLayout) view.findViewById(R.id.llComments);
                llSuggested = (LinearLayout) view.findViewById(R.id.llSuggested);
                llDetailSection = (LinearLayout) view.findViewById(R.id.llDetailSection);
                ivActivity = (ImageView) view.findViewById(R.id.ivActivity);
                tvActivity = (TextView) view.findViewById(R.id.tvActivity);

                // llComments and llSuggested are used for every view type, so each item layout
                // must contain both; comments stay hidden in every tile.
                llComments.setVisibility(View.GONE);

                // Replacing llSuggested's layout params centres it and makes it fill the tile's
                // height, overriding what the layout declared for it.
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                lparam.gravity = Gravity.CENTER;
                llSuggested.setLayoutParams(lparam);
            }
        }

        @Override
        public void onViewRecycled(AdapterBoardItem.ViewHolder holder) {
            if (holder.ivActivity != null) {
                Glide.clear(holder.ivActivity);
            }
            if (holder.ivImage != null) {
                Glide.clear(holder.ivImage);
            }
            if (holder.ivContactImage != null) {
                Glide.clear(holder.ivContactImage);
            }
            if (holder.ivLocationImage != null) {
                Glide.clear(holder.ivLocationImage);
            }
            if (holder.ivWebImage != null) {
                Glide.clear(holder.ivWebImage);
            }
            super.onViewRecycled(holder);
        }
    }
}
