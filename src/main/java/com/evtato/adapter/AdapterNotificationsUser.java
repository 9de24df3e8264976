/*
 * Lists a user's notifications, showing each one's description, date and sender picture. Unread
 * entries are bold and black, read ones plain and light grey. onBindViewHolder fills a row and
 * wires its close icon to deleteNotification with the bound item's ID. That method queues a Volley
 * GET request. On any successful response it calls onResume on the owning fragment and sends a
 * NOTIFICATION_FRAGMENT_REFRESH broadcast. The shown list changes only when reload passes in a new
 * one; deleting never edits it in place.
 */
package com.evtato.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.entity.ELNotification;
import com.evtato.fragment.FragmentNotificationsUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterNotificationsUser extends RecyclerView.Adapter<AdapterNotificationsUser.MyViewHolder>
{
    /**
     * Passed as the tag of every delete request added to AppController's queue.
     */
    String TAG = AdapterNotificationsUser.class.getSimpleName();
    private Context context;
    private ArrayList<ELNotification> list;
    /**
     * Owning screen; its onResume is called after each successful delete.
     */
    private FragmentNotificationsUser fragment;

    /**
     * Looks up the row's views once per inflated row so binding only sets their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvDescription, tvTimestamp;
        LinearLayout llNotificationContent;
        ImageView ivProfilePicture, ivClose;

        public MyViewHolder(View view)
        {
            super(view);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvTimestamp = itemView.findViewById(R.id.tvTimestamp);
            ivProfilePicture = itemView.findViewById(R.id.ivProfilePicture);
            ivClose = itemView.findViewById(R.id.ivClose);
            llNotificationContent = itemView.findViewById(R.id.llNotificationContent);
        }
    }

    public AdapterNotificationsUser(Context context, ArrayList<ELNotification> list, FragmentNotificationsUser fragment)
    {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    /**
     * Swaps the list reference and redraws every row, because nothing tracks which notifications
     * changed.
     */
    public void reload(ArrayList<ELNotification> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notifications_user, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        final ELNotification item = list.get(position);
        holder.tvDescription.setText(item.getDescription());
        holder.tvTimestamp.setText(item.getNotificationDate());

        // Both branches set typeface and colour, because a recycled row may still carry the other
        // state's styling.
        if (item.getRead())
        {
            holder.tvDescription.setTypeface(null, Typeface.NORMAL);
            holder.tvDescription.setTextColor(ContextCompat.getColor(context, R.color.lightGrey));
        }
        else
        {
            holder.tvDescription.setTypeface(null, Typeface.BOLD);
            holder.tvDescription.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // A null URL cancels any pending Glide load and shows the default avatar directly. A URL that fails to load
        // falls back to the same icon through error().
        if (item.getUserPicUrl() != null)
        {
            Glide.with(context)
                .load(item.getUserPicUrl())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.drawable.ic_account_circle)
                .into(holder.ivProfilePicture);
        }
        else
        {
            Glide.clear(holder.ivProfilePicture);
            holder.ivProfilePicture.setImageResource(R.drawable.ic_account_circle);
        }


        // A new listener replaces the old one on each bind, so a recycled row deletes the
        // notification it currently shows, captured as item at bind time.
        holder.ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                deleteNotification(item.getNotificationID());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // list has no null check here, so the constructor and every reload must supply a non-null
        // list.
        return list.size();
    }

    private void deleteNotification(final String NotificationID)
    {
        try
        {
            if (Connectivity.isConnected(context))
            {
                // The ID is appended unencoded with &, so the base URL must already hold a query
                // string; an ID of 42 adds &NotificationID=42.
                String url = ApiFunctions.DeleteNotificationURL + "&NotificationID=" + NotificationID;

                StringRequest strRec = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // The response body is never read: any success triggers the refresh. The
                        // deleted row stays in list until a reload passes a new one.
                        fragment.onResume();
                        Intent intent = new Intent("NOTIFICATION_FRAGMENT_REFRESH");
                        context.sendBroadcast(intent);
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Every failure, whatever its cause, ends in the same short toast and
                        // leaves the list untouched.
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams()
                    {
                        // No body parameters are sent; the ID travels only in the URL of this GET.
                        return new HashMap<>();
                    }
                };
                AppController.getInstance().addToRequestQueue(strRec, TAG);
            }
            else
            {
                // When no connection is reported, nothing is queued and only this long toast
                // appears.
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            // An exception while building or queuing the request is only logged, so the tap then
            // has no visible effect.
            e.printStackTrace();
        }
    }

}
