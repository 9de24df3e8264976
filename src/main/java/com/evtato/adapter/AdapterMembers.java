/*
 * Shows a searchable list of members; tapping a row while online opens that member's boards
 * screen. Each row shows the name, board name, board count, picture and follow icon, plus either a
 * selection checkbox or a notification count. The adapter keeps the full list and a filtered list;
 * binding and getItemCount read only the filtered one. filter() rebuilds that list on a background
 * thread by case-insensitive name match and publishes it on the UI thread, and a generation
 * counter lets only the latest call publish. reload() replaces both lists and drops any active
 * filter.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.evtato.R;
import com.evtato.activity.ActivityMembersBoards;
import com.evtato.entity.ELSujestonUser;
import com.evtato.util.Connectivity;
import com.evtato.util.Utils;

import java.util.ArrayList;

public class AdapterMembers extends RecyclerView.Adapter<AdapterMembers.MyViewHolder> {

    String TAG = AdapterMembers.class.getSimpleName();
    private Activity activity;
    private ArrayList<ELSujestonUser> list = new ArrayList<>();
    private ArrayList<ELSujestonUser> listFilter = new ArrayList<>();
    /**
     * Raised by each filter call and compared when a result arrives, so an older search finishing
     * late cannot overwrite a newer one.
     */
    private int filterGeneration;

    /**
     * The full list is kept by reference, and the filtered list starts as a copy, so replacing
     * listFilter never touches the caller's list.
     */
    public AdapterMembers(Activity activity, ArrayList<ELSujestonUser> list) {
        this.activity = activity;
        this.list = list;
        this.listFilter = new ArrayList<>();
        this.listFilter.addAll(list);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_members, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The new list is shown unfiltered; a query already typed has no effect until filter is called
     * again.
     */
    public void reload(ArrayList<ELSujestonUser> list) {
        this.list = list;
        // keep a separate copy so filtering does not clear the source list
        this.listFilter = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Position indexes the filtered list, so it matches getItemCount only while listFilter is
        // the list last published.
        final ELSujestonUser obj = listFilter.get(position);
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, not at bind time.
                if (!Connectivity.isConnected(activity)) {
                    Toast.makeText(activity, "Connect to the internet. You are offline.", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intentMembers = new Intent(activity, ActivityMembersBoards.class);
                intentMembers.putExtra("FriendName", obj.getFullName());
                intentMembers.putExtra("FriendID", obj.getFriendID());
                intentMembers.putExtra("UserDataID", obj.getUserDataID());
                intentMembers.putExtra("ProfilePic", obj.getProfilePic());
                // An empty BoardID is passed, so the boards screen opens without a preselected
                // board.
                intentMembers.putExtra("BoardID", "");
                activity.startActivity(intentMembers);
            }
        });

        holder.tvName.setText(obj.getFullName());
        if (!Utils.isNullEmpty(obj.getBoardName()))
            holder.tvBoardName.setText(obj.getBoardName());
        else
            holder.tvBoardName.setText("");
        holder.tvBoards.setText(Integer.toString(obj.getBoards()));
        Glide.with(activity).load(obj.getProfilePicThumb())
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.ivProfilePicture);
        // Only a follow status of "Follow" in any case shows the icon; the status text is cleared
        // in both branches.
        if (obj.getFollowStatus().equalsIgnoreCase("Follow")) {
            holder.tvMuteStatus.setText("");
            holder.ivMute.setVisibility(View.VISIBLE);
        } else {
            holder.tvMuteStatus.setText("");
            holder.ivMute.setVisibility(View.GONE);
        }

        // In checkbox mode the count is hidden; otherwise a count of 3 shows "3" and a count of 0
        // hides the badge.
        if (obj.isCheckBoxVisible()) {
            holder.cbMute.setVisibility(View.VISIBLE);
            holder.tvActivities.setVisibility(View.GONE);
        } else {
            holder.cbMute.setVisibility(View.GONE);
            if (obj.getNotificationCount() > 0) {
                holder.tvActivities.setVisibility(View.VISIBLE);
                holder.tvActivities.setText(Integer.toString(obj.getNotificationCount()));
            } else {
                holder.tvActivities.setVisibility(View.GONE);
            }
        }

        holder.cbMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored on the entry itself, so it survives recycling and
                // filtering, and the selected state tracks it for the drawable.
                if (obj.isChecked()) {
                    holder.cbMute.setSelected(false);
                    obj.setChecked(false);
                } else {
                    holder.cbMute.setSelected(true);
                    obj.setChecked(true);
                }
            }
        });

        // The box shows the user's choice, which clicks record in obj.isChecked().
        holder.cbMute.setChecked(obj.isChecked());
        if (position == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2500);
        }
    }

    @Override
    public int getItemCount() {
        return listFilter.size();
    }

    public void filter(final String text) {
        // Filtering is assumed to run on the UI thread: the counter is raised here and read in
        // runOnUiThread. The source is copied first so the worker never iterates the live list.
        final int generation = ++filterGeneration;
        final ArrayList<ELSujestonUser> source = new ArrayList<>(list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ELSujestonUser> result = new ArrayList<>();
                // A null or empty text restores every entry.
                if (TextUtils.isEmpty(text)) {
                    result.addAll(source);
                } else {
                    // Iterate in the original List and add it to filter list...
                    for (ELSujestonUser item : source) {
                        // Matching is a lowercase substring test, so "an" matches both "Dan Lee"
                        // and "ANNA".
                        if (item.getFullName().toLowerCase().contains(text.toLowerCase())) {
                            // Adding Matched items
                            result.add(item);
                        }
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, typing "a" then "ab" starts generations 1 and 2; if the "a"
                        // search finishes last it sees 2 here and discards its result.
                        if (generation != filterGeneration) {
                            return;
                        }
                        listFilter = result;
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        if (holder.ivProfilePicture != null) {
            // Cancels any pending image load so a late picture cannot land in a view reused for
            // another member.
            Glide.clear(holder.ivProfilePicture);
        }
        super.onViewRecycled(holder);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvBoardName, tvActivities, tvBoards, tvMuteStatus;
        private ImageView ivProfilePicture;
        private ImageView ivMute;
        private AppCompatCheckBox cbMute;
        private LinearLayout llParent;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvBoardName = (TextView) view.findViewById(R.id.tvBoardName);
            tvActivities = (TextView) view.findViewById(R.id.tvActivities);
            tvBoards = (TextView) view.findViewById(R.id.tvBoards);
            ivProfilePicture = (ImageView) view.findViewById(R.id.ivProfilePicture);
            ivMute = (ImageView) view.findViewById(R.id.ivMute);
            cbMute = (AppCompatCheckBox) view.findViewById(R.id.cbMute);
            tvMuteStatus = (TextView) view.findViewById(R.id.tvMuteStatus);
            llParent = (LinearLayout) view.findViewById(R.id.llParent);
        }
    }

    /**
     * Spotlights the given view with a hint; the transparent target keeps the row visible under
     * the dimmed overlay.
     */
    private void displayTutor(View target) {
        TapTargetView.showFor(activity,
                TapTarget.forView(target, "Suggestions", "Tap the contact to suggest on the board")
                        .dimColor(R.color.black)              // Specify a color for the dimmed background
                        .outerCircleColor(R.color.grey)      // Specify a color for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                        .id(1), new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
            }
        });
    }
}
