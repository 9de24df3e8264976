/*
 * Shows one group's selectable preference items, each with a picture, title, description and a
 * checked or unchecked circle. Tapping a row flips the item's selected flag, updates its icon at
 * once and adjusts a running total stored in the session under SELECTED_PREFERENCES_COUNT. Every
 * child adapter reads that total before changing it and writes it back after. The count therefore
 * spans all groups shown by AdapterPreferencesParent, not just this one.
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
import com.evtato.entity.ELPreferencesChild;
import com.evtato.util.SessionManager;

import java.util.ArrayList;

public class AdapterPreferencesChild extends RecyclerView.Adapter<AdapterPreferencesChild.ViewHolder>
{
    private Activity activity;
    private ArrayList<ELPreferencesChild> list;
    private SessionManager session;
    /**
     * Working copy of the session total. It is reloaded from the session on every tap, so its own
     * value never carries over between taps.
     */
    private int selectedChildCount = 0;

    class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout llParent;
        TextView tvTitle, tvDescription;
        ImageView ivPreferences, ivSelection;

        public ViewHolder(View view)
        {
            super(view);
            llParent = view.findViewById(R.id.llParent);
            ivPreferences = view.findViewById(R.id.ivPreferences);
            ivSelection = view.findViewById(R.id.ivSelection);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
        }
    }

    public AdapterPreferencesChild(Activity activity, ArrayList<ELPreferencesChild> list)
    {
        this.activity = activity;
        this.list = list;
        session = new SessionManager(activity);
        selectedChildCount = 0;
    }

    /**
     * Inserts at the index and animates only that row; the position must lie within 0..size or
     * ArrayList throws.
     */
    public void add(int position, ELPreferencesChild item)
    {
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item)
    {
        // indexOf matches stored items by equals; a negative result means no match, and the list
        // and rows stay as they are.
        int position = list.indexOf(item);
        if (position < 0)
        {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preferences_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvDescription.setText(list.get(position).getDescription());

        // The no-image placeholder shows until the picture loads; the RESULT strategy caches the
        // resized image on disk.
        Glide.with(activity)
            .load(list.get(position).getImagePath())
            .placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(holder.ivPreferences);

        // The icon is set in both cases so a recycled row does not keep another item's selection
        // mark.
        if (list.get(position).isSelected())
        {
            holder.ivSelection.setImageResource(R.drawable.ic_circle_checked);
        }
        else
        {
            holder.ivSelection.setImageResource(R.drawable.ic_circle_unchecked);
        }

        holder.llParent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The position is read at click time because the bind-time position can be stale
                // after inserts or removals. NO_POSITION means the row is not bound to an item
                // right now.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION)
                {
                    return;
                }

                // Example: the session holds 2 and the tapped item is unselected, so the count
                // becomes 3, the icon turns checked and 3 is saved back.
                selectedChildCount = session.getInt("SELECTED_PREFERENCES_COUNT");

                if (list.get(currentPosition).isSelected())
                {
                    selectedChildCount--;
                    holder.ivSelection.setImageResource(R.drawable.ic_circle_unchecked);
                    list.get(currentPosition).setSelected(false);
                }
                else
                {
                    selectedChildCount++;
                    holder.ivSelection.setImageResource(R.drawable.ic_circle_checked);
                    list.get(currentPosition).setSelected(true);
                }

                session.setInt("SELECTED_PREFERENCES_COUNT", selectedChildCount);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }
}
