/*
 * Shows a list of boards, each row holding a horizontally scrolling, one-item-per-fling strip of
 * that board's items drawn by the inner AdapterBoardItem. The outer adapter keeps two lists: list
 * holds every board it was given, and listFilter holds the boards currently shown, which
 * getItemCount and onBindViewHolder read. filter rebuilds listFilter from list on a worker thread
 * and hands the result to the UI thread, so a search changes what is shown without touching list.
 * Each bind creates a fresh inner adapter over the board's item list, wires scroll handling that
 * updates the arrow icons and reports newly appended items, and loads the board cover with Glide.
 * The inner adapter maps each item's type string to one of seven view types and inflates a
 * matching layout.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.entity.ELBoard;
import com.evtato.entity.ELBoardItem;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.Utils;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;

/**
 * Positions seen by this adapter always index listFilter, not list, so a row's position refers to
 * the filtered view and shifts whenever filter swaps the shown list.
 */
public class AdapterSendDataMyBoards extends RecyclerView.Adapter<AdapterSendDataMyBoards.ViewHolder> {
    String TAG = AdapterSendDataMyBoards.class.getSimpleName();
    /**
     * Holds the same list object the caller passed in, not a copy; filter reads it as the source,
     * and getList hands it back unchanged.
     */
    private ArrayList<ELBoard> list = new ArrayList<>();
    /**
     * The boards actually shown. filter only ever replaces this reference on the UI thread and
     * never edits it in place, so RecyclerView never sees a half-built list.
     */
    private ArrayList<ELBoard> listFilter = new ArrayList<>();
    private Activity activity;
    /**
     * One listener shared by every row's cover load. Returning false from both callbacks tells
     * Glide the event was not consumed, so Glide still sets the loaded image or the error drawable
     * on the target itself.
     */
    private RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            // Glide 3 may call onException with a null exception, so the logging is guarded.
            if (e != null) {
                e.printStackTrace();
                Log.e(TAG, "onException: " + e.getLocalizedMessage());
                Log.e(TAG, "onException: " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    };

    /**
     * The list must not be null, because addAll on it would throw; an empty list simply yields
     * zero rows.
     */
    public AdapterSendDataMyBoards(Activity activity, ArrayList<ELBoard> list) {
        this.activity = activity;
        this.list = list;
        // A separate list is built so that the filter step can replace what is shown while list
        // stays whole; right after construction every board is shown.
        this.listFilter = new ArrayList<>();
        listFilter.addAll(this.list);
    }

    @Override
    public AdapterSendDataMyBoards.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own size params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_board, parent, false);
        AdapterSendDataMyBoards.ViewHolder vh = new AdapterSendDataMyBoards.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final AdapterSendDataMyBoards.ViewHolder holder, int position) {
        // Any exception while binding, for example a null board status or cover path error, is
        // caught below, which leaves the row partly bound instead of crashing the list.
        try {

            // position comes from getItemCount, which counts listFilter, so the lookup must use
            // listFilter as well.
            final ELBoard obj = listFilter.get(position);
            holder.ivBoardOptions.setTag(position);

            holder.tvBoardName.setText(obj.getBoardName());

            holder.ivBoardOptions.setVisibility(View.GONE);

            holder.tvBoardName.post(new Runnable() {
                @Override
                public void run() {
                    int count = holder.tvBoardName.getLineCount();
                }
            });

            // The badge shows only for counts above zero; zero or a negative count hides the whole
            // frame. The empty string concatenation turns the int into text.
            if (obj.getBoardNotiCount() > 0) {
                holder.flBoardCount.setVisibility(View.VISIBLE);
                holder.tvBoardCount.setText("" + obj.getBoardNotiCount());
            } else {
                holder.flBoardCount.setVisibility(View.GONE);
            }
            // Integer.toString is needed because setText with a bare int would be taken as a
            // string resource id.
            holder.tvBoardFriendCount.setText(Integer.toString(obj.getBoardFriendCount()));
            holder.llBoardFriendCount.setVisibility(View.VISIBLE);
            // The cast relies on the ViewHolder constructor having installed a horizontal
            // LinearLayoutManager on rvBoardItem.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) holder.rvBoardItem.getLayoutManager();
            // A new inner adapter is made on every bind and wraps the board's item list by
            // reference, so items appended to that list later are visible to it.
            final AdapterBoardItem adapterBoardItem = new AdapterBoardItem(obj.getItems());
            // A one-element array lets the anonymous listener update the count, since captured
            // locals must be effectively final. It holds how many items the inner adapter has been
            // told about so far.
            final int[] shownCount = {obj.getItems().size()};
            // setOnScrollListener replaces whatever listener a previous bind of this recycled
            // holder set, so only the current board's listener reacts to scrolling.
            holder.rvBoardItem.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    final int first = linearLayoutManager.findFirstVisibleItemPosition();
                    // Half the span of visible positions, using integer division: with first
                    // visible 2 and last visible 5, the result is 3 / 2 = 1.
                    final int diff = Math.abs(linearLayoutManager.findLastVisibleItemPosition() - first) / 2;

                    for (int i = 0; i < adapterBoardItem.getItemCount(); i++) {
                    }

                    // Each arrow is checked on its own: at the last item Next is hidden, at the
                    // first item Previous is hidden, and both show in the middle.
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

                    // The check is posted rather than run in place because RecyclerView rejects
                    // adapter notifications made inside a scroll callback; by the time the
                    // runnable runs, the scroll pass has finished.
                    holder.rvBoardItem.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only growth is reported. If the adapter knew of 5 items and the list
                            // now holds 8, this inserts range (5, 3) and stores 8; a shorter list
                            // leaves shownCount as it is.
                            if (obj.getItems().size() > shownCount[0]) {
                                adapterBoardItem.notifyItemRangeInserted(shownCount[0], obj.getItems().size() - shownCount[0]);
                                shownCount[0] = obj.getItems().size();
                            }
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

            // The strip gets its adapter only when there is at least one item and the first item
            // has a type. Otherwise the adapter is set to null, so a recycled row does not keep
            // showing the previous board's items.
            if (obj.getItems().size() > 0 && !Utils.isNullEmpty(obj.getItems().get(0).getItemType())) {
                holder.rvBoardItem.setAdapter(adapterBoardItem);
                holder.tvMessage.setVisibility(View.GONE);
            } else {
                holder.rvBoardItem.setAdapter(null);
            }
            // The flag text is shown when the board has exactly one item with no type, or no items
            // at all. In any other case without an adapter, such as two items whose first has no
            // type, tvMessage keeps whatever visibility it had before.
            if (obj.getItems().size() == 1 && Utils.isNullEmpty(obj.getItems().get(0).getItemType())) {
                holder.tvMessage.setText(obj.getFlag());
                holder.tvMessage.setVisibility(View.VISIBLE);
            } else if (obj.getItems().size() == 0) {
                holder.tvMessage.setText(obj.getFlag());
                holder.tvMessage.setVisibility(View.VISIBLE);
            }
            // Item taps in the strip are routed through RecyclerViewClickListener; the handler set
            // here only writes a log line.
            RecyclerViewClickListener.addTo(holder.rvBoardItem).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView rv, int position, View v) {
                    Log.e(TAG, "onItemClicked: BoardItem");
                }
            });

            // The match ignores case, so "private" also shows the icon. INVISIBLE, unlike GONE,
            // keeps the icon's space so the row layout does not shift between public and private
            // boards.
            if (obj.getBoardStatus().equalsIgnoreCase("Private")) {
                holder.ivPrivacy.setVisibility(View.VISIBLE);
            } else {
                holder.ivPrivacy.setVisibility(View.INVISIBLE);
            }
            // The switch is hidden, but its checked state is still set on every bind so a recycled
            // holder never carries the previous board's value.
            holder.scSuggestion.setVisibility(View.GONE);
            if (obj.getIsSuggestionOn()) {
                holder.scSuggestion.setChecked(true);
            } else {
                holder.scSuggestion.setChecked(false);
            }
            Log.e(TAG, "CoverImagePath: " + obj.getCoverImageThumbPath());
            // Glide.with(activity) ties the load to the activity's lifecycle. The placeholder
            // shows while loading, the cross drawable replaces it on failure, and dontAnimate
            // skips the fade so recycled rows swap images at once.
            Glide.
                    with(activity).
                    load(obj.getCoverImageThumbPath()).
                    placeholder(ContextCompat.getDrawable(activity,
                            R.drawable.ic_account_circle)).
                    error(ContextCompat.getDrawable(activity,
                            R.drawable.ic_cross_circle)).
                    listener(requestListener).
                    dontAnimate().
                    into(holder.ivBoardImage);
            // The spacer goes on the row whose position is the last index of the shown list, and
            // only when at least two boards are shown. For example, with 5 boards it shows at
            // position 4.
            if (position == listFilter.size() - 1 && listFilter.size() > 1) {
                holder.llBlank.setVisibility(View.VISIBLE);
            } else {
                holder.llBlank.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so the list keeps running with this row
            // partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Returns the full source list, not the filtered one, so its size can differ from
     * getItemCount.
     */
    public ArrayList<ELBoard> getList() {return list;
    }

    @Override
    public int getItemCount() {
        // Counts only the shown boards, so after a filter this can be smaller than
        // getList().size().
        return listFilter.size();
    }

    /**
     * Matches on a new thread, then swaps in the result and calls notifyDataSetChanged on the UI
     * thread. Matching is a
     * case-insensitive substring test on the board name. Empty or null text restores every board.
     */
    public void filter(final String text) {
        // Each call starts its own thread. When calls overlap, whichever result reaches the UI
        // thread last becomes listFilter.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ELBoard> result = new ArrayList<>();
                // TextUtils.isEmpty treats both null and "" as empty, so either one copies every
                // board from list.
                if (TextUtils.isEmpty(text)) {
                    result.addAll(list);
                } else {
                    for (ELBoard board : list) {
                        // Both sides are lowercased, so the text "BO" matches the board name "my
                        // board". A board with a null name would throw inside this worker thread.
                        if (board.getBoardName().toLowerCase().contains(text.toLowerCase())) {
                            result.add(board);
                        }
                    }
                }

                // The swap and the notification must happen on the UI thread, because RecyclerView
                // reads listFilter during layout there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reference is replaced in one step instead of clearing and refilling
                        // the old list, so a layout pass never sees a list that is half filled.
                        listFilter = result;
                        notifyDataSetChanged();
                    }
                });

            }
        });
        thread.start();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Clearing cancels any pending cover load for this holder, so a late image for the old
        // board cannot land on a row that now shows another board.
        if (holder.ivBoardImage != null) {
            Glide.clear(holder.ivBoardImage);
        }
        super.onViewRecycled(holder);
    }

    /**
     * An inner, non-static class, so it can reach the enclosing adapter's activity for the layout
     * manager and drawables.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Expansion state belongs to the holder, not to a board, so when the holder is rebound to
         * another board the name keeps the line limit set by the last tap.
         */
        boolean expand = false;
        TextView tvBoardName, tvBoardCount, tvMessage, tvBoardFriendCount;
        ImageView ivBoardImage, ivBoardOptions, ivNext, ivPrevious, ivArrow, ivPrivacy;
        SwitchCompat scSuggestion;
        RecyclerView rvBoardItem;
        View rlBoardDetails;
        ProgressWheel progressWheel;
        FrameLayout flBoardCount;
        LinearLayout llBlank, llParent, llBoardFriendCount;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvBoardCount = itemView.findViewById(R.id.tvBoardCount);
            tvBoardName = itemView.findViewById(R.id.tvBoardName);
            ivBoardOptions = itemView.findViewById(R.id.ivBoardOptions);
            ivPrivacy = itemView.findViewById(R.id.ivPrivacy);
            ivBoardImage = itemView.findViewById(R.id.ivBoardImage);
            scSuggestion = itemView.findViewById(R.id.scSuggestion);
            rvBoardItem = itemView.findViewById(R.id.rvBoardItem);
            ivPrevious = itemView.findViewById(R.id.ivPrevious);
            ivNext = itemView.findViewById(R.id.ivNext);
            rlBoardDetails = itemView.findViewById(R.id.rlBoardDetails);
            progressWheel = itemView.findViewById(R.id.progressWheel);
            llBlank = itemView.findViewById(R.id.llBlank);
            flBoardCount = itemView.findViewById(R.id.flBoardCount);
            ivArrow = itemView.findViewById(R.id.ivArrow);
            llParent = itemView.findViewById(R.id.llParent);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            llBoardFriendCount = itemView.findViewById(R.id.llBoardFriendCount);
            tvBoardFriendCount = itemView.findViewById(R.id.tvBoardFriendCount);

            // Snaps exactly one item forward or back per fling, in the fling direction
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper() {
                @Override
                public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

                    // For a LinearSnapHelper, findSnapView returns the child closest to the list's
                    // centre, which serves as the starting point for the step.
                    View currentView = findSnapView(layoutManager);

                    if (currentView == null) {
                        return RecyclerView.NO_POSITION;
                    }

                    int currentPosition = layoutManager.getPosition(currentView);

                    int targetPosition = RecyclerView.NO_POSITION;
                    // A negative velocity steps back and any other value, zero included, steps
                    // forward. For example, from position 3 a velocityX of -1200 targets 2 and 800
                    // targets 4. When both axes can scroll, the vertical result overwrites the
                    // horizontal one.
                    if (layoutManager.canScrollHorizontally()) {
                        targetPosition = velocityX < 0 ? currentPosition - 1 : currentPosition + 1;
                    }
                    if (layoutManager.canScrollVertically()) {
                        targetPosition = velocityY < 0 ? currentPosition - 1 : currentPosition + 1;
                    }

                    // Clamps into range: flinging back from 0 gives -1, which becomes 0, and
                    // flinging forward from the last index 5 of 6 items gives 6, which becomes 5.
                    // With no items the result is -1, which equals NO_POSITION.
                    return Math.min(layoutManager.getItemCount() - 1, Math.max(targetPosition, 0));
                }
            };

            linearSnapHelper.attachToRecyclerView(rvBoardItem);

            // The strip is horizontal, which the snap helper and the cast in onBindViewHolder both
            // depend on.
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            rvBoardItem.setLayoutManager(manager);
            // Tells RecyclerView that adapter changes do not change the strip's own size, so
            // inserts do not force the parent row to relayout.
            rvBoardItem.setHasFixedSize(true);
            // Removing the animator makes items added through notifyItemRangeInserted appear at
            // once, without animation.
            rvBoardItem.setItemAnimator(null);

            rvBoardItem.addItemDecoration(new VerticalSpaceItemDecoration(0, 0, 0, 9));

            // Each tap toggles the name between 1 and 5 lines and then picks the icon from the new
            // state: first tap sets 5 lines and the collapse icon, the next sets 1 line and the
            // expand icon.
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
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(activity,
                            expand == true ? R.drawable.ic_collapse : R.drawable.ic_expand));
                }
            });
        }
    }

    /**
     * Inner and non-static so Glide can use the enclosing activity. Each board row gets its own
     * instance over that board's items.
     */
    class AdapterBoardItem extends RecyclerView.Adapter<AdapterBoardItem.ViewHolder> {

        /**
         * These ints are the view types returned by getItemViewType and switched on in both create
         * and bind; anything unmatched is -1.
         */
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_CALENDAR = 1;
        private static final int TYPE_CONTACT = 2;
        private static final int TYPE_IMAGE = 3;
        private static final int TYPE_LOCATION = 4;
        private static final int TYPE_WEB = 5;
        private static final int TYPE_WEB_LINK = 6;

        private ArrayList<ELBoardItem> listBoardItem;

        public AdapterBoardItem(ArrayList<ELBoardItem> list) {
            // Keeps the board's list itself, not a copy, which is what lets the outer scroll
            // listener detect appended items and report them.
            listBoardItem = list;
        }

        @Override
        public AdapterBoardItem.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            // Any view type not listed, including the -1 that getItemViewType returns for an
            // unknown or null item type, gets the text layout, which onBindViewHolder leaves unfilled.
            AdapterBoardItem.ViewHolder vh = null;
            // Each type inflates its own layout, so in the ViewHolder only the views present in
            // that layout are non-null; findViewById returns null for ids the layout lacks.
            switch (viewType) {
                case TYPE_TEXT:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_text, parent, false);
                    vh = new ViewHolder(v);
                    break;
                case TYPE_CALENDAR:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_calendar, parent, false);
                    vh = new ViewHolder(v);
                    break;
                case TYPE_CONTACT:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_contact, parent, false);
                    vh = new ViewHolder(v);
                    break;
                case TYPE_IMAGE:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_image, parent, false);
                    vh = new ViewHolder(v);
                    break;
                case TYPE_LOCATION:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_location, parent, false);
                    vh = new ViewHolder(v);
                    break;
                case TYPE_WEB:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_web, parent, false);
                    vh = new ViewHolder(v);
                    break;
                case TYPE_WEB_LINK:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_web_link, parent, false);
                    vh = new ViewHolder(v);
                    break;
                default:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_text, parent, false);
                    vh = new ViewHolder(v);
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(AdapterBoardItem.ViewHolder holder, int position) {
            // holder.getItemViewType returns the same int getItemViewType gave when this holder
            // was created, so each branch touches only views from its own layout.
            ELBoardItem item = listBoardItem.get(position);
            switch (holder.getItemViewType()) {
                case TYPE_TEXT:
                    holder.tvText.setText(item.getName());

                    // ivActivity shows for any read value above zero and is hidden for zero or
                    // below.
                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    // The count text is always set, but the whole suggestion block is hidden when
                    // the count is exactly zero.
                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_CALENDAR:
                    if (!Utils.isNullEmpty(item.getCalDate())) {
                        // The string is split on dashes: text before the first dash is the day,
                        // text between the first and last dash is the month, upper-cased, and text
                        // after the last dash is the year. The string must contain a dash, or the
                        // substring calls throw.
                        String strDate = Utils.changeDateTimeFormat("MM/dd/yyyy", "dd-MMM-yyyy", item.getCalDate());
                        int firstDash = strDate.indexOf('-');
                        int lastDash = strDate.lastIndexOf('-');
                        String strDay = strDate.substring(0, firstDash);
                        String strMonth = strDate.substring(firstDash + 1, lastDash);
                        strMonth = strMonth.toUpperCase();
                        String strYear = strDate.substring(lastDash + 1, strDate.length());
                        holder.tvCalendarMonth.setText(strMonth);
                        holder.tvCalendarDay.setText(strDay);
                        holder.tvCalendarYear.setText(strYear);
                    } else {
                        holder.tvCalendarMonth.setText("-");
                        holder.tvCalendarDay.setText("-");
                        holder.tvCalendarYear.setText("-");
                    }

                    if (!Utils.isNullEmpty(item.getCalTime())) {
                        // The time is split at its first space, so "10:30 PM" gives "10:30" and
                        // "PM". A value with no space makes indexOf return -1 and substring throw.
                        int firstSpace = item.getCalTime().indexOf(' ');
                        String strTime = item.getCalTime().substring(0, firstSpace);
                        String strAMPM = item.getCalTime().substring(firstSpace + 1, item.getCalTime().length());
                        holder.tvCalendarTime.setText(strTime);
                        holder.tvCalendarAMPM.setText(strAMPM);
                    } else {
                        holder.tvCalendarTime.setText("-");
                        holder.tvCalendarAMPM.setText("-");
                    }

                    if (!Utils.isNullEmpty(item.getDayOfWeek())) {
                        // Keeps the first three characters plus a comma, so the value must have at
                        // least three characters. When it is empty the view is hidden, and the "-"
                        // text is never seen.
                        String strDay = item.getDayOfWeek().substring(0, 3) + ",";
                        holder.tvCalendarDayOfWeek.setText(strDay);
                        holder.tvCalendarDayOfWeek.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvCalendarDayOfWeek.setText("-");
                        holder.tvCalendarDayOfWeek.setVisibility(View.GONE);
                    }

                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_CONTACT:
                    holder.tvContactName.setText(item.getName());
                    holder.tvContactNumber.setText(item.getPhoneNo());

                    // DiskCacheStrategy.RESULT in Glide 3 stores only the final resized image on
                    // disk, not the source. The white account drawable shows until the picture
                    // loads.
                    Glide.
                            with(activity).
                            load(item.getPicUrl()).
                            placeholder(ContextCompat.getDrawable(activity,
                                    R.drawable.ic_account_circle_white)).
                            dontAnimate().
                            diskCacheStrategy(DiskCacheStrategy.RESULT).
                            into(holder.ivContactImage);

                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_IMAGE:
                    holder.tvImageText.setText(item.getName());
                    Glide.
                            with(activity).
                            load(item.getPicUrl()).
                            placeholder(ContextCompat.getDrawable(activity,
                                    R.drawable.no_image_square)).
                            dontAnimate().
                            diskCacheStrategy(DiskCacheStrategy.RESULT).
                            into(holder.ivImage);

                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_LOCATION:
                    // Location items show their name and a picture; the square placeholder stays
                    // when the URL gives nothing.
                    holder.tvLocationText.setText(item.getName());
                    Glide.
                            with(activity).
                            load(item.getPicUrl()).
                            placeholder(ContextCompat.getDrawable(activity,
                                    R.drawable.no_image_square)).
                            dontAnimate().
                            diskCacheStrategy(DiskCacheStrategy.RESULT).
                            into(holder.ivLocationImage);

                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);

                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_WEB_LINK:
                    // WEB_LINK and WEB bind the same views, tvWebText and ivWebImage; they differ
                    // only in the layout chosen in onCreateViewHolder.
                    holder.tvWebText.setText(item.getName());

                    Glide.
                            with(activity).
                            load(item.getPicUrl()).
                            placeholder(ContextCompat.getDrawable(activity,
                                    R.drawable.no_image_square)).
                            dontAnimate().
                            diskCacheStrategy(DiskCacheStrategy.RESULT).
                            into(holder.ivWebImage);

                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_WEB:

                    holder.tvWebText.setText(item.getName());

                    Glide.
                            with(activity).
                            load(item.getPicUrl()).
                            placeholder(ContextCompat.getDrawable(activity,
                                    R.drawable.no_image_square)).
                            dontAnimate().
                            diskCacheStrategy(DiskCacheStrategy.RESULT).
                            into(holder.ivWebImage);

                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }
                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.GONE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return listBoardItem.size();
        }

        /**
         * Reads straight from the shared item list by position.
         */
        ELBoardItem getItem(int position) {
            return listBoardItem.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // The checks are separate ifs rather than an else chain; since the type names are
            // distinct, at most one matches. A null type throws inside the try, is caught, and
            // leaves -1, which falls to the default text layout.
            int type = -1;
            try {
                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Text")) {
                    type = TYPE_TEXT;
                }
                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Calender")) {
                    type = TYPE_CALENDAR;
                }
                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Contacts")) {
                    type = TYPE_CONTACT;
                }
                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Images")) {
                    type = TYPE_IMAGE;
                }
                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Location")) {
                    type = TYPE_LOCATION;
                }
                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Web")) {
                    type = TYPE_WEB;
                }
                if (listBoardItem.get(position).getItemType().equalsIgnoreCase("WebLink")) {
                    type = TYPE_WEB_LINK;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return type;
        }

        @Override
        public void onViewRecycled(AdapterBoardItem.ViewHolder holder) {
            // Each image view is checked because a given layout contains only some of them.
            // Clearing cancels pending Glide loads, so a recycled holder does not receive an image
            // meant for an earlier item.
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
         * One holder class serves all seven layouts. It looks up every id, and fields whose id the
         * inflated layout lacks stay null.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvWebText, tvLocationText, tvCalendarDay, tvCalendarMonth, tvCalendarYear, tvCalendarTime, tvCalendarAMPM, tvCalendarDayOfWeek,
                    tvContactName, tvContactNumber, tvText, tvImageText, tvSuggestedCount, tvCommentsCount, tvActivity;
            ImageView ivWebImage, ivLocationImage, ivContactImage, ivImage, ivActivity;
            LinearLayout llSuggested, llComments, llDetailSection;

            public ViewHolder(View itemView) {
                super(itemView);
                tvWebText = itemView.findViewById(R.id.tvWebText);
                tvLocationText = itemView.findViewById(R.id.tvLocationText);

                tvCalendarDay = itemView.findViewById(R.id.tvCalendarDay);
                tvCalendarMonth = itemView.findViewById(R.id.tvCalendarMonth);
                tvCalendarYear = itemView.findViewById(R.id.tvCalendarYear);
                tvCalendarTime = itemView.findViewById(R.id.tvCalendarTime);
                tvCalendarAMPM = itemView.findViewById(R.id.tvCalendarAMPM);
                tvCalendarDayOfWeek = itemView.findViewById(R.id.tvCalendarDayOfWeek);

                tvContactName = itemView.findViewById(R.id.tvContactName);
                tvContactNumber = itemView.findViewById(R.id.tvContactNumber);

                tvText = itemView.findViewById(R.id.tvText);
                tvImageText = itemView.findViewById(R.id.tvImageText);

                ivWebImage = itemView.findViewById(R.id.ivWebImage);
                ivLocationImage = itemView.findViewById(R.id.ivLocationImage);
                ivContactImage = itemView.findViewById(R.id.ivContactImage);
                ivImage = itemView.findViewById(R.id.ivImage);

                tvSuggestedCount = itemView.findViewById(R.id.tvSuggestedCount);
                tvCommentsCount = itemView.findViewById(R.id.tvCommentsCount);

                llComments = itemView.findViewById(R.id.llComments);
                llSuggested = itemView.findViewById(R.id.llSuggested);
                llDetailSection = itemView.findViewById(R.id.llDetailSection);
                ivActivity = itemView.findViewById(R.id.ivActivity);
                tvActivity = itemView.findViewById(R.id.tvActivity);

                // This and the params below run for every type, so every item layout must contain
                // llComments and llSuggested, or these calls throw.
                llComments.setVisibility(View.GONE);

                // Replaces llSuggested's layout params with wrap-content width, match-parent
                // height and centred gravity.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                llSuggested.setLayoutParams(params);
            }
        }
    }
}
