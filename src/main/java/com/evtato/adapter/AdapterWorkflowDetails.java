/*
 * Shows a workflow's board items in a RecyclerView, with one card layout per item type and a
 * progress row for paging. Two lists are kept: listBoardItem holds every item, and listFilter
 * holds the rows on screen. getItemCount, getItemViewType and onBindViewHolder read only
 * listFilter. add, delete, addLoader, removeLoader, reload and updateBoardItems change both lists
 * and then notify RecyclerView. filter builds a new listFilter from a snapshot of listBoardItem on
 * a background thread and swaps it in on the UI thread. Tapping a card opens
 * ActivityBoardItemDetails with the board ids, the lowercased workflow name and the item.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.activity.ActivityBoardItemDetails;
import com.evtato.entity.ELBoardItem;
import com.evtato.fragment.OnLoadMoreListener;
import com.evtato.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view-type code is the contract between three methods. getItemViewType turns an item's type
 * string into a code, onCreateViewHolder inflates the layout for that code, and onBindViewHolder
 * fills only the views that layout holds.
 */
public class AdapterWorkflowDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * These codes come from matching itemType strings in getItemViewType. The same values select
     * the layout in onCreateViewHolder and the branch in onBindViewHolder, so a new type must be
     * added in all three places.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_CALENDAR = 1;
    private static final int TYPE_CONTACT = 2;
    private static final int TYPE_IMAGE = 3;
    private static final int TYPE_LOCATION = 4;
    private static final int TYPE_WEB = 5;
    private static final int TYPE_WEB_LINK = 6;

    /**
     * Used as the Glide context, as the thread owner for runOnUiThread in filter, and to start the
     * details screen.
     */
    private Activity activity;
    /**
     * The constructor and reload keep the caller's list object itself, not a copy. add, delete and
     * the loader methods therefore also change the list the caller passed in.
     */
    private ArrayList<ELBoardItem> listBoardItem = new ArrayList<>();
    /**
     * Positions that RecyclerView reports are indexes into this list. It is always a separate
     * ArrayList from listBoardItem, built in the constructor, in reload or in filter, so narrowing
     * it never removes items from the full list.
     */
    private ArrayList<ELBoardItem> listFilter = new ArrayList<>();

    /**
     * The constructor lowercases this value once, so later contains() checks against the
     * lowercased Activity field ignore case. For example, "Team Activity" becomes "team activity",
     * which contains "activity".
     */
    private String WorkflowName;
    /**
     * Not read by the adapter itself; copied into the details Intent along with BoardID.
     */
    private String CategoryID;
    private String BoardID;

    private final int VIEW_TYPE_ITEM = 100;
    /**
     * Returned for null entries, which are the paging placeholder added by addLoader. It lies
     * outside the 0 to 6 range of the item codes, so it cannot clash with them.
     */
    private final int VIEW_TYPE_LOADING = 101;
    //for load more
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    private boolean IsFriend = false;

    private String Discovery = "Discovery";
    /**
     * In expressions such as Activity.toLowerCase() this name resolves to the String field, not to
     * the android.app.Activity type, because Java prefers a variable over a type with the same
     * name.
     */
    private String Activity = "Activity";
    private String Saved = "Saved";
    private String Suggested = "Suggested";

    /**
     * workflowName must not be null, because it is lowercased here.
     */
    public AdapterWorkflowDetails(Activity activity, ArrayList<ELBoardItem> listBoardItem, String workflowName, boolean isFriend, String categoryID, String boardID)
    {
        this.activity = activity;
        this.listBoardItem = listBoardItem;
        WorkflowName = workflowName.toLowerCase();
        IsFriend = isFriend;
        CategoryID = categoryID;
        BoardID = boardID;

        this.listBoardItem = listBoardItem;
        listFilter = new ArrayList<>();
        // The initial display list is a copy, so a later filter can replace it without touching
        // listBoardItem.
        listFilter.addAll(this.listBoardItem);

    }

    /**
     * The position is a display position. At the loader position the result is null.
     */
    ELBoardItem getItem(int position)
    {
        return listFilter.get(position);
    }

    //delete item
    public void delete(int position) {
        // The same index is removed from both lists. This keeps them aligned only while listFilter
        // mirrors listBoardItem in the same order, as it does after the constructor, reload or
        // updateBoardItems.
        listBoardItem.remove(position);
        listFilter.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Any active filter is dropped. Both lists take the new content, and every row is rebound
     * because any row may have changed.
     */
    public void reload(ArrayList<ELBoardItem> listBoardItem)
    {
        this.listBoardItem = listBoardItem;
        this.listFilter = new ArrayList<>(listBoardItem);

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Log.e("AdapterWorkflowDetails", "getItemViewType: "+listFilter.size());
        // Checked first because the loader entry is null and getItemType could not be called on
        // it. Every non-null item must return a non-null type string.
        if (listFilter.get(position) == null)
            return VIEW_TYPE_LOADING;

        // the last matching item type wins; unknown types give -1
        int type = -1;

        // Each test compares the whole string, ignoring case. "IMAGES" gives TYPE_IMAGE (3), and
        // "weblink" gives TYPE_WEB_LINK (6) but does not match "Web", so the two web types stay
        // distinct.
        if (listFilter.get(position).getItemType().equalsIgnoreCase("Text")) {
            type = TYPE_TEXT;
        }
        if (listFilter.get(position).getItemType().equalsIgnoreCase("Calender")) {
            type = TYPE_CALENDAR;
        }
        if (listFilter.get(position).getItemType().equalsIgnoreCase("Contacts")) {
            type = TYPE_CONTACT;
        }
        if (listFilter.get(position).getItemType().equalsIgnoreCase("Images")) {
            type = TYPE_IMAGE;
        }
        if (listFilter.get(position).getItemType().equalsIgnoreCase("Location")) {
            type = TYPE_LOCATION;
        }
        if (listFilter.get(position).getItemType().equalsIgnoreCase("Web")) {
            type = TYPE_WEB;
        }
        if (listFilter.get(position).getItemType().equalsIgnoreCase("WebLink")) {
            type = TYPE_WEB_LINK;
        }
        return type;
    }

    /**
     * Every item type uses MyViewHolder, which looks up the ids of all layouts. Ids that the
     * inflated layout lacks stay null, and each bind branch touches only the views of its own
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        switch (viewType)
        {
            case VIEW_TYPE_LOADING:
                // attachToRoot is false because RecyclerView attaches the row itself. Passing the
                // parent still lets the row's layout params resolve against it.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(view);
            case TYPE_TEXT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_workflow_details_text, parent, false);
                return new MyViewHolder(view);

            case TYPE_CALENDAR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_workflow_details_calendar, parent, false);
                return new MyViewHolder(view);

            case TYPE_CONTACT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_workflow_details_contact, parent, false);
                return new MyViewHolder(view);

            case TYPE_IMAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_workflow_details_image, parent, false);
                return new MyViewHolder(view);

            case TYPE_LOCATION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_workflow_details_location, parent, false);
                return new MyViewHolder(view);

            case TYPE_WEB:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_workflow_details_web, parent, false);
                return new MyViewHolder(view);

            case TYPE_WEB_LINK:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_workflow_details_web_link, parent, false);
                return new MyViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder)
        {
            // Read from listFilter at the same position that getItemViewType used, so the item
            // matches the holder's layout.
            final ELBoardItem item = listFilter.get(position);

            final MyViewHolder myHolder = (MyViewHolder) holder;

            if (item != null)
            {
                // The listener is set again on every bind and captures this item, so a recycled
                // card always opens the item it currently shows.
                myHolder.cvParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent myIntent = new Intent(activity, ActivityBoardItemDetails.class);

                        Bundle b = new Bundle();

                        // These keys and the Parcelable "Item" are what ActivityBoardItemDetails
                        // receives. Renaming a key here requires the same change on the receiving
                        // side.
                        b.putString("CategoryID", CategoryID);
                        b.putString("BoardID", BoardID);
                        b.putString("WorkflowName",WorkflowName);
                        // putParcelable requires ELBoardItem to implement Parcelable. The item is
                        // written into the Bundle, not shared by reference.
                        b.putParcelable("Item", item);

                        myIntent.putExtras(b);
                        activity.startActivity(myIntent);

                    }
                });

                // After the first bind these calls return the same strings. Their effect is to
                // make Activity lowercase so it can match the lowercased WorkflowName.
                Discovery = Discovery.toLowerCase();
                Activity = Activity.toLowerCase();
                Saved = Saved.toLowerCase();
                Suggested = Suggested.toLowerCase();

                // RecyclerView stored this holder's view type from getItemViewType for this
                // position, so it selects the same layout that onCreateViewHolder inflated.
                switch (myHolder.getItemViewType()) {
                    case TYPE_TEXT: {

                        myHolder.tvText.setText(item.getName());
                        myHolder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                        myHolder.tvCommentsCount.setText(Integer.toString(item.getComments()));

                        if (WorkflowName.contains(Activity)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                            myHolder.tvActivity.setText(item.getActionsAlias());
                            myHolder.tvActivity.setVisibility(View.VISIBLE);
                        }
                        // An item marked as read (isRead greater than 0) shows the ivActivity
                        // marker. Both outcomes set the visibility, so a recycled row never keeps
                        // the previous item's marker.
                        if (item.getIsRead() > 0) {
                            myHolder.ivActivity.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.ivActivity.setVisibility(View.GONE);
                        }


                        // INVISIBLE rather than GONE keeps the block's space, so the suggestions
                        // block does not shift when there are no comments.
                        if (item.getComments() == 0) {
                            myHolder.llComments.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llComments.setVisibility(View.VISIBLE);
                        }


                        if (item.getItemSuggestionCount() == 0) {
                            myHolder.llSuggested.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llSuggested.setVisibility(View.VISIBLE);
                        }

                        // This decides the detail section last, after the earlier checks. With 0
                        // comments and 3 suggestions it is VISIBLE, with the comments block
                        // invisible. With both counts 0, or in an activity workflow, it is GONE.
                        if (WorkflowName.contains(Activity) || (item.getComments() == 0 && item.getItemSuggestionCount() == 0)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                        } else {
                            myHolder.llDetailSection.setVisibility(View.VISIBLE);
                        }


                    }
                    break;

                    case TYPE_CALENDAR: {

                        // The date is reformatted, and the result is split at its first and last
                        // '-'. For "05-Mar-2021" the day is "05", the month is "MAR" (uppercased)
                        // and the year is "2021". An empty date shows "-" in all three fields.
                        if (!Utils.isNullEmpty(item.getCalDate())) {
                            String CalDate = Utils.changeDateTimeFormat("MM/dd/yyyy", "dd-MMM-yyyy", item.getCalDate());

                            int First = CalDate.indexOf('-');
                            int Second = CalDate.lastIndexOf('-');

                            String Day = CalDate.substring(0, First);
                            String Month = CalDate.substring(First + 1, Second).toUpperCase();
                            String Year = CalDate.substring(Second + 1, CalDate.length());

                            myHolder.tvCalendarMonth.setText(Month);
                            myHolder.tvCalendarDay.setText(Day);
                            myHolder.tvCalendarYear.setText(Year);
                        } else {
                            myHolder.tvCalendarMonth.setText("-");
                            myHolder.tvCalendarDay.setText("-");
                            myHolder.tvCalendarYear.setText("-");
                        }



                        // The time is expected to contain a space between clock and marker. "10:30
                        // PM" gives "10:30" for the time and "PM" for the marker.
                        if (!Utils.isNullEmpty(item.getCalTime())) {
                            int Hour = item.getCalTime().indexOf(' ');
                            String Time = item.getCalTime().substring(0, Hour);
                            String AMPM = item.getCalTime().substring(Hour + 1, item.getCalTime().length());

                            myHolder.tvCalendarTime.setText(Time);
                            myHolder.tvCalendarAMPM.setText(AMPM);

                        } else {
                            myHolder.tvCalendarTime.setText("-");
                            myHolder.tvCalendarAMPM.setText("-");

                        }


                        if (!Utils.isNullEmpty(item.getDayOfWeek())) {
                            // Only the first three characters are kept, followed by a comma, so
                            // "Tuesday" shows "Tue,". The value must be at least three characters
                            // long. An empty value hides the field.
                            String DayOfWeek = item.getDayOfWeek().substring(0, 3) + ",";
                            myHolder.tvCalendarDayOfWeek.setText(DayOfWeek);
                            myHolder.tvCalendarDayOfWeek.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.tvCalendarDayOfWeek.setText("-");
                            myHolder.tvCalendarDayOfWeek.setVisibility(View.GONE);
                        }


                        // From here on, this branch applies the same counts, read-marker and
                        // detail-section rules as the text branch.
                        myHolder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                        myHolder.tvCommentsCount.setText(Integer.toString(item.getComments()));


                        if (WorkflowName.contains(Activity)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                            myHolder.tvActivity.setText(item.getActionsAlias());
                            myHolder.tvActivity.setVisibility(View.VISIBLE);
                        }
                        if (item.getIsRead() > 0) {
                            myHolder.ivActivity.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.ivActivity.setVisibility(View.GONE);
                        }


                        if (item.getComments() == 0) {
                            myHolder.llComments.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llComments.setVisibility(View.VISIBLE);
                        }


                        if (item.getItemSuggestionCount() == 0) {
                            myHolder.llSuggested.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llSuggested.setVisibility(View.VISIBLE);
                        }

                        if (WorkflowName.contains(Activity) || (item.getComments() == 0 && item.getItemSuggestionCount() == 0)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                        } else {
                            myHolder.llDetailSection.setVisibility(View.VISIBLE);
                        }


                    }
                    break;

                    case TYPE_CONTACT: {
                        myHolder.tvContactName.setText(item.getName());
                        myHolder.tvContactNumber.setText(item.getPhoneNo());
                        // Glide shows the account placeholder until the contact's picture loads.
                        // dontAnimate stops a fade on recycled rows, and DiskCacheStrategy.RESULT
                        // caches the resized image rather than the source.
                        Glide.with(activity)
                                .load(item.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle_white))
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(myHolder.ivContactImage);


                        myHolder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                        myHolder.tvCommentsCount.setText(Integer.toString(item.getComments()));

                        if (WorkflowName.contains(Activity)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                            myHolder.tvActivity.setText(item.getActionsAlias());
                            myHolder.tvActivity.setVisibility(View.VISIBLE);
                        }

                        if (item.getIsRead() > 0) {
                            myHolder.ivActivity.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.ivActivity.setVisibility(View.GONE);
                        }


                        if (item.getComments() == 0) {
                            myHolder.llComments.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llComments.setVisibility(View.VISIBLE);
                        }


                        if (item.getItemSuggestionCount() == 0) {
                            myHolder.llSuggested.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llSuggested.setVisibility(View.VISIBLE);
                        }

                        if (WorkflowName.contains(Activity) || (item.getComments() == 0 && item.getItemSuggestionCount() == 0)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                        } else {
                            myHolder.llDetailSection.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                    case TYPE_IMAGE: {
                        // The image, location and web branches differ only in their text and image
                        // view ids. They share the square placeholder and the same count and
                        // visibility rules.
                        myHolder.tvImageText.setText(item.getName());
                        Glide.with(activity)
                                .load(item.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(myHolder.ivImage);

                        myHolder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                        myHolder.tvCommentsCount.setText(Integer.toString(item.getComments()));


                        if (WorkflowName.contains(Activity)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                            myHolder.tvActivity.setText(item.getActionsAlias());
                            myHolder.tvActivity.setVisibility(View.VISIBLE);
                        }

                        if (item.getIsRead() > 0) {
                            myHolder.ivActivity.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.ivActivity.setVisibility(View.GONE);
                        }


                        if (item.getComments() == 0) {
                            myHolder.llComments.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llComments.setVisibility(View.VISIBLE);
                        }


                        if (item.getItemSuggestionCount() == 0) {
                            myHolder.llSuggested.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llSuggested.setVisibility(View.VISIBLE);
                        }

                        if (WorkflowName.contains(Activity) || (item.getComments() == 0 && item.getItemSuggestionCount() == 0)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                        } else {
                            myHolder.llDetailSection.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                    case TYPE_LOCATION: {
                        // The location's picture is loaded from getPicUrl, like the other
                        // picture-bearing types, into ivLocationImage.
                        myHolder.tvLocationText.setText(item.getName());
                        Glide.with(activity)
                                .load(item.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(myHolder.ivLocationImage);

                        myHolder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                        myHolder.tvCommentsCount.setText(Integer.toString(item.getComments()));


                        if (WorkflowName.contains(Activity)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                            myHolder.tvActivity.setText(item.getActionsAlias());
                            myHolder.tvActivity.setVisibility(View.VISIBLE);
                        }

                        if (item.getIsRead() > 0) {
                            myHolder.ivActivity.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.ivActivity.setVisibility(View.GONE);
                        }


                        if (item.getComments() == 0) {
                            myHolder.llComments.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llComments.setVisibility(View.VISIBLE);
                        }


                        if (item.getItemSuggestionCount() == 0) {
                            myHolder.llSuggested.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llSuggested.setVisibility(View.VISIBLE);
                        }

                        if (WorkflowName.contains(Activity) || (item.getComments() == 0 && item.getItemSuggestionCount() == 0)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                        } else {
                            myHolder.llDetailSection.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                    case TYPE_WEB: {
                        // The text and image views here use the web ids, which the web-link branch
                        // reuses as well.
                        myHolder.tvWebText.setText(item.getName());
                        Glide.with(activity)
                                .load(item.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(myHolder.ivWebImage);

                        myHolder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                        myHolder.tvCommentsCount.setText(Integer.toString(item.getComments()));


                        if (WorkflowName.contains(Activity)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                            myHolder.tvActivity.setText(item.getActionsAlias());
                            myHolder.tvActivity.setVisibility(View.VISIBLE);
                        }

                        if (item.getIsRead() > 0) {
                            myHolder.ivActivity.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.ivActivity.setVisibility(View.GONE);
                        }


                        if (item.getComments() == 0) {
                            myHolder.llComments.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llComments.setVisibility(View.VISIBLE);
                        }


                        if (item.getItemSuggestionCount() == 0) {
                            myHolder.llSuggested.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llSuggested.setVisibility(View.VISIBLE);
                        }

                        if (WorkflowName.contains(Activity) || (item.getComments() == 0 && item.getItemSuggestionCount() == 0)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                        } else {
                            myHolder.llDetailSection.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                    case TYPE_WEB_LINK: {
                        // This branch writes to tvWebText and ivWebImage, so
                        // row_workflow_details_web_link must define the same ids as the web
                        // layout.
                        myHolder.tvWebText.setText(item.getName());
                        Glide.with(activity)
                                .load(item.getPicUrl()).placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(myHolder.ivWebImage);

                        myHolder.tvSuggestedCount.setText(Integer.toString(item.getItemSuggestionCount()));
                        myHolder.tvCommentsCount.setText(Integer.toString(item.getComments()));


                        if (WorkflowName.contains(Activity)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                            myHolder.tvActivity.setText(item.getActionsAlias());
                            myHolder.tvActivity.setVisibility(View.VISIBLE);
                        }

                        if (item.getIsRead() > 0) {
                            myHolder.ivActivity.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.ivActivity.setVisibility(View.GONE);
                        }


                        if (item.getComments() == 0) {
                            myHolder.llComments.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llComments.setVisibility(View.VISIBLE);
                        }


                        if (item.getItemSuggestionCount() == 0) {
                            myHolder.llSuggested.setVisibility(View.INVISIBLE);
                        } else {
                            myHolder.llSuggested.setVisibility(View.VISIBLE);
                        }

                        if (WorkflowName.contains(Activity) || (item.getComments() == 0 && item.getItemSuggestionCount() == 0)) {
                            myHolder.llDetailSection.setVisibility(View.GONE);
                        } else {
                            myHolder.llDetailSection.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
            }
        }
        else if (holder instanceof LoadingViewHolder)
        {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row has no progress value, so the bar spins indeterminately while the
            // next page is fetched.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null loader entry while it is present, so the progress row takes
        // a position of its own.
        return listFilter.size();
    }

    public void addLoader()
    {
        // The null entry goes into both lists. getItemViewType maps it to the loading row. A
        // filter with a query drops nulls, so a filtered list shows no loader.
        listBoardItem.add(null);
        listFilter.add(null);
        notifyItemInserted(listFilter.size() - 1);
    }

    public void removeLoader()
    {
        // The loader is the null entry added by addLoader. A filter applied meanwhile may have
        // left it out of listFilter, which then loses nothing.
        listBoardItem.remove(null);
        // indexOf(null) finds the first null, which is the loader, because the other mutators only
        // add the caller's items.
        int position = listFilter.indexOf(null);
        if (position >= 0) {
            listFilter.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void add(int index,ELBoardItem item)
    {
        // The item is inserted at the same index in both lists. This follows the same alignment
        // rule as delete.
        listBoardItem.add(index, item);
        listFilter.add(index, item);
        notifyItemInserted(index);
    }

    public void add(ELBoardItem item)
    {
        listBoardItem.add(item);
        listFilter.add(item);
        // After appending, the new row's index is size minus 1. With 5 rows shown, it is inserted
        // at position 5.
        notifyItemInserted(listFilter.size() - 1);
    }

    //update board items
    public void updateBoardItems(List<ELBoardItem> list) {
        // Both lists are cleared and refilled in place, so listBoardItem stays the same list
        // object while listFilter loses any active filter.
        listBoardItem.clear();
        listFilter.clear();
        listBoardItem.addAll(list);
        listFilter.addAll(listBoardItem);
        notifyDataSetChanged();
    }

    //filter
    public void filter(final String text)
    {

        // The filter runs on a new thread over a copy of listBoardItem and builds a new list.
        // The result is swapped into listFilter and notified on the UI thread, as RecyclerView
        // requires.
        final ArrayList<ELBoardItem> source = new ArrayList<>(listBoardItem);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ELBoardItem> result = new ArrayList<>();
                Log.e("", "run: "+text );
                // An empty or null query shows the whole snapshot, including any loader null.
                if (Utils.isNullEmpty(text))
                {
                    result.addAll(source);
                }
                else
                {
                    for (ELBoardItem item : source)
                    {
                        // With a query, null entries and items without a name are left out,
                        // because only a name can match.
                        if (null!=item && !Utils.isNullEmpty(item.getName()))
                        {
                            // The match is a case-insensitive substring test. The query "cafe"
                            // matches "Blue Cafe" but not "Caf".
                            if (item.getName().toLowerCase().contains(text.toLowerCase()))
                            {
                                result.add(item);
                            }
                        }
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // listFilter is replaced with a new list, not changed in place, so rows
                        // already bound keep reading a consistent list until notifyDataSetChanged
                        // rebinds them.
                        listFilter = result;
                        notifyDataSetChanged();
                    }
                });

            }
        }).start();

    }

    /**
     * Static because it needs nothing from the adapter. layout_loading_item must contain the
     * progressBar1 id.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * One holder class serves all seven item layouts and looks up every id. Fields whose id is
     * absent from the inflated layout are null, and only the bind branch for that layout uses
     * them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cvParent;
        TextView tvWebText, tvLocationText;
        TextView tvCalendarDay, tvCalendarMonth, tvCalendarYear, tvCalendarTime, tvCalendarAMPM, tvCalendarDayOfWeek;
        TextView tvContactName, tvContactNumber;
        TextView tvText;
        TextView tvImageText;
        ImageView ivWebImage, ivLocationImage;
        ImageView ivContactImage;
        ImageView ivImage;
        TextView tvSuggestedCount, tvCommentsCount;
        LinearLayout llComments, llSuggested, llDetailSection;
        ImageView ivActivity;
        TextView tvActivity;

        public MyViewHolder(View view) {
            super(view);

            cvParent = (CardView) view.findViewById(R.id.cvParent);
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

            // These params place the suggestions block at the right edge, vertically centred, with
            // the card's full height. The call runs for every item layout, so each must contain
            // llSuggested. The gravity takes effect only when the block's parent is a
            // LinearLayout.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            llSuggested.setLayoutParams(param);

        }
    }
}
