/*
 * Shows the boards the user has joined as a vertical list of cards, each holding a horizontal,
 * one-item-per-fling carousel of that board's items. The outer adapter binds rows from listFilter,
 * which filter() rebuilds from list on a background thread and swaps in on the UI thread. Each
 * bind builds a fresh AdapterBoardItem over the board's own item list, and that inner adapter
 * picks one of seven layouts per item from its type string. Tapping a card or an item starts a
 * details activity carrying the board's identifiers. The action button sends a GET request with
 * flag "U" through the shared Volley queue and, when the reply reports success, calls the
 * fragment's onResume.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityBoardItemDetails;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoard;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELUser;
import com.evtato.fragment.FragmentJoinedBoards;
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

public class AdapterJoinedBoards extends RecyclerView.Adapter<AdapterJoinedBoards.ViewHolder> {

    /**
     * Serves both as the log tag in the inner adapter and as the tag under which FollowBoard adds
     * its request to the shared Volley queue.
     */
    String TAG = AdapterJoinedBoards.class.getSimpleName();
    private Activity activity;
    /**
     * Full set of boards that filter() searches. The constructor stores the caller's ArrayList
     * reference itself, so later changes the caller makes to it reach filter() but not the visible
     * rows until filter() runs again.
     */
    private ArrayList<ELBoard> list = new ArrayList<>();
    /**
     * The rows actually shown: getItemCount and onBindViewHolder read only this list, so every
     * adapter position is a position in the filtered result, not in list.
     */
    private ArrayList<ELBoard> listFilter = new ArrayList<>();
    private FragmentJoinedBoards fragment;

    /**
     * Copies every board into listFilter so the full list shows before any filter() call; the
     * fragment is kept so a successful follow request can call back into it.
     */
    public AdapterJoinedBoards(Activity activity, ArrayList<ELBoard> list, FragmentJoinedBoards fragment) {
        this.activity = activity;
        this.list = list;
        this.listFilter = new ArrayList<>();
        listFilter.addAll(this.list);
        this.fragment = fragment;
    }

    @Override
    public AdapterJoinedBoards.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_joined_board, parent, false);
        return new AdapterJoinedBoards.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterJoinedBoards.ViewHolder holder, final int position) {
        // Holders are reused across boards, so every listener below is set again on each bind and
        // captures this board, not the one the holder showed before.
        final ELBoard board = listFilter.get(position);


        holder.cvParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, ActivityBoardDetails.class);
                i.putExtra("CategoryID", board.getCategoryID());
                i.putExtra("BoardID", board.getBoardID());
                i.putExtra("BoardName", board.getBoardName());
                // IsFriend is the literal true for every card opened from here, and FriendID and
                // CreatedBy both carry the board's creator.
                i.putExtra("IsFriend", true);
                i.putExtra("BoardStatus", board.getBoardStatus());
                i.putExtra("BoardURL", board.getBoardURL());
                i.putExtra("BoardImage", board.getCoverImageThumbPath());
                i.putExtra("FriendID", board.getCreatedBy());
                i.putExtra("CreatedBy", board.getCreatedBy());
                activity.startActivity(i);
            }
        });
        holder.tvBoardName.setText(board.getBoardName());
        holder.tvName.setText(board.getUserName());

        holder.tvBoardName.post(new Runnable() {
            @Override
            public void run() {
                holder.tvBoardName.getLineCount();
            }
        });

        //is new board
        if (board.getBoardNotiCount() > 0) {
            holder.flBoardCount.setVisibility(View.VISIBLE);
            holder.tvBoardCount.setText(board.getBoardNotiCount() + "");
        } else {
            holder.flBoardCount.setVisibility(View.GONE);
        }

        // The cast relies on the holder constructor having installed a LinearLayoutManager on
        // rvBoardItem; the scroll listener below reads visible positions from it.
        final LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) holder.rvBoardItem.getLayoutManager());
        // A new inner adapter is made on every bind over the board's own item list, so item
        // positions in the carousel index board.getItems() directly.
        final AdapterBoardItem adapterBoardItem = new AdapterBoardItem(board.getItems());

        // setOnScrollListener keeps a single listener and replaces the one set by an earlier bind,
        // so a recycled holder stops reacting for the board it showed before.
        holder.rvBoardItem.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalVisibleItems = (Math.abs(lastVisibleItem - firstVisibleItem)) / 2;
                for (int i = 0; i < adapterBoardItem.getItemCount(); i++) {

                }
                //is last item
                if (linearLayoutManager.findLastVisibleItemPosition() == board.getItems().size() - 1) {
                    holder.ivNext.setVisibility(View.GONE);
                } else {
                    holder.ivNext.setVisibility(View.VISIBLE);
                }
                //is first item
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    holder.ivPrevious.setVisibility(View.GONE);
                } else {
                    holder.ivPrevious.setVisibility(View.VISIBLE);
                }

                // RecyclerView rejects adapter notifications made from inside a scroll callback,
                // so refreshing the last item is posted to run after the callback returns.
                holder.rvBoardItem.post(new Runnable() {
                    @Override
                    public void run() {
                        adapterBoardItem.notifyItemChanged(board.getItems().size() - 1);
                    }
                });
            }
        });


        // The carousel gets its adapter only when there is at least one item and the first one has
        // a type; a lone type-less item is the case handled below as a cover image only.
        if (board.getItems().size() > 0 && !Utils.isNullEmpty(board.getItems().get(0).getItemType())) {
            holder.rvBoardItem.setAdapter(adapterBoardItem);
        }

        //---------------------------------LISTENERS---------------------------------------//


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
        //-----------------------------COVER IMAGE CHECK-----------------------//

        //no cover image only
        if (board.getItems().size() == 1 && Utils.isNullEmpty(board.getItems().get(0).getItemType())) {
            holder.llBoardDetails.setVisibility(View.GONE);
        }//no board item
        else if (board.getItems().size() == 0) {
            holder.llBoardDetails.setVisibility(View.GONE);
        } else {
            holder.llBoardDetails.setVisibility(View.VISIBLE);
        }


        //---------------LISTENERS-----------------//
        RecyclerViewClickListener.addTo(holder.rvBoardItem).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(final RecyclerView recyclerView, final int itemPosition, final View v) {

                Intent i = new Intent(activity, ActivityBoardItemDetails.class);
                Bundle b = new Bundle();
                b.putString("CategoryID", board.getCategoryID());
                b.putString("BoardID", board.getBoardID());
                b.putParcelable("Item", (Parcelable) board.getItems().get(itemPosition));
                i.putExtras(b);
                activity.startActivity(i);
            }
        });

        // Shows the account placeholder until the picture loads; DiskCacheStrategy.RESULT caches
        // the resized image rather than the source download.
        Glide.with(activity).load(board.getProfilePicThumb()).placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivProfilePicture);

        // The request goes out only when online and the board has a non-null status; FollowBoard
        // checks connectivity again itself before doing anything.
        holder.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.isConnected(activity)) {
                    if (board.getStatus() != null) {
                        FollowBoard(board.getBoardID(), "U", holder.btnAction, holder.progressWheel);
                    }
                } else {
                    Toast.makeText(activity, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
                }

            }
        });


        // The spacer appears only under the last row and only when there are at least two rows;
        // with 3 rows position 2 shows it, with one row it stays hidden. The else resets it
        // because holders are reused.
        if (position == listFilter.size() - 1 && listFilter.size() > 1) {
            holder.llBlank.setVisibility(View.VISIBLE);
        } else {
            holder.llBlank.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // Counts the filtered rows, so filter() changes the count only after it swaps listFilter
        // on the UI thread.
        return listFilter.size();
    }


    /**
     * Non-static inner class so it can reach activity for the layout manager and the arrow
     * drawables.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBoardCount, tvName,tvBoardName;
        ImageView ivProfilePicture,ivArrow;
        Button btnAction;
        RecyclerView rvBoardItem;
        ImageView ivPrevious, ivNext;
        LinearLayout llBoardDetails,llBlank;
        ProgressWheel progressWheel;
        FrameLayout flBoardCount;
        CardView cvParent;
        /**
         * Expansion state belongs to the holder; onBindViewHolder sets neither this flag nor the
         * title's max lines.
         */
        boolean expand = false;
        public ViewHolder(View view) {
            super(view);

            tvBoardCount = (TextView) view.findViewById(R.id.tvBoardCount);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvBoardName = (TextView) view.findViewById(R.id.tvBoardName);
            ivProfilePicture = (ImageView) view.findViewById(R.id.ivProfilePicture);
            btnAction = (Button) view.findViewById(R.id.btnAction);
            rvBoardItem = (RecyclerView) view.findViewById(R.id.rvBoardItem);
            ivPrevious = (ImageView) view.findViewById(R.id.ivPrevious);
            ivNext = (ImageView) view.findViewById(R.id.ivNext);
            llBoardDetails = (LinearLayout) view.findViewById(R.id.llBoardDetails);
            progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
            llBlank = (LinearLayout) view.findViewById(R.id.llBlank);
            flBoardCount = (FrameLayout) view.findViewById(R.id.flBoardCount);
            ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
            cvParent = (CardView) view.findViewById(R.id.cvParent);


            // snap one item per fling
            new LinearSnapHelper() {
                @Override
                public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                    // findSnapView returns the child nearest the centre; with nothing laid out it
                    // is null and NO_POSITION means no snap happens.
                    View centerView = findSnapView(layoutManager);
                    if (centerView == null)
                        return RecyclerView.NO_POSITION;

                    int position = layoutManager.getPosition(centerView);
                    int targetPosition = -1;
                    // A negative velocity moves back one item, zero or positive moves forward one;
                    // with the centre item at 2 and velocityX -800, the target is 1. The vertical
                    // block only runs for a vertical layout manager, which this horizontal one is
                    // not.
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

                    // Clamps the target into range: with 5 items and the centre at 4, a forward
                    // fling gives 5, clamped to 4; at 0 a backward fling gives -1, clamped to 0.
                    final int firstItem = 0;
                    final int lastItem = layoutManager.getItemCount() - 1;
                    targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                    return targetPosition;
                }
            }.attachToRecyclerView(rvBoardItem);


            // Horizontal and not reversed; onBindViewHolder casts getLayoutManager back to this
            // type to read visible positions.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            rvBoardItem.setLayoutManager(linearLayoutManager);
            // Tells RecyclerView that adapter changes do not alter the carousel's own size, so
            // item updates skip a full relayout of the carousel.
            rvBoardItem.setHasFixedSize(true);
            // With no item animator, the notifyItemChanged posted from the scroll listener redraws
            // the last item without a change animation.
            rvBoardItem.setItemAnimator(null);
            // Added once in the constructor rather than on bind, so decorations do not pile up
            // when the holder is rebound.
            rvBoardItem.addItemDecoration(new VerticalSpaceItemDecoration(0, 0, 0, 9));
            ivArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //toggle expand and collapse
                    if(expand){
                        expand = false;
                        tvBoardName.setMaxLines(1);
                    }else if(!expand){
                        expand = true;
                        tvBoardName.setMaxLines(5);
                    }

                    //change arrow accordingly
                    ivArrow.setImageDrawable(expand? ContextCompat.getDrawable(activity,R.drawable.ic_collapse) :ContextCompat.getDrawable(activity,R.drawable.ic_expand));

                }
            });



        }
    }

    /**
     * Non-static inner class of the outer adapter, so it uses its activity for colours and Glide
     * and its TAG for logging.
     */
    class AdapterBoardItem extends RecyclerView.Adapter<AdapterBoardItem.ViewHolder> {
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder; each maps to one layout.
         */
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_CALENDAR = 1;
        private static final int TYPE_CONTACT = 2;
        private static final int TYPE_IMAGE = 3;
        private static final int TYPE_LOCATION = 4;
        private static final int TYPE_WEB = 5;
        private static final int TYPE_WEB_LINK = 6;

        private ArrayList<ELBoardItem> listBoardItem;

        ELBoardItem getItem(int position) {
            return listBoardItem.get(position);

        }

        @Override
        public int getItemViewType(int position) {

            // Starts at -1 and is set by whichever type string matches, compared ignoring case, so
            // "images" and "Images" both give TYPE_IMAGE. The strings must match exactly,
            // including "Calender" and "Contacts"; any other string leaves -1.
            int type = -1;

            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Text"))
                type = TYPE_TEXT;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Calender"))
                type = TYPE_CALENDAR;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Contacts"))
                type = TYPE_CONTACT;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Images"))
                type = TYPE_IMAGE;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Location"))
                type = TYPE_LOCATION;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("Web"))
                type = TYPE_WEB;
            if (listBoardItem.get(position).getItemType().equalsIgnoreCase("WebLink"))
                type = TYPE_WEB_LINK;

            return type;
        }

        public AdapterBoardItem(ArrayList<ELBoardItem> listBoardItem) {
            this.listBoardItem = listBoardItem;
        }

        @Override
        public AdapterBoardItem.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each case inflates its own layout but all share one ViewHolder class, which looks up
            // every id and keeps null for the ids that layout lacks.
            View view = null;
            switch (viewType) {
                case TYPE_TEXT:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_text, parent, false);
                    return new ViewHolder(view);
                case TYPE_CALENDAR:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_calendar, parent, false);
                    return new ViewHolder(view);
                case TYPE_CONTACT:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_contact, parent, false);
                    return new ViewHolder(view);
                case TYPE_IMAGE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_image, parent, false);
                    return new ViewHolder(view);
                case TYPE_LOCATION:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_location, parent, false);
                    return new ViewHolder(view);
                case TYPE_WEB:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_web, parent, false);
                    return new ViewHolder(view);
                case TYPE_WEB_LINK:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_web_link, parent, false);
                    return new ViewHolder(view);


            }
            return null;
        }

        @Override
        public void onBindViewHolder(AdapterBoardItem.ViewHolder holder, int position) {
            // holder.getItemViewType() is the value getItemViewType gave when the holder was
            // created, so each case only touches the views its layout contains.
            ELBoardItem item = listBoardItem.get(position);
            switch (holder.getItemViewType()) {
                case TYPE_TEXT: {

                    holder.tvText.setText(item.getName());

                    // The activity marker shows when getIsRead() is above zero and hides at zero
                    // or below; the same rule repeats in every case.
                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }


                    // The count text is always set, but at zero the container goes INVISIBLE,
                    // keeping its space so cards in the carousel stay the same height.
                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    }

                    // Items the user has suggested tint the icon and count in the primary colour,
                    // others in the hint colour; SRC_ATOP recolours the icon while keeping its
                    // transparency.
                    if (item.getOwnSuggested()) {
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
                case TYPE_CALENDAR: {

                    // Utils.changeDateTimeFormat converts the MM/dd/yyyy value into dd-MMM-yyyy
                    // text shaped like DD-Mon-YYYY. The day is taken before the first dash, the
                    // month between the two dashes in upper case, and the year after the last
                    // dash, so that result needs two dashes to split.
                    if (!Utils.isNullEmpty(item.getCalDate())) {
                        String date = Utils.changeDateTimeFormat("MM/dd/yyyy", "dd-MMM-yyyy", item.getCalDate());
                        int indexOfMiddleDash = date.indexOf('-');
                        int indexOfLastDash = date.lastIndexOf('-');
                        String day = date.substring(0, indexOfMiddleDash);
                        String month = date.substring(indexOfMiddleDash + 1, indexOfLastDash).toUpperCase();
                        String year = date.substring(indexOfLastDash + 1, date.length());

                        holder.tvCalendarMonth.setText(month);
                        holder.tvCalendarDay.setText(day);
                        holder.tvCalendarYear.setText(year);

                    } else {
                        holder.tvCalendarMonth.setText("-");
                        holder.tvCalendarDay.setText("-");
                        holder.tvCalendarYear.setText("-");

                    }


                    if (!Utils.isNullEmpty(item.getCalTime())) {

                        // Splits at the first space, so "10:30 AM" shows "10:30" in the time field
                        // and "AM" in the AM/PM field; the value must contain a space for the
                        // split.
                        int indexOfSpace = item.getCalTime().indexOf(' ');
                        String time = item.getCalTime().substring(0, indexOfSpace);
                        String ampm = item.getCalTime().substring(indexOfSpace + 1, item.getCalTime().length());
                        holder.tvCalendarTime.setText(time);
                        holder.tvCalendarAMPM.setText(ampm);

                    } else {
                        holder.tvCalendarTime.setText("-");
                        holder.tvCalendarAMPM.setText("-");

                    }

                    // Shows the first three characters plus a comma, so "Monday" becomes "Mon,"; a
                    // non-empty value needs at least three characters. An empty value hides the
                    // field.
                    if (!Utils.isNullEmpty(item.getDayOfWeek())) {

                        holder.tvCalendarDayOfWeek.setText(item.getDayOfWeek().substring(0, 3) + ",");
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
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    }
                    if (item.getOwnSuggested()) {


                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));


                    } else {

                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));

                    }


                    break;
                }
                case TYPE_CONTACT: {

                    // A contact shows its name, phone number and photo, with the white account
                    // icon standing in until the photo loads.
                    holder.tvContactName.setText(item.getName());
                    holder.tvContactNumber.setText(item.getPhoneNo());
                    Glide.with(activity).load(item.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle_white)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivContactImage);

                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }


                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    }
                    if (item.getOwnSuggested()) {


                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));


                    } else {

                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }
                    break;
                }
                case TYPE_IMAGE: {

                    // An image item shows its name as the caption and its picture, with the square
                    // no-image placeholder while loading.
                    holder.tvImageText.setText(item.getName());
                    Glide.with(activity).load(item.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivImage);

                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }


                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    }
                    if (item.getOwnSuggested()) {


                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));


                    } else {

                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }


                    break;
                }
                case TYPE_LOCATION: {
                    // A location item shows its name and the picture from getPicUrl in the
                    // location image view.
                    holder.tvLocationText.setText(item.getName());
                    Glide.with(activity).load(item.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivLocationImage);
                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    }
                    if (item.getOwnSuggested()) {


                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));


                    } else {

                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }

                    break;
                }
                // Uses the same tvWebText and ivWebImage ids as TYPE_WEB, but at zero suggestions
                // the container is GONE rather than INVISIBLE, so it takes no space.
                case TYPE_WEB_LINK: {
                    holder.tvWebText.setText(item.getName());

                    Glide.with(activity).load(item.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivWebImage);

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
                    if (item.getOwnSuggested()) {


                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));


                    } else {

                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }


                    break;
                }
                // Same views as TYPE_WEB_LINK; here a zero suggestion count keeps the container's
                // space with INVISIBLE.
                case TYPE_WEB: {
                    holder.tvWebText.setText(item.getName());

                    if (item.getIsRead() > 0) {
                        holder.ivActivity.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivActivity.setVisibility(View.GONE);
                    }

                    Glide.with(activity).load(item.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivWebImage);

                    holder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                    if (item.getItemSuggestionCount() == 0) {
                        holder.llSuggested.setVisibility(View.INVISIBLE);
                    } else {
                        holder.llSuggested.setVisibility(View.VISIBLE);

                    }
                    if (item.getOwnSuggested()) {


                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));


                    } else {

                        holder.ivOwnSuggested.setColorFilter(ContextCompat.getColor(activity, R.color.hintText), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        holder.tvSuggestedCount.setTextColor(ContextCompat.getColor(activity, R.color.hintText));
                    }


                    break;
                }
            }


        }

        @Override
        public int getItemCount() {
            // Counts the board's own item list, the same list the outer adapter indexes when an
            // item is tapped.
            return listBoardItem.size();
        }

        /**
         * One holder type serves all seven layouts. Fields whose ids are missing from the inflated
         * layout stay null, and onBindViewHolder only touches the fields for its type.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvWebText, tvLocationText, tvCalendarDay, tvCalendarMonth, tvCalendarYear, tvCalendarTime, tvCalendarAMPM, tvCalendarDayOfWeek, tvContactName, tvContactNumber, tvText, tvImageText, tvSuggestedCount, tvCommentsCount,tvActivity;
            ImageView ivWebImage, ivLocationImage, ivContactImage, ivImage,ivActivity,ivOwnSuggested;
            LinearLayout llSuggested, llComments, llDetailSection;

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
                ivOwnSuggested = (ImageView) view.findViewById(R.id.ivOwnSuggested);

                // Runs for every layout, so each of the seven layouts must contain llComments and
                // llSuggested. Comments are hidden everywhere, and the suggestion block gets
                // wrap-content width, full height and centred gravity, replacing the params from
                // the XML.
                llComments.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                llSuggested.setLayoutParams(params);


            }
        }

        /**
         * Clears pending Glide loads on each image view this layout has, so a slow load for the
         * old item cannot land in the reused view; the null checks skip views the layout lacks.
         */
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

    //------------- Api function Call Follow After Unfollow User Function-------------------------------//
    private void FollowBoard(final String boardID, final String unfollow, final TextView btnFollowStatus, final View progressWheel) {
        // Hides the button and shows the wheel, reads the user id from the local SQLite store, and
        // sends a GET whose query carries BoardID, UserID and the flag. Every path that ends the
        // request puts the button back and hides the wheel. A positive "success" calls the
        // fragment's onResume, while zero, a negative value or a parse failure shows a toast. A
        // missing or null "success" does neither.
        try {
            if (Connectivity.isConnected(activity)) {
                // The button is hidden before anything else, so it cannot be tapped again while
                // this request is pending.
                btnFollowStatus.setVisibility(View.GONE);

                SQLiteFetcher fetcher = new SQLiteFetcher(activity);
                final ELUser userInfo = fetcher.getUserInfo();
                progressWheel.setVisibility(View.VISIBLE);
                // Appends the parameters with "&", so ApiFunctions.FollowBoardURL must already
                // contain a query string; with board 12, user 7 and flag U it adds
                // "&BoardID=12&UserID=7&Flag=U".
                String url = ApiFunctions.FollowBoardURL + "&BoardID=" + boardID + "&UserID=" + userInfo.getId() + "&Flag=" + unfollow;

                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        btnFollowStatus.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Only a present, non-null "success" key is acted on; any positive
                            // number counts as success, for example 1 or 2.
                            if (jsonObject.has("success") && !jsonObject.isNull("success")) {
                                int success = jsonObject.getInt("success");
                                if (success > 0) {
                                    //refresh again
                                    fragment.onResume();
                                } else {
                                    Toast.makeText(activity, "Failed to follow. Try again!", Toast.LENGTH_SHORT).show();
                                }


                            }
                        } catch (Exception e) {
                            // Reached when the response is not JSON or "success" is not a number;
                            // the views were already restored above, so only the toast is left.
                            e.printStackTrace();
                            Toast.makeText(activity, "Failed to follow. Try again!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server failures reported by Volley restore the button and
                        // wheel the same way the success path does.
                        progressWheel.setVisibility(View.GONE);
                        btnFollowStatus.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, "Failed to follow. Try again!", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }

                };

                // Tagging with TAG groups the request under this adapter's name in the shared
                // queue, so it can be cancelled by that tag.
                AppController.getInstance().addToRequestQueue(stringRequest, TAG);
            } else {
                Toast.makeText(activity, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // If anything throws while the request is being built, the button and wheel are put
            // back so the row is not left stuck in its loading state.
            progressWheel.setVisibility(View.GONE);
            btnFollowStatus.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }


    }


    /**
     * Matches boards from list on a new thread, then swaps them into listFilter on the main
     * thread. Null or empty text restores every board.
     * Otherwise a board matches when its name, or the name of any of its items, contains the text,
     * ignoring case. The else and the break together add each board at most once.
     */
    public void filter(final String text) {
        // Each call starts its own thread that builds a local result list; only the UI thread
        // writes listFilter. When calls overlap, whichever thread posts last decides the rows
        // shown.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ELBoard> result = new ArrayList<>();
                if (TextUtils.isEmpty(text)) {
                    result.addAll(list);
                } else {
                    for (ELBoard board : list) {
                        // For text "par", a board named "Party plans" matches by name, and a board
                        // named "Trip" matches through an item named "Paris hotel". Board names
                        // must be non-null, while null item names are skipped.
                        if (board.getBoardName().toLowerCase().contains(text.toLowerCase())) {
                            result.add(board);
                        } else {
                            //search names
                             ArrayList<ELBoardItem> items = board.getItems();
                             for(int i =0;i<items.size();i++){
                                 if(items.get(i).getName()!=null){
                                     if(items.get(i).getName().toLowerCase().contains(text.toLowerCase())){
                                         result.add(board);
                                         break;
                                     }
                                 }
                             }


                        }
                    }
                }
                // Clearing, refilling and notifying run together in one UI-thread step, so
                // RecyclerView never lays out a half-filled listFilter.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listFilter.clear();
                        listFilter.addAll(result);
                        notifyDataSetChanged();
                    }
                });

            }
        });
        thread.start();
    }


    @Override
    public void onViewRecycled(AdapterJoinedBoards.ViewHolder holder) {
        if (holder.ivProfilePicture != null) {
            Glide.clear(holder.ivProfilePicture);
        }

        super.onViewRecycled(holder);
    }
}
