/*
 * Lists place suggestions, splitting each place's comma-separated description: its first part
 * becomes the row title and the remaining parts the subtitle. reload swaps in a new list and
 * redraws all rows.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtato.R;
import com.evtato.entity.ELPlace;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class AdapterPlace extends RecyclerView.Adapter<AdapterPlace.MyViewHolder>
{
    /**
     * The constructor overwrites this empty list, so a null passed there fails in getItemCount.
     */
    private ArrayList<ELPlace> list = new ArrayList<>();
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvPlaceName, tvPlaceDescription;

        public MyViewHolder(View view)
        {
            super(view);
            tvPlaceName = view.findViewById(R.id.tvPlaceName);
            tvPlaceDescription = view.findViewById(R.id.tvPlaceDescription);
        }
    }

    public AdapterPlace(Activity activity, ArrayList<ELPlace> list)
    {
        this.activity = activity;
        this.list = list;
    }

    public void reload(ArrayList<ELPlace> list)
    {
        this.list = list;
        // Every row is redrawn, since nothing records which places changed.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_place, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        final ELPlace place = list.get(position);

        // First part is the place name, the remaining parts form its description
        StringTokenizer token = new StringTokenizer(place.getDescription(), ",");
        // nextToken throws when the description is empty or only commas, because then there is no
        // token.
        holder.tvPlaceName.setText(token.nextToken());

        String placeDes = "";
        // Spaces are kept but empty parts between consecutive commas are dropped. For example,
        // "Paris, Ile-de-France, France" gives the title Paris and the subtitle " Ile-de-France,
        // France".
        while (token.hasMoreTokens())
        {
            placeDes += token.nextToken();
            if (token.hasMoreTokens())
            {
                placeDes += ",";
            }
        }
        holder.tvPlaceDescription.setText(placeDes);
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }
}
