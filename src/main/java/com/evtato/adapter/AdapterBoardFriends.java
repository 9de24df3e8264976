/*
 * Binds a list of ELSujestonUser to rows showing the full name, the email when there is one and a
 * round profile thumbnail loaded with Glide. The adapter reads the caller's list object directly,
 * so after changing that list the caller has to notify the adapter for rows and counts to follow.
 */
package com.evtato.adapter;

// Stands in for the missing list adapter of a board's members / my friends (rows tapped through RecyclerViewClickListener).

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
import com.evtato.entity.ELSujestonUser;
import com.evtato.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterBoardFriends extends RecyclerView.Adapter<AdapterBoardFriends.MyViewHolder> {
    private ArrayList<ELSujestonUser> list;
    private Context context;

    /**
     * Looks the three views up once per inflated row so binding doesn't repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvEmail;
        private CircleImageView ivProfilePicture;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvEmail = (TextView) view.findViewById(R.id.tvEmail);
            ivProfilePicture = (CircleImageView) view.findViewById(R.id.ivProfilePicture);
        }
    }

    public AdapterBoardFriends(Context context, ArrayList<ELSujestonUser> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_board_friends, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ELSujestonUser obj = list.get(position);
        holder.tvName.setText(obj.getFullName());
        if (Utils.isNullEmpty(obj.getEmailID())) {
            holder.tvEmail.setVisibility(View.GONE);
        } else {
            // Set VISIBLE explicitly because a recycled row may still be GONE from an earlier user
            // with no email.
            holder.tvEmail.setVisibility(View.VISIBLE);
            holder.tvEmail.setText(obj.getEmailID());
        }
        // The account icon shows while the picture loads, dontAnimate skips Glide's fade-in, and
        // RESULT keeps only the resized image on disk.
        Glide.with(context).load(obj.getProfilePicThumb())
                .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_account_circle))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.ivProfilePicture);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
