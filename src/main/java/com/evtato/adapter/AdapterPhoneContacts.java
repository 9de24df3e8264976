/*
 * Shows phone contacts in a list, each row with name, number and a circular picture loaded by
 * Glide. Rows come from row_phone_contacts and are filled from the list given to the constructor,
 * which this adapter never replaces.
 */
package com.evtato.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.entity.ELPhone;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterPhoneContacts extends RecyclerView.Adapter<AdapterPhoneContacts.MyViewHolder>
{
    private static final String TAG = "AdapterPhoneContacts";
    private ArrayList<ELPhone> list;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvContactName, tvContactNumber;
        private CircleImageView ivContactPicture;

        public MyViewHolder(View view)
        {
            super(view);
            tvContactName = view.findViewById(R.id.tvContactName);
            tvContactNumber = view.findViewById(R.id.tvContactNumber);
            ivContactPicture = view.findViewById(R.id.ivContactPicture);
        }
    }

    /**
     * Keeps the caller's list object as is, so the caller must notify the adapter after changing
     * it.
     */
    public AdapterPhoneContacts(Context context, ArrayList<ELPhone> list)
    {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_phone_contacts, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        // A null entry skips binding, so that row keeps the name, number and picture it last
        // showed.
        ELPhone contact = list.get(position);
        if (contact != null)
        {
            holder.tvContactName.setText(contact.getContactName());
            holder.tvContactNumber.setText(contact.getContactNumber());
            // The account icon is shown while the picture loads. RESULT caches the decoded,
            // resized image on disk rather than the source file.
            Glide.with(context)
                .load(contact.getContactPicture())
                .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_account_circle))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.ivContactPicture);
        }
    }

    @Override
    public int getItemCount()
    {
        // Null entries are counted too, so each still takes a row.
        return list.size();
    }
}
