/*
 * Binds a list of ELWebstore entries to RecyclerView rows that show each store's name and its
 * logo, loaded by Glide with a square placeholder. The list is the caller's own instance; add
 * inserts into it and tells the RecyclerView which row appeared. Rows have no click handling.
 */
package com.evtato.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.entity.ELWebstore;

import java.util.ArrayList;

/**
 * Adapter showing the web stores.
 */
public class AdapterWebStore extends RecyclerView.Adapter<AdapterWebStore.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Package-private and shared with the caller, so changes made outside need a notify call
     * before they show up.
     */
    ArrayList<ELWebstore> list = new ArrayList<>();

    /**
     * Instantiates a new Adapter web store.
     *
     * @param context the context
     * @param list    the list
     */
    public AdapterWebStore(Context context, ArrayList<ELWebstore> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_web_store, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A failure while binding one row is printed and the row is left as it was, rather than
        // stopping the list.
        try {
            final ELWebstore obj = list.get(position);

            holder.tvWebStoreName.setText(obj.getName());
            // The placeholder shows while the logo loads; DiskCacheStrategy.RESULT caches the
            // final resized image on disk.
            Glide.with(context)
                    .load(obj.getImagePath())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.no_image_square))
                    .into(holder.ivWebStoreLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Add.
     *
     * @param position the position
     * @param data2    the data 2
     */
    public void add(int position, ELWebstore data2) {
        // position must be between 0 and the list size, or add throws IndexOutOfBoundsException.
        list.add(position, data2);
        notifyItemInserted(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvWebStoreName;
        ImageView ivWebStoreLogo;

        public MyViewHolder(View item) {
            super(item);

            ivWebStoreLogo = (ImageView) item.findViewById(R.id.ivWebStoreLogo);
            tvWebStoreName = (TextView) item.findViewById(R.id.tvWebStoreName);
        }
    }
}
