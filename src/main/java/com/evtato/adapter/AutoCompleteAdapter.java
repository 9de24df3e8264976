/*
 * Fills auto-complete rows for places: each place description is split on commas, the first piece
 * becomes the name and the rest, joined again with commas, becomes the location line. Rows are
 * recycled through a ViewHolder kept in the row's tag.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtato.R;
import com.evtato.entity.ELPlace;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Auto Complete adapter class.
 */
public class AutoCompleteAdapter extends ArrayAdapter<ELPlace> {
    private List<ELPlace> Places;
    private Activity activity;
    /**
     * Reassigned on every getView call; it only carries the current row within one call.
     */
    private ViewHolder holder;

    /**
     * Instantiates a new Auto complete adapter.
     *
     * @param Activity the activity
     * @param Places   the places
     */
    public AutoCompleteAdapter(Activity Activity, List<ELPlace> Places) {
        super(Activity, R.layout.row_place, Places);
        this.Places = Places;
        this.activity = Activity;
    }

    /**
     * Holder for place, name, location view.
     */
    class ViewHolder {
        /**
         * The Place.
         */
        ELPlace Place;
        /**
         * The Name.
         */
        TextView name;
        /**
         * The Location.
         */
        TextView location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.row_place, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) row.findViewById(R.id.tvPlaceName);
            holder.location = (TextView) row.findViewById(R.id.tvPlaceDescription);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.Place = Places.get(position);

        // StringTokenizer skips empty pieces and keeps spaces: "Town, Region, Country" gives name
        // "Town" and location " Region, Country".
        StringTokenizer tkn = new StringTokenizer(holder.Place.getDescription(), ",");

        // An empty or all-comma description has no token, so nextToken throws
        // NoSuchElementException.
        holder.name.setText(tkn.nextToken());

        // join the remaining tokens with commas
        String location = "";
        // Read once before the loop, since countTokens shrinks as tokens are taken.
        int count = tkn.countTokens();
        for (int i = 0; i < count; i++) {
            // No comma after the last piece; with one piece left the location is just that piece,
            // and with none it is empty.
            if (i == count - 1)
                location += tkn.nextToken();
            else
                location += tkn.nextToken() + ",";
        }

        holder.location.setText(location);

        return row;
    }

    @Override
    public int getCount() {
        return Places.size();
    }
}
