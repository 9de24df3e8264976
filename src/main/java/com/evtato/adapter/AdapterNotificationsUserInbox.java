/*
 * Binds the inbox list of notifications to rows with description, date and sender picture, using
 * weight and colour to mark unread entries. Each bind attaches a close-icon click that passes the
 * row's notification ID to deleteNotification. That method sends a Volley GET to the delete URL.
 * On success it calls onResume on the inbox fragment and broadcasts NOTIFICATION_FRAGMENT_REFRESH;
 * on failure it toasts. The adapter's list is replaced only through reload, never trimmed by a
 * delete.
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
import com.evtato.fragment.FragmentNotificationsUserInbox;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterNotificationsUserInbox extends RecyclerView.Adapter<AdapterNotificationsUserInbox.MyViewHolder>
{
    /**
     * Used as the tag of each delete request added to AppController's shared queue.
     */
    String TAG = AdapterNotificationsUserInbox.class.getSimpleName();
    private Context context;
    private ArrayList<ELNotification> list;
    /**
     * Inbox screen whose onResume runs after every successful delete.
     */
    private FragmentNotificationsUserInbox fragment;

    /**
     * Holds the looked-up row views so rebinding does not search the layout again.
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

    public AdapterNotificationsUserInbox(Context context, ArrayList<ELNotification> list, FragmentNotificationsUserInbox fragment)
    {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    /**
     * Replaces the list reference and redraws all rows, since no per-item change information is
     * kept.
     */
    public void reload(ArrayList<ELNotification> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notifications_user_inbox, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        final ELNotification item = list.get(position);
        holder.tvDescription.setText(item.getDescription());
        holder.tvTimestamp.setText(item.getNotificationDate());

        // Typeface and colour are set in both branches, because a recycled row could otherwise
        // keep the previous notification's read styling.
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

        // With a URL, Glide loads it and shows the default avatar on failure. Without one,
        // clearing first stops an earlier load for this recycled view from overwriting the default
        // icon.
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

        // Rebinding replaces the listener, so the click always deletes the item shown at the last
        // bind.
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
        // Requires a non-null list from the constructor and every reload.
        return list.size();
    }

    private void deleteNotification(final String NotificationID)
    {
        try
        {
            if (Connectivity.isConnected(context))
            {
                // The ID joins the base URL with &, so that URL must already carry a query string;
                // an ID of 7 gives ...&NotificationID=7.
                String url = ApiFunctions.DeleteNotificationURL + "&NotificationID=" + NotificationID;

                StringRequest strRec = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // Success is judged only by Volley calling this listener; the body is
                        // ignored. The row stays in list until a new list arrives through reload.
                        fragment.onResume();
                        Intent intent = new Intent("NOTIFICATION_FRAGMENT_REFRESH");
                        context.sendBroadcast(intent);
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // All error types share this one short toast.
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams()
                    {
                        // An empty map means no body parameters; the ID is carried only in the
                        // URL.
                        return new HashMap<>();
                    }
                };
                AppController.getInstance().addToRequestQueue(strRec, TAG);
            }
            else
            {
                // When the connectivity check fails, no request is made.
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            // Exceptions while building or queuing the request are only printed, so the tap
            // silently does nothing.
            e.printStackTrace();
        }
    }

}
