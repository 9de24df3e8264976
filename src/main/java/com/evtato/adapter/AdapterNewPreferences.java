/*
 * Shows a selectable list of preference entries, each with a title, a description, an image and a
 * checked or unchecked marker. Tapping a row flips that item's selected flag in the backing list.
 * It also adjusts a running count of selected entries stored in SessionManager under
 * "SELECTED_PREFERENCES_COUNT", so the count outlives this adapter. add and remove change the
 * backing list and notify RecyclerView of the single row affected.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.entity.ELNewPreferences;
import com.evtato.util.SessionManager;

import java.util.ArrayList;

public class AdapterNewPreferences extends RecyclerView.Adapter<AdapterNewPreferences.ViewHolder> {

    private ArrayList<ELNewPreferences> list;
    private SessionManager session;
    private Activity activity;
    /**
     * Only a scratch copy: each click reloads it from the session before changing it, so its value
     * between clicks carries no meaning.
     */
    private int selectedChildCount = 0;

    public AdapterNewPreferences(Activity activity, ArrayList<ELNewPreferences> list) {
        this.activity = activity;
        this.list = list;
        this.session = new SessionManager(activity);
        selectedChildCount = 0;
    }

    /**
     * position must lie between 0 and the list size inclusive, or ArrayList throws;
     * notifyItemInserted lets RecyclerView animate just the new row.
     */
    public void add(int position, ELNewPreferences item) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        // indexOf compares with the elements' equals; with no match it returns -1 and the method
        // leaves the list and the view untouched.
        int position = list.indexOf(item);
        if (position < 0) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preferences_child, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvTitle.setText(list.get(position).getSubCatName());
        holder.tvDescription.setText(list.get(position).getDescription());

        // The placeholder shows until the image arrives. RESULT caches the resized image on disk,
        // and dontAnimate skips the fade-in.
        Glide.with(activity)
                .load(list.get(position).getImagePath())
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.ivPreferences);

        // Both branches set the icon because a recycled holder still shows the previous row's
        // marker.
        if (list.get(position).isSelected()) {
            holder.ivSelection.setImageResource(R.drawable.ic_circle_checked);
        } else {
            holder.ivSelection.setImageResource(R.drawable.ic_circle_unchecked);
        }

        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bound position,
                // because rows may have moved since binding; NO_POSITION means the row is being
                // removed or laid out.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with 2 stored, tapping an unselected row saves 3, and tapping a
                // selected one saves 1.
                selectedChildCount = session.getInt("SELECTED_PREFERENCES_COUNT");
                if (list.get(pos).isSelected()) {
                    selectedChildCount--;
                    holder.ivSelection.setImageResource(R.drawable.ic_circle_unchecked);
                    list.get(pos).setSelected(false);
                } else {
                    selectedChildCount++;
                    holder.ivSelection.setImageResource(R.drawable.ic_circle_checked);
                    list.get(pos).setSelected(true);
                }
                session.setInt("SELECTED_PREFERENCES_COUNT", selectedChildCount);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llParent;
        ImageView ivPreferences, ivSelection;
        TextView tvTitle, tvDescription;

        public ViewHolder(View view) {
            super(view);

            llParent = (LinearLayout) view.findViewById(R.id.llParent);
            ivPreferences = (ImageView) view.findViewById(R.id.ivPreferences);
            ivSelection = (ImageView) view.findViewById(R.id.ivSelection);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);

            // The background is set once when the holder is created, not on every bind.
            llParent.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.btn_rounded_disconnect));
        }
    }
}
