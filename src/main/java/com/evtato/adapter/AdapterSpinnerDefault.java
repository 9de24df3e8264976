/*
 * Supplies the rows of a spinner whose items are ELSpinnerDefault objects, with one layout for the
 * closed spinner and another for its open drop-down list. Both view methods reuse a recycled row
 * when one is passed in, reach the row's TextView through a ViewHolder kept as the row's tag, and
 * show the item's value, or empty text when it is null. The list given to the constructor is also
 * handed to ArrayAdapter, so getSpinnerList returns the list the spinner shows.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtato.R;
import com.evtato.entity.ELSpinnerDefault;

import java.util.ArrayList;

/**
 * Adapter for a spinner showing ELSpinnerDefault values.
 */
public class AdapterSpinnerDefault extends ArrayAdapter<ELSpinnerDefault> {
    /**
     * Held as an Activity because both view methods inflate rows with its getLayoutInflater.
     */
    private Activity context = null;
    private ArrayList<ELSpinnerDefault> list = new ArrayList<>();

    /**
     * Instantiates a new Adapter spinner default.
     *
     * @param Context      the context
     * @param ArListObjet the ar list objet
     */
    public AdapterSpinnerDefault(Activity Context, ArrayList<ELSpinnerDefault> ArListObjet) {
        super(Context, R.layout.row_spinner_default, ArListObjet);
        this.context = Context;
        this.list = ArListObjet;
    }

    /**
     * Gets spinner list.
     *
     * @return the spinner list
     */
    public ArrayList<ELSpinnerDefault> getSpinnerList() {
        return list;
    }

    /**
     * Keeps the row's TextView so a recycled row is filled without another findViewById.
     */
    static class ViewHolder {
        /**
         * The Option title.
         */
        protected TextView OptionTitle;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            view = inflator.inflate(R.layout.row_spinner_default, null);

            viewHolder = new ViewHolder();
            viewHolder.OptionTitle = (TextView) view.findViewById(R.id.tvTitle);
            view.setTag(viewHolder);
            // Reuse reads back the plain ViewHolder tag; this id-keyed tag is a separate slot that
            // also holds the TextView.
            view.setTag(R.id.tvTitle, viewHolder.OptionTitle);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.OptionTitle.setTag(position);

        // Null values get empty text so a recycled row never keeps the previous item's title.
        if (list.get(position).getValue() != null) {
            viewHolder.OptionTitle.setText(list.get(position).getValue());
        } else {
            viewHolder.OptionTitle.setText("");
        }
        return view;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            // The closed spinner uses the arrow layout, unlike the drop-down rows.
            view = inflator.inflate(R.layout.row_spinner_default_arrow_view, null);

            viewHolder = new ViewHolder();
            viewHolder.OptionTitle = (TextView) view.findViewById(R.id.tvTitle);
            view.setTag(viewHolder);
            view.setTag(R.id.tvTitle, viewHolder.OptionTitle);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.OptionTitle.setTag(position);

        if (list.get(position).getValue() != null) {
            viewHolder.OptionTitle.setText(list.get(position).getValue());
        } else {
            viewHolder.OptionTitle.setText("");
        }

        return view;
    }
}
