/*
 * Shows preference groups, each as a title above a nested three-column grid of its items. Each
 * group gets its own AdapterPreferencesChild, created on first bind and stored on the group
 * object. The child adapter and its item selections therefore belong to the group, not to the
 * recycled row. add and remove change the group list and animate only the affected row.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtato.R;
import com.evtato.entity.ELPreferencesParent;
import com.evtato.util.SpacesItemDecoration;

import java.util.ArrayList;

public class AdapterPreferencesParent extends RecyclerView.Adapter<AdapterPreferencesParent.ViewHolder>
{
    private Activity activity;
    private ArrayList<ELPreferencesParent> listParent;
    /**
     * Holds only the most recently created child adapter; each group keeps its own through
     * setChildAdapter.
     */
    private AdapterPreferencesChild adapterPreferencesChild;

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvTitle;
        RecyclerView rvPreferencesChild;

        public ViewHolder(View view)
        {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            rvPreferencesChild = view.findViewById(R.id.rvPreferencesChild);
        }
    }

    public AdapterPreferencesParent(Activity activity, ArrayList<ELPreferencesParent> listParent)
    {
        this.activity = activity;
        this.listParent = listParent;
    }

    public void add(int position, ELPreferencesParent item)
    {
        listParent.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item)
    {
        // Matches the first group whose title equals item, which must be non-null because equals
        // is called on it.
        int position = -1;
        for (int i = 0; i < listParent.size(); i++)
        {
            if (item.equals(listParent.get(i).getTitle()))
            {
                position = i;
                break;
            }
        }
        if (position < 0)
        {
            return;
        }
        listParent.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preferences_parent, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The spacing decoration is added once per holder here, because adding it on each bind
        // would stack another decoration every time the row is recycled.
        holder.rvPreferencesChild.addItemDecoration(new SpacesItemDecoration(3));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final ELPreferencesParent preferencesParentBean = listParent.get(position);

        holder.tvTitle.setText(preferencesParentBean.getTitle());

        // A new three-column grid manager is set on each bind, replacing the one left from the
        // holder's previous group.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        holder.rvPreferencesChild.setHasFixedSize(true);
        holder.rvPreferencesChild.setLayoutManager(layoutManager);
        // With no item animator, changes inside the nested grid appear without animation.
        holder.rvPreferencesChild.setItemAnimator(null);

        // Reuse the child adapter once created so selection state survives rebinding
        if (preferencesParentBean.getChildAdapter() == null)
        {
            // The new adapter wraps the group's own item list, so selections made through it are
            // stored on those items.
            adapterPreferencesChild = new AdapterPreferencesChild(activity, listParent.get(position).getItemList());
            holder.rvPreferencesChild.setAdapter(adapterPreferencesChild);
            preferencesParentBean.setChildAdapter(adapterPreferencesChild);
        }
        else
        {
            holder.rvPreferencesChild.setAdapter(preferencesParentBean.getChildAdapter());
        }
    }

    @Override
    public int getItemCount()
    {
        return listParent.size();
    }
}
