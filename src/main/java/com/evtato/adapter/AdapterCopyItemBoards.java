/*
 * Binds ELBoard entries to rows with the board name and a center-cropped cover, taking the
 * thumbnail path when it is set and the full cover path otherwise. It reads the caller's list
 * object directly, so changes to that list need an adapter notification to show.
 */
package com.evtato.adapter;

// Stands in for the missing board-picker adapter (name and cover of each board; taps handled by the caller).

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.entity.ELBoard;
import com.evtato.util.Utils;

import java.util.ArrayList;

public class AdapterCopyItemBoards extends RecyclerView.Adapter<AdapterCopyItemBoards.MyViewHolder> {
    private ArrayList<ELBoard> list;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBoardName;
        private ImageView ivBoardImage;

        public MyViewHolder(View view) {
            super(view);
            tvBoardName = (TextView) view.findViewById(R.id.tvBoardName);
            ivBoardImage = (ImageView) view.findViewById(R.id.ivBoardImage);
        }
    }

    public AdapterCopyItemBoards(Activity activity, ArrayList<ELBoard> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the activity given to the constructor rather than the parent's context.
        View view = LayoutInflater.from(activity).inflate(R.layout.row_copy_item_boards, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ELBoard obj = list.get(position);
        holder.tvBoardName.setText(obj.getBoardName());
        // parseMyBoards fills only the full cover path; the friend board lists also carry a thumbnail.
        String cover = Utils.isNullEmpty(obj.getCoverImageThumbPath()) ? obj.getCoverImagePath() : obj.getCoverImageThumbPath();
        // For a null thumbnail and a cover path "b.jpg" this loads "b.jpg"; the square placeholder
        // shows while loading and also when the load fails.
        Glide.with(activity).load(cover)
                .centerCrop()
                .placeholder(R.drawable.no_image_square)
                .error(R.drawable.no_image_square)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.ivBoardImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
