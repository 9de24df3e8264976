/*
 * Supplies a country spinner. The closed spinner shows only the chosen country's name, while the
 * open drop-down lists each country's code beside its name. getView and getDropDownView both reuse
 * a passed-in row, or else inflate one and cache its text views in a ViewHolder tag. Null names or
 * codes are shown as empty text.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtato.R;
import com.evtato.entity.ELCountry;

import java.util.ArrayList;

public class AdapterSpinnerCountry extends ArrayAdapter<ELCountry>
{
    private Activity context;
    private ArrayList<ELCountry> list = new ArrayList<>();

    public AdapterSpinnerCountry(Activity context, ArrayList<ELCountry> list)
    {
        // The base class gets the same list object, so its count and items follow this field.
        super(context, R.layout.row_spinner_default, list);
        this.context = context;
        this.list = list;
    }

    public ArrayList<ELCountry> getSpinnerList()
    {
        // Returns the live list rather than a copy; edits through it change the spinner once the
        // adapter is notified.
        return this.list;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            // Inflating with a null parent means the root layout parameters from the row's XML are
            // not applied.
            convertView = context.getLayoutInflater().inflate(R.layout.row_spinner_country, null);

            viewHolder = new ViewHolder();
            viewHolder.tvCountryCode = convertView.findViewById(R.id.tvCountryCode);
            viewHolder.tvCountryName = convertView.findViewById(R.id.tvCountryName);

            convertView.setTag(viewHolder);
            // Besides the holder, each text view is also stored on the row as a tag keyed by its
            // own ID.
            convertView.setTag(R.id.tvCountryCode, viewHolder.tvCountryCode);
            convertView.setTag(R.id.tvCountryName, viewHolder.tvCountryName);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The first entry shows no country code
        viewHolder.tvCountryCode.setTag(position);
        // Example: position 0 shows an empty code even when one is set, while position 3 with a
        // non-null code shows it.
        if (list.get(position).getCountryCode() != null && position > 0)
        {
            viewHolder.tvCountryCode.setText(list.get(position).getCountryCode());
        }
        else
        {
            viewHolder.tvCountryCode.setText("");
        }


        viewHolder.tvCountryName.setTag(position);
        if (list.get(position).getCountryName() != null)
        {
            viewHolder.tvCountryName.setText(list.get(position).getCountryName());
        }
        else
        {
            viewHolder.tvCountryName.setText("");
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            // The closed view uses its own layout and only looks up the name view, so this
            // holder's tvCountryCode stays null.
            convertView = context.getLayoutInflater().inflate(R.layout.row_spinner_country_arrow_view, null);

            viewHolder = new ViewHolder();
            viewHolder.tvCountryName = convertView.findViewById(R.id.tvCountryName);

            convertView.setTag(viewHolder);
            convertView.setTag(R.id.tvCountryName, viewHolder.tvCountryName);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvCountryName.setTag(position);
        if (list.get(position).getCountryName() != null)
        {
            viewHolder.tvCountryName.setText(list.get(position).getCountryName());
        }
        else
        {
            viewHolder.tvCountryName.setText("");
        }

        return convertView;
    }

    static class ViewHolder
    {
        protected TextView tvCountryName, tvCountryCode;
    }
}
