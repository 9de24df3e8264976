/*
 * Shows categories in a RecyclerView and, when a card is tapped, opens ActivityStringSubCategories
 * with that category's id, name and URL plus the action string given at construction. Two lists
 * are kept: list holds every category and listFilter holds the ones on screen, and every adapter
 * position indexes listFilter. filter matches names on a worker thread and swaps the result into
 * listFilter on the UI thread, while delete, add and remove change both lists and notify by
 * on-screen position.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.activity.ActivityStringSubCategories;
import com.evtato.entity.ELCSCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for makes CURD functionality of a String Categories.
 */
public class AdapterStringCategories extends RecyclerView.Adapter<AdapterStringCategories.MyViewHolder> {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * The caller's list itself, so add and remove also change the caller's data.
     */
    private ArrayList<ELCSCategory> list = new ArrayList<>();
    private ArrayList<ELCSCategory> listFilter = new ArrayList<>();

    private String action = "";

    /**
     * Instantiates a new Adapter string categories.
     *
     * @param Context     the context
     * @param listcontent the listcontent
     * @param action      the action
     */
    public AdapterStringCategories(Activity Context, ArrayList<ELCSCategory> listcontent, String action) {
        this.activity = Context;
        this.inflater = LayoutInflater.from(Context);
        this.list = listcontent;
        this.action = action;
        listFilter = new ArrayList<>();
        // Starts with every item shown, in a separate list so filtering never alters list.
        listFilter.addAll(list);
    }

    /**
     * Delete.
     *
     * @param position the position
     */
    public void delete(int position) {
        // Position is an on-screen index, so the item is taken from listFilter and the same object
        // is then removed from list by equality.
        ELCSCategory removed = listFilter.remove(position);
        list.remove(removed);
        notifyItemRemoved(position);
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<ELCSCategory> getData() {
        return list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_string_categories, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Read from listFilter so the bound item matches the row position on screen.
        final ELCSCategory obj = listFilter.get(position);
        // The listener captures obj, and rebinding a recycled holder replaces it, so a tap opens
        // the item currently shown.
        holder.cvParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent subCategoriesIntent = new Intent(activity, ActivityStringSubCategories.class);
                Bundle bundle = new Bundle();
                bundle.putString("catid", obj.getCatID());
                bundle.putString("catname", obj.getCatName());
                bundle.putString("caturl", obj.getCatURL());
                bundle.putString("action", action);
                subCategoriesIntent.putExtras(bundle);
                activity.startActivity(subCategoriesIntent);
            }
        });

        // The two-argument Html.fromHtml exists from API 24; names are parsed as HTML so markup
        // shows as styled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvCategoryName.setText(Html.fromHtml(obj.getCatName(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else {
            holder.tvCategoryName.setText(Html.fromHtml(obj.getCatName()), TextView.BufferType.SPANNABLE);
        }

        Glide.with(activity).load(obj.getCatThumbURL())
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.imgCatgoryPic);
    }


    /**
     * Add.
     *
     * @param position the position
     * @param data     the data
     */
    public void add(int position, ELCSCategory data) {
        list.add(position, data);
        // Clamps the on-screen index: with 10 items in list and 3 shown, add(7, x) puts x at 7 in
        // list and at 3 in listFilter, where it is shown whatever the current filter text until
        // filter runs again.
        int shown = Math.min(position, listFilter.size());
        listFilter.add(shown, data);
        notifyItemInserted(shown);
    }

    /**
     * Remove.
     *
     * @param data the data
     */
    public void remove(ELCSCategory data) {
        // If data is absent, indexOf gives -1 and list.remove(-1) throws
        // IndexOutOfBoundsException.
        int position = list.indexOf(data);
        list.remove(position);
        int shown = listFilter.indexOf(data);
        // The item may be hidden by the filter, in which case no row is removed on screen.
        if (shown >= 0) {
            listFilter.remove(shown);
            notifyItemRemoved(shown);
        }
    }

    @Override
    public int getItemCount() {
        return listFilter != null ? listFilter.size() : 0;
    }

    /**
     * Filter list according to editouch text and set data adapter on main thread.
     */
    public void filter(final String text) {
        // Copied before the thread starts so the worker reads a fixed snapshot of list.
        final ArrayList<ELCSCategory> source = new ArrayList<>(list);
        Thread t = new Thread(new Runnable() {
            public void run() {
                final ArrayList<ELCSCategory> result = new ArrayList<>();
                // Null or empty text shows every item.
                if (TextUtils.isEmpty(text)) {
                    result.addAll(source);
                } else {
                    for (ELCSCategory obj : source) {
                        // Case-insensitive substring match: "gui" matches "Guitar Strings".
                        if (obj.getCatName().toLowerCase().contains(text.toLowerCase())) {
                            result.add(obj);
                        }
                    }
                }

                // listFilter is changed and notifyDataSetChanged called only on the UI thread,
                // which RecyclerView requires.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //bind data with view
                        listFilter.clear();
                        listFilter.addAll(result);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        t.start();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCategoryName;
        ImageView imgCatgoryPic;
        CardView cvParent;

        public MyViewHolder(View item) {
            super(item);

            tvCategoryName = (TextView) item.findViewById(R.id.tvCategoryName);
            imgCatgoryPic = (ImageView) item.findViewById(R.id.imgStringCategory);
            cvParent = (CardView) item.findViewById(R.id.cvParent);
        }
    }
}
