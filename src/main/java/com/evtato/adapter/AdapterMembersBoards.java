/*
 * Shows a vertical list of boards, each row holding a horizontally scrolling, snapping strip of
 * that board's items, plus name filtering and a per-board join/unjoin toggle. The outer adapter
 * binds each ELBoard into a row; its ViewHolder sets up the horizontal layout manager and snap
 * helper once, and each bind then builds an AdapterBoardItem over the board's item list, which
 * picks a layout from each item's type string. filter rebuilds the shown list from a snapshot on a
 * worker thread and publishes it on the UI thread. Tapping the join label calls FollowBoard, which
 * sends a GET through the app's Volley queue and flips the board's status when the reply reports
 * success. Both adapters clear Glide loads on recycled rows.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.activity.ActivityBoardItemDetails;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoard;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.Utils;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Outer adapter over ELBoard rows. It shares the listFilter list object with its creator and keeps
 * listAll as its own copy of the element references, so the two lists diverge once filter runs.
 */
public class AdapterMembersBoards extends RecyclerView.Adapter<AdapterMembersBoards.ViewHolder> {

    /**
     * Host activity, used as the context for Glide, layout managers, colours, toasts, starting the
     * item details screen and posting filter results to the UI thread.
     */
    private Activity activity;
    /**
     * Rows currently shown. The constructor swaps this empty list for the caller's list reference,
     * so the clear and addAll in filter also change the caller's list.
     */
    private ArrayList<ELBoard> listFilter = new ArrayList<>();
    // Full board list, kept so that filtering can be undone
    private ArrayList<ELBoard> listAll = new ArrayList<>();
    /**
     * Used as the request tag when FollowBoard queues its Volley request.
     */
    String TAG = AdapterMembersBoards.class.getSimpleName();

    /**
     * listAll copies only the element references present now. Boards the caller adds to its list
     * later are not in listAll, so the next filter call drops them. A null list leaves listAll
     * empty.
     */
    public AdapterMembersBoards(Activity activity, ArrayList<ELBoard> listFilter) {
        this.activity = activity;
        this.listFilter = listFilter;
        if (listFilter != null) {
            this.listAll.addAll(listFilter);
        }
    }

    /**
     * All board rows share one layout, so the view type is ignored.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_members_boards, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Binds one board into a reused row. Each call builds a fresh item adapter and fresh listeners
     * that capture this board and this position, replacing those that an earlier bind attached to
     * the same holder's views.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ELBoard obj = listFilter.get(position);
        // The tag records the bound position even though the options icon is hidden on the next
        // line.
        holder.ivBoardOptions.setTag(position);
        holder.tvBoardName.setText(obj.getBoardName());
        holder.ivBoardOptions.setVisibility(View.GONE);
        holder.tvBoardName.post(new Runnable() {
            @Override
            public void run() {
                holder.tvBoardName.getLineCount();
            }
        });

        // The badge appears only for a positive count: a count of 3 shows "3", while 0 or a
        // negative count hides the whole frame.
        if (obj.getBoardNotiCount() > 0) {
            holder.flBoardCount.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int into text, because setText with an int argument
            // treats it as a string resource id.
            holder.tvBoardCount.setText("" + obj.getBoardNotiCount());
        } else {
            holder.flBoardCount.setVisibility(View.GONE);
        }

        // The cast relies on the holder's constructor having installed a LinearLayoutManager on
        // rvBoardItem. The scroll listener below captures this same manager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) holder.rvBoardItem.getLayoutManager();
        // Built on every bind over the board's own item list object, and attached only when the
        // check further down passes.
        final AdapterBoardItem adapterBoardItem = new AdapterBoardItem(obj.getItems());

        // setOnScrollListener keeps a single listener, so this replaces the one from the holder's
        // previous bind. The new listener captures this board's item list and this row's arrows.
        holder.rvBoardItem.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int halfVisibleItemPosition = Math.abs(lastItemPosition - firstItemPosition) / 2;
                for (int i = 0; i < adapterBoardItem.getItemCount(); i++) {
                }
                // Hides "next" when the last item is visible and "previous" when the first item
                // is visible, and shows each arrow otherwise. Both arrows are set on every scroll
                // event. With 5 items and item 4 visible, only "next" is hidden.
                if (linearLayoutManager.findLastVisibleItemPosition() == obj.getItems().size() - 1) {
                    holder.ivNext.setVisibility(View.GONE);
                } else {
                    holder.ivNext.setVisibility(View.VISIBLE);
                }
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    holder.ivPrevious.setVisibility(View.GONE);
                } else {
                    holder.ivPrevious.setVisibility(View.VISIBLE);
                }

                // Rebinds the board's last item on the next frame. It is posted instead of called
                // directly because the callback runs while the RecyclerView is scrolling, and
                // change notifications can be rejected in that state. With 5 items, index 4 is
                // rebound.
                holder.rvBoardItem.post(new Runnable() {
                    @Override
                    public void run() {
                        adapterBoardItem.notifyItemChanged(obj.getItems().size() - 1);
                    }
                });
            }
        });


        // The strip gets the new adapter only when the board has at least one item and the first
        // item carries a type. A board whose single entry has an empty type gets no new adapter on
        // this bind.
        if (obj.getItems().size() > 0 && !Utils.isNullEmpty(obj.getItems().get(0).getItemType())) {
            holder.rvBoardItem.setAdapter(adapterBoardItem);
        }

        holder.ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Example: a board with 3 typed items shows the details section, while a board with no
        // items or with one untyped item hides it. A board with two items whose first is untyped
        // also falls to the visible branch.
        if (obj.getItems().size() == 1 && Utils.isNullEmpty(obj.getItems().get(0).getItemType())) {
            // if board is empty
            holder.rlBoardDetails.setVisibility(View.GONE);
        } else if (obj.getItems().size() == 0) {
            holder.rlBoardDetails.setVisibility(View.GONE);
        } else {
            holder.rlBoardDetails.setVisibility(View.VISIBLE);
        }


        // Here position is the index of the tapped entry in the inner strip, not the board's row,
        // and it indexes obj.getItems(). The category id, the board id and the tapped ELBoardItem
        // as a Parcelable travel to ActivityBoardItemDetails in the intent extras.
        RecyclerViewClickListener.addTo(holder.rvBoardItem).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent itemIntent = new Intent(activity, ActivityBoardItemDetails.class);
                Bundle bundleItem = new Bundle();
                bundleItem.putString("CategoryID", obj.getCategoryID());
                bundleItem.putString("BoardID", obj.getBoardID());
                bundleItem.putParcelable("Item", obj.getItems().get(position));

                itemIntent.putExtras(bundleItem);
                activity.startActivity(itemIntent);
            }


        });
        // Case-insensitive, so "PRIVATE" also shows the lock. INVISIBLE instead of GONE keeps the
        // icon's space, so the row layout does not shift between public and private boards.
        if (obj.getBoardStatus().equalsIgnoreCase("Private")) {
            holder.ivPrivacy.setVisibility(View.VISIBLE);

        } else {
            holder.ivPrivacy.setVisibility(View.INVISIBLE);
        }

        // Loads the cover thumbnail center-cropped, with the account drawable as the placeholder
        // while it loads. DiskCacheStrategy.RESULT keeps the transformed result in Glide's disk
        // cache.
        Glide.with(activity).load(obj.getCoverImageThumbPath())
                .centerCrop().placeholder(ContextCompat.getDrawable(activity,R.drawable.ic_account_circle))
                .crossFade()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.ivBoardImage);


        if (position == listFilter.size() - 1 && listFilter.size() > 1) {

            holder.llBlank.setVisibility(View.GONE);

        } else {
            holder.llBlank.setVisibility(View.GONE);
        }
        // Sets the label from the board status: "Pending" in any case gives "Join" and "following"
        // gives "Unjoin". Any other non-null status leaves the label text from the previous bind.
        if (obj.getStatus() != null) {
            if (obj.getStatus().compareToIgnoreCase("Pending") == 0) {
                holder.tvFollow.setVisibility(View.VISIBLE);
                holder.tvFollow.setText("Join");
            } else if (obj.getStatus().compareToIgnoreCase("following") == 0) {
                holder.tvFollow.setVisibility(View.VISIBLE);
                holder.tvFollow.setText("Unjoin");
            }
        } else {
            holder.tvFollow.setVisibility(View.GONE);
        }
        // This check sets the label's final visibility and overrides the visibility chosen above.
        // A flag of "0" hides it and any other value shows it, so a "Pending" board with flag "0"
        // shows no Join label.
        if (obj.getJoinButtonFlag().compareToIgnoreCase("0") == 0) {
            holder.tvFollow.setVisibility(View.GONE);
        } else {
            holder.tvFollow.setVisibility(View.VISIBLE);
        }
        // Sends "F" for a pending board and "U" for a followed one. The status is read at click
        // time, so a status flipped by an earlier reply decides the next request. A null status or
        // any other status does nothing.
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (obj.getStatus() != null) {
                    if (obj.getStatus().compareToIgnoreCase("pending") == 0) {
                        FollowBoard(obj.getBoardID(), position, "F", holder.tvFollow, holder.progressWheelFollow);
                    } else if (obj.getStatus().compareToIgnoreCase("following") == 0) {
                        FollowBoard(obj.getBoardID(), position, "U", holder.tvFollow, holder.progressWheelFollow);
                    }
                }

            }
        });

    }


    /**
     * Returns the live list the adapter reads, not a copy, so changes made through it need a
     * notify call to appear.
     */
    public ArrayList<ELBoard> getList() {
        return listFilter;
    }

    /**
     * Counts only the filtered rows, not listAll.
     */
    @Override
    public int getItemCount() {
        return listFilter.size();
    }

    /**
     * Case-insensitive substring match on board name. Empty or null text restores the full list.
     * Matches are gathered on a worker thread, and the list is refilled and the change announced
     * on the UI thread.
     */
    public void filter(final String text) {
        // The worker thread reads only listAll and builds a separate result list. listFilter is
        // changed only on the UI thread, so the RecyclerView never reads it while it is half
        // rebuilt. Matches are the same ELBoard objects as in listAll.
        new Thread(new Runnable() {
            @Override
            public void run() {


                final ArrayList<ELBoard> result = new ArrayList<>();


                if (TextUtils.isEmpty(text)) {
                    result.addAll(listAll);
                } else {
                    for (ELBoard obj : listAll) {
                        // Both sides are lower-cased with the default locale, so "gar" matches
                        // "Garden Ideas" and "My GARAGE" but not "Gate".
                        if (obj.getBoardName().toLowerCase().contains(text.toLowerCase())) {
                            result.add(obj);
                        }
                    }
                }
                // List mutation and notifyDataSetChanged must run on the main thread, where the
                // RecyclerView reads listFilter during layout.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listFilter.clear();
                        listFilter.addAll(result);
                        notifyDataSetChanged();

                    }
                });

            }
        }).start();

    }

    /**
     * Shows the spinner in place of the label, then sends a GET to ApiFunctions.FollowBoardURL
     * with BoardID, UserID and Flag appended as query parameters. Either callback restores the
     * label. When offline it only shows a toast, and the spinner is never shown.
     */
    private void FollowBoard(String BoardID, final int position, String Flag, final TextView tvStatus, final View progressWheel) {
        try {
            if (Connectivity.isConnected(activity)) {
                progressWheel.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                // The user id comes from the locally stored user record read through
                // SQLiteFetcher.
                ELUser user = new SQLiteFetcher(activity).getUserInfo();
                // Looked up by the position captured at bind time when the click happens. The
                // callbacks then change this object even if the list has been filtered again
                // before the reply arrives.
                final ELBoard board = listFilter.get(position);
                String url = ApiFunctions.FollowBoardURL + "&BoardID=" + BoardID + "&UserID=" + user.getId() + "&Flag=" + Flag;

                // The success listener hides the spinner before parsing, so the label comes back
                // whatever the reply holds. Example: a reply of {"success":1} for a pending board
                // sets its status to "following" and the label to "Unjoin". A success of 0, or a
                // missing or null success field, changes nothing and shows no message.
                StringRequest reqBoardItemSuggestionPost = new StringRequest(Request.Method.GET,
                        url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        try {
                            // A body that is not a JSON object, or a success value that is not an
                            // int, lands in the catch below and shows the failure toast.
                            final JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.has("success") && !jsonObject.isNull("success")) {
                                if (jsonObject.getInt("success") > 0) {
                                    // The flip follows the board's status at reply time rather
                                    // than the flag that was sent.
                                    if (board.getStatus().compareToIgnoreCase("Pending") == 0) {
                                        board.setStatus("following");
                                        tvStatus.setText("Unjoin");

                                    } else if (board.getStatus().compareToIgnoreCase("following") == 0) {
                                        board.setStatus("Pending");
                                        tvStatus.setText("Join");

                                    }

                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(activity, "Failed to follow. Try again!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    // Network and HTTP errors restore the label with no status change and show a
                    // toast.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, "Failed to follow. Try again!", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(reqBoardItemSuggestionPost, TAG);
            } else {
                Toast.makeText(activity, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            progressWheel.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            ex.printStackTrace();
        }

    }

    /**
     * Adapter for one board's horizontal strip. It holds the board's own item list object and maps
     * each item's type string to one of seven layouts.
     */
    class AdapterBoardItem extends RecyclerView.Adapter<AdapterBoardItem.ViewHolder> {
        private ArrayList<ELBoardItem> listBoardItem;

        public AdapterBoardItem(ArrayList<ELBoardItem> listBoardItem) {
            this.listBoardItem = listBoardItem;
        }

        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_CALENDAR = 1;
        private static final int TYPE_CONTACT = 2;
        private static final int TYPE_IMAGE = 3;
        private static final int TYPE_LOCATION = 4;
        private static final int TYPE_WEB = 5;
        private static final int TYPE_WEB_LINK = 6;

        /**
         * Returns the item at the given strip position.
         */
        ELBoardItem getItem(int position) {
            return listBoardItem.get(position);
        }

        /**
         * Each check compares the whole type string case-insensitively, so "WebLink" does not
         * match "Web", and at most one check can match. Example: "images" gives TYPE_IMAGE (3). A
         * type matching none of the literals, such as "Calendar", gives -1, which falls to the
         * default branch of onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = -1;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Text")) {
                viewType = TYPE_TEXT;
            }
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Calender")) {
                viewType = TYPE_CALENDAR;
            }
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Contacts")) {
                viewType = TYPE_CONTACT;
            }
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Images")) {
                viewType = TYPE_IMAGE;
            }

            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Location")) {
                viewType = TYPE_LOCATION;
            }
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Web")) {
                viewType = TYPE_WEB;
            }
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("WebLink")) {
                viewType = TYPE_WEB_LINK;
            }
            return viewType;
        }

        /**
         * Each type inflates its own layout, but all of them use the one ViewHolder class. That
         * class looks up every id, so fields for views a layout lacks stay null.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            switch (viewType) {
                case TYPE_TEXT:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_text, parent, false);
                    return new ViewHolder(v);

                case TYPE_CALENDAR:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_calendar, parent, false);
                    return new ViewHolder(v);

                case TYPE_CONTACT:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_contact, parent, false);
                    return new ViewHolder(v);

                case TYPE_IMAGE:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_image, parent, false);
                    return new ViewHolder(v);

                case TYPE_LOCATION:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_location, parent, false);
                    return new ViewHolder(v);

                case TYPE_WEB:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_web, parent, false);
                    return new ViewHolder(v);
                case TYPE_WEB_LINK:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_web_link, parent, false);
                    return new ViewHolder(v);
                default:
                    return null;
            }
        }

        /**
         * Switches on the holder's own view type, so the branch always matches the layout inflated
         * for it. Every branch sets the content, the read marker, the suggestion count and the
         * suggestion tint.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            ELBoardItem obj = listBoardItem.get(position);


            switch (holder.getItemViewType()) {
                case TYPE_TEXT:

                    holder.tvText.setText(obj.getName());
                    // A positive read value shows the activity marker, and 0 or less hides it.
                    if (obj.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    // With a count of 0 the text is still set to "0", but the block is INVISIBLE,
                    // so it keeps its space and the strip items stay the same size.
                    if (obj.getItemSuggestionCount() == 0) {

                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    // SRC_ATOP recolours the icon's opaque pixels. Primary colour marks items the
                    // user has suggested, and the hint colour marks the rest. The count text gets
                    // the same colour.
                    if (obj.getOwnSuggested()) {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }
                    break;
                case TYPE_CALENDAR:
                    // Converts the stored date from MM/dd/yyyy to dd-MMM-yyyy through Utils, then
                    // splits it at the first and last dash into day, upper-cased month and year.
                    // The converted text must contain a dash for the substrings to work.
                    if (!Utils.isNullEmpty(obj.getCalDate())) {
                        String date = Utils.changeDateTimeFormat("MM/dd/yyyy", "dd-MMM-yyyy", obj.getCalDate());
                        int indexStart = date.indexOf('-');
                        int indexLast = date.lastIndexOf('-');
                        String day = date.substring(0, indexStart);
                        String month = date.substring(indexStart + 1, indexLast).toUpperCase();
                        String year = date.substring(indexLast + 1, date.length());

                        holder.tvCalendarMonth.setText(month);
                        holder.tvCalendarDay.setText(day);
                        holder.tvCalendarYear.setText(year);

                    } else {
                        holder.tvCalendarMonth.setText("-");
                        holder.tvCalendarDay.setText("-");
                        holder.tvCalendarYear.setText("-");

                    }
                    // Splits at the first space, so "10:30 AM" shows "10:30" and "AM". The value
                    // must contain a space.
                    if (!Utils.isNullEmpty(obj.getCalTime())) {
                        int indexSpace = obj.getCalTime().indexOf(' ');
                        String time = obj.getCalTime().substring(0, indexSpace);
                        String amPm = obj.getCalTime().substring(indexSpace + 1, obj.getCalTime().length());

                        holder.tvCalendarTime.setText(time);
                        holder.tvCalendarAMPM.setText(amPm);
                    } else {
                        holder.tvCalendarTime.setText("-");
                        holder.tvCalendarAMPM.setText("-");
                    }

                    if (!Utils.isNullEmpty(obj.getDayOfWeek())) {
                        // Keeps the first three characters and adds a comma, so "Monday" shows
                        // "Mon,". The value needs at least three characters.
                        holder.tvCalendarDayOfWeek.setText(obj.getDayOfWeek().substring(0, 3) + ",");
                        holder.tvCalendarDayOfWeek.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvCalendarDayOfWeek.setText("-");
                        holder.tvCalendarDayOfWeek.setVisibility(View.GONE);
                    }

                    if (obj.getItemSuggestionCount() == 0) {

                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    if (obj.getOwnSuggested()) {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }
                    break;
                case TYPE_CONTACT:
                    holder.tvContactName.setText(obj.getName());
                    holder.tvContactNumber.setText(obj.getPhoneNo());
                    // The contact photo loads with a white account drawable as its placeholder.
                    Glide.with(activity).load(obj.getPicUrl()).placeholder(ContextCompat.getDrawable(activity,R.drawable.ic_account_circle_white)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivContactImage);

                    if (obj.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    if (obj.getItemSuggestionCount() == 0) {

                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    if (obj.getOwnSuggested()) {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }
                    break;
                case TYPE_IMAGE:
                    holder.tvImageText.setText(obj.getName());
                    // Image items load their picture into ivImage with the square no-image
                    // placeholder.
                    Glide.with(activity).load(obj.getPicUrl()).placeholder(ContextCompat.getDrawable(activity,R.drawable.no_image_square)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivImage);

                    if (obj.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    if (obj.getItemSuggestionCount() == 0) {

                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    if (obj.getOwnSuggested()) {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }
                    break;
                case TYPE_LOCATION:
                    holder.tvLocationText.setText(obj.getName());
                    // Location items show a preview picture through the same placeholder and cache
                    // settings as image items.
                    Glide.with(activity).load(obj.getPicUrl()).placeholder(ContextCompat.getDrawable(activity,R.drawable.no_image_square)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivLocationImage);

                    if (obj.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    if (obj.getItemSuggestionCount() == 0) {

                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    if (obj.getOwnSuggested()) {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }
                    break;
                case TYPE_WEB:

                    holder.tvWebText.setText(obj.getName());
                    // Web items fill tvWebText and ivWebImage from their own layout.
                    Glide.with(activity).load(obj.getPicUrl()).placeholder(ContextCompat.getDrawable(activity,R.drawable.no_image_square)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivWebImage);

                    if (obj.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    if (obj.getItemSuggestionCount() == 0) {

                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    if (obj.getOwnSuggested()) {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }
                    break;
                case TYPE_WEB_LINK:

                    // Web link items reuse the tvWebText and ivWebImage ids, so their layout must
                    // define them under those names.
                    holder.tvWebText.setText(obj.getName());
                    Glide.with(activity).load(obj.getPicUrl()).placeholder(ContextCompat.getDrawable(activity,R.drawable.no_image_square)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivWebImage);

                    if (obj.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    if (obj.getItemSuggestionCount() == 0) {

                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        // Unlike the other types, a zero count uses GONE here, so the suggestion
                        // block gives up its space in web link items.
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        String cmt = Integer.toString(obj.getItemSuggestionCount());
                        holder.tvSuggestedCount.setText(cmt);
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    if (obj.getOwnSuggested()) {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }
                    break;
            }


        }

        @Override
        public int getItemCount() {
            return listBoardItem.size();
        }

        /**
         * Clears pending Glide loads so a late image does not land in a reused view. Each image
         * field is null-checked because a layout without that id leaves the field null.
         */
        @Override
        public void onViewRecycled(ViewHolder holder) {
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

        /**
         * One holder class serves every item layout. It looks up the union of all ids, so each
         * field is null unless the inflated layout has that view.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvWebText;
            ImageView ivWebImage;
            TextView tvLocationText;
            ImageView ivLocationImage;
            TextView tvContactName;
            ImageView ivContactImage;
            TextView tvCalendarTime;
            TextView tvCalendarAMPM;
            TextView tvCalendarDay;

            TextView tvCalendarMonth;
            TextView tvCalendarYear;
            TextView tvCalendarDayOfWeek;

            TextView tvContactNumber;
            TextView tvText;
            TextView tvImageText;
            ImageView ivImage;

            ImageView ivOwnSuggested;
            TextView tvSuggestedCount;
            TextView tvCommentsCount;
            LinearLayout llComments;
            LinearLayout llSuggested;
            LinearLayout llDetailSection;
            ImageView ivActivity;
            TextView tvActivity;


            public ViewHolder(View itemView) {
                super(itemView);
                tvWebText = (TextView) itemView.findViewById(R.id.tvWebText);
                ivWebImage = (ImageView) itemView.findViewById(R.id.ivWebImage);

                tvLocationText = (TextView) itemView.findViewById(R.id.tvLocationText);
                ivLocationImage = (ImageView) itemView.findViewById(R.id.ivLocationImage);

                tvCalendarDay = (TextView) itemView.findViewById(R.id.tvCalendarDay);
                tvCalendarMonth = (TextView) itemView.findViewById(R.id.tvCalendarMonth);
                tvCalendarYear = (TextView) itemView.findViewById(R.id.tvCalendarYear);
                tvCalendarTime = (TextView) itemView.findViewById(R.id.tvCalendarTime);
                tvCalendarAMPM = (TextView) itemView.findViewById(R.id.tvCalendarAMPM);
                tvCalendarDayOfWeek = (TextView) itemView.findViewById(R.id.tvCalendarDayOfWeek);

                tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
                ivContactImage = (ImageView) itemView.findViewById(R.id.ivContactImage);

                tvContactNumber = (TextView) itemView.findViewById(R.id.tvContactNumber);
                tvText = (TextView) itemView.findViewById(R.id.tvText);
                tvImageText = (TextView) itemView.findViewById(R.id.tvImageText);
                ivImage = (ImageView) itemView.findViewById(R.id.ivImage);

                ivOwnSuggested = (ImageView) itemView.findViewById(R.id.ivOwnSuggested);
                tvSuggestedCount = (TextView) itemView.findViewById(R.id.tvSuggestedCount);
                tvCommentsCount = (TextView) itemView.findViewById(R.id.tvCommentsCount);
                llComments = (LinearLayout) itemView.findViewById(R.id.llComments);
                llSuggested = (LinearLayout) itemView.findViewById(R.id.llSuggested);
                llDetailSection = (LinearLayout) itemView.findViewById(R.id.llDetailSection);
                ivActivity = (ImageView) itemView.findViewById(R.id.ivActivity);
                tvActivity = (TextView) itemView.findViewById(R.id.tvActivity);
                // llComments and llSuggested are used without a null check, so every item layout
                // must contain both ids.
                llComments.setVisibility(View.GONE);
                // Replaces llSuggested's layout params with wrap-content width and full height,
                // centred. FILL_PARENT is the older name for MATCH_PARENT, and the gravity takes
                // effect when the parent is a LinearLayout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.FILL_PARENT
                );
                params.gravity = Gravity.CENTER;
                llSuggested.setLayoutParams(params);
            }
        }


    }


    /**
     * Holder for a board row. The constructor sets up the item strip once per holder, so binds
     * only swap its adapter and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBoardCount;
        private FrameLayout flBoardCount;
        private TextView tvBoardName;
        private RecyclerView rvBoardItem;
        private ImageView ivPrevious;
        private ImageView ivNext;
        private ImageView ivBoardOptions;
        private View rlBoardDetails;
        private ProgressWheel progressWheel;
        private LinearLayout llBlank;
        private ImageView ivArrow;
        private ImageView ivPrivacy;
        private TextView tvFollow;
        private ProgressWheel progressWheelFollow;
        private ImageView ivBoardImage;
        /**
         * Name expansion state for this holder, toggled by ivArrow. It is not reset in
         * onBindViewHolder.
         */
        boolean expand = false;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBoardCount = (TextView) itemView.findViewById(R.id.tvBoardCount);
            tvBoardName = (TextView) itemView.findViewById(R.id.tvBoardName);
            ivBoardOptions = (ImageView) itemView.findViewById(R.id.ivBoardOptions);
            ivPrivacy = (ImageView) itemView.findViewById(R.id.ivPrivacy);

            ivBoardImage = (ImageView) itemView.findViewById(R.id.ivBoardImage);
            rvBoardItem = (RecyclerView) itemView.findViewById(R.id.rvBoardItem);
            ivPrevious = (ImageView) itemView.findViewById(R.id.ivPrevious);
            ivNext = (ImageView) itemView.findViewById(R.id.ivNext);
            rlBoardDetails = itemView.findViewById(R.id.rlBoardDetails);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progressWheel);
            llBlank = (LinearLayout) itemView.findViewById(R.id.llBlank);
            tvFollow = (TextView) itemView.findViewById(R.id.tvFollow);
            progressWheelFollow = (ProgressWheel) itemView.findViewById(R.id.progressWheelFollow);
            flBoardCount = (FrameLayout) itemView.findViewById(R.id.flBoardCount);
            ivArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            // Snaps at most one item per fling
            LinearSnapHelper snapHelper = new LinearSnapHelper() {
                @Override
                public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                    // Takes the view nearest the snap point and steps one item in the fling
                    // direction, and a zero velocity counts as forward. Example: centred on item
                    // 2, a velocityX of -500 gives 1, and a positive velocity gives 3. When the
                    // manager scrolls both ways, the vertical check runs last and decides.
                    View centerView = findSnapView(layoutManager);
                    if (centerView == null)
                        return RecyclerView.NO_POSITION;

                    int position = layoutManager.getPosition(centerView);
                    int targetPosition = -1;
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
                    // Clamps the target to the adapter's range. With 3 items, centred on item 2
                    // and flung forward, 3 becomes 2. With no items, lastItem is -1 and the result
                    // is -1.
                    targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                    return targetPosition;
                }
            };
            snapHelper.attachToRecyclerView(rvBoardItem);

            // A horizontal, non-reversed manager. onBindViewHolder casts the strip's manager back
            // to LinearLayoutManager, so it must stay that type.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            rvBoardItem.setLayoutManager(layoutManager);
            // The strip's size does not depend on its contents, so adapter changes do not force
            // the RecyclerView to lay itself out again.
            rvBoardItem.setHasFixedSize(true);
            // With no item animator, the notifyItemChanged posted from the scroll listener rebinds
            // the item without a change animation.
            rvBoardItem.setItemAnimator(null);
            rvBoardItem.addItemDecoration(new VerticalSpaceItemDecoration(0, 0, 0, 9));
            // Toggles the board name between one line and five lines and swaps the arrow icon to
            // match the new state.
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

                    ivArrow.setImageDrawable(ContextCompat.getDrawable(activity, expand ? R.drawable.ic_collapse : R.drawable.ic_expand));
                }
            });
        }


    }


    /**
     * Clears the cover image load so a thumbnail still loading for an old board does not appear in
     * the reused row.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder.ivBoardImage != null) {
            Glide.clear(holder.ivBoardImage);
        }
        super.onViewRecycled(holder);
    }
}
