/*
 * Renders a board as a vertical list of workflow rows, each with a title, an empty-state message
 * and a horizontally scrolling strip of that workflow's items. The outer adapter binds one
 * ELBoardWorkFlow per row and builds a fresh inner AdapterBoardItem for that row's strip. The
 * inner adapter appends a "ViewMore" entry to long item lists and picks one of eight tile layouts
 * from each item's type string. Scrolling a strip updates the row's count text from the middle
 * visible item and toggles the previous/next arrows, while a custom snap helper moves one item per
 * fling. Tapping a tile opens either a workflow detail screen (for View More) or an item detail
 * screen, carrying the category, board and flags given to the constructor. The inner adapter reads
 * the outer fields directly, so the lowercased workflow names set in the constructor also drive
 * its Activity-workflow checks.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.activity.ActivityBoardItemDetails;
import com.evtato.activity.ActivityWorkflowDetails;
import com.evtato.entity.ELBoardAction;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELBoardWorkFlow;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.Utils;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;

/**
 * Board Adapter
 */
public class AdapterBoardDetails extends RecyclerView.Adapter<AdapterBoardDetails.ViewHolder> {

    /**
     * Log tag used by the inner adapter's suggestion-state log calls.
     */
    String TAG = AdapterBoardDetails.class.getSimpleName();
    /**
     * True when the board is viewed as a friend; it selects which empty-state texts appear and is
     * forwarded to the workflow detail screen.
     */
    private boolean IsFriend = false;
    /**
     * Host screen; it is the context for starting both detail screens, for Glide loads, color
     * lookups and each strip's layout manager.
     */
    private Activity activity;
    /**
     * Workflow rows, held by reference; getItemCount reads its size directly, so a caller that
     * changes it must notify the adapter.
     */
    private ArrayList<ELBoardWorkFlow> list;

    /**
     * Category id forwarded unchanged to both detail screens.
     */
    private String CategoryID;
    /**
     * Caller-supplied empty-state text, shown for Suggested rows on the user's own board and for
     * Saved and Activity rows on a friend's board.
     */
    private String FlagMsg = "";
    /**
     * Board status, forwarded only to the workflow detail screen.
     */
    private String BoardStatus = "";

    /**
     * Board action, forwarded only to the workflow detail screen.
     */
    private ELBoardAction BoardAction;

    /**
     * Workflow names matched against each row's workflow name; the constructor lowercases all
     * four.
     */
    String Discovery = "Discovery";
    String Activity = "Activity";
    String Saved = "Saved";
    String Suggested = "Suggested";

    /**
     * To pass data into RecyclerView
     *
     * @param activity   Activity parent activity
     * @param list       All data
     * @param categoryId Selected category id
     */
    public AdapterBoardDetails(Activity activity, ArrayList<ELBoardWorkFlow> list, String categoryId, boolean IsFriend, String FlagMsg, String BoardStatus, ELBoardAction boardAction) {
        // The references are stored as given; none of the arguments is copied.
        this.activity = activity;
        this.list = list;
        this.CategoryID = categoryId;
        this.IsFriend = IsFriend;
        this.FlagMsg = FlagMsg;
        this.BoardStatus = BoardStatus;
        this.BoardAction = boardAction;

        // Lowercasing matters for the inner adapter's contains checks, which are case sensitive
        // and compare against a WorkFlowName that is lowercased too; the outer equalsIgnoreCase
        // checks would match either way.
        this.Discovery = Discovery.toLowerCase();
        this.Activity = Activity.toLowerCase();
        this.Saved = Saved.toLowerCase();
        this.Suggested = Suggested.toLowerCase();
    }

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     * This new ViewHolder should be constructed with a new View that can represent the items of the given type.
     * You can either create a new View manually or inflate it from an XML layout file.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_board_details, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     *
     * @param holder   An ViewHolder which should be updated to represent the contents of the item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Captured as final so the scroll and click listeners created below keep referring to this
        // row's workflow.
        final ELBoardWorkFlow workflow = list.get(position);

        // Set first as a baseline so a recycled row never keeps another workflow's title;
        // Discovery rows and rows with a null item list keep the bare alias.
        holder.tvBoardDetailsTitle.setText(workflow.getAliasName());
        // Other workflows get the item count appended, e.g. alias Saved with 4 items becomes
        // "Saved (4)"; in this bind the size is read before the inner adapter below is
        // constructed.
        if (!workflow.getWorkflowName().equalsIgnoreCase(Discovery)) {
            if (workflow.getItems() != null)
                holder.tvBoardDetailsTitle.setText(workflow.getAliasName() + " (" + Integer.toString(workflow.getItems().size()) + ")");
        }

        // The cast relies on the row ViewHolder installing a LinearLayoutManager on every strip;
        // the scroll listener reads visible positions from it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) holder.rvBoardItem.getLayoutManager();
        // A new inner adapter is built on every bind; its constructor may append a ViewMore entry
        // to the item list it receives, so sizes read later in this method and in the listeners
        // can include that entry.
        final AdapterBoardDetails.AdapterBoardItem adapterBoardItem = new AdapterBoardDetails.AdapterBoardItem(workflow.getItems(), workflow.getWorkflowName());

        // setOnScrollListener replaces the strip's single listener instead of adding one, so a
        // recycled row drops the listener bound for its previous workflow.
        holder.rvBoardItem.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleStartItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleEndItem = linearLayoutManager.findLastVisibleItemPosition();

                // Middle of the visible range, e.g. first 3 and last 6 give 3 + 3/2 = 4; when
                // nothing is visible both positions are NO_POSITION (-1), so mid is -1 and the
                // loop never matches.
                int mid = visibleStartItem + (Math.abs(visibleEndItem - visibleStartItem) / 2);
                // The loop acts only when mid is a valid index, so the count text shows the middle
                // visible item's comment count and is otherwise left as it was.
                for (int i = 0; i < adapterBoardItem.getItemCount(); i++) {
                    if (i == mid) {
                        holder.tvSuggestedCount.setText("" + adapterBoardItem.getItem(mid).getComments());
                    }
                }

                // Both arrows are set on every scroll event. Reaching the last position hides Next,
                // reaching position 0 hides Previous, and anywhere in between shows both. The size
                // used here counts the ViewMore sentinel when one was appended.
                if (linearLayoutManager.findLastVisibleItemPosition() == workflow.getItems().size() - 1) {
                    holder.ivNext.setVisibility(View.GONE);
                } else {
                    holder.ivNext.setVisibility(View.VISIBLE);
                }
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    holder.ivPrevious.setVisibility(View.GONE);
                } else {
                    holder.ivPrevious.setVisibility(View.VISIBLE);
                }

                // Posted rather than called directly because RecyclerView rejects adapter change
                // notifications while it is scrolling or computing a layout; the last item is
                // refreshed after the current scroll pass.
                holder.rvBoardItem.post(new Runnable() {
                    @Override
                    public void run() {
                        adapterBoardItem.notifyItemChanged(workflow.getItems().size() - 1);
                    }
                });
            }
        });

        // The strip gets the adapter only when its first item has a type; otherwise the adapter is
        // cleared so a recycled row does not keep showing the previous workflow's items.
        if (workflow.getItems().size() > 0 && !Utils.isNullEmpty(workflow.getItems().get(0).getItemType()))
            holder.rvBoardItem.setAdapter(adapterBoardItem);
        else
            holder.rvBoardItem.setAdapter(null);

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

        // Hidden first so a recycled row does not keep the previous workflow's message.
        holder.tvMessage.setVisibility(View.GONE);
        // A row counts as empty when it has no items, or, for non-Discovery workflows, exactly one
        // item with an empty type; a Discovery row therefore shows its message only when its list
        // is empty.
        if (workflow.getItems().size() == 0 || (workflow.getItems().size() == 1 && Utils.isNullEmpty(workflow.getItems().get(0).getItemType()) && !workflow.getWorkflowName().equalsIgnoreCase(Discovery))) {
            // On the user's own board, Discovery and Saved get the select prompt, Suggested gets
            // FlagMsg and Activity gets no message.
            if (!IsFriend) {
                if (workflow.getWorkflowName().equalsIgnoreCase(Discovery)) {
                    holder.tvMessage.setText("Select from here or use add");
                    holder.tvMessage.setVisibility(View.VISIBLE);
                }
                if (workflow.getWorkflowName().equalsIgnoreCase(Suggested)) {
                    holder.tvMessage.setText(FlagMsg);
                    holder.tvMessage.setVisibility(View.VISIBLE);
                }
                if (workflow.getWorkflowName().equalsIgnoreCase(Saved)) {
                    holder.tvMessage.setText("Select from here or use add");
                    holder.tvMessage.setVisibility(View.VISIBLE);
                }
                if (workflow.getWorkflowName().equalsIgnoreCase(Activity)) {
                }
            }

            // On a friend's board, Discovery gets the select prompt, Suggested the suggest prompt,
            // and Saved and Activity the caller's FlagMsg.
            if (IsFriend) {
                if (workflow.getWorkflowName().equalsIgnoreCase(Discovery)) {
                    holder.tvMessage.setText("Select from here or use add");
                    holder.tvMessage.setVisibility(View.VISIBLE);
                }
                if (workflow.getWorkflowName().equalsIgnoreCase(Suggested)) {
                    holder.tvMessage.setText("Suggest from here or use add");
                    holder.tvMessage.setVisibility(View.VISIBLE);
                }
                if (workflow.getWorkflowName().equalsIgnoreCase(Saved)) {
                    holder.tvMessage.setText(FlagMsg);
                    holder.tvMessage.setVisibility(View.VISIBLE);
                }
                if (workflow.getWorkflowName().equalsIgnoreCase(Activity)) {
                    holder.tvMessage.setText(FlagMsg);
                    holder.tvMessage.setVisibility(View.VISIBLE);
                }
            }
        }

        // Installed on every bind; the callback's position is the tapped tile within the strip and
        // indexes the same item list the inner adapter shows, including any ViewMore entry.
        RecyclerViewClickListener.addTo(holder.rvBoardItem).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

                // compareToIgnoreCase returning 0 is a case-insensitive match; the ViewMore tile
                // opens the full workflow screen with the whole item list and board context.
                if (workflow.getItems().get(position).getItemType().compareToIgnoreCase("ViewMore") == 0) {
                    Intent intentWorkflowDetails = new Intent(activity, ActivityWorkflowDetails.class);

                    intentWorkflowDetails.putExtra("CategoryID", CategoryID);
                    intentWorkflowDetails.putExtra("WorkflowName", workflow.getWorkflowName());
                    intentWorkflowDetails.putExtra("WorkflowID", workflow.getWorkFlowID());
                    intentWorkflowDetails.putExtra("BoardID", workflow.getBoardID());
                    intentWorkflowDetails.putExtra("BoardAction", BoardAction);
                    intentWorkflowDetails.putExtra("BoardStatus", BoardStatus);
                    intentWorkflowDetails.putExtra("Items", workflow.getItems());
                    intentWorkflowDetails.putExtra("IsFriend", IsFriend);
                    intentWorkflowDetails.putExtra("AliasName", workflow.getAliasName());
                    activity.startActivity(intentWorkflowDetails);

                } else {
                    // Any other tile opens its own detail screen with only the category, the board
                    // and the tapped item.
                    Intent intentItemDetails = new Intent(activity, ActivityBoardItemDetails.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("CategoryID", CategoryID);
                    bundle.putString("BoardID", workflow.getBoardID());
                    // This screen receives the alias under the WorkflowName key, whereas the
                    // ViewMore branch sends the raw workflow name under the same key.
                    bundle.putString("WorkflowName", workflow.getAliasName());
                    bundle.putParcelable("Item", workflow.getItems().get(position));
                    intentItemDetails.putExtras(bundle);
                    activity.startActivity(intentItemDetails);
                }
            }
        });

        // The spacer appears only under the last row of a list with more than one row, e.g. with
        // rows 0 to 2 only position 2 shows it; a single row never gets it.
        if (position == list.size() - 1 && list.size() > 1) {
            holder.llBlank.setVisibility(View.VISIBLE);
        } else {
            holder.llBlank.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // One row per workflow in the held list.
        return list.size();
    }

    /**
     * Row holder for one workflow: title, count, message, arrows, spacer and the horizontal item
     * strip, which is configured once per holder so every later bind reuses the same layout
     * manager and snap helper.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBoardDetailsTitle, tvSuggestedCount, tvMessage;
        RecyclerView rvBoardItem;
        ImageView ivPrevious, ivNext;
        LinearLayout llBoardDetails;
        LinearLayout llBlank;

        public ViewHolder(View view) {
            super(view);
            // The lookups expect row_board_details to hold all these ids; rvBoardItem in
            // particular is configured below without a null check.
            tvBoardDetailsTitle = (TextView) view.findViewById(R.id.tvBoardDetailsTitle);
            tvSuggestedCount = (TextView) view.findViewById(R.id.tvSuggestedCount);
            rvBoardItem = (RecyclerView) view.findViewById(R.id.rvBoardItem);
            ivPrevious = (ImageView) view.findViewById(R.id.ivPrevious);
            ivNext = (ImageView) view.findViewById(R.id.ivNext);
            llBoardDetails = (LinearLayout) view.findViewById(R.id.llBoardDetails);
            llBlank = (LinearLayout) view.findViewById(R.id.llBlank);
            tvMessage = (TextView) view.findViewById(R.id.tvMessage);

            // Overrides the target choice so a fling moves exactly one item in the direction of
            // its velocity, whatever its speed.
            LinearSnapHelper snapHelper = new LinearSnapHelper() {
                @Override
                public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                    // Starts from the view nearest the snap point; with no such view there is
                    // nothing to snap to.
                    View centerView = findSnapView(layoutManager);
                    if (centerView == null)
                        return RecyclerView.NO_POSITION;

                    int position = layoutManager.getPosition(centerView);
                    int targetPosition = -1;
                    // A negative velocity moves back one item and any other velocity, including 0,
                    // moves forward one; if both axes could scroll, the vertical result would win,
                    // but these strips scroll only horizontally.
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
                    // Clamps to the adapter range, e.g. centre 0 with a backward fling gives -1,
                    // which becomes 0, and the last item with a forward fling stays the last.
                    targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                    return targetPosition;
                }
            };
            // Done once per holder because attaching a snap helper to a RecyclerView that already
            // has a fling listener throws an IllegalStateException.
            snapHelper.attachToRecyclerView(rvBoardItem);

            // Each strip scrolls horizontally; onBindViewHolder casts this manager back to read
            // the visible positions.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            rvBoardItem.setLayoutManager(linearLayoutManager);
            // Tells RecyclerView that the strip's own size does not depend on its adapter
            // contents, so item changes do not relayout the strip itself.
            rvBoardItem.setHasFixedSize(true);
            // With no item animator, the notifyItemChanged posted by the scroll listener redraws
            // the tile without a change animation.
            rvBoardItem.setItemAnimator(null);
            rvBoardItem.addItemDecoration(new VerticalSpaceItemDecoration(0, 0, 0, 9));

        }
    }

    // Child row adapter
    class AdapterBoardItem extends RecyclerView.Adapter<AdapterBoardItem.ViewHolder> {

        /**
         * View types returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder; each one maps to a single tile layout.
         */
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_CALENDAR = 1;
        private static final int TYPE_CONTACT = 2;
        private static final int TYPE_IMAGE = 3;
        private static final int TYPE_LOCATION = 4;
        private static final int TYPE_WEB = 5;
        private static final int TYPE_WEB_LINK = 6;
        private static final int TYPE_VIEW_MORE = 7;

        /**
         * Lowercased workflow name; checked with contains against the lowercased Activity name to
         * decide whether tiles show their action alias.
         */
        private String WorkFlowName;
        /**
         * Tiles shown in the strip; this is the list object passed in, with any ViewMore entry
         * appended.
         */
        private ArrayList<ELBoardItem> listBoardItem;

        /**
         * Used by the outer scroll listener to read the middle visible item's comment count.
         */
        ELBoardItem getItem(int position) {
            return listBoardItem.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the type string case-insensitively; the checks are independent exact matches,
            // so "Web" and "WebLink" never overlap, the calendar type matches only the spelling
            // "Calender", and any other string leaves -1.
            int Type = -1;

            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Text"))
                Type = TYPE_TEXT;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Calender"))
                Type = TYPE_CALENDAR;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Contacts"))
                Type = TYPE_CONTACT;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Images"))
                Type = TYPE_IMAGE;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Location"))
                Type = TYPE_LOCATION;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Web"))
                Type = TYPE_WEB;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("WebLink"))
                Type = TYPE_WEB_LINK;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("ViewMore"))
                Type = TYPE_VIEW_MORE;

            return Type;
        }

        public AdapterBoardItem(ArrayList<ELBoardItem> listBoardItem, String WorkFlowName) {

            // Sentinel item that carries only the ViewMore type; binding shows it as a View More
            // tile, and tapping it opens the workflow screen.
            ELBoardItem blankObj = new ELBoardItem();
            blankObj.setItemType("ViewMore");

            // Appended only to lists of more than 9 items whose last entry is not already
            // ViewMore, e.g. 10 items become 11 with the tile last; checking the last entry stops
            // a rebind of the same list from adding a second tile.
            if (listBoardItem.size() > 9 && !"ViewMore".equalsIgnoreCase(listBoardItem.get(listBoardItem.size() - 1).getItemType())) {
                listBoardItem.add(blankObj);
            }
            this.listBoardItem = listBoardItem;
            // Lowercased so the case-sensitive contains checks in onBindViewHolder line up with
            // the lowercased Activity field.
            this.WorkFlowName = WorkFlowName.toLowerCase();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            // Each type inflates its own layout into the shared ViewHolder class; ids missing from
            // a layout leave the matching holder fields null.
            switch (viewType) {
                case TYPE_TEXT:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_text, parent, false);
                    return new ViewHolder(itemView);
                case TYPE_CALENDAR:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_calendar, parent, false);
                    return new ViewHolder(itemView);
                case TYPE_CONTACT:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_contact, parent, false);
                    return new ViewHolder(itemView);
                case TYPE_IMAGE:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_image, parent, false);
                    return new ViewHolder(itemView);
                case TYPE_LOCATION:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_location, parent, false);
                    return new ViewHolder(itemView);
                case TYPE_WEB:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_web, parent, false);
                    return new ViewHolder(itemView);
                case TYPE_WEB_LINK:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_web_link, parent, false);
                    return new ViewHolder(itemView);
                case TYPE_VIEW_MORE:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_view_more, parent, false);
                    return new ViewHolder(itemView);
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            ELBoardItem arrbi = listBoardItem.get(position);

            // Each case touches only the views its type's layout provides; fields that belong to
            // other layouts are null here.
            switch (holder.getItemViewType()) {

                case TYPE_CALENDAR:
                    if (!Utils.isNullEmpty(arrbi.getCalDate())) {
                        // Converts from MM/dd/yyyy to dd-MMM-yyyy and splits at the first and last
                        // hyphen; for that shape iPos1 is 2 and iPos2 is 6, giving the day from
                        // chars 0-1, the month from 3-5 (upper-cased) and the year from 7 on.
                        String arrDate = Utils.changeDateTimeFormat("MM/dd/yyyy", "dd-MMM-yyyy", arrbi.getCalDate());
                        int iPos1 = arrDate.indexOf('-');
                        int iPos2 = arrDate.lastIndexOf('-');

                        String dd_text = arrDate.substring(0, iPos1);
                        String mm_text = arrDate.substring(iPos1 + 1, iPos2).toUpperCase();
                        String yy_text = arrDate.substring(iPos2 + 1, arrDate.length());

                        holder.tvCalendarMonth.setText(mm_text);
                        holder.tvCalendarDay.setText(dd_text);
                        holder.tvCalendarYear.setText(yy_text);

                    } else {
                        // A missing date shows dashes so a recycled tile does not keep an earlier
                        // item's date.
                        holder.tvCalendarMonth.setText("-");
                        holder.tvCalendarDay.setText("-");
                        holder.tvCalendarYear.setText("-");
                    }

                    if (!Utils.isNullEmpty(arrbi.getCalTime())) {

                        // Splits at the first space, so the time must contain one: the text before
                        // it is the clock time and the rest is the AM/PM marker.
                        int iPos1 = arrbi.getCalTime().indexOf(' ');
                        String time = arrbi.getCalTime().substring(0, iPos1);
                        String AMPM = arrbi.getCalTime().substring(iPos1 + 1, arrbi.getCalTime().length());

                        holder.tvCalendarTime.setText(time);
                        holder.tvCalendarAMPM.setText(AMPM);

                    } else {
                        holder.tvCalendarTime.setText("-");
                        holder.tvCalendarAMPM.setText("-");
                    }

                    if (!Utils.isNullEmpty(arrbi.getDayOfWeek())) {
                        // Only the first three characters of the day name are shown, followed by a
                        // comma, so a non-empty value needs at least three characters.
                        holder.tvCalendarDayOfWeek.setText(arrbi.getDayOfWeek().substring(0, 3) + ",");
                        holder.tvCalendarDayOfWeek.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvCalendarDayOfWeek.setText("-");
                        holder.tvCalendarDayOfWeek.setVisibility(View.GONE);
                    }

                    // Both counts are written even when their panels end up hidden below.
                    holder.tvSuggestedCount.setText(Integer.toString(arrbi.getItemSuggestionCount()));
                    holder.tvCommentsCount.setText(Integer.toString(arrbi.getComments()));

                    // Activity workflows replace the comment and suggestion panel with the item's
                    // action alias.
                    if (WorkFlowName.contains(Activity)) {
                        holder.llDetailSection.setVisibility(View.GONE);
                        holder.tvActivity.setText(arrbi.getActionsAlias());
                        holder.tvActivity.setVisibility(View.VISIBLE);
                    }

                    // ivActivity is shown for items whose read value is positive and hidden
                    // otherwise.
                    if (arrbi.getIsRead() > 0)
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    else
                        holder.ivActivity.setVisibility(View.GONE);

                    // INVISIBLE rather than GONE keeps the empty panel's space, so the other panel
                    // keeps its position in the tile.
                    if (arrbi.getComments() == 0)
                        holder.llComments.setVisibility(View.INVISIBLE);
                    else
                        holder.llComments.setVisibility(View.VISIBLE);

                    if (arrbi.getItemSuggestionCount() == 0)
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    else
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    // This is the final decision on the detail section: it is hidden for Activity
                    // workflows or when both counts are 0, e.g. 0 comments with 2 suggestions
                    // still shows it.
                    if (WorkFlowName.contains(Activity) || (arrbi.getComments() == 0 && arrbi.getItemSuggestionCount() == 0))
                        holder.llDetailSection.setVisibility(View.GONE);
                    else
                        holder.llDetailSection.setVisibility(View.VISIBLE);

                    // The icon and count take the primary color when getOwnSuggested is true and
                    // the hint color otherwise; both branches set the tint, so a recycled tile
                    // never keeps the previous item's color.
                    if (arrbi.getOwnSuggested()) {
                        Log.e(TAG, "onBindViewHolder: OwnSuggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        Log.e(TAG, "onBindViewHolder: Not Suggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }

                    break;

                // Contact tiles load the picture over an account placeholder; their count and
                // visibility rules match the calendar tile's.
                case TYPE_CONTACT:
                    holder.tvContactName.setText(arrbi.getName());
                    holder.tvContactNumber.setText(arrbi.getPhoneNo());

                    // dontAnimate skips Glide's crossfade, and DiskCacheStrategy.RESULT caches the
                    // transformed image rather than the source.
                    Glide.with(activity).load(arrbi.getPicUrl())
                            .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle_white))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.ivContactImage);

                    holder.tvSuggestedCount.setText(Integer.toString(arrbi.getItemSuggestionCount()));
                    holder.tvCommentsCount.setText(Integer.toString(arrbi.getComments()));

                    if (WorkFlowName.contains(Activity)) {
                        holder.llDetailSection.setVisibility(View.GONE);
                        holder.tvActivity.setText(arrbi.getActionsAlias());
                        holder.tvActivity.setVisibility(View.VISIBLE);
                    }

                    if (arrbi.getIsRead() > 0)
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    else
                        holder.ivActivity.setVisibility(View.GONE);

                    if (arrbi.getComments() == 0)
                        holder.llComments.setVisibility(View.INVISIBLE);
                    else
                        holder.llComments.setVisibility(View.VISIBLE);

                    if (arrbi.getItemSuggestionCount() == 0)
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    else
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    if (WorkFlowName.contains(Activity) || (arrbi.getComments() == 0 && arrbi.getItemSuggestionCount() == 0))
                        holder.llDetailSection.setVisibility(View.GONE);
                    else
                        holder.llDetailSection.setVisibility(View.VISIBLE);

                    if (arrbi.getOwnSuggested()) {
                        Log.e(TAG, "onBindViewHolder: OwnSuggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        Log.e(TAG, "onBindViewHolder: Not Suggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }

                    break;

                // Image tiles follow the same count and visibility rules as the calendar tile.
                case TYPE_IMAGE:
                    holder.tvImageText.setText(arrbi.getName());

                    Glide.with(activity).load(arrbi.getPicUrl())
                            .placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.ivImage);

                    holder.tvSuggestedCount.setText(Integer.toString(arrbi.getItemSuggestionCount()));
                    holder.tvCommentsCount.setText(Integer.toString(arrbi.getComments()));

                    if (WorkFlowName.contains(Activity)) {
                        holder.llDetailSection.setVisibility(View.GONE);
                        holder.tvActivity.setText(arrbi.getActionsAlias());
                        holder.tvActivity.setVisibility(View.VISIBLE);
                    }

                    if (arrbi.getIsRead() > 0)
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    else
                        holder.ivActivity.setVisibility(View.GONE);

                    if (arrbi.getComments() == 0)
                        holder.llComments.setVisibility(View.INVISIBLE);
                    else
                        holder.llComments.setVisibility(View.VISIBLE);

                    if (arrbi.getItemSuggestionCount() == 0)
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    else
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    if (WorkFlowName.contains(Activity) || (arrbi.getComments() == 0 && arrbi.getItemSuggestionCount() == 0))
                        holder.llDetailSection.setVisibility(View.GONE);
                    else
                        holder.llDetailSection.setVisibility(View.VISIBLE);

                    if (arrbi.getOwnSuggested()) {
                        Log.e(TAG, "onBindViewHolder: OwnSuggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        Log.e(TAG, "onBindViewHolder: Not Suggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }


                    break;

                // Location tiles reuse the same picture loading and count rules.
                case TYPE_LOCATION:
                    holder.tvLocationText.setText(arrbi.getName());
                    Glide.with(activity).load(arrbi.getPicUrl())
                            .placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.ivLocationImage);

                    holder.tvSuggestedCount.setText(Integer.toString(arrbi.getItemSuggestionCount()));
                    holder.tvCommentsCount.setText(Integer.toString(arrbi.getComments()));

                    if (WorkFlowName.contains(Activity)) {
                        holder.llDetailSection.setVisibility(View.GONE);
                        holder.tvActivity.setText(arrbi.getActionsAlias());
                        holder.tvActivity.setVisibility(View.VISIBLE);
                    }

                    if (arrbi.getIsRead() > 0)
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    else
                        holder.ivActivity.setVisibility(View.GONE);

                    if (arrbi.getComments() == 0)
                        holder.llComments.setVisibility(View.INVISIBLE);
                    else
                        holder.llComments.setVisibility(View.VISIBLE);

                    if (arrbi.getItemSuggestionCount() == 0)
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    else
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    if (WorkFlowName.contains(Activity) || (arrbi.getComments() == 0 && arrbi.getItemSuggestionCount() == 0))
                        holder.llDetailSection.setVisibility(View.GONE);
                    else
                        holder.llDetailSection.setVisibility(View.VISIBLE);

                    if (arrbi.getOwnSuggested()) {
                        Log.e(TAG, "onBindViewHolder: OwnSuggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        Log.e(TAG, "onBindViewHolder: Not Suggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }

                    break;

                // Web tiles reuse the same picture loading and count rules.
                case TYPE_WEB:
                    holder.tvWebText.setText(arrbi.getName());
                    Glide.with(activity).load(arrbi.getPicUrl())
                            .placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.ivWebImage);

                    holder.tvSuggestedCount.setText(Integer.toString(arrbi.getItemSuggestionCount()));
                    holder.tvCommentsCount.setText(Integer.toString(arrbi.getComments()));

                    if (WorkFlowName.contains(Activity)) {
                        holder.llDetailSection.setVisibility(View.GONE);
                        holder.tvActivity.setText(arrbi.getActionsAlias());
                        holder.tvActivity.setVisibility(View.VISIBLE);
                    }

                    if (arrbi.getIsRead() > 0)
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    else
                        holder.ivActivity.setVisibility(View.GONE);

                    if (arrbi.getComments() == 0)
                        holder.llComments.setVisibility(View.INVISIBLE);
                    else
                        holder.llComments.setVisibility(View.VISIBLE);

                    if (arrbi.getItemSuggestionCount() == 0)
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    else
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    if (WorkFlowName.contains(Activity) || (arrbi.getComments() == 0 && arrbi.getItemSuggestionCount() == 0))
                        holder.llDetailSection.setVisibility(View.GONE);
                    else
                        holder.llDetailSection.setVisibility(View.VISIBLE);


                    if (arrbi.getOwnSuggested()) {
                        Log.e(TAG, "onBindViewHolder: OwnSuggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        Log.e(TAG, "onBindViewHolder: Not Suggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }


                    break;

                // Web link tiles share the web tile's text and image ids but have no comment,
                // detail-section or Activity alias handling.
                case TYPE_WEB_LINK:
                    holder.tvWebText.setText(arrbi.getName());
                    Glide.with(activity).load(arrbi.getPicUrl())
                            .placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.ivWebImage);

                    if (arrbi.getIsRead() > 0)
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    else
                        holder.ivActivity.setVisibility(View.GONE);

                    holder.tvSuggestedCount.setText(Integer.toString(arrbi.getItemSuggestionCount()));

                    // Unlike the other tiles, a zero suggestion count removes the panel with GONE,
                    // so it takes no space.
                    if (arrbi.getItemSuggestionCount() == 0)
                        holder.llSuggested.setVisibility(View.GONE);
                    else
                        holder.llSuggested.setVisibility(View.VISIBLE);


                    if (arrbi.getOwnSuggested()) {
                        Log.e(TAG, "onBindViewHolder: OwnSuggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        Log.e(TAG, "onBindViewHolder: Not Suggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }

                    break;

                // The View More tile needs only tvText and llDetailSection from its layout.
                case TYPE_VIEW_MORE:
                    holder.tvText.setText("View More");
                    holder.llDetailSection.setVisibility(View.GONE);

                    break;

                // Text tiles show the item name and follow the shared count and visibility rules.
                case TYPE_TEXT:
                    holder.tvText.setText(arrbi.getName());
                    holder.tvSuggestedCount.setText(Integer.toString(arrbi.getItemSuggestionCount()));
                    holder.tvCommentsCount.setText(Integer.toString(arrbi.getComments()));


                    if (WorkFlowName.contains(Activity)) {
                        holder.llDetailSection.setVisibility(View.GONE);
                        holder.tvActivity.setText(arrbi.getActionsAlias());
                        holder.tvActivity.setVisibility(View.VISIBLE);
                    }

                    if (arrbi.getIsRead() > 0)
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    else
                        holder.ivActivity.setVisibility(View.GONE);

                    if (arrbi.getComments() == 0)
                        holder.llComments.setVisibility(View.INVISIBLE);
                    else
                        holder.llComments.setVisibility(View.VISIBLE);

                    if (arrbi.getItemSuggestionCount() == 0)
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    else
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    if (WorkFlowName.contains(Activity) || (arrbi.getComments() == 0 && arrbi.getItemSuggestionCount() == 0))
                        holder.llDetailSection.setVisibility(View.GONE);
                    else
                        holder.llDetailSection.setVisibility(View.VISIBLE);

                    if (arrbi.getOwnSuggested()) {
                        Log.e(TAG, "onBindViewHolder: OwnSuggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } else {
                        Log.e(TAG, "onBindViewHolder: Not Suggested");
                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Includes the ViewMore entry when one was appended.
            return listBoardItem.size();
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {

            // Clears any Glide request on each image view this holder's layout has, so a load
            // still pending for the old item cannot land after the view is rebound; null checks
            // are needed because each layout holds only some of these views.
            if (holder.ivActivity != null)
                Glide.clear(holder.ivActivity);
            if (holder.ivImage != null)
                Glide.clear(holder.ivImage);
            if (holder.ivContactImage != null)
                Glide.clear(holder.ivContactImage);
            if (holder.ivLocationImage != null)
                Glide.clear(holder.ivLocationImage);
            if (holder.ivWebImage != null)
                Glide.clear(holder.ivWebImage);

            super.onViewRecycled(holder);
        }

        /**
         * Single holder class for all eight tile layouts; fields whose ids are absent from the
         * inflated layout stay null.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvWebText, tvLocationText, tvCalendarDay, tvCalendarMonth, tvCalendarYear, tvCalendarTime, tvCalendarAMPM, tvCalendarDayOfWeek, tvContactName, tvContactNumber, tvText, tvImageText;
            ImageView ivWebImage, ivLocationImage, ivContactImage, ivImage, ivOwnSuggested;
            TextView tvSuggestedCount, tvCommentsCount, tvActivity;
            LinearLayout llComments, llSuggested, llDetailSection;
            ImageView ivActivity;

            public ViewHolder(View itemView) {
                super(itemView);

                tvWebText = (TextView) itemView.findViewById(R.id.tvWebText);
                tvLocationText = (TextView) itemView.findViewById(R.id.tvLocationText);
                tvCalendarDay = (TextView) itemView.findViewById(R.id.tvCalendarDay);
                tvCalendarMonth = (TextView) itemView.findViewById(R.id.tvCalendarMonth);
                tvCalendarYear = (TextView) itemView.findViewById(R.id.tvCalendarYear);
                tvCalendarTime = (TextView) itemView.findViewById(R.id.tvCalendarTime);
                tvCalendarAMPM = (TextView) itemView.findViewById(R.id.tvCalendarAMPM);
                tvCalendarDayOfWeek = (TextView) itemView.findViewById(R.id.tvCalendarDayOfWeek);

                tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
                tvContactNumber = (TextView) itemView.findViewById(R.id.tvContactNumber);

                tvText = (TextView) itemView.findViewById(R.id.tvText);
                tvImageText = (TextView) itemView.findViewById(R.id.tvImageText);

                ivWebImage = (ImageView) itemView.findViewById(R.id.ivWebImage);
                ivLocationImage = (ImageView) itemView.findViewById(R.id.ivLocationImage);
                ivContactImage = (ImageView) itemView.findViewById(R.id.ivContactImage);
                ivImage = (ImageView) itemView.findViewById(R.id.ivImage);

                tvSuggestedCount = (TextView) itemView.findViewById(R.id.tvSuggestedCount);
                tvCommentsCount = (TextView) itemView.findViewById(R.id.tvCommentsCount);

                llComments = (LinearLayout) itemView.findViewById(R.id.llComments);
                llSuggested = (LinearLayout) itemView.findViewById(R.id.llSuggested);
                llDetailSection = (LinearLayout) itemView.findViewById(R.id.llDetailSection);

                ivActivity = (ImageView) itemView.findViewById(R.id.ivActivity);
                tvActivity = (TextView) itemView.findViewById(R.id.tvActivity);

                ivOwnSuggested = (ImageView) itemView.findViewById(R.id.ivOwnSuggested);

                // llSuggested is used without a null check, so every tile layout, View More
                // included, must contain it; these params replace the XML ones, pinning the panel
                // to the right, vertically centred, at full height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                llSuggested.setLayoutParams(layoutParams);
            }
        }
    }

}
