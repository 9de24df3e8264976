/*
 * Shows a list of ELWebElement items as RecyclerView rows, each loading the item's picture URL
 * with Glide into a DynamicHeightImageView. Each position gets a random height ratio between 1.0
 * and 1.5 the first time it is bound, and later binds reuse it from a static cache, so a row keeps
 * its height when scrolled back into view. The constructor keeps the caller's list as given, and
 * add and delete change that list and then notify the RecyclerView about the one position that
 * changed.
 */
package com.evtato.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.entity.ELWebElement;
import com.evtato.ui.DynamicHeightImageView;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class WebImagesAdapter extends RecyclerView.Adapter<WebImagesAdapter.MyViewHolder> {

    private final Random mRandom;
    /**
     * Static, so every instance of this adapter shares these ratios, and they are keyed by
     * position rather than by item: after add or delete the items shift but each position keeps
     * its old ratio.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();
    private Context context;
    private LayoutInflater inflater;
    List<ELWebElement> data= Collections.emptyList();

    public WebImagesAdapter(Context context,List<ELWebElement> data){
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.data=data;
        mRandom = new Random();
    }

    /**
     * The list is changed before the notify call, so getItemCount already gives the new size when
     * the RecyclerView reacts.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public List<ELWebElement> getData()
    {
        return this.data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // attachToRoot is false because the RecyclerView adds the row itself; parent still
         // supplies the layout params.
         View view = inflater.inflate(R.layout.webimage_row,parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Any exception while binding, such as a position outside the list, is printed and
        // swallowed instead of reaching the RecyclerView.
        try {
            ELWebElement current = data.get(position);
            double positionRatio = getPositionRatio(position);
            holder.imgWebImage.setHeightRatio(positionRatio);
            Glide.with(context)
                    .load(current.getPicUrl())
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(ContextCompat.getDrawable(context,R.drawable.no_image_square))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.imgWebImage);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private double getPositionRatio(final int position) {
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done generate and stash the height ratio for this position
        if (ratio == 0) {

            ratio = getRandomHeightRatio();
            sPositionHeightRatios.append(position, ratio);
        }
        return ratio;
    }

    private double getRandomHeightRatio() {
        // nextDouble is in [0, 1). Halving gives [0, 0.5) and adding 1 gives [1.0, 1.5); for
        // example, 0.4 gives 1.2.
        return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The item goes into the list first, so the inserted row can be bound as soon as the
     * RecyclerView is notified.
     */
    public void add(int position, ELWebElement item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        DynamicHeightImageView imgWebImage;
        public MyViewHolder(View itemView) {
            super(itemView);

            imgWebImage = (DynamicHeightImageView) itemView.findViewById(R.id.imgWebImage);
        }
    }
}
